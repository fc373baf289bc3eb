/*
 * Opens the news detail screen for the tapped entry in the owner's activity list. Each
 * ActivityItem is turned into an InfoItem that keeps its type and title and has the host prefix
 * removed from its link. The whole list and the tapped index go into a Bundle, so the detail
 * screen receives every item and not just the tapped one.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.minute.InfoItem;

import java.util.Vector;

final class NewsDetailLauncher implements ItemActionListener {
    final MPeiXunFuWu owner;

    NewsDetailLauncher(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onAction(int index) {
        Vector newsList = new Vector();
        ActivityItem activityItem;
        InfoItem newsItem;
        int len = owner.activityItems.size();

        for (int i = 0; i < len; i++) {
            activityItem = (ActivityItem) owner.activityItems.get(i);

            newsItem = new InfoItem(activityItem.type);
            newsItem.setTitle(activityItem.title);
            // String.replace removes every occurrence of the prefix, so a link that starts with it
            // becomes a relative path and a link without it stays unchanged.
            newsItem.setUrl(activityItem.link.replace(
                    AppConfig.hostUrl("http://news.example/new/"), ""));
            newsList.add(newsItem);
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_title", "活动分享");
        bundle.putString("key_backbtn_lbl", "返回");
        // The index is passed on as given and is not checked against the list size here.
        bundle.putInt("key_newsindex", index);
        bundle.putSerializable("key_newslist", newsList);

        Intent intent = new Intent(owner, MNewsDetail.class);
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
