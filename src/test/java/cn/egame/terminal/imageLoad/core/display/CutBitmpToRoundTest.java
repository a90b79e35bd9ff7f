/*
 * Renders a CutBitmpToRound view with native graphics and compares pixels against the background
 * drawable scaled to the same 40 by 40. Where the round background is clear, the red image shows;
 * in its opaque middle, the shown pixel equals the background's, so the background is drawn over
 * the image.
 */
package cn.egame.terminal.imageLoad.core.display;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutBitmpToRoundTest {
	@Test
	public void drawsTheRoundBackgroundScaledToTheImageOverIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CutBitmpToRound view = new CutBitmpToRound(context);
		// presence_online is a round dot on a clear square.
		view.setRoundBackGround(android.R.drawable.presence_online);
		Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		view.setImageBitmap(image);
		view.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
		// Measuring alone sets mRect to the full 40 by 40 bounds.
		assertEquals(new RectF(0, 0, 40, 40), view.mRect);
		view.layout(0, 0, 40, 40);
		Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));

		Bitmap background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				context.getResources(), android.R.drawable.presence_online), 40, 40, false);
		// The scaled dot's corner is clear, so the red image shows through there.
		assertEquals(0, Color.alpha(background.getPixel(0, 0)));
		assertEquals(Color.RED, shown.getPixel(0, 0));
		assertEquals(255, Color.alpha(background.getPixel(20, 20)));
		assertEquals(background.getPixel(20, 20), shown.getPixel(20, 20));
	}
}
