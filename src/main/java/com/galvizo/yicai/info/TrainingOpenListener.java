package com.galvizo.yicai.info;

import android.content.Intent;
import android.view.View;

import com.galvizo.yicai.info.modules.MPeiXunFuWu;

final class TrainingOpenListener implements View.OnClickListener {

    final YiCaiInfo info;

    TrainingOpenListener(YiCaiInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        Intent trainingIntent = new Intent(info.getApplicationContext(), MPeiXunFuWu.class);
        // FLAG_ACTIVITY_CLEAR_TOP
        trainingIntent.setFlags(67108864);
        info.startActivity(trainingIntent);
    }
}
