/*
 * Builds a title bar from three inflated containers for left, middle and right content. Left and
 * right items are TextViews created through createTextView, added to their container and tracked
 * in a vector. The middle shows either a lazily created title view or a view the caller supplies.
 * release empties and drops the containers, after which the add and title methods do nothing.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

import java.util.Vector;

/**
 * 自定义标题栏控件
 */
public class VTitleBar extends VBaseView {

	/** 左边控件容器 */
	protected LinearLayout leftContainer = null;
	/** 中间控件容器 */
	protected LinearLayout middleContainer = null;
	/** 右边控件容器 */
	public LinearLayout rightContainer = null;

	/**
	 * Created on the first setTitleWithBackground call and reused for later titles.
	 */
	protected TextView titleView = null;

	/**
	 * These track the items added on each side. release clears them, but clearLeft and clearRight
	 * do not.
	 */
	protected Vector leftItems = null;
	protected Vector rightItems = null;

	/** 默认标题大小 */
	protected int titleTextSize = 22;

	public VTitleBar(Context context) {
		super(context);
		initViews();
	}

	public VTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * After this runs, addLeftItem and addRightItem return null and the title setters do nothing,
	 * because each of them checks its container first.
	 */
	@Override
	public final void release() {
		if (leftContainer != null) {
			leftContainer.removeAllViews();
			leftContainer.removeAllViewsInLayout();
			leftContainer = null;
		}
		if (middleContainer != null) {
			middleContainer.removeAllViews();
			middleContainer.removeAllViewsInLayout();
			middleContainer = null;
		}
		if (rightContainer != null) {
			rightContainer.removeAllViews();
			rightContainer.removeAllViewsInLayout();
			rightContainer = null;
		}
		if (this.rightItems != null) {
			this.rightItems.clear();
		}
		if (this.leftItems != null) {
			this.leftItems.clear();
		}
	}

	private void initViews() {
		// The context must be an Activity, because its layout inflater is used. Any other context
		// makes the cast fail.
		Activity context = (Activity) getContext();
		View contentLayout = context.getLayoutInflater()
				.inflate(R.layout.yicai_info_titlebar, null);

		leftContainer = (LinearLayout) contentLayout
				.findViewById(R.id.yicai_info_titlebar_leftcontent);
		middleContainer = (LinearLayout) contentLayout
				.findViewById(R.id.yicai_info_titlebar_middlecontent);
		rightContainer = (LinearLayout) contentLayout
				.findViewById(R.id.yicai_info_titlebar_rightcontent);

		addView(contentLayout);
	}

	/**
	 * add right Item;
	 * 
	 * @param label
	 * @param drawableId
	 * @return
	 */
	public final TextView addRightItem(String label, int drawableId,
			View.OnClickListener itemClickListener) {

		TextView itemView = null;
		if (rightContainer != null) {
			if (rightItems == null) {
				rightItems = new Vector();
			}

			final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The horizontal margins are in dp scaled by density, while the vertical ones are raw
			// pixels. At density 2 this gives 8 px on the left, 32 px on the right and 5 px above
			// and below.
			itemParams.leftMargin = (int) (4 * getResources()
					.getDisplayMetrics().density);
			itemParams.rightMargin = (int) (16 * getResources()
					.getDisplayMetrics().density);
			itemParams.topMargin = 5;
			itemParams.bottomMargin = 5;

			itemView = createTextView(itemParams, label, drawableId,
					itemClickListener);
			itemView.setGravity(Gravity.CENTER);
			// The item is added at the end, so the right items appear in the order they were
			// added.
			rightContainer.addView(itemView);

			rightItems.add(itemView);
		}
		return itemView;
	}

	/**
	 * clear all right items;
	 */
	public final void clearRight() {
		// Removes only the views. rightItems keeps its entries.
		if (rightContainer != null) {
			rightContainer.removeAllViews();
			rightContainer.removeAllViewsInLayout();
		}
	}

	/*
	 * add left Item;
	 * @param label
	 * @param drawableId
	 * @param itemClickListener
	 * @return
	 */
	public final TextView addLeftItem(String label, int drawableId,
			View.OnClickListener itemClickListener) {
		TextView itemView = null;
		if (leftContainer != null) {
			if (leftItems == null) {
				leftItems = new Vector();
			}

			final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Left items use fixed margins of 10 px, and their text size is set to 15.
			itemParams.leftMargin = 10;
			itemParams.rightMargin = 10;
			itemParams.topMargin = 5;
			itemParams.bottomMargin = 5;

			itemView = createTextView(itemParams, label, drawableId,
					itemClickListener);
			itemView.setGravity(Gravity.CENTER);
			itemView.setTextSize(15);
			leftContainer.addView(itemView);

			leftItems.add(itemView);
			// This padding replaces whatever padding createTextView applied.
			int left = getResources().getDimensionPixelOffset(R.dimen.dip15);
			int top = getResources().getDimensionPixelOffset(R.dimen.dip5);
			itemView.setPadding(left, top, left, top);
		}
		return itemView;
	}

	/*
	 * clear all left items;
	 */
	public final void clearLeft() {
		if (leftContainer != null) {
			leftContainer.removeAllViews();
			leftContainer.removeAllViewsInLayout();
		}
	}

	/**
	 * 创建具体的布局控件
	 * 
	 * @param itemParams
	 * @return
	 */
	@Override
	protected final TextView createTextView(LinearLayout.LayoutParams itemParams,
			String label, int drawableId, View.OnClickListener itemClickListener) {

		TextView itemView = null;
		// Only the back-button drawable gets an IconTextView. That view fills the height and
		// ignores itemParams and label. Every other drawable id goes to the base implementation.
		if (drawableId == R.drawable.yicai_info_btn_back) {
			IconTextView backView = new IconTextView(getContext());
			itemView = backView;
			backView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			if (drawableId != -1) {
				backView.setDrawableResource(drawableId);
			}
			if (itemClickListener != null) {
				backView.setOnClickListener(itemClickListener);
			}
		} else {
			itemView = super.createTextView(itemParams, label, drawableId,
					itemClickListener);
		}

		return itemView;
	}

	/*
	 * set default center view;
	 */
	public final void setTitle(String titleText) {
		// A background of -1 leaves the title's background as it is.
		setTitleWithBackground(titleText, -1);
	}

	/**
	 * 通过图片来设置Title
	 * 
	 * @param title
	 * @param res
	 */
	public final void setTitleWithBackground(String title, int res) {
		if (this.middleContainer != null) {
			if (this.titleView == null) {
				final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				this.titleView = createTextView(itemParams);
				titleView.setTextSize(titleTextSize);
				this.middleContainer.addView(titleView);
			}
			if (res != -1) {
				this.titleView.setBackgroundResource(res);
			}
			// A null title keeps the current text, so this can change only the background.
			if (title != null) {
				this.titleView.setText(title);
			}
		}
	}

	/*
	 * set user custome center view;
	 */
	public final void setMiddleView(View vw) {
		// Replaces everything in the middle container, including any title view added earlier.
		if (vw != null && middleContainer != null) {
			middleContainer.removeAllViews();
			middleContainer.removeAllViewsInLayout();
			middleContainer.addView(vw);
		}
	}

	/**
	 * Puts newV at oldV's position in whichever side container holds it. newV reuses oldV's layout
	 * params, resized to w by h. Nothing happens if oldV is in neither container, and the left
	 * side is checked first.
	 */
	public final void replaceView(View oldV, View newV, int w, int h) {
		if (leftContainer != null && leftContainer.indexOfChild(oldV) != -1) {
			int index = leftContainer.indexOfChild(oldV);
			leftContainer.removeView(oldV);

			oldV.getLayoutParams().width = w;
			oldV.getLayoutParams().height = h;
			leftContainer.addView(newV, index, oldV.getLayoutParams());
		} else if (rightContainer != null
				&& rightContainer.indexOfChild(oldV) != -1) {
			int index = rightContainer.indexOfChild(oldV);
			rightContainer.removeView(oldV);

			oldV.getLayoutParams().width = w;
			oldV.getLayoutParams().height = h;
			rightContainer.addView(newV, index, oldV.getLayoutParams());
		}
	}
}
