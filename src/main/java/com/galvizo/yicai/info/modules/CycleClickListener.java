/*
 * Starts MFreeDianJingRecommend from the shake screen, with an extras bundle that holds position
 * 3.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the recommendation page at position 3 on click
 */
final class CycleClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    CycleClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The key dianjingshake_pos is shared with the Industry, Concept and MidTerm listeners,
        // which send 0, 1 and 2.
        bundle.putInt("dianjingshake_pos", 3);
        Intent intent = new Intent(shake, MFreeDianJingRecommend.class);
        intent.putExtras(bundle);
        shake.startActivity(intent);
    }
}
