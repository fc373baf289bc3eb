package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List with a pull-down refresh header and a "load more" footer. Pulling the first row down past
 * the header height and letting go calls the refresh listener; a click on the footer calls the
 * load-more listener. The owner reports the end of either load with onRefreshComplete or
 * onLoadMoreComplete.
 */
public class VRefreshListView extends ListView {
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** Finger travel per pixel of header, so the header follows at half speed. */
	private static final int PULL_RATIO = 2;

	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private TextView headerText;
	private int headerHeight;
	private int state = STATE_DONE;
	private float startY = -1;

	/** The footer row; its first ProgressBar is loadingView and its first TextView loadingText. */
	private View footerView;
	private String footerLabel = "点击加载更多";
	private boolean footerShown = false;
	View loadingView;
	TextView loadingText;

	OnCloseListener refreshListener;
	OnActionListener actionListener;

	public VRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public VRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerView.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setPadding(10, 15, 10, 15);
		headerText.setText("下拉可以刷新");
		headerView.addView(headerText);
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footer.addView(progress);
		TextView text = new TextView(context);
		text.setPadding(10, 15, 10, 15);
		footer.addView(text);
		bindFooter(footer, true);
	}

	/**
	 * Takes view as the footer row, showing it in place of the previous one if that was shown. loads is
	 * false for footers set by setFooterView: they open another page and show no loading state.
	 */
	private void bindFooter(View view, boolean loads) {
		boolean shown = footerShown;
		hideLoadMore();
		footerView = view;
		loadingView = findFirst(view, ProgressBar.class);
		loadingText = (TextView) findFirst(view, TextView.class);
		if (loadingView == null) {
			// The footer has no progress view: a hidden placeholder keeps loadingView usable.
			loadingView = new View(getContext());
		}
		loadingView.setVisibility(View.GONE);
		if (loadingText != null) {
			loadingText.setText(footerLabel);
		}
		view.setOnClickListener(new LoadMoreClickListener(this, loads));
		if (shown) {
			showLoadMore();
		}
	}

	private static View findFirst(View view, Class type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findFirst(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	/** Called when the list is pulled down and let go, or on refresh(). */
	public final void setOnRefreshListener(OnCloseListener listener) {
		refreshListener = listener;
	}

	/** Called by a click on the footer. A listener shows the footer, null hides it. */
	public final void setOnLoadMoreListener(OnActionListener listener) {
		actionListener = listener;
		if (listener != null) {
			showLoadMore();
		} else {
			hideLoadMore();
		}
	}

	/** Replaces the footer with the layout layoutRes, its first TextView showing label. */
	public final void setFooterView(String label, int layoutRes) {
		footerLabel = label;
		View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		bindFooter(view, false);
		showLoadMore();
	}

	public final void showLoadMore() {
		if (!footerShown) {
			addFooterView(footerView, null, false);
			footerShown = true;
		}
	}

	public final void hideLoadMore() {
		if (footerShown) {
			removeFooterView(footerView);
			footerShown = false;
		}
	}

	/** Shows the refresh header and calls the refresh listener, as a pull does. */
	public final void refresh() {
		setState(STATE_REFRESHING);
		setSelection(0);
		if (refreshListener != null) {
			refreshListener.onClose();
		}
	}

	public final void onRefreshComplete() {
		setState(STATE_DONE);
	}

	public final void onLoadMoreComplete() {
		onLoadMoreComplete(true);
	}

	/** Ends the footer loading; without more items the footer goes away. */
	public final void onLoadMoreComplete(boolean hasMore) {
		loadingView.setVisibility(View.GONE);
		if (loadingText != null) {
			loadingText.setText(footerLabel);
		}
		if (hasMore) {
			showLoadMore();
		} else {
			hideLoadMore();
		}
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case STATE_PULL:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉可以刷新");
			break;
		case STATE_RELEASE:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("松开即可刷新");
			break;
		case STATE_REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("正在刷新...");
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉可以刷新");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state != STATE_REFRESHING) {
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					int pulled = (int) (ev.getY() - startY) / PULL_RATIO;
					if (pulled > 0) {
						headerView.setPadding(0, pulled - headerHeight, 0, 0);
						setState(pulled >= headerHeight ? STATE_RELEASE : STATE_PULL);
						setSelection(0);
						return true;
					} else if (state != STATE_DONE) {
						setState(STATE_DONE);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// a pull ends as a pull: the list under the finger is not tapped
			if (state == STATE_RELEASE) {
				refresh();
				ev.setAction(MotionEvent.ACTION_CANCEL);
			} else if (state == STATE_PULL) {
				setState(STATE_DONE);
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
