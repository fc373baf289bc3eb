/*
 * Renders a row of several stock signal cells, one child view per OperationItem, and lets each
 * cell add its stock to AppConfig.stockList or remove it. createView inflates the row and tags
 * every child with its own holder, so fillData must run on a view built by createView. fillData
 * fills child i from data[i] and resolves a StockQuote from the supplied SparseArray by code. A
 * tap on a cell goes to NormalItemClickListener, which reports to the callback stored by
 * setClickListener; an add button, when present, is wired by bindAddButton to
 * NormalWatchToggleListener.
 */
package com.galvizo.yicai.info.operation;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.QuoteValueRenderer;

public class NewestNormalOprView implements OperationRowRenderer {
	/**
	 * Read by NormalItemClickListener at click time; while it is null, cell taps are ignored.
	 */
	OperationRowClickListener callback;

	public NewestNormalOprView() {
	}

	/**
	 * 自选添加或删除股票
	 */
	protected static boolean toggleWatch(View view, int code, String message,
			short method) {
		// The result is true for any nonzero code, even when the list was already in the requested
		// state and nothing changed; code 0 returns false and changes nothing. For example, a code
		// found at index 3 with method 2 is removed from index 3 and an alert is shown, while the
		// same code with method 1 changes nothing but still returns true. The view's context must
		// be an MBaseModule.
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
		return 2;
	}

	@Override
	public final View createView(View view, LayoutInflater inflater) {
		{
			int id = 0;
			if (view != null) {
				id = view.getId();
			}
			// Holders live on the children, not on the root, so a reused view is returned
			// untouched and fillData reads the tag of each child.
			if (view == null || id != R.id.linely_newest_normal) {
				view = inflater.inflate(
						R.layout.yicai_info_module_chuji_newest_opr_normal,
						null);
				int count = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < count; i++) {
					OperationViewHolder holder = new OperationViewHolder();
					View viewTemp = ((ViewGroup) view).getChildAt(i);
					if (viewTemp != null) {
						holder.colVolume = (TextView) viewTemp
								.findViewById(R.id.txt_opr_text_name);
						holder.colTime = (TextView) viewTemp
								.findViewById(R.id.txt_opr_open);
						holder.colPrice = (TextView) viewTemp
								.findViewById(R.id.txt_opr_price);
						holder.colFlat = (TextView) viewTemp
								.findViewById(R.id.txt_opr_good_name);
						holder.colNature = (TextView) viewTemp
								.findViewById(R.id.txt_opr_good_code);
						holder.titleView = (TextView) viewTemp
								.findViewById(R.id.txt_opr_hyname);
						holder.arrowImage = null;
						viewTemp.setTag(holder);
					}
				}
			}
			return view;
		}

	}

	@Override
	public final void fillData(View view, int dataPosition,
			int posInGroupFirst, int subPos, OperationItem[] data,
			SparseArray heps) {
		if (view == null)
			return;
		ViewGroup viewGroup = (ViewGroup) view;
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View viewTemp = viewGroup.getChildAt(i);
			if (viewTemp != null) {
				OperationViewHolder holder = (OperationViewHolder) viewTemp
						.getTag();
				if (holder != null) {
					holder.dataPosition = dataPosition;
					holder.childPosition = subPos;
					// Each cell gets its own group position: with posInGroupFirst 4 and two
					// children, the cells report 4 and 5.
					holder.groupPosition = posInGroupFirst + i;
					viewTemp.setOnClickListener(new NormalItemClickListener(
							this, holder, viewGroup, subPos));
				}

				// Children beyond the length of data are skipped and keep whatever they showed
				// before.
				if (data.length <= i)
					continue;
				OperationItem item = data[i];
				if (holder == null || item == null) {
					String tip = "fillNewestNormalViewData : holder is "
							+ holder + "  data is : " + item;
				} else {
					if (holder.colVolume != null) {
						if (item.hasNumericSignalType()) {
							// Only signal types 1, 2 and 3 restyle the label; any other numeric
							// type keeps the colour and background that a recycled cell already
							// had.
							if (item.signalType.equals("1")) {
								holder.colVolume.setTextColor(0xFF676767);
								holder.colVolume.setBackgroundResource(R.drawable.yicai_chuji_nor_new_click_btn_gray);
							} else if (item.signalType.equals("2")) {
								holder.colVolume.setTextColor(0xFFFA364C);
								holder.colVolume.setBackgroundResource(R.drawable.yicai_chuji_nor_new_click_btn_jrcj);
							} else if (item.signalType.equals("3")) {
								holder.colVolume.setTextColor(0xFFF35D00);
								holder.colVolume.setBackgroundResource(R.drawable.yicai_chuji_nor_new_click_btn_mrcj);
							}
						}
						holder.colVolume.setText(item.getActionLabel());
					}

					if (holder.titleView != null) {
						holder.titleView.setText(item.subtitle);
					}

					if (holder.colFlat != null) {
						if (item.hasName()) {
							// text1 doubles as the name passed to the click callback and to the
							// watch toggle.
							holder.text1 = item.name;
						} else if (item.hasNumericCode()) {
							holder.text1 = AppConfig
									.lastSixChars(item.extra);
						} else {
							holder.text1 = "";
						}
						holder.colFlat.setText(holder.text1);
					}

					if (holder.colNature != null) {
						// text2 and the code label are set from numeric codes. Otherwise they
						// are cleared.
						if (item.hasNumericCode()) {
							// text2 keeps the full code string while the label shows only its last
							// six characters; the click and watch listeners parse text2.
							holder.text2 = item.extra;
							holder.colNature.setText("("
									+ AppConfig.lastSixChars(item.extra) + ")");
						} else {
							holder.text2 = null;
							holder.colNature.setText("");
						}
					}

					StockQuote sq = null;

					try {
						// The quote is looked up in heps by integer code, with a fresh StockQuote
						// built from code and name as the fallback. A code that Integer.valueOf
						// rejects, such as one beyond int range, lands in the catch and gets an
						// empty StockQuote.
						if (item.hasNumericCode()) {
							if (heps == null) {
								sq = new StockQuote(Integer
										.valueOf(item.extra), item.name);
							} else {
								sq = (StockQuote) heps.get(Integer
										.valueOf(item.extra));
							}
							if (sq == null) {
								sq = new StockQuote(Integer
										.valueOf(item.extra), item.name);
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
					} else
						qvr = new QuoteValueRenderer(null);
					if (sq != null) {
						if (holder.colTime != null) {
							if (item != null && item.hasNumericSignalType()) {
								if (item.signalType.equals("2")) {
									qvr.value = sq.open;
									holder.colTime.setText("开盘价："
											+ qvr.buildText());
								} else if (item.signalType.equals("3")) {
									qvr.value = sq.prevClose;
									holder.colTime.setText("收盘价："
											+ qvr.buildText());
								} else {
									holder.colTime.setText("开盘价："
											+ item.weight);
								}
							} else {
								holder.colTime.setText("开盘价：--");
							}
							// 如果是停牌股，没有时间
							if (sq != null) {
								qvr.type = 1;
								// This check runs after the price label above, so for a ready
								// quote its message replaces that text.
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
									// score takes the formatted latest price as a float; if the
									// text does not parse, score keeps its previous value.
									item.score = Float.valueOf(qvr
											.buildText());
								} catch (Exception e) {

								}
								if (sq.ready) {
									holder.colPrice
											.setVisibility(View.GONE);
								} else {
									holder.colPrice
											.setVisibility(View.VISIBLE);
									holder.colPrice.setText("最新价："
											+ qvr.buildText());
								}
							} else {
								holder.colPrice.setVisibility(View.VISIBLE);
								holder.colPrice.setText("最新价：--");
							}
						}
					}
				}

				// A null item hides its cell but keeps the cell's space in the row.
				if (data[i] == null) {
					viewTemp.setVisibility(View.INVISIBLE);
				} else {
					viewTemp.setVisibility(View.VISIBLE);
					if (holder.arrowImage != null) {
						// bind the button holder.
						bindAddButton(holder.arrowImage, holder);
					}
				}
			}
		}
	}

	protected final void bindAddButton(View view, OperationViewHolder holder) {
		// A null view fails the instanceof test, so nothing is bound.
		if (view instanceof ImageView && view != null) {
			ImageView addBtn = (ImageView) view;
			int code = 0;
			// Without a digits-only text2 the code stays 0, which toggleWatch treats as no stock.
			if (holder.text2 != null && TextUtils.isDigitsOnly(holder.text2)) {
				code = Integer.valueOf(holder.text2);
			}
			String googsName = holder.text1;
			// The icon shows remove when the code is already in stockList and add otherwise; the
			// new listener captures code and text1 as they stand now.
			if (AppConfig.indexOfItemById(AppConfig.stockList, code) >= 0) {
				addBtn.setImageDrawable(view.getResources().getDrawable(
						R.drawable.yicai_chuji_news_pop_click_btn_remove));
			} else {
				addBtn.setImageDrawable(view.getResources().getDrawable(
						R.drawable.yicai_chuji_news_pop_click_btn_add));
			}
			view
					.setOnClickListener(new NormalWatchToggleListener(this,
							code, addBtn, googsName, holder));
		}
	}

	@Override
	public final void setClickListener(OperationRowClickListener callback) {
		this.callback = callback;
	}

}
