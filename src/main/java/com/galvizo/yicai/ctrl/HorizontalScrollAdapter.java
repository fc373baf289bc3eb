/*
 * Adapts one page of stock items into horizontally scrolled cells, each showing a name and a count
 * over a circular background. init copies the page's slice out of the full list, and selectedIndex
 * keeps the page number so background indices follow an item's place in the full list rather than
 * in the page. getView fills text, updateItemView swaps background and subtitle colour for
 * selection, and sizeItem scales a cell against the selected item's count. columnCount is static,
 * so the page size is shared by every instance of this class and its subclass.
 */
package com.galvizo.yicai.ctrl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvizo.yicai.data.StockItem;
import com.galvizo.yicai.info.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装<CTrlHorizontalScrollView>中的图标、名称等信息
 *
 */
public class HorizontalScrollAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Holds the current page's items only, not the full list passed to the constructor.
	 */
	public List items = new ArrayList();
	/**
	 * 设置每页显示数量
	 */
	public static int columnCount = 3;
	
	//圆形背景
	public static final int[] circleDrawables = new int[]{
		R.drawable.zfdj_zxgz_circle_0, 
		R.drawable.zfdj_zxgz_circle_1, 
		R.drawable.zfdj_zxgz_circle_2, 
		R.drawable.zfdj_zxgz_circle_3,
		R.drawable.zfdj_zxgz_circle_4, 
		R.drawable.zfdj_zxgz_circle_5, 
		R.drawable.zfdj_zxgz_circle_6, 
		R.drawable.zfdj_zxgz_circle_7,
		R.drawable.zfdj_zxgz_circle_8, 
		R.drawable.zfdj_zxgz_circle_9};
	
	public static final int[] circleLightDrawables = new int[]{
		R.drawable.zfdj_zxgz_circle_0_light, 
		R.drawable.zfdj_zxgz_circle_1_light, 
		R.drawable.zfdj_zxgz_circle_2_light, 
		R.drawable.zfdj_zxgz_circle_3_light,
		R.drawable.zfdj_zxgz_circle_4_light, 
		R.drawable.zfdj_zxgz_circle_5_light, 
		R.drawable.zfdj_zxgz_circle_6_light, 
		R.drawable.zfdj_zxgz_circle_7_light,
		R.drawable.zfdj_zxgz_circle_8_light, 
		R.drawable.zfdj_zxgz_circle_9_light};
	
	public int layoutResId = 0;

	/**
	 * Calls the overridable init, so a subclass's init runs before that subclass's own field
	 * initializers.
	 */
	public HorizontalScrollAdapter(Context context, List data, int selectedIndex) {
		this.init(context, data, selectedIndex);
	}
	
	/**
	 * 根据不同的条目返回不同颜色
	 */
	protected static int getItemColor(int position) {
		// Positions 0 to 19 each have their own colour; any other position, including negatives,
		// keeps this initial value.
		int color = 0x8CFF0000;
		switch (position) {
		case 0:
			color = 0x8CB6161F;
			break;
		case 1:
			color = 0x8CBE5417;
			break;
		case 2:
			color = 0x8C438509;
			break;
		case 3:
			color = 0x8C25487D;
			break;
		case 4:
			color = 0x8C2B0090;
			break;
		case 5:
			color = 0x8CF44F46;
			break;
		case 6:
			color = 0x8CF6931E;
			break;
		case 7:
			color = 0x8C60AA0D;
			break;

		case 8:
			color = 0x8C3579B3;
			break;
		case 9:
			color = 0x8C5302C6;
			break;
		case 10:
			color = 0x8CD63264;
			break;
		case 11:
			color = 0x8CEBB01D;
			break;
		case 12:
			color = 0x8C7ED110;
			break;
		case 13:
			color = 0x8C3F99D5;
			break;
		case 14:
			color = 0x8C8F0BC1;
			break;
		case 15:
			color = 0x8CFA7FB8;
			break;
		case 16:
			color = 0x8CF6D11E;
			break;
		case 17:
			color = 0x8C11AC18;
			break;
		case 18:
			color = 0x8C6CC4FD;
			break;
		case 19:
			color = 0x8CBB10BF;
			break;

			
		default:
			break;
		}
		return color;
	}
	
	/**
	 * Page number, not a cell index; page 2 with three columns starts at item 6 of the full list.
	 */
	private int selectedIndex = 0;

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * 更新item的选中/非选中效果
	 */
	public void updateItemView(int position, ViewGroup itemView, boolean selected) {
		ViewHolder holder = (ViewHolder) itemView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.titleView = (TextView) itemView.findViewById(R.id.ctrl_horizontalscroll_item_name);
			holder.subtitleView = (TextView) itemView.findViewById(R.id.ctrl_horizontalscroll_item_info);
			itemView.setTag(holder);
		}

		if (holder.titleView != null && selected) {
			holder.titleView.setSelected(selected);	//图标背景
			// For page 1, position 2 and three columns the index is (1*3+2)%10 = 5; the modulo
			// wraps the ten drawables past the tenth item.
			holder.titleView.setBackgroundResource(circleLightDrawables[(getSelectedIndex() *  columnCount +  position) %  circleLightDrawables.length]);
			
		} else if (holder.titleView != null) {
			
			holder.titleView.setSelected(selected);//图标背景
			holder.titleView.setBackgroundResource(circleDrawables[(getSelectedIndex() * columnCount +  position) %  circleDrawables.length]);
		}

		if (holder.subtitleView != null) {
		
			if (selected) {

				holder.subtitleView.setTextColor(0xD86D0012);
				
			} else {
				
				holder.subtitleView.setTextColor(0xFF858585);
			}
		}
	}

	protected void init(Context context, List content, int selectedIndex) {
		this.context = context;
		
		// Resets the static page size to three, which also changes it for any adapter instance
		// already built.
		columnCount = 3;

		this.layoutResId = R.layout.yicai_info_horzontalscroll_items;

		//列出当前页显示指定范围内的数据
		this.setSelectedIndex(selectedIndex);
		// Copies indices BASE_OFFSET up to end, exclusive: page 1 takes items 3, 4 and 5, and a
		// last page shorter than three takes what remains.
		final int BASE_OFFSET = columnCount * selectedIndex;
		int end = BASE_OFFSET + columnCount;	//终点

		int start = BASE_OFFSET;	//起点

		for (; start < content.size(); ++start) {
			if (start >= end)
				break;
			this.items.add(content.get(start));
		}
		
		// Reads the first item unconditionally, so content must be non-null and non-empty; the
		// default selected item is the full list's first, not the page's.
		this.selectedItem = (StockItem)content.get(0);
		
	}

	public void sizeItem(TextView item, int position, int rectWidth, int rectHeight) {
		if (item != null) {
			// The selected item's count is the full-size reference; with none selected, the page's
			// first item is used instead.
			StockItem items = (this.selectedItem == null) ? (StockItem) this.getItem(0) : this.selectedItem;
			// A null reference or a zero count falls back to 1 to keep the division below defined.
			int totalValue = (items != null && (int) items.getNum() != 0) ? (int) items.getNum() : 1;
			// Multiplies before dividing to keep integer precision: a 200 by 150 rect, count 30
			// and reference 60 give 150*30/60 = 75 pixels square.
			int value = Math.min(rectWidth, rectHeight) * (int) (((StockItem) this.getItem(position)).getNum()) / totalValue;
			item.setWidth(value);
			item.setHeight(value);
			item.setBackgroundResource(circleDrawables[(getSelectedIndex() * columnCount +  position) %  circleDrawables.length]); // 圆形背景			
			int resId = R.color.white;

			item.setTextColor(context.getResources().getColor(resId)); // 文本颜色
		}
	}
	
	/**
	 * 当前选中item
	 */
	private StockItem selectedItem = null;

	public final void setSelectedItem(StockItem selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	public final StockItem getSelectedItem(){
		return this.selectedItem;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup itemView = null;
		if (convertView == null) {

			if (this.context instanceof Activity) {

				Activity activity = (Activity) this.context;
				LayoutInflater inflater = activity.getLayoutInflater();
				itemView = (ViewGroup) inflater.inflate(this.layoutResId, parent, false);

			} else {
				itemView = (ViewGroup) LayoutInflater.from(this.context).inflate(this.layoutResId, parent, false);
			}
		} else {

			itemView = (ViewGroup) convertView;
		}

		ViewHolder holder = (ViewHolder) itemView.getTag();
		if (holder == null) {

			holder = new ViewHolder();
			holder.titleView = (TextView) itemView.findViewById(R.id.ctrl_horizontalscroll_item_name);
			holder.subtitleView = (TextView) itemView.findViewById(R.id.ctrl_horizontalscroll_item_info);
			itemView.setTag(holder);
		}

		final StockItem content = (StockItem) this.getItem(position);
		if (holder.titleView != null) {
			holder.titleView.setText(content.getName());
		}

		// Only the first cell prefixes its count with a label; the others show the bare number,
		// all in the same grey.
		if (holder.subtitleView != null && position == 0) {

			int count = content.getNum();

			holder.subtitleView.setText(String.format("利多资讯%d", count));
			
			holder.subtitleView.setTextColor(0xFF858585);

		}

		else if (holder.subtitleView != null) {
			
			//总计
			int count = content.getNum();
			holder.subtitleView.setText(String.format("%d", count));
			holder.subtitleView.setTextColor(0xFF858585);

		}

		return itemView;
	}

}
