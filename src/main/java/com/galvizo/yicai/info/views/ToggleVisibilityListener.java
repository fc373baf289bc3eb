/*
 * Click handler that flips a content view between visible and gone and swaps the toggle button's
 * background to match.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.info.R;

/**
 * 切换可视性监听处理类
 * 
 */
final class ToggleVisibilityListener implements View.OnClickListener {
    final View contentView;
    final View toggleButton;
    final CBlockPicHis owner;
    
    ToggleVisibilityListener(CBlockPicHis v1, View v2, View v3) {
        owner = v1;
        contentView = v2;
        toggleButton = v3;
    }

    @Override
    public void onClick(View v) {
        if (contentView != null) {
            // Any state other than VISIBLE, including INVISIBLE, counts as hidden and is shown
            // again. toggleButton must be non-null whenever contentView is.
            if (contentView.getVisibility() == View.VISIBLE) {
                contentView.setVisibility(View.GONE);
                toggleButton.setBackgroundResource(R.drawable.overdate_btn_bg_close);
            } else {
                toggleButton.setBackgroundResource(R.drawable.overdate_btn_bg);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

}
