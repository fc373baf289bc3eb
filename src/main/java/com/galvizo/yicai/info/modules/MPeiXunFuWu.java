/*
 * Builds the training-service screen: a pull-to-refresh page with a featured header item, a paged
 * strip of history videos with a cursor, a list of activity items, and five service buttons that
 * open other screens. The fields are filled in initViews, and onResume then depends on them to
 * load account state through ActivityDataLoader or to hide the content sections, depending on
 * AppConfig flags. A video request passes through a network and flag check before startPlayback
 * opens MPeiXunVideoPlayer with the title and URL as extras. The nested ActivityListView turns an
 * adapter's items into child views, and TypeView draws a type label in a colour chosen by its
 * text.
 */
package com.galvizo.yicai.info.modules;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.ctrl.CCursorView;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.views.VTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the training service. Network-dependent video playback goes through
 * playWithNetworkCheck, and connectivity broadcasts go to connectivityReceiver.
 */
public class MPeiXunFuWu extends MBaseModule implements View.OnClickListener {
	public static final String TAG = MSheZhiAccount.class.getSimpleName();

	private VTitleBar titleBar = null;
	private TextView backButton = null;

	View header = null;

	View historyVideos = null;
	View activityShares = null;

	ImageView headerImage = null;
	TextView headerTitle = null;
	TextView headerAuthor = null;
	TextView headerDescription = null;

	private ViewPager historyPager = null;
	VideoHistoryPagerAdapter historyAdapter = null;
	CCursorView historyCursor = null;

	private ActivityListView activityList = null;
	ActivityListAdapter activityAdapter = null;

	private View accountButton = null;
	private View buyButton = null;
	private View rechargeButton = null;
	private View feedbackButton = null;
	private View settingButton = null;

	ActivityDataLoader accountStateController = null;

	/**
	 * historyList and activityItems are the same list objects handed to the two adapters in
	 * initViews, so both sides see the same contents.
	 */
	List historyList = new ArrayList();
	List activityItems = new ArrayList();

	HashMap cache = new HashMap();

	/**
	 * Built during construction but only registered in onCreate and unregistered in onDestroy;
	 * those two calls must stay paired.
	 */
	private NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver(
			this);

	PullToRefreshScrollView refreshView = null;

	/**
	 * Read by playWithNetworkCheck: with the defaults (false, true) the warning dialog appears,
	 * and setting either flag the other way skips it and plays directly.
	 */
	boolean mobileAllowed = false;
	boolean warnOnMobile = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(connectivityReceiver);
	}

	/**
	 * Dereferences accountStateController, refreshView and the section views, so initViews must
	 * already have assigned them.
	 */
	protected void onResume() {
		super.onResume();

		// Product twelve hides all three content sections and turns off pulling. Otherwise a free
		// user gets refresh() with pulling turned off, and any other user gets load() with the
		// refresh mode left unchanged.
		if (!AppConfig.isProductTwelve()) {
			if (AppConfig.isFreeUser()) {
				accountStateController.refresh();

				refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				accountStateController.load();
			}
		} else {
			header.setVisibility(View.GONE);
			historyVideos.setVisibility(View.GONE);
			activityShares.setVisibility(View.GONE);

			refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public final void initViews() {
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.yicai_info_module_peixunfuwu);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);

		// If the layout has no title bar, backButton stays null.
		if (titleBar != null) {
			titleBar.setTitle("服务培训");

			backButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back, new TrainingClickListener(
							this));
		}

		// The callback is attached here, before onResume calls load() or refresh(), so the loader
		// has somewhere to report results.
		accountStateController = new ActivityDataLoader(this,
				getApplicationContext());
		accountStateController
				.setCallback(new ActivityLoadCallback(this, (byte) 0));

		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView
				.setOnRefreshListener(new PullToRefreshListener(this));

		header = findViewById(R.id.header);
		header.setOnClickListener(new TrainingFirstItemListener(this));
		// The header's parts are looked up inside the header view, not the whole layout.
		headerImage = (ImageView) header.findViewById(R.id.header_item_image);
		headerTitle = (TextView) header.findViewById(R.id.header_item_title);
		headerAuthor = (TextView) header.findViewById(R.id.header_item_author);
		headerDescription = (TextView) header
				.findViewById(R.id.header_item_description);

		historyVideos = findViewById(R.id.history_videos);

		historyPager = (ViewPager) historyVideos
				.findViewById(R.id.history_video_list);
		historyCursor = (CCursorView) historyVideos
				.findViewById(R.id.history_video_cursor);

		historyAdapter = new VideoHistoryPagerAdapter(this,
				getApplicationContext(), historyList);

		historyPager.setAdapter(historyAdapter);
		historyPager
				.setOnPageChangeListener(new TrainingPageChangeListener(this));

		activityShares = findViewById(R.id.activity_shares);

		activityList = (ActivityListView) activityShares
				.findViewById(R.id.activity_list);

		accountButton = findViewById(R.id.btn_service_account);
		accountButton.setOnClickListener(this);

		buyButton = findViewById(R.id.btn_service_buy);
		buyButton.setOnClickListener(this);

		rechargeButton = findViewById(R.id.btn_service_recharge);
		rechargeButton.setOnClickListener(this);

		feedbackButton = findViewById(R.id.btn_service_feedback);
		feedbackButton.setOnClickListener(this);

		settingButton = findViewById(R.id.btn_service_setting);
		settingButton.setOnClickListener(this);

		// setAdapter registers the list view's observer and fires notifyChanged at once, so the
		// list builds its children from activityItems immediately.
		activityAdapter = new ActivityListAdapter(this, activityItems);
		activityList.setAdapter(activityAdapter);

		activityList
				.setListener(new NewsDetailLauncher(this));
	}

	@Override
	public final void initData() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		// Account, feedback and settings always open their screens with CLEAR_TOP. Buy and
		// recharge go to login under product twelve, passing target 1 and 0 respectively, and
		// otherwise open the book or charge screen.
		switch (v.getId()) {
		case R.id.btn_service_account:
			intent = new Intent(getApplicationContext(),
					MSheZhiAccount.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		case R.id.btn_service_buy:
			if (AppConfig.isProductTwelve()) {
				startLoginWithTarget(1, (Bundle) null);
			} else {
				AppConfig.openBookActivity(this, null, "购买");
			}

			break;

		case R.id.btn_service_recharge:
			if (AppConfig.isProductTwelve()) {
				startLoginWithTarget(0, (Bundle) null);
			} else {
				intent = new Intent(this, MCharge.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;

		case R.id.btn_service_feedback:
			intent = new Intent(getApplicationContext(),
					MSheZhiFeedback.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		case R.id.btn_service_setting:
			intent = new Intent(getApplicationContext(), MSheZhi.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	public final void handleIntent(Intent intent) {
	}

	/**
	 * Back does not just pop the stack. backToMain reopens YiCaiInfo and finishes this activity.
	 */
	public void onBackPressed() {
		backToMain();
	}

	/**
	 * CLEAR_TOP sends the intent to a YiCaiInfo already in the task, if there is one, and finishes
	 * the activities above it. lastInfoJson is passed along under YiCaiInfo.jsArrKey, and finish()
	 * makes sure this screen is removed either way.
	 */
	final void backToMain() {
		Intent intent = new Intent(this, YiCaiInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(YiCaiInfo.jsArrKey, lastInfoJson);
		startActivity(intent);

		finish();
	}

	// Plays only when a network is available; warns first about mobile data charges
	static void playWithNetworkCheck(MPeiXunFuWu activity, String title,
			String url, int playerType) {
		// getActiveNetworkInfo gives null when there is no active network, and in that case, or
		// when the network is unavailable, the method returns without showing anything.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			if (!activity.mobileAllowed && activity.warnOnMobile) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				// The three buttons open wifi settings, play anyway through RetryDialogListener
				// (which gets the same title, url and playerType), or dismiss the dialog.
				builder.setTitle("提示")
						.setMessage("您正在使用2G/3G移动网络，继续在线观看视频将会产生流量费用，建议使用WIFI网络。")
						.setPositiveButton("设置",
								new WifiSettingsListener(activity))
						.setNeutralButton("继续播放",
								new RetryDialogListener(activity, title,
										url, playerType))
						.setNegativeButton("停止播放",
								new PeiXunDismissDialogListener(activity));
				builder.create().show();
			} else {
				activity.startPlayback(title, url, playerType);
			}
		}
	}

	/**
	 * Only playerType 2 catches a failed launch and shows a "no player installed" dialog. Type 1
	 * launches without catching, and any other value does nothing.
	 */
	private void startPlayback(String title, String url, int playerType) {
		if (playerType == 2) {
			try {
				Intent intent = new Intent(this, MPeiXunVideoPlayer.class);
				// The extra keys video_title and video_url must match the ones
				// MPeiXunVideoPlayer.initViews reads.
				intent.putExtra("video_title", title);
				intent.putExtra("video_url", url);
				startActivity(intent);
			} catch (Exception e) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("提示")
						.setMessage("未检测到播放器应用，请安装播放器。")
						.setPositiveButton("关闭",
								new CancelDialogListener(this));
				builder.create().show();
			}
		} else if (playerType == 1) {
			Intent intent = new Intent(this, MPeiXunVideoPlayer.class);
			intent.putExtra("video_title", title);
			intent.putExtra("video_url", url);
			startActivity(intent);
		}
	}

	/**
	 * A plain vertical LinearLayout with one child per adapter item, with no scrolling or view
	 * recycling; setAdapter ties it to an adapter through the observer.
	 */
	public static class ActivityListView extends LinearLayout {
		private DataSetObserver observer = new ActivityListDataObserver(this);

		ActivityListAdapter adapter = null;

		ItemActionListener listener;

		public ActivityListView(Context context) {
			super(context);

			setOrientation(LinearLayout.VERTICAL);
		}

		public ActivityListView(Context context, AttributeSet attrs) {
			super(context, attrs);

			setOrientation(LinearLayout.VERTICAL);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public ActivityListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			setOrientation(LinearLayout.VERTICAL);
		}

		// Rebinds existing children, then adds or removes views to match the adapter's count
		static void refreshChildren(ActivityListView view) {
			// Example: with 3 children and 5 items, children 0 to 2 are rebound and items 3 and 4
			// are appended. With 5 children and 2 items, children 0 and 1 are rebound and the last
			// three are removed.
			int childCount = view.getChildCount();

			if (view.adapter != null && view.adapter.getCount() != 0) {
				int count = view.adapter.getCount();

				if (childCount > 0) {
					for (int index = 0; index < childCount; index++) {
						if (index < count) {
							View child = view.getChildAt(index);
							// The child is detached, passed to getView as the view to reuse, then
							// attached again at the same index, which avoids a full remove and
							// add. Each pass gives it a new click listener with its current index.
							view.detachViewFromParent(child);
							View itemView = view.adapter.getView(index, child);
							itemView.setOnClickListener(new ActivityItemClickListener(
									view, index));
							view.attachViewToParent(itemView, index,
									itemView.getLayoutParams());
						}
					}
				}

				int diff = count - childCount;

				if (diff != 0) {
					if (diff > 0) {
						for (int added = 0; added < diff; added++) {
							View itemView = view.adapter.getView(added + childCount,
									null);
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView
									.getLayoutParams();

							// Views without layout params get full width and wrap-content height
							// from generateDefaultLayoutParams.
							if (layoutParams == null) {
								layoutParams = view.generateDefaultLayoutParams();
							}

							itemView.setOnClickListener(new ActivityItemSecondaryClickListener(
									view, added + childCount));
							// Index -1 appends, so new items land after the rebound ones in
							// adapter order.
							view.addViewInLayout(itemView, -1, layoutParams);
						}
					} else {
						int surplus = Math.abs(diff);

						for (int removed = 0; removed < surplus; removed++) {
							// Removing from the tail keeps each remaining child at the index it
							// was rebound to.
							view.removeViewInLayout(view.getChildAt(view
									.getChildCount() - 1));
						}
					}
				}

				// The *InLayout and attach/detach calls do not request a layout themselves, so one
				// request after all changes refreshes the view.
				view.requestLayout();
			} else if (childCount > 0) {
				view.removeAllViews();
			}
		}

		final void setAdapter(ActivityListAdapter adapter) {
			// Unregistering first stops the old adapter's changes from reaching this view.
			if (this.adapter != null)
				this.adapter.unregisterObserver(observer);

			this.adapter = adapter;

			if (this.adapter != null) {
				this.adapter.registerObserver(observer);
				// Fires at once so the children match the new adapter without waiting for a data
				// change.
				this.adapter.notifyChanged();
			}
		}

		protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
			return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		public final void setListener(ItemActionListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * A centred text label whose text colour and rounded border colour follow its type string.
	 */
	public static class TypeView extends TextView {
		private String type = null;
		private int color = 0xff5b5865;

		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float strokeWidth = 1.0f;

		/**
		 * Static and shared by every TypeView. Each new instance puts the same four resource
		 * strings again, which only overwrites equal entries.
		 */
		private static final HashMap typeIndexes = new HashMap();

		public TypeView(Context context) {
			super(context);

			initStyle();
		}

		public TypeView(Context context, AttributeSet attrs) {
			super(context, attrs);

			initStyle();
		}

		private void initStyle() {
			setGravity(Gravity.CENTER);
			setTextColor(0xff5b5865);

			Resources res = getResources();

			typeIndexes.put(res.getString(R.string.pxfw_act_tn_report), 1);
			typeIndexes.put(res.getString(R.string.pxfw_act_tn_activity), 2);
			typeIndexes.put(res.getString(R.string.pxfw_act_tn_case), 3);
			typeIndexes.put(res.getString(R.string.pxfw_act_tn_note), 4);

			DisplayMetrics dm = getResources().getDisplayMetrics();

			// Stroke width goes from 1 dp to pixels, for example 2 px at density 2.
			strokeWidth *= dm.density;

			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
		}

		public final void setType(String type) {
			this.type = type;
		
			int idx;

			try {
				// A type not in the map, or a null type, gets null back. Unboxing it throws
				// NullPointerException, which the catch turns into idx 0 and the default grey.
				idx = (Integer) typeIndexes.get(this.type);
			} catch (Exception e) {
				idx = 0;
			}

			// Case 4 and the default use the same grey as the field's starting colour.
			switch (idx) {
			case 1:
				color = 0xffc4251c;
				break;

			case 2:
				color = 0xffd28517;
				break;

			case 3:
				color = 0xff208ac7;
				break;

			case 4:
				color = 0xff5b5865;
				break;

			default:
				color = 0xff5b5865;
			}

			setText(this.type);
			setTextColor(color);
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// draw border
			paint.setColor(color);

			float strokeWidth = this.strokeWidth;

			// Traces a rounded rectangle clockwise, inset by the stroke width, with 4 dp corners.
			// Example: 100x40 px at density 2 gives w=99, h=39, r=8 and stroke 2. It starts at
			// (89,2), and the top-right arc is drawn in the box (81,2)-(97,18).
			Path borderPath = new Path();

			int w = getMeasuredWidth() - 1;
			int h = getMeasuredHeight() - 1;
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float r = 4 * dm.density;

			borderPath.moveTo(w - r - strokeWidth, strokeWidth);
			// Each arcTo continues from the end of the previous line. Angles start at 270, 0, 90
			// and 180, each sweeping 90 degrees.
			borderPath.arcTo(new RectF(w - 2 * r - strokeWidth, strokeWidth, w
					- strokeWidth, 2 * r + strokeWidth), 270, 90);

			borderPath.lineTo(w - strokeWidth, h - r - strokeWidth);
			borderPath.arcTo(new RectF(w - 2 * r - strokeWidth, h - 2 * r
					- strokeWidth, w - strokeWidth, h - strokeWidth), 0, 90);

			borderPath.lineTo(r + strokeWidth, h - strokeWidth);
			borderPath.arcTo(new RectF(strokeWidth, h - 2 * r - strokeWidth, 2 * r
					+ strokeWidth, h - strokeWidth), 90, 90);

			borderPath.lineTo(strokeWidth, r + strokeWidth);
			borderPath.arcTo(new RectF(strokeWidth, strokeWidth, 2 * r
					+ strokeWidth, 2 * r + strokeWidth), 180, 90);

			borderPath.close();

			canvas.drawPath(borderPath, paint);
		}
	}
}
