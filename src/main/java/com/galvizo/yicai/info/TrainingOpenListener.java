/*
 * Starts the MPeiXunFuWu screen from the info activity, reusing an existing instance in the task
 * instead of stacking another one.
 */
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
        // With CLEAR_TOP, if MPeiXunFuWu is already in the task, the activities above it are
        // finished and that instance comes to the front.
        trainingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        info.startActivity(trainingIntent);
    }
}
