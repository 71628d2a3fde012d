/*
 * Tests WScratchView by dispatching touches and drawing the view to a bitmap. Cleared overlay
 * pixels show the red background, and untouched ones stay blue.
 */
package jsk.xx.photo.back.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A red view under a blue overlay, 200 x 200, scratched across its middle from x 20 to 180. */
@RunWith(RobolectricTestRunner.class)
public class WScratchViewTest {
	private WScratchView view;

	@Before
	public void setUp() {
		view = new WScratchView(RuntimeEnvironment.getApplication());
		view.setBackgroundColor(Color.RED);
		view.setOverlayColor(Color.BLUE);
		// Layout calls onSizeChanged, which creates the blue overlay; without it the overlay is
		// null and the ratio stays 0.
		view.layout(0, 0, 200, 200);
	}

	private void stroke() {
		// The two moves draw lines from 20 to 100 and from 100 to 180 along y 100.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 180, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 180, 100, 0));
	}

	private int shown(int x, int y) {
		Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// View.draw paints the red background first, then onDraw paints the overlay on top.
		view.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	@Test
	public void strokeRevealsWhatLiesBeneathAlongItsPathOnly() {
		assertEquals(0, view.getScratchedRatio(), 0);
		stroke();
		assertTrue(view.getScratchedRatio() > 0);
		// Sampling every fourth pixel comes within 0.02 of the full count.
		assertEquals(view.getScratchedRatio(), view.getScratchedRatio(4), 0.02);
		assertEquals(Color.RED, shown(100, 100));
		// This point is 80 pixels above the stroke, beyond half of the default 30-pixel width.
		assertEquals(Color.BLUE, shown(100, 20));
	}

	@Test
	public void notScratchableStrokeClearsNothing() {
		view.setScratchable(false);
		stroke();
		assertEquals(0, view.getScratchedRatio(), 0);
	}

	@Test
	public void resetViewMakesTheOverlayWholeAgain() {
		stroke();
		view.resetView();
		assertEquals(0, view.getScratchedRatio(), 0);
		assertEquals(Color.BLUE, shown(100, 100));
	}

	@Test
	public void callbackGetsTheScratchedRatio() {
		final float[] told = new float[1];
		view.setOnScratchCallback(new WScratchView.OnScratchCallback() {
			@Override
			public void onScratch(float ratio) {
				told[0] = ratio;
			}
		});
		stroke();
		assertTrue(told[0] > 0);
		// UP does not call the callback, so the value from the last move equals the current ratio.
		assertEquals(view.getScratchedRatio(), told[0], 0);
	}

	@Test
	public void widerRevealSizeClearsMore() {
		stroke();
		float narrow = view.getScratchedRatio();
		view.resetView();
		// Twice the default width of 30.
		view.setRevealSize(60);
		stroke();
		assertTrue(view.getScratchedRatio() > narrow);
	}
}
