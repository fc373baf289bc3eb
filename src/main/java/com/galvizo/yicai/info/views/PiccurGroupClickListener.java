/*
 * Click handler for the current chart group. It sets AppConfig.hasNews, and in portrait it resizes
 * the chart's grandparent view to MDianJingQuote.overdueOffset. It then switches to tab 1 when
 * homeRequested is 0, and otherwise redraws the history chart in display mode 0.
 */
package com.galvizo.yicai.info.views;

import android.content.res.Configuration;
import android.view.View;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.ctrl.CTrlPichisArea;
import com.galvizo.yicai.info.modules.MDianJingQuote;

/**
 * 当前图组单击事件处理类
 * 
 */
final class PiccurGroupClickListener implements View.OnClickListener {
    final CBlockPiccurGroup owner;

    PiccurGroupClickListener(CBlockPiccurGroup v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        AppConfig.hasNews = true;
        int screenWidth= owner.getResources().getConfiguration().orientation;
        if (screenWidth == Configuration.ORIENTATION_PORTRAIT) {
            // The history block takes priority over the picture block when both exist. The new
            // height is written into the grandparent's existing layout params, which must be
            // non-null.
            if (owner.picHisBlock != null) {
                ((View)owner.picHisBlock.getParent().getParent()).getLayoutParams()
                .height = MDianJingQuote.overdueOffset;
            } else if (owner.picBlock != null) {
                ((View)owner.picBlock.getParent().getParent()).getLayoutParams()
                .height = MDianJingQuote.overdueOffset;
            }
        }
        
        // homeRequested holds the tab last passed to PiccurGroupTabListener, where 0 shows the
        // current chart.
        if (MDianJingQuote.homeRequested == 0) {
            owner.updateOverdateVisibility();
            owner.tabBar.selectTab(1);
        } else {
            // Any other tab redraws only when a history block has been found.
            if (owner.picHisBlock != null) {
                CTrlPichisArea.setDisplayMode(0);
                owner.updateOverdateVisibility();
                owner.picHisBlock.invalidate();
            }
        }
    }

}
