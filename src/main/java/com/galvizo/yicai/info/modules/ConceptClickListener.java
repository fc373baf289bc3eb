/*
 * Starts MFreeDianJingRecommend from the shake screen, with an extras bundle that holds position
 * 1.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the recommendation page at position 1 on click
 */
final class ConceptClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    ConceptClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The position travels under the key dianjingshake_pos, the same key the Industry, MidTerm
        // and Cycle listeners use for 0, 2 and 3.
        bundle.putInt("dianjingshake_pos", 1);
        Intent intent = new Intent(shake, MFreeDianJingRecommend.class);
        intent.putExtras(bundle);
        shake.startActivity(intent);
    }
}
