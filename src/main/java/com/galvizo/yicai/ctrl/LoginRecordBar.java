/*
 * Draws a horizontal progress bar with a button image at its right end, and turns that button into
 * a tap target once progress is full. Every constructor loads resources through initDrawables.
 * setMaxValue and setProgress keep progress within 0 to maxValue, and updateButtonState picks the
 * normal or highlighted button and requests a redraw. onDraw lays out the bar, the button and its
 * label, the filled part and, for partial progress, a marker showing the count. onTouchEvent tests
 * the button bounds that onDraw sets, and a short tap on a full bar calls the listener's refresh.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.galvizo.yicai.info.R;

/*
 * 最近登录次数提示信息栏
 */
public class LoginRecordBar extends View {
    /*
     * 进度条背景
     */
    private Drawable barDrawable = null;
    /*
     * 按钮背景
     */
    private Drawable buttonDrawable = null;
    /*
     * 按钮高亮背景
     */
    private Drawable buttonLightDrawable = null;
    /*
     * 进度点图片
     */
    private Drawable pointDrawable = null;
    /*
     * 进度条高亮
     */
    private Drawable barLightDrawable = null;
    /*
     * 当前按钮背景
     */
    private Drawable currentDrawable = null;
    /*
     * Paint对象
     */
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /*
     * 上限数
     */
    private int maxValue;
    /*
     * 当前值
     */
    private int progress = 0;
    /*
     * 刷新事件监听
     */
    private Refreshable listener = null;
    /*
     * 按钮文字
     */
    private String buttonText = null;

    public LoginRecordBar(Context context) {
        super(context);
        // initDrawables is what sets currentDrawable, which onMeasure and onDraw read without a
        // null check, so each constructor has to call it.
        this.initDrawables();
    }

    public LoginRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDrawables();
    }

    public LoginRecordBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDrawables();
    }

    /*
     * 初始化
     */
    private void initDrawables() {
        Resources res = getResources();
        this.barDrawable = res.getDrawable(R.drawable.login_record_progress_bar);
        this.buttonDrawable = res.getDrawable(R.drawable.login_record_progress_button);
        this.buttonLightDrawable = res.getDrawable(R.drawable.login_record_progress_button_light);
        this.pointDrawable = res.getDrawable(R.drawable.login_record_progress_point);
        this.barLightDrawable = res.getDrawable(R.drawable.login_record_progress_bar_light);
        this.buttonText = res.getString(R.string.login_record_bar_button_text);

        // progress is still 0 here, so this always selects the normal button; it runs now so that
        // currentDrawable is set before the first measure.
        this.updateButtonState();
    }

    /*
     * 更新按钮状态
     */
    private void updateButtonState() {
        // The progress > 0 test keeps the button normal when maxValue is still at its default of 0
        // and progress is also 0.
        if (this.progress > 0 && this.progress == this.maxValue) {
            this.currentDrawable = this.buttonLightDrawable;
        } else {
            this.currentDrawable = this.buttonDrawable;
        }
        // invalidate schedules onDraw so the swapped button image is shown.
        this.invalidate();
    }

    /*
     * 设置上限登录次数
     */
    public final void setMaxValue(int aMaxValue) {
        this.maxValue = aMaxValue;
        // A zero or negative limit becomes 100, so setMaxValue(0) behaves like setMaxValue(100).
        // The stored progress and button state are left as they are, so call this before
        // setProgress, whose clamping reads maxValue.
        if (this.maxValue <= 0) {
            this.maxValue = 100;
        }
    }

    /*
     * 设置刷新监听事件
     */
    public final void setListener(Refreshable aListener) {
        this.listener = aListener;
    }

    /*
     * 设置当前值
     */
    public final void setProgress(int progress) {
        // An unchanged value returns early with no state update or redraw; the check runs before
        // clamping, so an out-of-range value that clamps to the current one still redraws.
        if (this.progress == progress) {
            return;
        }
        // Clamps into 0..maxValue: with maxValue 10, setProgress(15) stores 10 and lights the
        // button, and setProgress(-3) stores 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > this.maxValue) {
            progress = this.maxValue;
        }
        this.progress = progress;
        this.updateButtonState();
    }

    /*
     * 绘图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // scaledDensity from these metrics turns the 14 and 12 text sizes below into pixels that
        // follow the user's font scale.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        Drawable barDrawable = this.barDrawable;
        int barBaseHeight = barDrawable.getIntrinsicHeight();

        Drawable barLightDrawable = this.barLightDrawable;

        Drawable currentDrawable = this.currentDrawable;
        int buttonWidth = currentDrawable.getIntrinsicWidth();
        int buttonHeight = currentDrawable.getIntrinsicHeight();

        Drawable pointDrawable = this.pointDrawable;
        int pointWidth = pointDrawable.getIntrinsicWidth();
        int pointHeight = pointDrawable.getIntrinsicHeight();

        int canvasWidth = this.getMeasuredWidth();
        int canvasHeight = this.getMeasuredHeight();
        // The bar starts half a marker width in, so a marker centred on the fill's left end is not
        // clipped by the view edge.
        int caculateWidth = pointWidth / 2;

        Rect barRect = new Rect(); // 背景
        barRect.left = (caculateWidth);
        barRect.top = ((canvasHeight - barBaseHeight) / 2);
        // The bar ends where the button begins, so bar and button never overlap.
        barRect.right = (canvasWidth - buttonWidth);
        barRect.bottom = (barRect.top + barBaseHeight);
        barDrawable.setBounds(barRect);
        barDrawable.draw(canvas);

        Rect buttonRect = new Rect(); // 按钮
        // The button is right-aligned and vertically centred. These bounds stay on the drawable
        // and are reused by onTouchEvent for hit testing.
        buttonRect.left = (canvasWidth - buttonWidth);
        buttonRect.top = ((canvasHeight - buttonHeight) / 2);
        buttonRect.right = (canvasWidth);
        buttonRect.bottom = (buttonRect.top + buttonHeight);
        currentDrawable.setBounds(buttonRect);
        currentDrawable.draw(canvas);

        String text = this.buttonText;
        this.textPaint.setTextSize(14 * dm.scaledDensity);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setShadowLayer(2, 1, 1, Color.GRAY);
        Rect textBounds = new Rect();
        // Centres the label in the button from its measured text bounds; the baseline is placed
        // one full bounds height below the computed text top.
        this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textLeft = buttonRect.left
                + (buttonRect.width() - textBounds.width()) / 2;
        int textTop = buttonRect.top
                + (buttonRect.height() - textBounds.height()) / 2;
        int textBaseline = textTop + textBounds.height();
        canvas.drawText(text, textLeft, textBaseline, this.textPaint);

        // Below the limit the fill fraction is progress divided by maxValue - 1, so the
        // next-to-last value already reaches 1.0. At the limit it is 1.0, and 0 stays 0. Example:
        // maxValue 5 and progress 2 give 0.5.
        float perPercent = 0.0f;
        if (this.progress < this.maxValue && this.maxValue - 1 > 0) {
            perPercent = (float) this.progress / (this.maxValue - 1);
        } else if (this.progress > 0) {
            perPercent = 1.0f;
        }

        Rect barLightRect = new Rect(); // 进度条
        barLightRect.left = barRect.left;
        barLightRect.top = barRect.top;
        // The fillable length is the canvas width minus the button width minus one marker width.
        // At full progress only half a marker width comes off, so the fill reaches the button.
        // Example: width 300, button 80, marker 20 and fraction 0.5 give 0.5 × 200 + 10 = 110.
        barLightRect.right = (int) (perPercent
                * (canvasWidth
                        - buttonWidth
                        - (perPercent == 1.0f && this.progress == this.maxValue ? 0
                                : pointWidth / 2) - pointWidth / 2) + barLightRect.left);
        barLightRect.bottom = (barLightRect.top + barBaseHeight);
        barLightDrawable.setBounds(barLightRect);
        barLightDrawable.draw(canvas);

        // 当前进度提示
        if (this.progress > 0 && this.progress < this.maxValue) {
            // The marker appears only for partial progress and is centred on the fill's right end;
            // at the next-to-last value its right edge just touches the button.
            Rect pointRect = new Rect(); // 点
            pointRect.left = barLightRect.right - pointWidth / 2;
            pointRect.top = (canvasHeight - pointHeight) / 2;
            pointRect.right = pointRect.left + pointWidth;
            pointRect.bottom = pointRect.top + pointHeight;
            pointDrawable.setBounds(pointRect);
            pointDrawable.draw(canvas);
            // The marker shows the raw progress count in smaller text; the shadow layer set
            // earlier for the button label is still on the shared paint.
            text = this.progress + "";
            this.textPaint.setTextSize(12 * dm.scaledDensity);
            this.textPaint.setColor(Color.WHITE);
            Rect textBounds2 = new Rect();
            this.textPaint.getTextBounds(text, 0, text.length(), textBounds2);
            textLeft = pointRect.left + (pointRect.width() - textBounds2.width()) / 2;
            textTop = pointRect.top
                    + (pointRect.height() - textBounds2.height()) / 2;
            textBaseline = textTop + textBounds2.height();
            canvas.drawText(text, textLeft, textBaseline, this.textPaint);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width mode, as a horizontally scrolling parent may pass, or a width of 0
        // throws, since the bar stretches to whatever width it is given.
        if (widthMode == MeasureSpec.UNSPECIFIED || width <= 0) {
            throw new RuntimeException(
                    "The attribute android:layout_width must be match_parent/fill_parent or a specified dimension");
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows the current button image: AT_MOST takes the smaller of that image and the
        // limit, UNSPECIFIED takes the image height, and EXACTLY keeps the given size.
        int intrinsicHeight = this.currentDrawable.getIntrinsicHeight();
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(intrinsicHeight, height);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = intrinsicHeight;
                break;
        }
        this.setMeasuredDimension(width, height);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are handled only when a listener is set and the bar is full; otherwise every event
        // goes to the default View handling.
        if (listener != null && this.progress > 0 && this.progress == this.maxValue) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (this.currentDrawable != null) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // A down event inside the button is consumed so that the following up
                        // event comes back here; a down event elsewhere falls through to super.
                        if (this.currentDrawable.getBounds().contains(x, y)) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The up event calls refresh, with a click sound, when it comes 300 ms or less
                    // after the down event. Its position is not tested, and it is consumed either
                    // way.
                    long timeInterval = event.getEventTime() - event.getDownTime();
                    if (timeInterval <= 300) {
                        this.playSoundEffect(SoundEffectConstants.CLICK);
                        listener.refresh();
                    }
                    return true;
            }
        }

        return super.onTouchEvent(event);
    }
}
