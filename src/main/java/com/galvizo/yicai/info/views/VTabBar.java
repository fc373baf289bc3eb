/*
 * Builds a tab bar from a header and a content area. It creates one equal-width TextView per title
 * in the header, gives each a TabClickListener, and swaps the content area when a tab is switched.
 * updateTabStates and switchTab are static helpers that take the bar as an argument and act on its
 * fields. Widths come from the screen width when the host is an MBaseModule and from the view's
 * own width otherwise. Both setTabItems and a changed layout recompute them. A locked bar keeps
 * its content, while the selection and the indicator still update.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvizo.yicai.info.AttrIds;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.animation.AnimationHelper;

import java.util.Vector;

/**
 * 自定义切换控件(tab栏)
 */
public class VTabBar extends VBaseView {

	/**
	 * Holds the selected tab's content. switchTab empties it and adds the new view unless the bar
	 * is locked.
	 */
	public LinearLayout contentLayout = null;

	/** 标题控件容器 */
	protected RelativeLayout headerLayout = null;

	/** 标题控件 */
	public LinearLayout headerTabContainer = null;

	/** 标题上的划线指示 */
	protected TextView indicatorText = null;

	/** 每个tab的宽度 */
	protected int tabItemWidth = 0;

	/** 上一个滚动的Indicator X 位置 */
	protected int indicatorX = 0;

	/** 切换Item */
	protected Vector<TextView> tabItems = null;

	/** 切换事件 */
	protected TabViewProvider selectListener = null;

	/** 点击事件 */
	protected OnTabSelectedListener itemClickListener = null;

	/** 是否锁定 */
	protected boolean locked = false;

	/**
	 * Stays -1 until switchTab runs for the first time.
	 */
	protected int selectedIndex = -1;

	/**
	 * Text colors for unselected and selected tabs. The attribute constructor can replace both,
	 * and updateTabStates and switchTab apply them.
	 */
	int normalColor = Color.BLACK;
	int selectedColor = Color.WHITE;
	int textSize = 15;

	/** 控制每行固定多少个 */
	int columnCount = 0;
	/** tab栏Header背景 */
	private int headerBackgroundRes;
	/** tab栏Content背景 */
	private int contentBackgroundRes;
	/** 指示箭头是否在下面 */
	private boolean indicatorBelow;
	// 是否是底部Tab
	int layoutStyle;
	/**
	 * Background of the selected tab, used only when it is positive. The one-argument constructor
	 * leaves it at 0, so selected tabs then get no background.
	 */
	int itemBackgroundRes;

	public VTabBar(Context context) {
		super(context);
		initViews();
	}

	public VTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attribute indexes 0 to 5 map to the selected color, normal color, header background,
		// content background, indicator-below flag and layout style. A background id of -1 means
		// none.
		TypedArray a = context.obtainStyledAttributes(attrs,
				AttrIds.listAttrs);
		if (a != null) {
			normalColor = a.getColor(1, Color.BLACK);
			selectedColor = a.getColor(0, Color.WHITE);
			headerBackgroundRes = a.getResourceId(2, -1);
			contentBackgroundRes = a.getResourceId(3, -1);
			indicatorBelow = a.getBoolean(4, false);
			layoutStyle = a.getInt(5, 0);
			itemBackgroundRes = R.drawable.yicai_info_bg_tabbar_item;
		}

		// initViews runs after the attributes are read, because it picks the layout from
		// layoutStyle and applies the background ids.
		initViews();
	}

	/**
	 * Gives each tab weight 1, so every tab takes an equal share of the header. Layout style 1
	 * uses the plain padding dimensions and other styles use the 0-suffixed ones.
	 */
	private TextView createTabView(String tabText) {
		final TextView tabView = new TextView(getContext());
		tabView.setText(tabText);
		tabView.setTextSize(textSize);
		tabView.setTextColor(normalColor);

		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		tabParams.weight = 1;
		tabParams.gravity = Gravity.CENTER;
		tabView.setLayoutParams(tabParams);

		if (layoutStyle == 1) {
			tabView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.tabbar_top_padding), 0,
					getResources().getDimensionPixelSize(R.dimen.tabbar_bottom_padding));
		} else {
			tabView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.tabbar_top_padding0), 0,
					getResources().getDimensionPixelSize(R.dimen.tabbar_bottom_padding0));
		}
		tabView.setGravity(Gravity.CENTER);
		return tabView;
	}

	/**
	 * 更新各Tab的选中状态
	 * 
	 * @param bar
	 * @param index
	 *            选中的Tab
	 */
	static void updateTabStates(VTabBar bar, int index) {
		// The selected tab gets the item background and the selected color only when
		// itemBackgroundRes is positive. Unselected tabs always go back to the normal color.
		if (bar.tabItems != null && bar.tabItems.size() != 0) {
			for (int i = 0; i < bar.tabItems.size(); i++) {
				if (i == index) {
					bar.tabItems.get(i).setSelected(true);
					if (bar.itemBackgroundRes > 0) {
						bar.tabItems.get(i).setBackgroundResource(bar.itemBackgroundRes);
						bar.tabItems.get(i).setTextColor(bar.selectedColor);
					}
				} else {
					bar.tabItems.get(i).setSelected(false);
					if (bar.itemBackgroundRes > 0) {
						bar.tabItems.get(i).setBackgroundDrawable(null);
					}
					bar.tabItems.get(i).setTextColor(bar.normalColor);
				}
			}
		}
	}

	/**
	 * 切换到指定Tab，移动指示并显示对应的内容
	 * 
	 * @param bar
	 * @param index
	 *            选中的Tab
	 * @param contentView
	 *            要显示的内容
	 * @param iconRes
	 *            指示上的图标，0为不设置
	 */
	static void switchTab(VTabBar bar, int index, View contentView, int iconRes) {
		// Clears the old content first unless the bar is locked. A locked bar also skips adding
		// the new view below.
		if (!bar.locked && bar.contentLayout != null) {
			bar.contentLayout.removeAllViews();
			bar.contentLayout.removeAllViewsInLayout();
		}

		// The width for the indicator math is the screen width inside an MBaseModule and the bar's
		// own width otherwise, which is 0 before layout.
		int indicateWidth = bar.getWidth();
		Context context = bar.getContext();
		if (context instanceof MBaseModule) {
			indicateWidth = ((MBaseModule) context).getScreenWidth();
		}

		bar.selectedIndex = index;
		// index must be a valid position in tabItems, or get throws.
		String text = bar.tabItems.get(index).getText().toString();
		if (bar.indicatorText != null) {
			// With a fixed column count, the narrower indicator is centered in its tab. For
			// example, 4 tabs on a 720 px screen give tabItemWidth 180 and an indicator width of
			// 720/5 = 144. Index 2 then gives (180-144)/2 + 360 = 378.
			if (bar.columnCount != 0) {
				int targetX = bar.tabItemWidth * index;
				AnimationHelper.translateView(bar.indicatorText, bar.indicatorX,
						(bar.tabItemWidth - indicateWidth / bar.columnCount) / 2 + targetX);
			} else {
				AnimationHelper.translateView(bar.indicatorText, bar.indicatorX, bar.tabItemWidth * index);
			}
		}
		// Stores the uncentered start, not the centered target. That start becomes the
		// from-position of the next animation.
		bar.indicatorX = bar.tabItemWidth * index;

		if (bar.indicatorText != null) {
			bar.indicatorText.setText(text);
			bar.indicatorText.setTextColor(bar.selectedColor);
			bar.indicatorText.setSelected(true);
			// An iconRes of 0 leaves any icon already on the indicator in place.
			if (iconRes != 0) {
				bar.indicatorText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
			}
			bar.indicatorText.setTextSize(bar.textSize);
		}

		if (bar.layoutStyle == 1) {
			int top = bar.getResources().getDimensionPixelSize(
					R.dimen.tabbar_top_padding);
			int bottom = bar.getResources().getDimensionPixelSize(
					R.dimen.tabbar_bottom_padding);
			if (bar.indicatorText != null) {
				bar.indicatorText.setPadding(0, top, 0, bottom);
			}
		}

		// contentView must be a ViewGroup. It is detached from any earlier parent before it is
		// added, because a view can have only one parent.
		if (!bar.locked && contentView != null) {
			View firstChild = ((ViewGroup) contentView).getChildAt(0);
			// A FrameLayout first child has its foreground removed before it is shown.
			if (firstChild instanceof FrameLayout) {
				((FrameLayout) firstChild).setForeground(null);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
			bar.contentLayout.addView(contentView, params);
		}
	}

	/**
	 * Layout style 1 inflates the bottom-bar layout and other styles inflate the default one. The
	 * content container and the header tab container are then looked up in the inflated tree.
	 */
	private void initViews() {

		Activity context = (Activity) getContext();
		ViewGroup contentView = null;
		if (layoutStyle == 1) {
			contentView = (ViewGroup) context.getLayoutInflater().inflate(
					R.layout.yicai_info_tabbar_down, null);
		} else {
			contentView = (ViewGroup) context.getLayoutInflater().inflate(
					R.layout.yicai_info_tabbar, null);
		}

		contentLayout = (LinearLayout) contentView
				.findViewById(R.id.tabbar_content);
		if (contentLayout != null) {
			// A content background of -1 keeps the layout's own background.
			if (contentBackgroundRes != -1) {
				contentLayout.setBackgroundResource(contentBackgroundRes);
			}
		}

		headerTabContainer = (LinearLayout) contentView
				.findViewById(R.id.tabbar_headertab);

		indicatorText = null;

		// 非底部模式下调整指示控件
		if (layoutStyle != 1 && indicatorText != null) {
			if (indicatorText != null && indicatorBelow) {
				((RelativeLayout.LayoutParams) indicatorText
						.getLayoutParams()).bottomMargin = -6;
			} else {
				((RelativeLayout.LayoutParams) indicatorText
						.getLayoutParams()).bottomMargin = 0;
			}

			int top = getResources().getDimensionPixelSize(
					R.dimen.tabbar_top_padding0);
			int bottom = getResources().getDimensionPixelSize(
					R.dimen.tabbar_bottom_padding0);

			if (indicatorText != null) {
				indicatorText.setPadding(0, top, 0, bottom);
			}
		}
		addView(contentView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// After addView, so that its lookup finds the header.
		setHeaderBackground(headerBackgroundRes);
	}

	@Override
	public final void release() {

	}

	/**
	 * Once locked, switchTab no longer clears or replaces the content area. Nothing here unlocks
	 * the bar.
	 */
	public final void lock() {
		this.locked = true;
	}

	/**
	 * 设置TabBar背景
	 * 
	 * @param rId
	 */
	public final void setHeaderBackground(int rId) {

		// The id is stored even when the header is not found yet. A value of -1 keeps the header's
		// current background.
		headerBackgroundRes = rId;

		headerLayout = (RelativeLayout) findViewById(R.id.tabbar_header);
		if (headerLayout != null) {
			if (headerBackgroundRes != -1)
				headerLayout.setBackgroundResource(headerBackgroundRes);

		}
	}

	/**
	 * 设置点击事件
	 * 
	 * @param lin
	 */
	public final void setItemClickListener(OnTabSelectedListener lin) {
		this.itemClickListener = lin;
	}

	/**
	 * 设置静态的TabItem事件
	 * 
	 * @param lin
	 */
	public final void setSelectListener(TabViewProvider lin) {
		this.selectListener = lin;
	}

	/**
	 * 设置默认的TabBar显示数据
	 * 
	 * @param data
	 */
	public final void setTabTitles(String[] data) {
		setTabItems(data, null);
	}

	/**
	 * Renames only the tabs that already exist and does not rebuild them, so listeners and
	 * selection stay as they are. Extra strings only update the indicator text, when their index
	 * equals selectedIndex.
	 */
	public final void updateTabTexts(String[] data, int selectedIndex) {
		if (data != null) {
			int count = data.length;
			for (int i = 0; i < count; i++) {
				if (i < tabItems.size()) {
					TextView item = tabItems.get(i);
					if (item != null) {
						item.setText(data[i]);
					}
				}

				if (i == selectedIndex) {
					if (indicatorText != null) {
						indicatorText.setText(data[i]);
					}
				}
			}
		}
	}

	/**
	 * 设置默认的TabBar显示数据
	 * 
	 * @param data
	 */
	public final void setTabItems(String[] data, int imgRes[]) {
		// Rebuilds every tab from scratch. Each tab gets its own TabClickListener bound to its
		// index and the icon array. When imgRes is given, it needs at least data.length entries.
		if (data != null) {
			if (tabItems == null) {
				tabItems = new Vector<TextView>();
			}

			headerTabContainer.removeAllViews();
			headerTabContainer.removeAllViewsInLayout();
			tabItems.clear();
			for (int i = 0; i < data.length; i++) {
				TextView tabView = null;
				if (imgRes == null) {
					tabView = createTabView(data[i]);
				} else {
					tabView = createTabView(data[i]);
					tabView.setCompoundDrawablesWithIntrinsicBounds(0,
							imgRes[i], 0, 0);
				}
				tabView.setOnClickListener(new TabClickListener(this, i, imgRes));
				tabItems.add(tabView);

				headerTabContainer.addView(tabView);
			}

			// This guard returns only when data is empty, since tabItems is non-null at this
			// point.
			if (tabItems == null || tabItems.size() == 0)
				return;

			int indicateWidth = getWidth();
			Context context = getContext();
			if (context instanceof MBaseModule) {
				MBaseModule mapper = (MBaseModule) context;
				indicateWidth = mapper.getScreenWidth();
			}

			// Integer division drops the remainder. For example, 720 px and 3 tabs give 240 each,
			// and 4 tabs on 1000 px give 250.
			tabItemWidth = indicateWidth / tabItems.size();
			if (indicatorText != null) {
				if (columnCount != 0) {// 5个equal
					indicatorText.setWidth(indicateWidth / columnCount);
				} else {
					indicatorText.setWidth(tabItemWidth);
				}
			}
		}
	}

	/**
	 * Affects only the indicator's width and centering. The tabs themselves still share the width
	 * equally.
	 */
	public final void useFiveColumns() {
		columnCount = 5;
	}

	/**
	 * 选中Tab
	 * 
	 * @param index
	 */
	public final void selectTab(int index) {
		// Uses performClick so that the tab's TabClickListener runs as it would for a real tap.
		// Negative or out-of-range indexes are ignored.
		if (index >= 0) {
			// 如果tab栏为空不执行
			if (tabItems != null && tabItems.size() > index)
				tabItems.elementAt(index).performClick();
		}
	}

	/**
	 * 隐藏
	 */
	public final void hideContent() {
		if (contentLayout != null) {
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置TabItem背景
	 * 
	 * @param rId
	 *            背景资源
	 */
	public final void setItemBackground(int rId) {
		
		// The new background goes on the indicator and on any tabs already selected. Later
		// selections pick it up through updateTabStates.
		if (indicatorText != null) {
			indicatorText.setBackgroundResource(rId);
		}
		itemBackgroundRes = rId;
		if (tabItems != null && tabItems.size() > 0) {
			for (TextView v : tabItems) {
				if (v == null)
					continue;

				if (v.isSelected()) {
					v.setBackgroundResource(itemBackgroundRes);
				}
			}
		}
	}

	/**
	 * 获取当前选中的Item的文本
	 * 
	 * @return
	 */
	public final String getSelectedText() {
		// Prefers the indicator's text. Otherwise it returns the text of the first selected tab,
		// or an empty string when no tab is selected or when anything throws, for example when
		// tabItems is still null.
		try {
			if (indicatorText != null && indicatorText.getText() != null) {
				return indicatorText.getText().toString();
			} else {
				String text = "";
				for (TextView tv : tabItems) {
					if (tv != null) {
						if (tv.isSelected()) {
							if (tv.getText() != null) {
								text = tv.getText().toString();
								break;
							}
						}
					}
				}

				return text;
			}
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Repeats the width calculation from setTabItems when the bounds change. This replaces
		// widths that were taken from getWidth() before the first layout, which was 0 then.
		if (changed) {
			if (tabItems == null || tabItems.size() == 0)
				return;

			int indicateWidth = getWidth();
			Context context = getContext();
			if (context instanceof MBaseModule) {
				MBaseModule mapper = (MBaseModule) context;
				indicateWidth = mapper.getScreenWidth();
			}

			tabItemWidth = indicateWidth / tabItems.size();
			if (indicatorText != null) {
				if (columnCount != 0) {// 5个equal
					indicatorText.setWidth(indicateWidth / columnCount);
				} else {
					indicatorText.setWidth(tabItemWidth);
				}
			}
		}
	}
}
