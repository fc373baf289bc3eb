/*
 * Opens MNewsDetail for a tapped row. It passes the owner's whole tabItems list together with the
 * chosen index.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galvizo.yicai.info.R;

final class HuoXianItemClickListener implements AdapterView.OnItemClickListener {
    final MHuoXian owner;

    HuoXianItemClickListener(final MHuoXian owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        Bundle b = new Bundle();

        b.putString("key_title", "火线解读");
        b.putString("key_backbtn_lbl", owner.getResources().getString(
                R.string.txt_back));
        // The index is the row position minus one, so row 1 maps to item 0 and row 0 yields -1.
        b.putInt("key_newsindex", position - 1);

        b.putSerializable("key_newslist", owner.tabItems);
        Intent intent = new Intent(owner, MNewsDetail.class);
        intent.putExtras(b);
        owner.startActivity(intent);
    }
}
