/*
 * Pages through the video history list three videos per page, skipping the first entry, which
 * MPeiXunFuWu shows in its header. Each page reads historyList directly and reuses its inflated
 * view by position. For each cover it either takes the image from the cache or starts a download,
 * leaving the ImageView in activity.cache until the bitmap arrives. getCount and setPrimaryItem
 * also keep the page dot indicator in step.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

import java.util.ArrayList;
import java.util.List;

final class VideoHistoryPagerAdapter extends PagerAdapter {

	final MPeiXunFuWu activity;
	private Context context;
	private List items = null;
	/**
	 * Inflated page views indexed by position; each is made once and reused.
	 */
	private List pageViews = new ArrayList();

	VideoHistoryPagerAdapter(MPeiXunFuWu activity2, Context context, List items) {
		this.activity = activity2;
		this.context = context;
		this.items = items;
	}

	@Override
	public final void destroyItem(ViewGroup viewContainer, int position, Object object) {
		viewContainer.removeView((View) pageViews.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final int getCount() {
		int pages = 0;
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		// the first video is shown in the header, the rest three per page
		if (--count > 0)
			pages = (int) Math.ceil(count / 3.0F);
		// Example: 8 videos leave 7 for paging, and ceil(7 / 3) = 3 pages; 1 or 0 videos give 0
		// pages. The dot count is reset on every call.
		activity.historyCursor.setDotCount(pages);
		return pages;
	}

	@Override
	public final int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt after notifyDataSetChanged.
		return -2;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int itemCount = activity.historyList.size();

		View view;
		if (pageViews.size() > position) {
			view = (View) pageViews.get(position);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.yicai_info_history_video_item, null);
			pageViews.add(view);
		}
		container.addView(view);
		int offset = position * 3;
		for (int i = 0; i < 3; i++) {
			View item = view.findViewWithTag("" + i);
			int videoIndex = offset + i;
			item.setOnClickListener(new VideoItemClickListener(this, videoIndex));
			// Slot i on page p shows historyList entry p * 3 + i + 1; for example, page 1, slot 2
			// shows entry 6. Slots past the end are invisible but keep their space.
			if (videoIndex + 1 < itemCount) {
				VideoInfo vi = (VideoInfo) activity.historyList.get(videoIndex + 1);
				item.setVisibility(View.VISIBLE);
				ImageView cover = (ImageView) item.findViewWithTag("cover");
				TextView title = (TextView) item.findViewWithTag("title");
				// The cover key joins slot index and video id and doubles as the download key.
				String coverKey = "" + videoIndex + "_" + vi.videoId;
				Bitmap bitmap = activity.accountStateController.getBitmap(coverKey);
				if (bitmap == null) {
					activity.cache.put(coverKey, cover);
					activity.accountStateController.loadImage(coverKey, vi.coverUrl);
				} else {
					cover.setImageBitmap(bitmap);
				}
				title.setText(vi.title);
			} else {
				item.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		activity.historyCursor.setSelectedIndex(position);
	}

}
