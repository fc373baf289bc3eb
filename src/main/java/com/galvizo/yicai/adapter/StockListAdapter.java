/*
 * Adapter for stock rows that shows a name, a formatted code, dates and a signal number, and makes
 * each row open the quote screen through GoodsClickListener. That listener reads items, backLabel
 * and module directly, so these fields are shared with it. The mode, set through setMode, decides
 * how the signal number is rendered. It also decides the value written to the static
 * MDianJingQuote.homeRequested on every getView call. cachedView and selectedIndex are only
 * assigned in the reset methods.
 */
package com.galvizo.yicai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MDianJingQuote;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 点睛列表数据适配器
 */
public final class StockListAdapter extends GoodsListAdapter {
	// Members
	/**
	 * 展示的List
	 */
	List items = null;

	/**
	 * 辅助数据Vector
	 */
	Vector extras = null;

	/**
	 * 展示的视图
	 */
	protected View cachedView = null;

	/**
	 * 选择的位置索引
	 */
	protected int selectedIndex = -1;

	/**
	 * 所依附的模块
	 */
	protected MBaseModule module = null;

	/**
	 * 模式参数
	 */
	protected int mode = 2;

	// Constructor
	/**
	 * 构造函数
	 * 
	 * @param module
	 *            模块实例
	 * @param items
	 *            展示的List
	 * @param extras
	 *            辅助数据Vector
	 */
	public StockListAdapter(MBaseModule module, List items, Vector extras) {
		// The list and vector are kept by reference, so clear also empties the collections the
		// caller passed in.
		this.items = items;
		this.extras = extras;
		this.module = module;
	}

	// Interface Implementation
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#clear()
	 */
	public final void clear() {
		if (items != null) {
			items.clear();
		}
		if (extras != null) {
			extras.clear();
		}
	}

	/**
	 * 设置模式
	 * 
	 * @param mode
	 *            模式参数
	 */
	public final void setMode(int mode) {
		// Mode 3 shows the raw signal number in gray. Mode 2 and every other value use the B/S
		// text and rise/fall colours, and differ only in the homeRequested value they write.
		this.mode = mode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#getList()
	 */
	public final List getList() {
		return this.items;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#getVector()
	 */
	public final Vector getVector() {
		return this.extras;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#resetView()
	 */
	public final void resetView() {
		this.cachedView = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#resetIndex()
	 */
	public final void resetIndex() {
		this.selectedIndex = -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		StockHolder holder = null;
		if (v == null) {
			// Rows are inflated with the module's own layout inflater, so the module must be set
			// before any row is drawn.
			v = this.module.getLayoutInflater().inflate(
					R.layout.yicai_info_module_dianjing_zfdjitem, null);
			holder = new StockHolder(this);
			holder.nameView = (TextView) v
					.findViewById(R.id.jujiao_item_stockname);
			holder.codeView = (TextView) v
					.findViewById(R.id.jujiao_item_stockcode);
			holder.reportDateView = (TextView) v
					.findViewById(R.id.jujiao_item_reportdate);
			holder.bDateView = (TextView) v
					.findViewById(R.id.jujiao_item_bdate);
			holder.cpxNumView = (TextView) v
					.findViewById(R.id.jujiao_item_cpx_num);
			holder.stockLayout = (LinearLayout) v
					.findViewById(R.id.jujiao_item_stock);
			holder.quoteLayout = (LinearLayout) v
					.findViewById(R.id.jujiao_item_stockquote);
			v.setTag(holder);
		} else {
			holder = (StockHolder) v.getTag();
		}
		Map<String, Object> map = (Map<String, Object>) this.items
				.get(position);
		// A missing code becomes the text "null" here. It is then turned into a number by
		// parseIntOrZero for the renderer below.
		String stockCode = String.valueOf(map.get("Item_StockCode"));
		// Mode is read once, so the whole row is rendered with one value even if setMode runs
		// meanwhile.
		int localMode = this.mode;
		// A new listener is attached on every call, because a recycled row may now stand for a
		// different position.
		v.setOnClickListener(new GoodsClickListener(
				this, position));
		int stockId = MBaseModule.parseIntOrZero(stockCode);
		// The same number fills market and value, with type -2; buildText then produces the code
		// label shown below.
		QuoteValueRenderer stockCode1 = new QuoteValueRenderer(null);
		stockCode1.market = stockId;
		stockCode1.type = -2;
		stockCode1.value = stockId;
		holder.nameView
				.setText(String.valueOf(map.get("Item_StockName")));
		holder.codeView.setText(stockCode1.buildText());
		// Load bdate
		String bDateStr = (String) map.get("Item_B_Date");
		if (holder.bDateView != null) {
			holder.bDateView.setText(bDateStr);
			holder.bDateView.getPaint().setFakeBoldText(true);
		}
		// Later on, cpxNumView is used without a null check, so the row layout must provide
		// jujiao_item_cpx_num.
		if (holder.cpxNumView != null) {
			holder.cpxNumView.getPaint().setFakeBoldText(true);
		}
		// Mode 3
		if (localMode == 3) {
			// Load cpx num
			String bDateNum = (String) map.get("Item_CPX_Num");
			// In mode 3 the signal number is shown unchanged in gray, and homeRequested is set to
			// 2.
			holder.cpxNumView.setText(bDateNum);
			holder.cpxNumView.setTextColor(this.module.getResources().getColor(
					R.color.all_list_text_light_gray));
			MDianJingQuote.homeRequested = 2;
		}
		// Other modes
		else {
			// Load cpx num
			String bDateNum = (String) map.get("Item_CPX_Num");
			// Displayed text: sign removed, "-1" shown as "S", "1" as "B"
			String cpxText = bDateNum;
			// Worked cases: "-1" loses its sign to "1" and becomes "S"; "1" becomes "B"; "-2"
			// shows as "2"; "0" stays "0". An "S" is not turned into "B" by the second check.
			if (cpxText.contains("-")) {
				cpxText = cpxText.substring(1);
				if (cpxText.equals("1")) {
					cpxText = "S";
				}
			}
			if (cpxText.equals("1")) {
				cpxText = "B";
			}
			holder.cpxNumView.setText(cpxText);
			// Mode 2 writes 2 and any other non-3 mode writes 1; since this runs per row, the last
			// row drawn decides the value.
			if (localMode == 2) {
				MDianJingQuote.homeRequested = 2;
			} else {
				MDianJingQuote.homeRequested = 1;
			}

			// Num is 0, light gray
			if (bDateNum.equals("0")) {
				// The colour is chosen from the unmodified string, so "-1" shown as S takes the
				// fall colour and "1" shown as B takes the rise colour.
				holder.cpxNumView.setTextColor(this.module.getResources().getColor(
						R.color.all_list_text_light_gray));
			}
			// Num contains '-', fall color
			else if (bDateNum.contains("-")) {
				holder.cpxNumView.setTextColor(this.module.getResources().getColor(
						R.color.c_quotelist_rate_fall));
			}
			// Otherwise, rise color
			else {
				holder.cpxNumView.setTextColor(this.module.getResources().getColor(
						R.color.c_quotelist_rate_rise));
			}
		}
		// A missing report date is shown as the text "null", because String.valueOf turns a null
		// object into that string.
		if (holder.reportDateView != null) {
			holder.reportDateView
					.setText(String.valueOf(map.get("Item_ReportDate")));
			holder.reportDateView.getPaint().setFakeBoldText(true);
		}
		return v;
	}
}
