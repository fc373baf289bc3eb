/*
 * Starts MFreeDianJingRecommend from the shake screen, with an extras bundle that holds position
 * 2.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the recommendation page at position 2 on click
 */
final class MidTermClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    MidTermClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The key dianjingshake_pos is shared with the Industry, Concept and Cycle listeners,
        // which send 0, 1 and 3.
        bundle.putInt("dianjingshake_pos", 2);
        Intent intent = new Intent(shake, MFreeDianJingRecommend.class);
        intent.putExtras(bundle);
        shake.startActivity(intent);
    }
}
