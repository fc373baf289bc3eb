/*
 * Shows a historical K-line chart in a child CTrlPichisArea and feeds it data. requestData builds
 * a YMGoodsPicHisParam sized to the screen's long edge and sends it through the MBaseModule host
 * with a PicHisKLineCallback. setHttpTask and onHttpResponse both post message 10001 to handler2.
 * refreshData then pushes items, price levels and a volume scale into picArea and calls
 * refreshPicArea, which reads the same parser result again. picArea must first be found by
 * findPicArea, which onFinishInflate runs. A draggable overdate button opens a popup that is built
 * lazily and rebuilt after dismissPopup.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.http.data.quote.CDayData;
import com.galvizo.http.data.quote.CDayData.IndParam;
import com.galvizo.http.pack.param.quote.YMGoodsPicHisParam;
import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.protocol.KlineDataParser;
import com.galvizo.protocol.OrderRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.ActionButtonProvider;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.data.IntArrayHolder;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.StockRecord;
import com.galvizo.yicai.data.VolumeIndicator;
import com.galvizo.yicai.ctrl.CTrlPichisArea;
import com.galvizo.yicai.ctrl.CirclePageIndicator;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 显示历史K图.
 */
public class CBlockPicHis extends CBlockPic implements ActionButtonProvider {

    /**
     * 历史K图区域.
     */
    CTrlPichisArea picArea = null;

    /**
     * 周期显示名.
     */
    protected static String[] periodNames = new String[]{"日线", "周线", "月线", "5分钟",
            "15分钟", "30分钟", "60分钟"};

    /**
     * 周期数值.
     */
    protected static byte[] periodCodes = new byte[]{0, 1, 2, 100, 101, 102, 103};

    /**
     * 周期.
     */
    protected byte period = 0;

    /**
     * 向服务器请求股票编码的K线图数据.
     */
    OrderRequest httpTask;

    /**
     * Volume indicator read only by refreshPicArea; while it is null, the per-selection period
     * update there is skipped.
     */
    private VolumeIndicator klineData;

    /**
     * http访问失败时，用于重试.
     */
    private HttpRequestQueue retryHandler = new HttpRequestQueue();

    /**
     * 过期标志.
     */
    private boolean overdueFlag = false;

    /**
     * 当前是否处于过期状态.
     *
     * @return 当前是否处于过期状态
     */
    @Override
    public final boolean isEnabled() {
        // Returns the overdue flag. markOverdue sets it, and every release of the overdate button
        // in onDragTouch clears it again.
        return overdueFlag;
    }

    /**
     * 修改过期状态.
     */
    public final void markOverdue() {
        overdueFlag = true;
    }

    /**
     * 过期后显示的按钮.
     */
    public Button overdateButton;

    /**
     * True from ACTION_DOWN to ACTION_UP on the overdate button.
     */
    private boolean dragging2 = false;

    /**
     * Receives message 10001 from onHttpResponse and setHttpTask, so the chart refresh runs on the
     * handler's looper rather than on the caller's thread.
     */
    protected Handler handler2 = new HisRefreshHandler(this);

    /**
     * 构造函数.
     *
     * @param context android 组件传递的上下文对象
     */
    public CBlockPicHis(Context context) {
        super(context);
    }

    /**
     * 构造函数.
     *
     * @param context android 组件传递的上下文对象
     * @param attrs   xml中指定参数
     */
    public CBlockPicHis(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 线刻度
    private float scale2 = 6;

    /**
     * Keeps the candle width in scale2 so later refreshes apply it again. The width reaches
     * picArea at once only if the chart area has already been found.
     */
    public final void setScale(float scale) {
        this.scale2 = scale;
        if (picArea != null) {
            picArea.setItemWidth(scale);
        }
    }

    /**
     * Cleared once a move passes the drag threshold, so the release is not taken as a tap. Every
     * release sets it back to true.
     */
    boolean clickEnabled = true;

    /**
     * 设置过期按钮可以拖动.
     *
     * @param v     拖动的View
     * @param event 触发的事件
     * @return 是否处理该事件
     */
    public final boolean onDragTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used, so deltas stay valid while the button itself moves. The
        // method returns true for every action, so it consumes the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                dragging2 = true;
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                downTouchX = lastTouchX;
                downTouchY = lastTouchY;
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                break;
            case MotionEvent.ACTION_UP:// 放开
                // A press and release with no move past the threshold counts as a tap and opens
                // the popup anchored on the button.
                if (clickEnabled) {
                    showOverdatePopup(v);
                }
                clickEnabled = true;

                dragging2 = false;
                overdueFlag = false;
                overdueFlag = false;
                break;
            case MotionEvent.ACTION_MOVE:// 移动中
                // Deltas are measured from the previous event, not from the press, so each move
                // shifts the button only by the latest step.
                int dx = (int) event.getRawX() - lastTouchX;
                int dy = (int) event.getRawY() - lastTouchY;
                // Moves of more than 10 px from the press point, in any direction, turn the gesture
                // into a drag.
                if (Math.abs((int) event.getRawX() - downTouchX) > 10
                        || Math.abs((int) event.getRawY() - downTouchY) > 10) {
                    clickEnabled = false;
                }
                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;

                // Clamps the shifted box inside the parent while keeping its size.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }

                // Example: parent width 300, button width 80, computed right edge 330. Right
                // becomes 300 and left becomes 220.
                if (right > ((View) v.getParent()).getWidth()) {
                    right = ((View) v.getParent()).getWidth();
                    left = right - v.getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }

                if (bottom > ((View) v.getParent()).getHeight()) {
                    bottom = ((View) v.getParent()).getHeight();
                    top = bottom - v.getHeight();
                }

                // The button is placed with layout() directly. The last touch is recorded after
                // that, so the next delta starts from this position.
                v.layout(left, top, right, bottom);
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public final int getPosition() {
        // Returns the chart's selected item index, or -1 before the chart area has been found.
        return picArea != null ? picArea.getSelectedIndex() : -1;
    }

    /**
     * Finds the chart area on demand and reads its current item width back into scale2, so the
     * next request uses the width the chart actually has.
     */
    public final float getScale() {
        if (picArea == null) {
            findPicArea();
        }
        scale2 = picArea.getItemWidth();
        return scale2;
    }

    /**
     * Built on the first showOverdatePopup and set back to null by dismissPopup, so the next show
     * builds it again at the current size and orientation.
     */
    public PopupWindow overdatePopup;

    /**
     * Kept so selectTabButton can reach the popup's button area after the popup is built.
     */
    View popupView;
    /**
     * The three page images, created in showOverdatePopup in a fixed order: djxw, znxg, cpts.
     */
    ArrayList<ImageView> popupImages;

    /**
     * 同级按钮中只选中指定的按钮.
     *
     * @param view 要选中的按钮
     */
    static void selectOnly(View view) {
        // Marks the given view and its first child as selected and clears the same flags on each
        // sibling. Every sibling is cast to ViewGroup.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ViewGroup child = (ViewGroup) parent.getChildAt(i);
                    boolean selected = child.equals(view);
                    if (child != null) {
                        child.setSelected(selected);
                        View inner = child.getChildAt(0);
                        if (inner != null) {
                            inner.setSelected(selected);
                        }
                    }
                }
            }
        }
    }

    /**
     * 选中弹窗按钮区中指定位置的按钮.
     *
     * @param block 历史K图
     * @param index 按钮位置
     */
    static void selectTabButton(CBlockPicHis block, int index) {
        // Same selection as selectOnly, but by position inside R.id.overdate_btnarea. It does
        // nothing until popupView exists.
        if (block.popupView != null) {
            ViewGroup btnArea = (ViewGroup) block.popupView.findViewById(R.id.overdate_btnarea);
            if (btnArea != null) {
                for (int i = 0; i < btnArea.getChildCount(); i++) {
                    ViewGroup child = (ViewGroup) btnArea.getChildAt(i);
                    boolean selected = i == index;
                    if (child != null) {
                        child.setSelected(selected);
                        View inner = child.getChildAt(0);
                        if (inner != null) {
                            inner.setSelected(selected);
                        }
                    }
                }
            }
        }
    }

    /**
     * The first call builds the popup. Its width matches this block; its height is 1.5 times the
     * block in landscape and 2.5 times in portrait, so a block 400 px tall gives a 1000 px popup
     * in portrait. The context must be an Activity for the inflater cast. Later calls only show
     * the popup when it is not already showing.
     */
    void showOverdatePopup(View v) {
        if (overdatePopup == null) {
            overdatePopup = new PopupWindow(getContext());
            overdatePopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.overdate_window_bg));
            overdatePopup.setOutsideTouchable(true);
            overdatePopup.setFocusable(true);

            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                overdatePopup.setWidth(getWidth());
                overdatePopup.setHeight((int) (getHeight() * 1.5));
            } else {
                overdatePopup.setWidth(getWidth());
                overdatePopup.setHeight((int) (getHeight() * 2.5));
            }

            popupView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.cstock_quote_overdate, null);
            final View innerContent = popupView.findViewById(R.id.overdate_inner_content);
            popupImages = new ArrayList<ImageView>();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView firstImage = new ImageView(getContext());
            firstImage.setImageResource(R.drawable.overdate_djxw);
            firstImage.setLayoutParams(lp);
            popupImages.add(firstImage);

            ImageView secondImage = new ImageView(getContext());
            secondImage.setImageResource(R.drawable.overdate_znxg);
            secondImage.setLayoutParams(lp);
            popupImages.add(secondImage);

            ImageView thirdImage = new ImageView(getContext());
            thirdImage.setImageResource(R.drawable.overdate_cpts);
            thirdImage.setLayoutParams(lp);
            popupImages.add(thirdImage);

            TextView descLable = (TextView) popupView.findViewById(R.id.overdate_description);
            String desc = getContext().getResources().getString(R.string.overdate_description);
            if (descLable != null) {
                // The description text is the resource string followed by AppConfig.userToken.
                descLable.setText(desc + AppConfig.userToken);
            }

            ViewPager viewPager = (ViewPager) popupView.findViewById(R.id.overdate_viewpage);
            if (viewPager != null) {
                // The pager adapter and the page-change listener both receive this block. The
                // indicator is bound to the pager only when both views exist in the layout.
                viewPager.setAdapter(new PicHisPagerAdapter(this));
                CirclePageIndicator indicator = (CirclePageIndicator) popupView.findViewById(R.id.indicator);
                if (indicator != null) {
                    indicator.hideBackground();
                    indicator.setSnapped();
                    indicator.setViewPager(viewPager);
                    indicator.setFillGray();
                    indicator.setPageChangeListener(new PicHisPageListener(this));
                }
            }

            View btnClose = popupView.findViewById(R.id.overdate_close);
            if (btnClose != null) {
                btnClose.setOnClickListener(new PicHisDismissListener(this));
            }
            final TextView zlzjLabel = (TextView) popupView.findViewById(R.id.overdate_title);

            // 在线开通
            TextView bookBtn = (TextView) popupView.findViewById(R.id.overdate_online_charge);
            if(bookBtn != null){
                bookBtn.setText("在线开通");
                bookBtn.setOnClickListener(new PicHisBookClickListener(this));
            }

            // Each feature view turns to one pager page: cpts to page two, the overdate_zlzj view
            // to page zero, and znxg to page one. Each listener also gets the inner content view.
            View cptsv = popupView.findViewById(R.id.overdate_cpts);
            if (cptsv != null) {
                cptsv.setOnClickListener(new PicHisPageTwoClickListener(this, viewPager, innerContent));
            }

            View djxw = popupView.findViewById(R.id.overdate_zlzj);
            if (djxw != null) {
                djxw.setOnClickListener(new PicHisPageZeroClickListener(this, viewPager, innerContent));
                // The page-zero button starts out selected.
                djxw.setSelected(true);

            }

            View znxg = popupView.findViewById(R.id.overdate_znxg);
            if (znxg != null) {
                znxg.setOnClickListener(new PicHisPageOneClickListener(this, viewPager, innerContent));
            }

            if (zlzjLabel != null) {
                zlzjLabel.setText(R.string.overdate_cpts);
            }

            View btnAreaParent = popupView.findViewById(R.id.overdate_btnareaparent);
            if (btnAreaParent != null) {
                // setOnClickListener makes a view clickable even with a null listener, so taps on
                // the button area are consumed there instead of reaching the content holder around
                // it.
                btnAreaParent.setOnClickListener(null);
            }
            View contentHolder = popupView.findViewById(R.id.overdate_content);
            if (contentHolder != null) {
                // Tapping the content holder hands the inner content and the button area to
                // ToggleVisibilityListener.
                contentHolder.setOnClickListener(new ToggleVisibilityListener(this, innerContent, btnAreaParent));
            }

            overdatePopup.setContentView(popupView);

        }
        if (!overdatePopup.isShowing()) {
            overdatePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 刷新底层数据
     *
     * @param leftInset level刻度的缩进
     */
    private void refreshPicArea(final float leftInset) {
        // Requires httpTask to hold a KlineDataParser result. The record at the chart's start
        // index gives the bounds. When the start index is past the end, or there are no items, the
        // bounds stay {0, 0}, so every price level is 0.
        if (picArea == null) {
            findPicArea();
        }

        if (picArea == null) {
            return;
        }

        picArea.setItemWidth(scale2);
        currentQuote = ((KlineDataParser) httpTask.getResult()).getStock();
        picArea.setDataSet(((KlineDataParser) httpTask.getResult())
                .getDataModel());

        picArea.setFontSize(12);
        picArea.setLeftInset(leftInset);

        Vector items = picArea.getDataList();
        picArea.initColors();

        int size = items == null ? 0 : items.size();
        int startIndex = picArea.getStartIndex();
        int[] bounds = new int[]{0, 0};

        if (startIndex < size) {
            bounds = new int[]{
                    ((StockRecord) items.get(startIndex)).getStartIndex(),
                    ((StockRecord) items.get(startIndex)).getEndIndex()};
        }

        // 价格层次
        picArea.setPriceBounds(splitPoints(bounds[0], bounds[1]));
        picArea.setDivisionCount(3);
        // Under these product and user conditions the display mode is forced to 1. These are the
        // same conditions under which onLongPress refuses to toggle. Otherwise the parser's stored
        // global mode is used.
        if ((AppConfig.isEightAndPaid() && !AppConfig.hasNews) || (AppConfig.isProductEight() && !AppConfig.isVipUser()) || AppConfig.isProductTwelve()) {
            picArea.setDisplayMode(1);
        } else {
            picArea.setDisplayMode(((KlineDataParser) httpTask.getResult())
                    .getGlobalMode());
        }
        picArea.setLimitValue(((KlineDataParser) httpTask.getResult())
                .getCount());
        picArea.setPeriod(((KlineDataParser) httpTask.getResult())
                .getPeriodType());
        picArea.setHighlightEnabled(((KlineDataParser) httpTask.getResult())
                .isFlag80());

        final String label = "特色功能已过期，咨询400-555-0100";
        String byHand[] = new String[]{label, "过期"};
        picArea.setLabels(byHand);

        // The five split levels are widened to long and rendered as header labels. They are
        // formatted with the current quote's code and prevClose.
        volumeLevels = splitPoints(bounds[0], bounds[1]);
        if (volumeLevels != null && picArea != null) {
            long[] levels = new long[volumeLevels.length];
            for (int i = 0; i < levels.length; i++) {
                levels[i] = volumeLevels[i];
            }

            QuoteValueRenderer renderer = new QuoteValueRenderer(paint);
            renderer.signed = 13;
            renderer.market = currentQuote.code;
            renderer.decimals = currentQuote.prevClose;
            renderer.type = 2;

            ArrayList labels = new ArrayList();
            for (int i = 0; i < levels.length; i++) {
                renderer.value = levels[i];
                labels.add(new CodeTypeLabel(-1, renderer.buildText(), renderer
                        .getColor()));
            }
            if (picArea != null) {
                picArea.setHeaderItems(labels);
                if (klineData != null) {
                    KlineDataParser dataParser = (KlineDataParser) httpTask.getResult();
                    if (dataParser != null) {
                        Vector items2 = dataParser.getItems();
                        size = items2 == null ? 0 : items2.size();
                        int dataSize = size;
                        // By default the last item is used. selectedIndex replaces it only within
                        // [currentIndex, dataSize). Example: with 120 items, currentIndex 30 and
                        // selectedIndex 50, base is 50; with selectedIndex 130, base is 119.
                        int base = dataSize - 1;
                        if (selectedIndex >= currentIndex && selectedIndex < dataSize) {
                            base = selectedIndex;
                        }

                        // The data model and the indicator get the current quote before the
                        // indicator value is read at base.
                        dataParser.getDataModel().setContext(currentQuote);

                        if (klineData != null) {
                            klineData.setContext(currentQuote);
                        }

                        picArea.setPriceBounds(splitPoints(bounds[0], bounds[1]));
                        if (picArea instanceof CTrlPichisArea) {
                            picArea.setPeriod(
                                    (int) klineData.getValue(
                                            base, klineData.getLineWidth()));
                        }
                    }
                }

            }
        }

        // postInvalidate queues a redraw, which is also valid when called off the UI thread.
        picArea.postInvalidate();
    }

    @Override
    protected final int[] splitPoints(final int offset, final int end) {
        // Five levels at 0, 1/4, 1/2, 3/4 and all of the way from offset to end, using int
        // division. Example: 100 and 200 give {100, 125, 150, 175, 200}. The sums such as end * 3
        // + offset are computed in int.
        return new int[]{offset, (offset * 3 + end) / 4, (offset + end) / 2,
                (end * 3 + offset) / 4, end};
    }

    /**
     * 设置周期.
     *
     * @param type 周期代码
     */
    public final void setPeriod(final byte type) {
        // Only stores the code. The next requestData sends it as picType; this method starts no
        // request by itself.
        this.period = type;
    }

    /**
     * 刷新数据.
     */
    protected final void refreshData() {
        // Requires httpTask and picArea to be set. When the parser result is null, nothing
        // changes.
        KlineDataParser result = ((KlineDataParser) httpTask.getResult());
        if (result != null) {
            picArea.setItemWidth(scale2);
            Vector newItems = result.getItems();
            picArea.setDataList(newItems);
            picArea.initColors();
            int size = newItems == null ? 0 : newItems.size();
            int startIndex = picArea.getStartIndex();
            int[] bounds = new int[]{0, 0};
            if (startIndex < size) {
                bounds = new int[]{
                        ((StockRecord) newItems.get(startIndex)).getStartIndex(),
                        ((StockRecord) newItems.get(startIndex)).getEndIndex()};
            }

            // The stock from the result sets the marker style before the price levels are applied.
            picArea.setMarkerStyle(result.getStock());

            // 价格层次
            picArea.setPriceBounds(splitPoints(bounds[0], bounds[1]));

            volumeLevels = splitPoints(bounds[0], bounds[1]);
            if (volumeLevels != null && picArea != null) {
                long[] levels = new long[volumeLevels.length];
                for (int i = 0; i < levels.length; i++) {
                    levels[i] = volumeLevels[i];
                }
            }
            long[] greatest = new long[]{0, 0};
            if (startIndex < size) {
                greatest = new long[]{
                        ((StockRecord) newItems.get(startIndex)).getStartValue(),
                        ((StockRecord) newItems.get(startIndex)).getEndValue()};
            }
            // max comes from the start record's getStartValue and min from its getEndValue.
            long max = greatest[0];
            long min = greatest[1];

            // 成交量上下限.
            long total = (long) (max + (max - min) * 0.15f);
            // The top of the scale adds 15% of the range. Example: max 1000 and min 200 give 1120,
            // then mid (1120 + 200) / 2 = 660, so volumes are {1120, 660, 200}.
            long offset = min;
            long mid = (total + offset) / 2;
            final long[] volumes = new long[]{total, mid, offset};

            picArea.setVolumes(volumes);

            // 标尺值
            QuoteValueRenderer temp = new QuoteValueRenderer(null);
            temp.market = result.getStock().code;
            temp.type = 5;
            List<CodeTypeLabel> labels;
            temp.value = volumes[0];
            labels = new ArrayList<CodeTypeLabel>();
            labels.add(new CodeTypeLabel(0, temp.buildText(), getResources().getColor(
                    R.color.volumn)));
            temp.value = volumes[1];
            labels.add(new CodeTypeLabel(0, temp.buildText(), getResources().getColor(
                    R.color.volumn)));
            temp.value = volumes[2];
            labels.add(new CodeTypeLabel(0, temp.buildText(), getResources().getColor(
                    R.color.volumn)));
            picArea.setAnnotations(labels);


            // The default width becomes the left inset. refreshPicArea then sets the data set and
            // the price bounds again from the same result.
            float width = measureDefaultWidth();
            refreshPicArea(width);
        }
    }

    /**
     * 寻找图区域.
     */
    private void findPicArea() {
        // The first child must be a CTrlPichisArea. The overdate button is searched inside it,
        // hidden, and given white text when the dark theme is on. Its touches go to
        // PicHisTouchListener.
        picArea = (CTrlPichisArea) getChildAt(0);
        overdateButton = (Button) picArea.findViewById(R.id.overdate);
        if (overdateButton != null) {
            if (!AppConfig.lightTheme) {
                overdateButton.setTextColor(0xffffffff);
            }
            overdateButton.setVisibility(View.GONE);
            Button btn = overdateButton;
            if (btn != null) {
                btn.setOnTouchListener(new PicHisTouchListener(this));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so the chart area is looked up here.
        super.onFinishInflate();
        findPicArea();
    }

    @Override
    public final void requestData() {
        // The context must be an MBaseModule. The item count is the screen's long edge divided by
        // the item width: 1920 px at width 6 gives 320. A zero width falls back to 100, and
        // picCount is set only when the count is positive. With no quote, or a code of 0, req
        // stays null and is still passed on.
        final MBaseModule module = (MBaseModule) getContext();
        final StockQuote temp = getCurrentQuote();
        YMGoodsPicHisParam req = null;
        if (temp != null && temp.code != 0) {

            scale2 = picArea.getItemWidth();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            // 取屏幕长边
            if (w <= h) {
                w = h;
            }
            short count = w == 0 ? 100
                    : (short) (int) (w / picArea.getItemWidth());
            req = new YMGoodsPicHisParam(temp.code);
            req.picType = period;
            req.picFlag = 0;
            req.picPeriod = 2;

            if (count > 0) {
                req.picCount = count;
            }
            // The data service codes the K-line with the parameters of indicator sets 1, 2 and
            // picScale: the app's indicator settings, set n being indicatorList[n - 1] (K线均线,
            // 成交量均线, MACD ...), handed on once by save_ind_params.
            if (CDayData.indParams.get(req.picScale) == null) {
                // Indicator parameters are rebuilt only when none are cached for req.picScale.
                // Each list entry becomes an IndParam with id equal to its position plus one, and
                // every value is narrowed to short.
                if (AppConfig.indicatorList.isEmpty()) {
                    AppConfig.rebuildIndicatorList();
                }
                ArrayList<IndParam> params = new ArrayList<IndParam>();
                for (int i = 0; i < AppConfig.indicatorList.size(); i++) {
                    int[] values = ((IntArrayHolder) AppConfig.indicatorList.get(i)).getValues();
                    IndParam param = new IndParam();
                    param.indicatorId = i + 1;
                    param.maxCount = values.length;
                    param.paramValues = new short[values.length];
                    for (int j = 0; j < values.length; j++) {
                        param.paramValues[j] = (short) values[j];
                    }
                    params.add(param);
                }
                Bundle command = new Bundle();
                command.putString("cmd", "save_ind_params");
                command.putParcelableArrayList("ind_array", params);
                YMDataServiceClient.getInstance().command(command);
            }
        }
        module.sendParamRequest(req, new PicHisKLineCallback(this));
    }

    /**
     * A retryable request waits 500 ms on the calling thread, increments its retry count, and
     * replaces everything queued in retryHandler. Otherwise the count goes back to 0, and a toast
     * appears only when the request asks for one.
     */
    public void onHttpResponseError(OrderRequest result) {
        if (result != null && result.canRetry()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            result.setRetryCount(result.getRetryCount() + 1);
            if (retryHandler != null) {
                retryHandler.cancelAll();
                retryHandler.addRequest(result);
            }
        } else if (result != null) {
            result.setRetryCount(0);
            if (result.shouldShowError()) {
                Toast.makeText(
                        getContext(),
                        "网络异常，请检查网络是否畅通后再试！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The result is not read here. Only message 10001 is posted, so the refresh reads httpTask on
     * handler2's looper.
     */
    public void onHttpResponse(OrderRequest result) {
        Message msg = new Message();
        msg.what = 10001;
        handler2.sendMessage(msg);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getWidth() > 0 && getHeight() > 0) {
            // pendingPopup is set by dismissPopup. It makes the popup reopen on the next layout
            // change that has a non-zero size. The field is static, so all instances share it.
            if (pendingPopup) {
                showOverdatePopup(this);
                pendingPopup = false;
            }
        }
    }

    /**
     * 标记在切换页面时需要弹出dialog.
     */
    public static boolean pendingPopup = false;

    @Override
    public final void onTouchMove(MotionEvent e) {
        if (picArea != null) {
            picArea.selectAt(e);
        }
    }

    /**
     * The last* fields track the previous drag event for deltas. The down* fields keep the press
     * point for the drag threshold.
     */
    int lastTouchX;
    int lastTouchY;
    int downTouchX;
    int downTouchY;

    /**
     * 将K线的数据和显示放在一起，需要一个调用控制在一起.
     */
    public final void setHttpTask(OrderRequest body) {
        // The result must be a KlineDataParser; its items become the request's order list.
        // Afterwards the same refresh message as onHttpResponse is posted. A null body only clears
        // the task.
        this.httpTask = body;
        if (httpTask != null) {
            httpTask.setOrderList(((KlineDataParser) httpTask.getResult()).getItems());
            Message msg = new Message();
            msg.what = 10001;
            handler2.sendMessage(msg);
        }
    }

    /**
     * 设置标尺.
     *
     * @param labels 标尺
     */
    public final void setLabels(final List labels) {
        if (picArea != null) {
            picArea.setMarkers(labels);
        }
    }

    /**
     * 标题.
     */
    public final void setTitle(final String title) {
        if (picArea != null) {
            picArea.setTitle(title);
        }
    }

    @Override
    protected final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // Outside the forced-mode conditions, a long press flips the static display mode between 0
        // and 1. The new mode is also written into the parser, so a later refreshPicArea, which
        // reads getGlobalMode, keeps the choice.
        boolean switchMode = (AppConfig.isEightAndPaid() && !AppConfig.hasNews) || (AppConfig.isProductEight() && !AppConfig.isVipUser()) || AppConfig.isProductTwelve();
        if (!switchMode && picArea != null) {
            int mode = CTrlPichisArea.getDisplayMode();
            mode = mode == 0 ? 1 : 0;

            if (httpTask != null) {
                KlineDataParser parser = (KlineDataParser) httpTask.getResult();
                if (parser != null) {
                    parser.setGlobalMode(mode);
                }
            }
            CTrlPichisArea.setDisplayMode(mode);
            picArea.invalidate();
        }
    }

    /**
     * 屏幕触摸时，显示十字光标启用.
     *
     * @param event 屏幕触摸事件
     */
    @Override
    public final void onScroll(MotionEvent event) {
        if (picArea != null) {
            // Passes the scroll to the chart's selection, which places the crosshair.
            picArea.selectAt2(event);
        }
    }

    @Override
    public final void resume() {
        super.resume();
        pause();
    }

    @Override
    public final void pause() {
        // Cancels queued retry requests so none run while paused.
        super.pause();
        if (retryHandler != null) {
            retryHandler.cancelAll();
        }
    }

    @Override
    public final void refresh() {
        // A refresh is a new request built with the current period and item width.
        requestData();
    }

    @Override
    public final Button getButton() {
        // Null until findPicArea has found the overdate button inside the chart area.
        return overdateButton;
    }

    @Override
    public final void onTouchUp() {
        // Clears the chart selection when the touch ends.
        if (picArea != null) {
            picArea.clearSelection();
        }
    }

    /**
     * Acts only while the popup is showing. It dismisses the popup, flags pendingPopup so onLayout
     * reopens it, and drops the window so the next show rebuilds it.
     */
    public final void dismissPopup() {
        if (this.overdatePopup != null) {
            if (overdatePopup.isShowing()) {
                overdatePopup.dismiss();
                pendingPopup = true;
                overdatePopup = null;
            }
        }
    }
}
