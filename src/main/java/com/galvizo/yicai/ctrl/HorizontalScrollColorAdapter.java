/*
 * Variant of the scroll adapter that shows five items per page as coloured bars instead of
 * circles. init takes a five-item slice and records the list size, getView writes only the item
 * name into the subtitle, sizeItem gives each bar half the slot width and a height proportional to
 * its count, and updateItemView switches between a stronger selected colour and the base colour
 * from getItemColor. Colour indices combine page and position modulo itemCount, so a colour
 * follows the item's place in the full list.
 */
package com.galvizo.yicai.ctrl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvizo.yicai.data.StockItem;
import com.galvizo.yicai.info.R;

import java.util.List;

public final class HorizontalScrollColorAdapter extends HorizontalScrollAdapter {

	/**
	 * Its initializer runs after the superclass constructor returns, which is after init has run,
	 * so once construction ends the value is 20 whatever init assigned.
	 */
	private int itemCount=20;
	
	public HorizontalScrollColorAdapter(Context context, List data, int selectedIndex) {
		super(context, data, selectedIndex);	
	}
	
	@Override
	public final void updateItemView(int position, ViewGroup itemView, boolean selected) {
		ViewHolder holder = (ViewHolder) itemView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.titleView = (TextView) itemView.findViewById(R.id.ctrl_horizontalscroll_item_name);
			holder.subtitleView = (TextView) itemView.findViewById(R.id.ctrl_horizontalscroll_item_info);
			itemView.setTag(holder);
		}

		if (holder.titleView != null && selected) {

			holder.titleView.setSelected(selected);	//图标背景
			// 选中颜色
			int color = 0xD8FF0000;
			// Same index as the base colour: page 1, position 3 with five columns gives (1*5+3)%20
			// = 8, and both tables use case 8.
			switch ((getSelectedIndex() * columnCount + position) % itemCount) {
			case 0:
				color = 0xD8B6161F;
				break;
			case 1:
				color = 0xD8BE5417;
				break;
			case 2:
				color = 0xD8438509;
				break;
			case 3:
				color = 0xD825487D;
				break;
			case 4:
				color = 0xD82B0090;
				break;
			case 5:
				color = 0xD8F44F46;
				break;
			case 6:
				color = 0xD8F6931E;
				break;
			case 7:
				color = 0xD860AA0D;
				break;
			case 8:
				color = 0xD83579B3;
				break;
			case 9:
				color = 0xD85302C6;
				break;
			case 10:
				color = 0xD8D63264;
				break;
			case 11:
				color = 0xD8EBB01D;
				break;
			case 12:
				color = 0xD87ED110;
				break;
			case 13:
				color = 0xD83F99D5;
				break;
			case 14:
				color = 0xD88F0BC1;
				break;
			case 15:
				color = 0xD8FA7FB8;
				break;
			case 16:
				color = 0xD8F6D11E;
				break;
			case 17:
				color = 0xD811AC18;
				break;
			case 18:
				color = 0xD86CC4FD;
				break;
			case 19:
				color = 0xD8BB10BF;
				break;
			default:
				break;
			}
			holder.titleView.setBackgroundColor(color);
			
		} else if (holder.titleView != null) {
			
			holder.titleView.setSelected(selected);//图标背景
			holder.titleView.setBackgroundColor(HorizontalScrollColorAdapter.getItemColor((getSelectedIndex() * columnCount + position) % itemCount));
		}

		if (holder.subtitleView != null) {
		
			if (selected) {

				holder.subtitleView.setTextColor(0xD86D0012);
				
			} else {
				
				holder.subtitleView.setTextColor(0xFF858585);
			}
		}
	}
	
	@Override
	protected final void init(Context context, List data, int selectedIndex) {
		
		this.setSelectedIndex(selectedIndex);	
		// Writes the shared static page size, so basic adapters built earlier also see five
		// columns.
		columnCount=5;
		this.context = context;
		this.layoutResId = R.layout.yicai_info_horzontalscroll_items;
		final int BASE_OFFSET = columnCount * selectedIndex;
		int end = BASE_OFFSET + columnCount;	//终点

		int start = BASE_OFFSET;	//起点
		
		// A null list counts as one item for the modulo and leaves the page empty.
		this.itemCount =  data== null? 1:data.size();
		
		for (; data != null && start < this.itemCount; ++start) 
		{			
			
			if (start >= end)
				 {
				 break;
			    }
			this.items.add(data.get(start));
		}
		
		// An empty or null list leaves the selected item null.
		if (data != null && !data.isEmpty())
			this.setSelectedItem((StockItem)data.get(0));
		
	}
	
	@Override
	public final void sizeItem(TextView item, int position, int rectWidth, int rectHeight) {
		
		if (item != null) 
		{
						
			StockItem items = (this.getSelectedItem() == null) ? (StockItem) this.getItem(0) : this.getSelectedItem();
			// Same reference as the base class: the selected item's count, else the first item's,
			// with 1 replacing null or zero.
			int totalValue = (items != null && (int) items.getNum() != 0) ? (int) items.getNum() : 1;		
			StockItem  currentItem=(StockItem) this.getItem(position);
			int currentWidth=rectWidth/2;
			// Height grows with the count: rectHeight 200, count 30 and reference 60 give
			// 30*200/60 = 100; width is always half the slot.
			int currentHeight=currentItem.getNum()*rectHeight/totalValue;
			item.setWidth(currentWidth);
			item.setHeight(currentHeight);
			item.setBackgroundColor(HorizontalScrollColorAdapter.getItemColor((getSelectedIndex() * columnCount +  position) % itemCount));
			
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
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
	
		// Only the subtitle is filled, with the name; the title view keeps whatever the inflated
		// layout or a recycled cell had.
		if (holder.subtitleView != null) {
			holder.subtitleView.setText(content.getName());	
			holder.subtitleView.setTextColor(0xFF858585);
		}

		return itemView;
	}


}
