/*
 * Opens the MSearch screen, passing the tab bar's selected text in the extras under
 * "key_backbtn_lbl".
 */
package com.galvizo.yicai.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvizo.yicai.info.modules.MSearch;

final class SearchOpenListener implements View.OnClickListener {

    final YiCaiInfo info;

    SearchOpenListener(YiCaiInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(info, MSearch.class);
        Bundle bundle = new Bundle();
        // tabBar is not null-checked here, so it must be set before this listener can fire.
        bundle.putString("key_backbtn_lbl", info.tabBar.getSelectedText());
        intent.putExtras(bundle);
        info.startActivity(intent);
    }
}
