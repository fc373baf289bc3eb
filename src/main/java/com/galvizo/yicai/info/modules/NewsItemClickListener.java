/*
 * Opens MNewsDetail when a row of the MDuJia news list is tapped. openNewsDetail builds a new
 * vector with the owner's topNews first, when present, followed by every entry of allInfos. It
 * converts the row position into an index in that vector, logs the chosen item, and passes the
 * vector and index in the intent.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.service.YiCaiPush;

import java.util.Vector;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final MDuJia owner;

    NewsItemClickListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    /**
     * 打开新闻详情
     * 
     * @param position
     *            listview中的项索引
     */
    private void openNewsDetail(final int position) {
        // Nothing happens for a negative position or a null or empty allInfos, even when topNews
        // exists.
        if (position >= 0 && owner.allInfos != null
                && owner.allInfos.size() > 0) {
            Vector<InfoItem> infoItems = new Vector<InfoItem>();
            int addedCount = 0;
            if (owner.topNews != null) {
                infoItems.add(owner.topNews);
                addedCount++;
            }

            Bundle b = new Bundle();

            b.putString("key_title", "一财独家");
            b.putString("key_backbtn_lbl", owner.getResources().getString(
                    R.string.txt_back));

            int newsIndex = 0;
            // The offset depends on whether topNews was prepended, so a row maps to the same
            // allInfos entry either way. Position 3 gives index 2 in [topNews, a0, a1] and index 1
            // in [a0, a1]; both point to a1.
            if (addedCount != 0) {
                newsIndex = position - 1;
                b.putInt("key_newsindex", newsIndex);
            } else {
                newsIndex = position - 2;
                b.putInt("key_newsindex", newsIndex);
            }
            for (int i = 0; i < owner.allInfos.size(); i++) {
                infoItems.add((InfoItem) owner.allInfos.get(i));
            }

            // The log checks the index range itself, because position 0 with topNews, or position
            // 1 without it, produces index -1.
            YiCaiPush.writeLog(
                    1,
                    "wlw----onItemClick--"
                            + newsIndex
                            + "--"
                            + (newsIndex >= 0
                                    && infoItems.size() > newsIndex
                                    && infoItems.get(newsIndex) != null ? infoItems
                                    .get(newsIndex).toString() : ""));
            b.putSerializable("key_newslist", infoItems);
            Intent intent = new Intent(owner, MNewsDetail.class);
            intent.putExtras(b);
            owner.startActivity(intent);
        }
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        YiCaiPush.writeLog(1, "wlw--------" + position);
        openNewsDetail(position);
    }
}
