/*
 * Plain framed panel that keeps the base onDraw sequence but turns the header, legend and body
 * hooks into no-ops. It replaces the grid with a single 1 px gray rectangle inset by the padding.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CTrlPicBottomTime extends CTrlPicAreaAbstract {
    public CTrlPicBottomTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void drawBody(Canvas canvas) {
    }

    @Override
    protected final void drawHeaderItems(Canvas canvas) {
        // 默认无操作
    }

    @Override
    protected final void drawGridLines(Canvas canvas) {
        paint.setColor(com.galvizo.yicai.AppConfig.colorGray);
        float min = getPaddingLeft();
        float max = getPaddingTop();
        float tmpX = getWidth() - getPaddingRight();
        float tmpY =  getHeight() - getPaddingBottom();
        Paint localPaint = this.paint;
        // Anti-aliasing is switched off on the shared paint and stays off for any later drawing
        // with it.
        localPaint.setAntiAlias(false);

        drawStyledRect(canvas, min + 0.5f, max + 0.5f, tmpX - 0.5f, tmpY - 0.5f,
        		Paint.Style.STROKE, localPaint);

    }

    @Override
    protected final void drawLegend(Canvas canvas) {
        // 默认无图例
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
