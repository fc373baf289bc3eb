/*
 * Tab switcher for CBlockPiccurGroup, called with the chosen tab index. For tabs 0 to 4 it shows
 * the matching child, updates the overdue display and looks up that child's chart by id. Tab 0
 * refreshes the current chart. Tabs 1 to 4 store their history block in picHisBlock and request
 * its data for a fixed period. It returns null, so no tab view is supplied.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MDianJingQuote;

/**
 * 当前图组标签页切换事件监听处理类
 * 
 */
final class PiccurGroupTabListener implements TabViewProvider {
    final CBlockPiccurGroup owner;

    PiccurGroupTabListener(CBlockPiccurGroup v) {
        owner = v;
    }

    @Override
    public View getTabView(int current) {
        // The shared static is set before the switch. An index outside 0 to 4 is still recorded
        // for PiccurGroupClickListener but changes nothing else.
        MDianJingQuote.homeRequested = current;
        switch (MDianJingQuote.homeRequested) {
        case 0:
            owner.showChild(0, false);
            owner.updateOverdateVisibility();
            // picBlock is looked up again on every visit to tab 0 and is null if the id is not
            // found.
            owner.picBlock = (CBlockPic) owner.findViewById(R.id.flipper_cur_chart);
            if (owner.picBlock != null) owner.picBlock.refresh();
            break;
        case 1:
            owner.showChild(1, false);
            owner.updateOverdateVisibility();
             
            owner. picHisBlock = (CBlockPicHis) owner.findViewById(R.id.flipper_two);
            if (owner.picHisBlock != null) {
                // The period must be set before requestData. Tabs 1 to 4 use periodCodes 0, 1,
                // 2 and 6.
                owner.picHisBlock.setPeriod(CBlockPicHis.periodCodes[0]);
                owner.picHisBlock.requestData();
            }
            break;
        case 2:
            owner.showChild(2, false);
            owner.updateOverdateVisibility();
            
            owner.picHisBlock = (CBlockPicHis) owner.findViewById(R.id.flipper_three);
            if (owner.picHisBlock != null) {
                owner.picHisBlock.setPeriod(CBlockPicHis.periodCodes[1]);
                owner.picHisBlock.requestData();
            }
            break;
        case 3:
            owner.showChild(3, false);
            owner.updateOverdateVisibility();
            
            owner.picHisBlock = (CBlockPicHis) owner.findViewById(R.id.flipper_four);
            if (owner.picHisBlock != null) {
                owner.picHisBlock.setPeriod(CBlockPicHis.periodCodes[2]);
                owner.picHisBlock.requestData();
            }
            break;
        case 4:
            owner.showChild(4, false);
            owner.updateOverdateVisibility();
            
            owner.picHisBlock = (CBlockPicHis) owner.findViewById(R.id.flipper_five);
            if (owner.picHisBlock != null) {
                owner.picHisBlock.setPeriod(CBlockPicHis.periodCodes[6]);
                owner.picHisBlock.requestData();
            }
            break;
        }
        return null;
    }

}
