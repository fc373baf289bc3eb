/*
 * Builds each row of the ZiXuan watchlist from the screen's rowData, where each row is a map of
 * CodeTypeLabel values under Item_* and column keys. getView fills a new or recycled row through
 * ZiXuanItemHolder, colours the quote columns, keeps the row's horizontal scroll aligned with the
 * screen's offset, and wires this package's listeners. The screen's tabIndex picks the one
 * expanded row, and MBaseModule.isSpecialStatus picks the detail height and news section. With
 * initialGoods null, tapping the quote strip expands a row; otherwise taps open the quote screen.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.MinuteData;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.util.DensityUtil;
import com.galvizo.yicai.info.views.CBlockCurChart;
import com.galvizo.yicai.info.views.VHorizontalScrollView;

import java.util.Map;

final class ZiXuanAdapter extends BaseAdapter {
    ZiXuanAdapter(MZiXuan mzixuan) {
    	super();
    	this.zixuan = mzixuan;
    }

    /**
     * Delegates to the one-argument constructor; the byte is not used.
     */
    ZiXuanAdapter(MZiXuan mzixuan, byte unused) {
    	this(mzixuan);
    }

    @Override
    public int getCount() {
    	// A null rowData counts as zero rows, so getView is not asked for any.
    	return zixuan.rowData != null ? zixuan.rowData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
    	return zixuan.rowData != null ? zixuan.rowData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
    	// Ids are positions, so they change whenever rows shift.
    	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ZiXuanItemHolder holder = null;
    	// A new row is inflated and its views are looked up once, then cached in the holder stored
    	// as the view's tag.
    	if(convertView == null) {
    		convertView = zixuan.getLayoutInflater().inflate(R.layout.yicai_info_module_zixuan_item, null);
    		holder = new ZiXuanItemHolder(this);
    		holder.stockName = (TextView)convertView.findViewById(R.id.zixuan_item_stockname);
    		holder.stockCode = (TextView)convertView.findViewById(R.id.zixuan_item_stockcode);
    		holder.stockLayout = (LinearLayout)convertView.findViewById(R.id.zixuan_item_stock);
    		holder.price = (TextView)convertView.findViewById(R.id.zixuan_item_price);
    		holder.zdf = (TextView)convertView.findViewById(R.id.zixuan_item_zdf);
    		holder.zd = (TextView)convertView.findViewById(R.id.zixuan_item_zd);
    		holder.hsl = (TextView)convertView.findViewById(R.id.zixuan_item_hsl);
    		holder.zdf5 = (TextView)convertView.findViewById(R.id.zixuan_item_5zdf);
    		holder.hsl5 = (TextView)convertView.findViewById(R.id.zixuan_item_5hsl);
    		holder.lb = (TextView)convertView.findViewById(R.id.zixuan_item_lb);
    		holder.zf = (TextView)convertView.findViewById(R.id.zixuan_item_zf);
    		holder.detail = (LinearLayout)convertView.findViewById(R.id.zixuan_item_detail);
    		holder.scrollView = (VHorizontalScrollView)convertView.findViewById(R.id.zixuan_item_scrollview);
    		holder.stockQuote = (LinearLayout)convertView.findViewById(R.id.zixuan_item_stockquote);
    		holder.detailInfo = (LinearLayout)convertView.findViewById(R.id.item_detail_info);
    		holder.expand = (TextView)convertView.findViewById(R.id.zixuan_item_expand);
    		convertView.setTag(holder);
    		// A fresh row whose scroll differs from scrollOffset gets a posted reset, which runs
    		// after getView returns, in addition to the direct scrollTo further down.
    		if(holder.scrollView != null
    				&& holder.scrollView.getScrollX() != zixuan.scrollOffset) {
    			zixuan.uiHandler.post(new ResetScrollRunnable(this, holder));
    		}
    	} else {
    		holder = (ZiXuanItemHolder)convertView.getTag();
    		if(holder.scrollView != null) {
				// A recycled row is realigned to the header's current scroll, captured now and
				// applied when the posted runnable runs.
				final int oldX = zixuan.headerScroll.getScrollX();
				final VHorizontalScrollView scroll = holder.scrollView;
				zixuan.uiHandler.post(new RestoreScrollRunnable(this, scroll, oldX));
			}
    	}
    	Map<String, Object> item = (Map<String, Object>) zixuan.rowData.get(position);

    	CodeTypeLabel ctlStockName = (CodeTypeLabel) item.get("Item_StockName");

		// goodsId is the code of Item_StockName. It drives isSpecialStatus and the chart-data
		// match below.
		final int goodsId = ctlStockName.getCode();

    	holder.stockName.setText(ctlStockName.getLabel());
    	// The label's type is used directly as a colour value.
    	holder.stockName.setTextColor(ctlStockName.getType());
    	    	
    	CodeTypeLabel item_GoodsId_StockCode = (CodeTypeLabel)item.get("Item_StockCode");
	    	String Label_StockCode = item_GoodsId_StockCode.getLabel();
	    	holder.stockCode.setText(Label_StockCode);
	    	holder.stockCode.setTextColor(item_GoodsId_StockCode.getType());
    	// Column i fills the i-th child of stockQuote, so the layout must hold at least
    	// columnKeys.length TextViews.
    	for(int i = 0; i < zixuan.columnKeys.length; i++) {
            final CodeTypeLabel ctlLabel = (CodeTypeLabel)item.get(zixuan.columnKeys[i]);
            TextView view = (TextView) holder.stockQuote.getChildAt(i);
            view.getPaint().setFakeBoldText(true);
            // The selected column shows white text on a background chosen from column 1's type. It
            // is compared with AppConfig's flat, down and up colours, and other values set no
            // background.
            if (i == zixuan.selectedTag) {
               int colorID = ((CodeTypeLabel) item.get(zixuan.columnKeys[1])).getType();
               view.setText(ctlLabel.getLabel());
               view.setTextColor(zixuan.getResources().getColor(R.color.white));
               if (colorID == AppConfig.flatColor) {
                  view.setBackgroundResource(R.drawable.yicai_info_shape_equal);
               } else if (colorID == AppConfig.downColor) {
                  view.setBackgroundResource(R.drawable.yicai_info_shape_fall);
               } else if (colorID == AppConfig.upColor) {
                  view.setBackgroundResource(R.drawable.yicai_info_shape_rise);
               }
            } else {
               // Other columns clear any background left by a recycled row and take their own type
               // as text colour.
               view.setBackgroundResource(0);
               view.setText(ctlLabel.getLabel());
               view.setTextColor(ctlLabel.getType());
            }
        }
    	// MZiXuan is the listener for index selection on each row's scroll view.
    	holder.scrollView.setOnIndexSelectedListener(zixuan);
    	holder.scrollView.scrollTo(zixuan.scrollOffset, holder.scrollView.getScrollY());    	    	
    	
    	//行情点击监听
		final View.OnClickListener listener_openQuote = new OpenQuoteClickListener(this, position);
		final boolean specialStatus = MBaseModule.isSpecialStatus(goodsId);
    	// With initialGoods null the strip toggles the detail in place; otherwise it opens the
    	// quote screen.
    	if(zixuan.initialGoods == null){
    		holder.stockQuote.setOnClickListener(new ExpandItemClickListener(this, convertView, position));    		
    	}
    	else {
    		holder.stockQuote.setOnClickListener(listener_openQuote);
    	}
    	
    	// The stock label becomes clickable only when initialGoods is set and the layout has that
    	// view.
    	if(zixuan.initialGoods != null
    			&& holder.stockLayout != null) {
    		holder.stockLayout.setOnClickListener(listener_openQuote);
    	}
    	int detailHeight;
    	// Rows for which isSpecialStatus holds get a 225dp detail with the news section shown; the
    	// others get 120dp with it gone.
    	if(specialStatus){
    		detailHeight = DensityUtil.dipToPx(zixuan, 225);
    		holder.detailInfo.setVisibility(View.VISIBLE);
    		TextView newstitle1 = (TextView)holder.detail.findViewById(R.id.item_detail_newstitle1);
    		if(newstitle1 != null) {
    			// setFlags replaces all paint flags with underline, and setAntiAlias then adds
    			// anti-aliasing back.
    			newstitle1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    			newstitle1.getPaint().setAntiAlias(true);//抗锯齿
    			newstitle1.setOnClickListener(new NewsTitle1ClickListener(this));
    		}
    		TextView newstitle2 = (TextView)holder.detail.findViewById(R.id.item_detail_newstitle2);
    		if(newstitle2 != null) {
    			newstitle2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    			newstitle2.getPaint().setAntiAlias(true);//抗锯齿
    			newstitle2.setOnClickListener(new NewsTitle2ClickListener(this));
    		}
    		TextView newstitle3 = (TextView)holder.detail.findViewById(R.id.item_detail_newstitle3);
    		if(newstitle3 != null) {
    			newstitle3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    			newstitle3.getPaint().setAntiAlias(true);//抗锯齿
    			newstitle3.setOnClickListener(new NewsTitle3ClickListener(this));
    		}
    		TextView newstime1 = (TextView)holder.detail.findViewById(R.id.item_detail_newstime1);
    		TextView newstime2 = (TextView)holder.detail.findViewById(R.id.item_detail_newstime2);
    		TextView newstime3 = (TextView)holder.detail.findViewById(R.id.item_detail_newstime3);
    		// The Item_NewsTitle1 key only gates this fill; the text comes from the screen-wide
    		// stockList, not from the row map.
    		if(item.containsKey("Item_NewsTitle1")) {
    			TextView[] newstitles = new TextView[]{
    					newstitle1, newstitle2, newstitle3
    					};
    			TextView[] newstimes = new TextView[] {
    					newstime1, newstime2, newstime3
    			};
    			 // At most three slots are filled. With two entries, slots 0 and 1 are set and
    			 // slot 2 keeps its earlier text.
    			 for (int i = 0; i < zixuan.stockList.size() && i < 3; i++) {
                     InfoItem info = (InfoItem) zixuan.stockList.get(i);
                     if(newstitles[i] != null)
                    	 newstitles[i].setText(info.getTitle());
                     String date = info.getDate();
                     if(newstimes[i]!=null) {
                    	 // Dates are reformatted from secondDateFormat to displayFormat.
                    	 newstimes[i].setText(CommonUtils.formatDate(date, 
                    			 MBaseModule.secondDateFormat, MBaseModule.displayFormat));
                     }
    			 }
    		}    		
        } else {
        	detailHeight = DensityUtil.dipToPx(zixuan, 120);
        	holder.detailInfo.setVisibility(View.GONE);
        }
    	
    	// The chart is looked up from the whole row and wired only if present, while
    	// item_detail_quote is assumed to exist.
    	CBlockCurChart cur = (CBlockCurChart)convertView.findViewById(R.id.flipper_cur_chart);
    	if(cur != null) {
    		cur.setOnClickListener(listener_openQuote);//分时图点击监听
    	}
    	((LinearLayout)holder.detail.findViewById(R.id.item_detail_quote)).
    		setOnClickListener(listener_openQuote);//点击资讯点入行情
    	// The detail is sized to detailHeight whether or not it is shown; collapsed rows hide it
    	// with a matching negative bottom margin.
    	LayoutParams paramDetail = (LayoutParams)holder.detail.getLayoutParams();
    	paramDetail.height = detailHeight;
    	holder.detail.setLayoutParams(paramDetail);
    
    	// tabIndex -1 means no row is expanded. Otherwise only the row at that position is
    	// expanded; with tabIndex 3, row 3 opens and every other row collapses.
    	if(zixuan.tabIndex != -1){
	    	if(zixuan.tabIndex != position){
	    		((LayoutParams)holder.detail.getLayoutParams()).bottomMargin = -detailHeight;
	    		holder.detail.setVisibility(View.GONE);
	    		holder.expand.setText(zixuan.getResources().getString(R.string.plus));
	    	} else {
	    		((LayoutParams)holder.detail.getLayoutParams()).bottomMargin = 0;
	    		holder.detail.setVisibility(View.VISIBLE);
	    		holder.expand.setText(zixuan.getResources().getString(R.string.minus));
	    		// The expanded row's view is kept on the screen as detailView; it is cleared when
	    		// no row is expanded.
	    		zixuan.detailView = convertView;
	    		if(item.get("Item_Piccur") != null) {
	    			GoodsRequest data = (GoodsRequest)item.get("Item_Piccur");
	    			// Minute data is drawn only if its quote code equals this row's goodsId, so
	    			// data for another stock is skipped.
	    			if(data != null
	    					&& data.getResult() != null
	    					&& ((MinuteData)data.getResult()).getQuote().code == goodsId)
	    				cur.setData(data);
	    		}
	    	}
    	} else {
    		((LayoutParams)holder.detail.getLayoutParams()).bottomMargin = -detailHeight;
    		holder.detail.setVisibility(View.GONE);
    		holder.expand.setText(zixuan.getResources().getString(R.string.plus));
    		zixuan.detailView = null;
    	}
    	
    	return convertView;
    }
    
    /**
     * The owning screen, which supplies rowData, scroll state, tabIndex and resources.
     */
    final MZiXuan zixuan;
}
