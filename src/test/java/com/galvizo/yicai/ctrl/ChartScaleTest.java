package com.galvizo.yicai.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.galvizo.yicai.data.StockRecord;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Price-to-pixel scaling of the K-line chart and where a candle's open, high, low and close land.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScaleTest {

	private CTrlPichisArea chart(int width, int height) {
		CTrlPichisArea area = new CTrlPichisArea(RuntimeEnvironment.getApplication());
		area.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		area.layout(0, 0, width, height);
		return area;
	}

	@Test
	public void pricesMapLinearlyBetweenTheBoundsAndAreClamped() {
		CTrlPichisArea area = chart(200, 300);
		area.topY = 10;
		area.bottomY = 110;
		area.setPriceBounds(new int[] { 200, 175, 150, 125, 100 });
		assertEquals(60f, area.priceToY(150), 0f);
		assertEquals(10f, area.priceToY(200), 0f);
		assertEquals(35f, area.priceToY(175), 0f);
		assertEquals(10f, area.priceToY(250), 0f);
		assertEquals(110f, area.priceToY(50), 0f);
		// equal bounds: everything on the top line
		area.setPriceBounds(new int[] { 100, 100, 100, 100, 100 });
		assertEquals(10f, area.priceToY(100), 0f);
	}

	@Test
	public void aFallingCandleFillsFromOpenToCloseWithWicksToHighAndLow() {
		CTrlPichisArea area = chart(200, 300);
		StockRecord candle = new StockRecord();
		candle.open = 150;
		candle.close = 100;
		candle.high = 200;
		candle.low = 50;
		Vector list = new Vector();
		list.add(candle);
		area.setDataList(list);
		area.setPriceBounds(new int[] { 210, 170, 130, 90, 40 });
		Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		area.drawBody(new Canvas(bitmap));

		int x = (int) area.indexToX(0);
		// inside the body, left of the wick
		assertEquals(CTrlPichisArea.downColor, bitmap.getPixel(x - 2, (int) area.priceToY(125)));
		// the body's left edge stops at the close; the wick (a line at x) runs on down to the low
		// and up to the high, and no further
		assertEquals(0, bitmap.getPixel(x - 3, (int) area.priceToY(75)));
		assertTrue(Color.alpha(bitmap.getPixel(x, (int) area.priceToY(75))) > 0);
		assertTrue(Color.alpha(bitmap.getPixel(x, (int) area.priceToY(190))) > 0);
		assertEquals(0, bitmap.getPixel(x, (int) area.priceToY(205)));
		assertEquals(0, bitmap.getPixel(x, (int) area.priceToY(45)));
	}
}
