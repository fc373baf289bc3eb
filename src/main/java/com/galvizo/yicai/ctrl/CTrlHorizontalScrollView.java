/*
 * Hosts a row of adapter-built item views inside a relative layout, marks one item as selected,
 * and can animate its scroll position with a Scroller. setAdapter rebuilds the whole tree: it
 * clears the children, sizes items from the measured width and column count when a measurement
 * exists, places a header row and a content row side by side, then re-applies the current
 * selection. Item sizes live in fields shared by the builders, so setColumnCount and setItemSize
 * must come before setAdapter to take effect. selectTab relies on setAdapter having set
 * contentAdapter and tabsLayout first.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galvizo.yicai.info.R;

public class CTrlHorizontalScrollView extends RelativeLayout {
	protected static final String TAG = CTrlHorizontalScrollView.class
			.getSimpleName();

	OnItemSelectedListener tabSelectedListener = null;

	private LinearLayout headerLayout;
	private int itemHeight = 30;
	private int itemWidth = 60;
	private int columnCount = 3;
	private int cellWidth = 60;

	private int pendingScrollX = 0;
	private int selectedIndex = 0;
	private int pendingIndex = 0;

	private HorizontalScrollAdapter headerAdapter = null;
	private HorizontalScrollAdapter contentAdapter = null;

	private LinearLayout contentLayout;
	private LinearLayout tabsLayout;
	private int currentPage;
	private Scroller scroller;
	private int touchSlop;

	private Context context;

	public CTrlHorizontalScrollView(Context context) {
		// Delegating to the two-argument constructor already runs measurement and scroller setup;
		// both run again below, and the second Scroller replaces the first.
		this(context, null);
		this.context = context;

		measureItemSizes();
		initScroller(context);
	}

	public CTrlHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		measureItemSizes();
		initScroller(context);
	}

	private LinearLayout createHeaderLayout() {
		LinearLayout headerLayout = new LinearLayout(context);

		// setAdapter always clears headerAdapter first, so when called from there this row holds
		// no item views.
		if (headerAdapter != null) {
			int numViews = headerAdapter.getCount();

			for (int i = 0; i < numViews; i++) {
				View current = headerAdapter.getView(i, null, null);

				headerLayout.addView(current, i, new LayoutParams(
						this.itemWidth, this.itemHeight));
			}
		}

		int color = getResources().getColor(R.color.tabviewLeftHeader_bg);
		headerLayout.setBackgroundColor(color);
		headerLayout.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.headerLayout = headerLayout;

		return headerLayout;
	}

	private void initScroller(Context context) {
		this.scroller = new Scroller(context, new DecelerateInterpolator(0.5f));
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	private LinearLayout createContentLayout() {
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		float default_text_size = 11;
		Context viewContext = this.getContext();
		Resources resources = viewContext == null ? Resources.getSystem() : viewContext
				.getResources();
		// Converts 11 sp to pixels for the current display, so the paint's ascent matches text as
		// drawn on screen.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				default_text_size,
				resources.getDisplayMetrics());
		if (textSize != mPaint.getTextSize()) {
			mPaint.setTextSize(textSize);
		}

		LinearLayout contentLayout = new LinearLayout(this.context);

		if (contentAdapter != null) {
			int numViews = contentAdapter.getCount();

			for (int i = 0; i < numViews; i++) {
				View current = contentAdapter.getView(i, null, null);

				current.setOnClickListener(new HorizontalScrollItemClickListener(this, i));
				contentLayout.addView(current, this.cellWidth, this.itemHeight);
				// The adapter's getView must tag each view with a ViewHolder; otherwise the cast
				// or the titleView access fails.
				ViewHolder holder = (ViewHolder) current.getTag();

				// The height passed is itemHeight minus 2.2 times (ascent height + 4); ascent is
				// negative, so with an ascent of −10 and itemHeight 60 it is 60 − 30.8, truncated
				// to 29.
				contentAdapter.sizeItem(holder.titleView, i, this.cellWidth,
						(int) (this.itemHeight - (-(mPaint.ascent()) + 4) * 2.2f));
			}
		}

		tabsLayout = contentLayout;

		return contentLayout;
	}

	private void measureItemSizes() {
		// Before the first measure pass the measured sizes are 0, so the constructors leave
		// itemHeight at minus the vertical padding; a 300 px wide view with no padding and 3
		// columns gives items 100 px wide.
		this.itemHeight = getMeasuredHeight() - getPaddingBottom()
				- getPaddingTop();
		this.itemWidth = 	
				(getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / this.columnCount;

		this.cellWidth = this.itemWidth;
	}

	public final void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public final void setItemSize(int height, int width) {
		this.itemHeight = height;
		// Zeroes the header item width; content cells use cellWidth instead.
		this.itemWidth = 0;
		this.cellWidth = width;
	}

	public final void setAdapter(HorizontalScrollAdapter headerAdapter) {
		this.headerAdapter = null;
		this.contentAdapter = headerAdapter;
		this.removeAllViews();

		// Remeasures only once the view has a measured width, so sizes from setItemSize survive a
		// call made before layout but are overwritten after it.
		if (getMeasuredWidth() > 0) {
			measureItemSizes();
		}

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		LinearLayout scrollContentLayout = new LinearLayout(context);
		
		
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollContentLayout.setLayoutParams(contentLayoutParams);

		LinearLayout mainLayout = new LinearLayout(context);

		LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);

		LayoutParams headerLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The header goes first, then the content row fills the rest of the horizontal main
		// layout.
		mainLayout.addView(createHeaderLayout(), headerLayoutParams);

		LayoutParams rightLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.addView(createContentLayout(), rightLayoutParams);
		// contentLayout holds the whole row, header included, while tabsLayout holds only the item
		// views.
		contentLayout = mainLayout;

		scrollContentLayout.addView(mainLayout);
		scrollTo(currentPage * getWidth(), 0);

		scrollContentLayout.setLayoutParams(layoutParams);

		// Index 0 puts the rebuilt tree beneath any children added later.
		addView(scrollContentLayout, 0);

		// Re-applies the stored selection to the new item views; this needs tabsLayout built
		// above.
		selectTab(selectedIndex);
	}

	public final void setOnTabSelectedListener(
			OnItemSelectedListener listener) {
		this.tabSelectedListener = listener;
	}

	public final void selectTab(int which) {
		// Clears the highlight on the previous index before switching, so selecting the current
		// index clears it and then sets it again; getChildAt returns null for an index outside the
		// row.
		ViewGroup lastItemLayout = (ViewGroup) tabsLayout
				.getChildAt(this.selectedIndex);
		contentAdapter.updateItemView(this.selectedIndex, lastItemLayout, false);

		this.selectedIndex = which;

		ViewGroup currentItemLayout = (ViewGroup) tabsLayout
				.getChildAt(this.selectedIndex);
		contentAdapter.updateItemView(this.selectedIndex, currentItemLayout,
				true);
	}

	@Override
	public void computeScroll() {
		// 第一步：判断Scroller是否执行完毕：
		if (scroller.computeScrollOffset()) {
			// 第二步：通过Scroller类的getCurrX()和getCurrY()方法获取当前的（X, Y）：
			// 第三步：通过scrollTo()方法进行更新：
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// 第四步：通过postInvalidate()方法进行重绘：
			// 该方法内部会导致computeScroll()的重新调用，形成一个回环。
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
