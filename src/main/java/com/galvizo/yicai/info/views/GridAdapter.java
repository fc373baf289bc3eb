/*
 * Binds each entry of the grid's goods list to a row with a name, a code and a horizontally
 * scrollable strip of quote cells. Each entry is a map of CodeTypeLabel values. A holder stored as
 * the view tag caches the row's child views, so recycled rows skip the lookups. Each row's scroll
 * offset is kept in line with the grid by posting runnables to the grid's handler. Each bind also
 * attaches a click listener that carries the row's position.
 */
package com.galvizo.yicai.info.views;

import android.app.ActivityGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.info.R;

import java.util.Map;

// 报价表数据适配器
final class GridAdapter extends BaseAdapter
{
	/**
	 * The owning grid supplies the goods list, row layout, column keys, sort column, shared
	 * scrollX, header scroll view and handler.
	 */
	final CBlockGrid grid;
	
	private GridAdapter(CBlockGrid grid)
	{
		this.grid = grid;
	}
	
	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	GridAdapter(CBlockGrid grid, byte unused)
	{
		this(grid);
	}
	
	/**
	 * 得到列表总数量
	 */
	@Override
	public final int getCount()
	{
		// A null goods list counts as empty, so the list shows no rows.
		return grid.goodsList!=null?grid.goodsList.size():0;
	}

	/**
	 * 得到某一行的数据
	 */
	@Override
	public final Object getItem(int position)
	{
		if (grid.goodsList != null)
			return grid.goodsList.get(position);
		return null;
	}

	/**
	 * 得到某一行Id
	 */
	@Override
	public final long getItemId(int position)
	{
		// The id is the position itself, so it follows the row's place in the list, not the stock.
		return position;
	}

	/**
	 * 创建View
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		String s = "position : " + position;
		Map<String, CodeTypeLabel> temp;
		CodeTypeLabel code, name, price;
		TextView[] ctlArray = null;
		int i;
		
		StockItemHolder qvh;
		
		// For a new row, the layout is inflated and every child is looked up once, then kept in
		// the holder.
		if(convertView == null)
		{
			convertView = ((ActivityGroup)grid.getContext()).getLayoutInflater().inflate(grid.itemLayout, null);
			
			qvh = new StockItemHolder(this);
			
			qvh.nameText = (TextView)convertView.findViewById(R.id.zixuan_item_stockname);
			qvh.codeText = (TextView)convertView.findViewById(R.id.zixuan_item_stockcode);
			qvh.stockLayout = (LinearLayout)convertView.findViewById(R.id.zixuan_item_stock);
			qvh.priceText = (TextView)convertView.findViewById(R.id.zixuan_item_price);//最新
			qvh.changeRateText = (TextView)convertView.findViewById(R.id.zixuan_item_zdf);//涨跌幅
			qvh.changeText = (TextView)convertView.findViewById(R.id.zixuan_item_zd);//涨跌
			qvh.turnoverRateText = (TextView)convertView.findViewById(R.id.zixuan_item_hsl);//换手率
			qvh.fiveDayChangeRateText = (TextView)convertView.findViewById(R.id.zixuan_item_5zdf);
			qvh.fiveDayTurnoverRateText = (TextView)convertView.findViewById(R.id.zixuan_item_5hsl);
			qvh.volumeRatioText = (TextView)convertView.findViewById(R.id.zixuan_item_lb);
			qvh.amplitudeText = (TextView)convertView.findViewById(R.id.zixuan_item_zf);
			qvh.scrollView = (VHorizontalScrollView)convertView.findViewById(R.id.zixuan_item_scrollview);
			qvh.quoteLayout = (LinearLayout)convertView.findViewById(R.id.zixuan_item_stockquote);
			
			convertView.setTag(qvh);
			
			// A freshly inflated row may not sit at the grid's scrollX. The reset is posted to the
			// handler, so it runs after getView returns rather than inside it.
			if (qvh.scrollView != null && qvh.scrollView.getScrollX() != grid.scrollX)
				grid.handler.post(new ScrollResetRunnable(this, qvh));
		}
		else
		{
			// For a recycled row, a restore to the header's current offset is posted, and
			// ScrollRestoreRunnable scrolls only if the row differs.
			qvh = (StockItemHolder)convertView.getTag(); 
			int sx=0;
			if(qvh.scrollView != null){
				sx = grid.headerScroll.getScrollX();
				VHorizontalScrollView scrollView = qvh.scrollView;
				grid.handler.post(new ScrollRestoreRunnable(this, scrollView, sx));
			}
		}
		
		//调用接口返回的实际数据
		temp = (Map<String, CodeTypeLabel>)grid.goodsList.get(position);
		// Each entry must hold Item_StockName and Item_StockCode, and each label's type is used
		// directly as its text color.
		name = temp.get("Item_StockName");
		i = name.getCode();
		qvh.nameText.setText(name.getLabel());
		qvh.nameText.setTextColor(name.getType());
		
		code = temp.get("Item_StockCode");
		s = code.getLabel();
		
		qvh.codeText.setText(code.getLabel());
		qvh.codeText.setTextColor(code.getType());
		
		// Cell i is the i-th child of quoteLayout, so the layout needs at least itemKeys.length
		// children.
		ctlArray = new TextView[grid.itemKeys.length];
		for(i=0; i<grid.itemKeys.length; i++){
			price = temp.get(grid.itemKeys[i]);	
			ctlArray[i] = (TextView)qvh.quoteLayout.getChildAt(i);		
			ctlArray[i].getPaint().setFakeBoldText(true);
			// The sorted column gets white text and a background chosen from the type of column
			// 1's label. For example, with sortOrder 0 and a down-colored column 1, cell 0 gets
			// the fall shape. Any other type leaves the cell's background as it was.
			if (i == grid.sortOrder) {				
				CodeTypeLabel sP;
				sP = temp.get(grid.itemKeys[1]);						
				int nType;
				nType = sP.getType();
				ctlArray[i].setText(price.getLabel());					
				ctlArray[i].setTextColor(grid.getResources().getColor(R.color.white));
				if(nType == AppConfig.flatColor){//平盘
					ctlArray[i].setBackgroundResource(R.drawable.yicai_info_shape_equal);
				}else if(nType == AppConfig.downColor){//跌
					ctlArray[i].setBackgroundResource(R.drawable.yicai_info_shape_fall);
				}else if(nType == AppConfig.upColor){//涨
					ctlArray[i].setBackgroundResource(R.drawable.yicai_info_shape_rise);
				}
			}else{
				// Clearing the background removes a highlight left behind when this row view was
				// last bound as a different row.
				ctlArray[i].setBackgroundResource(0);
				ctlArray[i].setText(price.getLabel());
				ctlArray[i].setTextColor(price.getType());
			}				
		}
		
		qvh.scrollView.setOnIndexSelectedListener(grid);
		
		// The row aligns at once with the grid's offset and keeps its vertical position; the
		// posted runnables correct it later if needed.
		qvh.scrollView.scrollTo(grid.scrollX, qvh.scrollView.getScrollY());
		
		// A new listener is created on every bind, so a recycled view opens the stock at its
		// current position.
		View.OnClickListener ocl = new GridItemClickListener(this, position);
		if (qvh.quoteLayout != null)
			qvh.quoteLayout.setOnClickListener(ocl);
		if (qvh.stockLayout != null)
			qvh.stockLayout.setOnClickListener(ocl);
		
		return convertView;
	}

}
