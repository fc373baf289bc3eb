/*
 * Handles a tap on the top row's add button, adding the captured code to AppConfig.stockList when
 * it is absent and removing it when it is present. With isProductTwelve the change is made locally
 * through NewestTopOprView.toggleWatch. Otherwise a one-element Vector holding a CodeMessage goes
 * to MBaseModule.updateOptionalStocks along with the string "onOperZXGResponse".
 */
package com.galvizo.yicai.info.operation;

import android.view.View;
import android.widget.ImageView;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;

import java.util.Vector;

final class TopWatchToggleListener implements View.OnClickListener {
    final int code;
    final String message;
    final ImageView view;
    final OperationViewHolder holder;
    final NewestTopOprView owner;

    TopWatchToggleListener(NewestTopOprView owner, int code, ImageView view,
            String message, OperationViewHolder holder) {
    	this.owner = owner;
        this.code = code;
        this.view = view;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The direction is decided from the list at tap time, not from the icon, so the action
        // follows current membership even if the icon is stale.
        int iPos = AppConfig.indexOfItemById(AppConfig.stockList, code);
        if (iPos >= 0) {
            // With isProductTwelve the local list is edited and the icon switched at once.
            // Otherwise updateOptionalStocks is asked to remove (2) or add (1).
            if(AppConfig.isProductTwelve()){
                // toggleWatch returns false only for code 0, and in that case the icon is left
                // alone.
                if (NewestTopOprView.toggleWatch(view, code, message, (short) 2)) {
                    view.setImageDrawable(view.getResources().getDrawable(
                            R.drawable.yicai_chuji_news_pop_click_btn_add));
                    view.setVisibility(View.VISIBLE);
                }
            }else{
                Vector vec = new Vector();
                vec.add(new CodeMessage(code, message));
                ((MBaseModule) view.getContext()).updateOptionalStocks(
                        view.getContext(), "onOperZXGResponse", (short) 2, vec);
            }
           
        } else {
            if(AppConfig.isProductTwelve()){
                if (NewestTopOprView.toggleWatch(view, code, message, (short) 1)) {
                    view.setImageDrawable(view
                            .getResources()
                            .getDrawable(
                                    R.drawable.yicai_chuji_news_pop_click_btn_remove));
                    view.setVisibility(View.VISIBLE);
                }
            }else{
                
                Vector vec = new Vector();
                vec.add(new CodeMessage(code, message));
                ((MBaseModule) view.getContext()).updateOptionalStocks(
                        view.getContext(), "onOperZXGResponse", (short) 1, vec);
            }
        }

        // Rebinding replaces this listener with one built from the holder's current text1 and
        // text2, and sets the icon from stockList as it stands after the call.
        owner.bindAddButton(view, holder);
    }
}
