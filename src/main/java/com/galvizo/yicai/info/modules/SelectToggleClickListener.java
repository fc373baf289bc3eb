/*
 * Toggles a manage-list row between selected and unselected when its status area is tapped, and
 * keeps the icon, the operation button and the shared tempList in step. A selected row shows a
 * delete button wired to the given listener. An unselected row shows the grabber background with
 * no text, and the drawable shown is recorded in operParent's tag.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

final class SelectToggleClickListener implements View.OnClickListener {
	final ZiXuanManageAdapter adapter;
	final int position;
	final ImageView icon;
	final TextView operText;
	final LinearLayout operParent;
	final View.OnClickListener deleteListener;

	SelectToggleClickListener(ZiXuanManageAdapter adapter, int position,
			ImageView icon, TextView operText, LinearLayout operParent,
			View.OnClickListener deleteListener) {
		this.adapter = adapter;
		this.position = position;
		this.icon = icon;
		this.operText = operText;
		this.operParent = operParent;
		this.deleteListener = deleteListener;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.manage.tempList.contains(position)) {//取消选中
			icon.setImageResource(R.drawable.yicai_info_btn_explain1);
			operText.setBackgroundResource(R.drawable.yicai_info_btn_grabber);
			operParent.setTag(R.drawable.yicai_info_btn_grabber);
			operText.setText("");
			// Removing an Integer object drops the mark by value; remove(int) would drop the
			// element at that index instead.
			adapter.manage.tempList.remove(new Integer(position));
		} else {
			icon.setImageResource(R.drawable.yicai_info_btn_explain2);
			operText.setBackgroundResource(R.drawable.yicai_info_btn_delete);
			operParent.setTag(R.drawable.yicai_info_btn_delete);
			operText.setText(adapter.manage.getResources().getString(R.string.delete));
			// The delete listener is attached only on selection and stays after deselecting, but
			// DeleteClickListener acts only while the position is in tempList.
			operText.setOnClickListener(deleteListener);
			// The guard keeps each position in tempList at most once.
			if (!adapter.manage.tempList.contains(position)) {
				adapter.manage.tempList.add(position);
			}
		}
	}
}
