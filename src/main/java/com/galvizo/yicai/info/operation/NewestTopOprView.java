/*
 * Renders the single top stock signal row from data[0], showing its action label, title, note,
 * name, code and quote prices. createView inflates or reuses the row and keeps the
 * OperationViewHolder in its tag. On every call it also sets TopItemClickListener on the root and
 * runs bindAddButton. fillData records positions on that holder and fills the views, taking a
 * StockQuote from the supplied SparseArray by code. Clicks reach the callback stored by
 * setClickListener, and a wired add button switches the stock in AppConfig.stockList through
 * TopWatchToggleListener.
 */
package com.galvizo.yicai.info.operation;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MChuJi;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.QuoteValueRenderer;

import java.text.SimpleDateFormat;

public class NewestTopOprView implements OperationRowRenderer {

	OperationRowClickListener callback;
	/**
	 * Turns item.date into yyyyMMdd digits so that it can be read as an int and matched against
	 * MChuJi.remoteVersion.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	public NewestTopOprView() {
	}

	/**
	 * 自选添加或删除股票
	 */
	protected static boolean toggleWatch(View view, int code, String message,
			short method) {
		// Adds with method 1 and removes with method 2. The result is true for any nonzero code,
		// even if the list was already in the requested state; code 0 returns false and changes
		// nothing.
		boolean addedOrRemoved = false;
		if (code != 0) {
			addedOrRemoved = true;
			MBaseModule module = (MBaseModule) view.getContext();
			Integer codeInt = new Integer(code);
			int iPos = AppConfig.indexOfItemById(AppConfig.stockList, code);
			if (iPos < 0 && method == 1) {// 添加
				CodeMessage cm = new CodeMessage(codeInt, message);
				AppConfig.stockList.addElement(cm);
				module.showSimpleAlert("温馨提示", "自选添加成功！", "确定");
			} else if (iPos >= 0 && method == 2) {// 删除
				AppConfig.stockList.removeElementAt(iPos);
				module.showSimpleAlert("温馨提示", "自选删除成功！", "确定");
			}
		}
		return addedOrRemoved;
	}

	@Override
	public final int getViewType() {
		return 1;
	}

	@Override
	public final View createView(View view, LayoutInflater inflater) {
		int id = 0;
		if (view != null) {
			id = view.getId();
		}
		OperationViewHolder holder = null;
		// On reuse the holder comes from the tag. The listener and button below are set again in
		// either case, so each call replaces the previous click listener.
		if (view != null && id == R.id.frmly_newest_top) {
			holder = (OperationViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.yicai_info_module_chuji_newest_opr_top, null);
			holder = new OperationViewHolder();
			if (view != null) {
				holder.colVolume = (TextView) view .findViewById(R.id.txt_opr_text_name);
				holder.colTime = (TextView) view .findViewById(R.id.txt_opr_open);
				holder.colPrice = (TextView) view .findViewById(R.id.txt_opr_price);
				holder.colFlat = (TextView) view .findViewById(R.id.txt_opr_good_name);
				holder.colNature = (TextView) view .findViewById(R.id.txt_opr_good_code);
				holder.subtitleView = (TextView) view .findViewById(R.id.txt_opr_text_reason);
				holder.titleView = (TextView) view .findViewById(R.id.txt_opr_hyname);
				holder.arrowImage = null;
			}
			view.setTag(holder);
		}

		bindAddButton(holder.arrowImage, holder);
        view.setOnClickListener(new TopItemClickListener(this));
		return view;
	}

	@Override
	public final void fillData(View view, int dataPosition,
			int posInGroupFirst, int subPos, OperationItem[] data,
			SparseArray heps) {
		OperationViewHolder holder = (OperationViewHolder) view.getTag();
		if (holder != null) {
			holder.dataPosition = dataPosition;
			holder.childPosition = subPos;
			holder.groupPosition = posInGroupFirst;
		}

		// Only the first item is shown; a null or empty array leaves the previous contents in
		// place.
		if (holder != null && data != null && data.length != 0) {
			OperationItem item = data[0];
			if (item != null) {
				if (holder.colVolume != null) {
					if (item.hasNumericSignalType()) {
						if (item.signalType.equals("1")) {
							holder.colVolume.setTextColor(0xFF676767);
							holder.colVolume
									.setBackgroundResource(R.drawable.yicai_chuji_nor_new_click_btn_gray);
						} else if (item.signalType.equals("2")) {
							holder.colVolume.setTextColor(0xFFFA364C);
							holder.colVolume
									.setBackgroundResource(R.drawable.yicai_chuji_nor_new_click_btn_jrcj);
						} else if (item.signalType.equals("3")) {
							holder.colVolume.setTextColor(0xFFF35D00);
							holder.colVolume
									.setBackgroundResource(R.drawable.yicai_chuji_nor_new_click_btn_mrcj);
						}
					}
					holder.colVolume.setText(item.getActionLabel());
				}

				if (holder.titleView != null) {
					holder.titleView.setText(item.subtitle);
				}

				if (holder.subtitleView != null) {
					holder.subtitleView.setText(item.note);
				}

				if (holder.colFlat != null) {
					if (item.hasName()) {
						holder.text1 = item.name;
					} else if (item.hasNumericCode()) {
						holder.text1 = AppConfig.lastSixChars(item.extra);
					} else {
						holder.text1 = "";
					}
					holder.colFlat.setText(holder.text1);
				}

				// The code label is cleared for items without a numeric code, so a recycled row
				// does not keep an old code.
				if (holder.colNature != null && item.hasNumericCode()) {
					holder.text2 = item.extra;
					holder.colNature.setText("("
							+ AppConfig.lastSixChars(item.extra) + ")");
				} else if (holder.colNature != null) {
					holder.text2 = null;
					holder.colNature.setText("");
				}

				StockQuote sq = null;

				try {
					// The quote is looked up in heps by integer code, with a fresh StockQuote as
					// the fallback. A code that Integer.valueOf rejects, such as one beyond int
					// range, yields an empty quote through the catch.
					if (item.hasNumericCode()) {
						if (heps == null) {
							sq = new StockQuote(Integer.valueOf(item.extra),
									item.name);
						} else {
							sq = (StockQuote) heps.get(Integer
									.valueOf(item.extra));
						}
						if (sq == null) {
							sq = new StockQuote(Integer.valueOf(item.extra),
									item.name);
						}
					} else {
						sq = new StockQuote();
					}
				} catch (Exception e) {
					sq = new StockQuote();
				}

				QuoteValueRenderer qvr = null;
				if (sq != null) {
					qvr = new QuoteValueRenderer(null);
					qvr.market = sq.marketType;
					qvr.decimals = sq.prevClose;
				} 

				if (sq != null && qvr != null) {
					if (holder.colTime != null) {
						// If the signal type is not numeric, colTime is not written here and keeps
						// its earlier text unless the ready check below replaces it.
						if (item.hasNumericSignalType()) {
							if (item.signalType.equals("2")) {
								int iTempTime = 0;
								if (item.date != null) {
									iTempTime = Integer.valueOf(dateFormat
											.format(item.date));
								}
								// A positive item.value wins and is shown with two decimals, so
								// 12.346 becomes 12.35. Otherwise the open price is shown only
								// when the item's date digits equal MChuJi.remoteVersion, and "--"
								// is shown when they differ or either one is 0.
								if (item.value > 0) {
									holder.colTime.setText("出击价："
											+ String.format("%.2f", item.value));
								} else if (iTempTime != 0 && MChuJi.remoteVersion != 0) {
									if (iTempTime == MChuJi.remoteVersion) {
										qvr.value = sq.open;
										holder.colTime.setText("出击价："
												+ qvr.buildText());
									} else {
										holder.colTime.setText("出击价：--");
									}
								} else {
									holder.colTime.setText("出击价：--");
								}
								qvr.value = sq.time;
							} else if (item.signalType.equals("3")) {
								qvr.value = sq.prevClose;
								holder.colTime.setText("收盘价："
										+ qvr.buildText());
							} else {
								holder.colTime.setText("开盘价：" + item.weight);
							}
						}
						// 如果是停牌股，没有时间
						if (sq != null) {
							// This runs last, so for a ready quote its message overrides the price
							// text chosen above.
							qvr.type = 1;
							if (sq.ready) {
								holder.colTime.setText("出击日停牌");
							}
						}
					}

					if (holder.colPrice != null) {
						if (sq != null) {
							qvr.type = 2;
							qvr.value = sq.price;
							try {
								// score takes the formatted latest price as a float and keeps its
								// previous value when the text does not parse; a ready quote then
								// hides the price view.
								item.score = Float.valueOf(qvr.buildText());
							} catch (Exception e) {

							}
							if (sq.ready) {
								holder.colPrice.setVisibility(View.GONE);
							} else {
								holder.colPrice.setVisibility(View.VISIBLE);
								holder.colPrice
										.setText("最新价：" + qvr.buildText());
							}
						} else {
							holder.colPrice.setVisibility(View.VISIBLE);
							holder.colPrice.setText("最新价：--");
						}
					}

				}
			}
		}
	}

	protected final void bindAddButton(View view, OperationViewHolder holder) {
		if (view instanceof ImageView && view != null) {
			ImageView addBtn = (ImageView) view;
			int code = 0;
			// text2 must be digits only to yield a code; otherwise the code stays 0, which
			// toggleWatch treats as no stock.
			if (holder.text2 != null && TextUtils.isDigitsOnly(holder.text2)) {
				code = Integer.valueOf(holder.text2);
			}
			String googsName = holder.text1;
			// The icon is remove when the code is in stockList and add otherwise; the new listener
			// captures code and text1 as they are now.
			if (AppConfig.indexOfItemById(AppConfig.stockList, code) >= 0) {
				addBtn.setImageDrawable(view.getResources().getDrawable(
						R.drawable.yicai_chuji_news_pop_click_btn_remove));
			} else {
				addBtn.setImageDrawable(view.getResources().getDrawable(
						R.drawable.yicai_chuji_news_pop_click_btn_add));
			}
			view
					.setOnClickListener(new TopWatchToggleListener(this, code,
							addBtn, googsName, holder));
		}
	}

	@Override
	public final void setClickListener(OperationRowClickListener callback) {
		this.callback = callback;
	}

}
