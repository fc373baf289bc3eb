/*
 * Starts MFreeDianJingRecommend from the shake screen, with an extras bundle that holds position
 * 0.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the recommendation page at position 0 on click
 */
final class IndustryClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    IndustryClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The key dianjingshake_pos is shared with the Concept, MidTerm and Cycle listeners, which
        // send 1, 2 and 3.
        bundle.putInt("dianjingshake_pos", 0);
        Intent intent = new Intent(shake, MFreeDianJingRecommend.class);
        intent.putExtras(bundle);
        shake.startActivity(intent);
    }
}
