/*
 * Plays the first entry of the owner's history list through playWithNetworkCheck, passing its
 * title, video URL and source type; it does nothing while the list is empty.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class TrainingFirstItemListener implements View.OnClickListener {
    final MPeiXunFuWu owner;

    TrainingFirstItemListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View v) {
        if (owner.historyList.size() > 0) {
            VideoInfo videoInfo = (VideoInfo) owner.historyList.get(0);
            MPeiXunFuWu.playWithNetworkCheck(owner, videoInfo.title, videoInfo.videoUrl, videoInfo.sourceType);
        }
    }
}
