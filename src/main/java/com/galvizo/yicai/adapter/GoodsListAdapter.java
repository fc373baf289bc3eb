package com.galvizo.yicai.adapter;

import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

/**
 * <p>
 * 抽象的Goods数据适配器
 * </p>
 */
public abstract class GoodsListAdapter extends BaseAdapter {
	/**
	 * GoodsClickListener passes this text as both the title and the back-button label of the quote
	 * screen.
	 */
	protected String backLabel = "返回";

	/**
	 * 构造函数
	 */
	public GoodsListAdapter() {
	}

	/**
	 * <p>
	 * 清除内部的List和Vector
	 * </p>
	 */
	public abstract void clear();

	/**
	 * 设置返回的文字
	 * 
	 * @param backLabel
	 *            返回的文字
	 */
	public final void setBackLabel(String backLabel) {
		this.backLabel = backLabel;
	}

	/**
	 * <p>
	 * 获取List
	 * </p>
	 * 
	 * @return List 本适配器的List
	 */
	public abstract List getList();

	/**
	 * <p>
	 * 获取Vector
	 * </p>
	 * 
	 * @return Vector 本适配器的Vector
	 */
	public abstract Vector getVector();

	/**
	 * These hooks do nothing by default. Subclasses that cache a view or a selection override
	 * them.
	 */
	public void resetView() {
	}

	public void resetIndex() {
	}
}
