/*
 * Builds the rows of the watchlist manage screen from manage.items, each with a stock name and
 * code, a status toggle and an operation button. Selection is kept in manage.tempList as row
 * positions. getView draws each row from it, while SelectToggleClickListener and
 * DeleteClickListener change it, and DeleteClickListener and ReorderListener also change items.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

import java.util.Map;

public final class ZiXuanManageAdapter extends BaseAdapter {
	protected ZiXuanManageAdapter(MZiXuanManage manage) {
		this.manage = manage;
	}
	
	@Override
	public final int getCount() {
		// A null items list counts as zero rows.
		return manage.items != null ? manage.items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return manage.items != null ? manage.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift after a delete or reorder.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ManageItemHolder holder = null;
		// A new row looks up its views once and caches them in a ManageItemHolder stored as the
		// tag; a recycled row reads them back.
		if (convertView == null) {
			convertView = manage.getLayoutInflater().inflate(
					R.layout.yicai_info_module_zxgmanage_item, null);
			holder = new ManageItemHolder(this);
			holder.operText = (TextView) convertView.findViewById(R.id.zxgmanage_item_oper);
			holder.operParent = (LinearLayout) convertView.findViewById(R.id.zxgmanage_item_oper_parent);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.zxgmanage_item_status);
			holder.statusParent = (LinearLayout) convertView.findViewById(R.id.zxgmanage_item_status_parent);
			holder.stockCode = (TextView) convertView.findViewById(R.id.zxgmanage_item_stockcode);
			holder.stockName = (TextView) convertView.findViewById(R.id.zxgmanage_item_stockname);
			convertView.setTag(holder);
		} else {
			holder = (ManageItemHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> item = (Map<String, Object>) manage.items.get(position);
		
		// String.valueOf turns a missing value into the text "null" instead of throwing.
		holder.stockName.setText(String.valueOf(item.get("Item_StockName")));
		holder.stockCode.setText(String.valueOf(item.get("Item_StockCode")));

		//删除监听器
		final View.OnClickListener listener = new DeleteClickListener(this, position, item);
		final TextView textView = holder.operText;//删除栏目
		final LinearLayout layout = holder.operParent;
		final ImageView imageView = holder.statusIcon;
		
		holder.statusParent.setOnClickListener(//选中和删除处理
				new SelectToggleClickListener(this, position, imageView, textView, layout, listener));
		
		// These two branches must match SelectToggleClickListener's, since a redraw and a tap both
		// set the same icon, background, tag and text.
		if (manage.tempList.contains(position)) {//是否选中状态 
			holder.statusIcon.setImageResource(R.drawable.yicai_info_btn_explain2);
			holder.operText.setBackgroundResource(R.drawable.yicai_info_btn_delete);
			holder.operParent.setTag(R.drawable.yicai_info_btn_delete);
			holder.operText.setText(manage.getResources().getString(R.string.delete));
			textView.setOnClickListener(listener);
		} else {
			holder.statusIcon.setImageResource(R.drawable.yicai_info_btn_explain1);
			holder.operText.setBackgroundResource(R.drawable.yicai_info_btn_grabber);
			holder.operParent.setTag(R.drawable.yicai_info_btn_grabber);
			holder.operText.setText("");
			// A recycled row must not keep the delete listener of the row it showed before.
			textView.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * The owning manage screen, which supplies items, tempList, the inflater and resources.
	 */
	final MZiXuanManage manage;
}
