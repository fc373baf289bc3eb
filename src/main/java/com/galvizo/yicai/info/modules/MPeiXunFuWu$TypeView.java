package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

import java.util.HashMap;

public class MPeiXunFuWu$TypeView extends TextView {
	private String type = null;
	private int color = 0xff5b5865;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float strokeWidth = 1.0f;

	/**
	 * Static, so all instances share it. Each initStyle re-puts the same four localized labels,
	 * mapped to indexes 1 to 4.
	 */
	private static final HashMap typeIndexes = new HashMap();

	public MPeiXunFuWu$TypeView(Context context) {
		super(context);

		initStyle();
	}

	public MPeiXunFuWu$TypeView(Context context, AttributeSet attrs) {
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

		// Stroke is 1 dp in pixels, e.g. 2 px at density 2.
		strokeWidth *= dm.density;

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * For a null or unknown label, get returns null and unboxing throws. idx then falls to 0, the
	 * same grey as index 4.
	 */
	public final void setType(String type) {
		this.type = type;
		
		int idx;

		try {
			idx = (Integer) typeIndexes.get(this.type);
		} catch (Exception e) {
			idx = 0;
		}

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

		Path borderPath = new Path();

		// Rounded border inset by strokeWidth with a 4 dp corner radius, drawn clockwise from the
		// top-right corner. At density 2, r is 8 px and strokeWidth 2 px, so the top-right arc box
		// spans w-18 to w-2 across and 2 to 18 down.
		int w = getMeasuredWidth() - 1;
		int h = getMeasuredHeight() - 1;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float r = 4 * dm.density;

		borderPath.moveTo(w - r - strokeWidth, strokeWidth);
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
