/*
 * Tests how PhotoSortrView moves, scales and turns a text. The checks read the border view's edges
 * and angle, which ImageEntity writes after every accepted placement. touch builds multi-pointer
 * events, and each expected box is traced through MultiTouchController and ImageEntity.setPos.
 */
package touch.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.RelativeLayout;

import jsk.xx.photo.back.changer.ForthActivity;
import jsk.xx.photo.back.changer.ForthActivityTest;
import jsk.xx.photo.back.changer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A 200 x 100 text placed at the centre (160, 235) of the 320 x 470 display, so its box is
 * 60..260 across and 185..285 down.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {
	private PhotoSortrView view;

	@Before
	public void setUp() {
		ForthActivity activity = ForthActivityTest.start();
		view = (PhotoSortrView) ((RelativeLayout) activity.findViewById(R.id.relAddText)).getChildAt(0);
		view.loadText(activity, new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
	}

	/** Sends a touch with the given fingers, (x, y) each, ids counting from `first`. */
	private void touch(int action, int first, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new PointerProperties();
			// Ids start at `first`, so after finger 0 lifts, the finger that remains keeps id 1.
			properties[i].id = first + i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, 0, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, 0, toX, toY);
		touch(MotionEvent.ACTION_UP, 0, toX, toY);
	}

	/** Two fingers go down at `from`, move to `to` and lift. */
	private void pinch(float[] from, float[] to) {
		touch(MotionEvent.ACTION_DOWN, 0, from[0], from[1]);
		// The pointer index bits mark index 1 as the finger that goes down.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, from);
		touch(MotionEvent.ACTION_MOVE, 0, to);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, to);
		touch(MotionEvent.ACTION_UP, 0, to[0], to[1]);
	}

	private void assertBorder(int left, int top, int right, int bottom, float angle) {
		assertEquals(left, view.bdv.x);
		assertEquals(top, view.bdv.y);
		assertEquals(right, view.bdv.right);
		assertEquals(bottom, view.bdv.bottom);
		assertEquals(angle, view.bdv.mAngle, 0.001);
	}

	@Test
	public void dragMovesTheTextAndItsBorderWhileEmptySpaceMovesNothing() {
		drag(160, 235, 200, 255);
		// The drag moves the box by (40, 20): from 60..260 to 100..300 across, and from 185..285
		// to 205..305 down.
		assertBorder(100, 205, 300, 305, 0);

		// (20, 20) lies outside the box, so nothing is selected and the move is ignored.
		drag(20, 20, 60, 60);
		assertBorder(100, 205, 300, 305, 0);
	}

	@Test
	public void dragOffTheDisplayIsRefused() {
		// A move of 300 puts the box's left edge at 360, past the 320-pixel display, so setPos
		// refuses it. The next drag of 10 then shows the refused move left the box where it was.
		drag(160, 235, 460, 235);
		assertBorder(60, 185, 260, 285, 0);
		drag(160, 235, 170, 235);
		assertBorder(70, 185, 270, 285, 0);
	}

	@Test
	public void pinchToTwiceTheDistanceDoublesTheScale() {
		// The distance grows from 100 to 200, so the scale doubles. The midpoint stays at (160,
		// 235), so the 400 x 200 box spans 160 ± 200 and 235 ± 100.
		pinch(new float[] { 110, 235, 210, 235 }, new float[] { 60, 235, 260, 235 });
		assertBorder(-40, 135, 360, 335, 0);
	}

	@Test
	public void quarterTurnOfTheFingersTurnsTheTextAndBorder() {
		// The line turns from atan2(0, 100) to atan2(100, 0), which is π/2. The distance and
		// midpoint stay the same, so the unturned edges do not change.
		pinch(new float[] { 110, 235, 210, 235 }, new float[] { 160, 185, 160, 285 });
		assertBorder(60, 185, 260, 285, (float) (Math.PI / 2));
	}

	@Test
	public void afterTrackballClickedAHorizontalPinchScalesXAloneAndTurnsNothing() {
		view.trackballClicked();
		// dx goes from 100 to 200, so scaleX doubles, while dy stays 70, so scaleY stays 1. The
		// line's angle changes, yet the border's angle must stay 0.
		pinch(new float[] { 110, 200, 210, 270 }, new float[] { 60, 200, 260, 270 });
		assertBorder(-40, 185, 360, 285, 0);
	}

	@Test
	public void liftingOneOfTwoFingersGoesOnWithoutAJump() {
		touch(MotionEvent.ACTION_DOWN, 0, 110, 235);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 110, 235, 210, 235);
		touch(MotionEvent.ACTION_MOVE, 0, 120, 235, 220, 235);
		// With no index bits, finger index 0 lifts and is left out. The anchor moves to the
		// remaining finger at 220, with the centre already moved 10 to 170.
		touch(MotionEvent.ACTION_POINTER_UP, 0, 120, 235, 220, 235);
		// Finger id 1 remains at index 0. Its move of 5 brings the centre to 175, so the box spans
		// 75..275.
		touch(MotionEvent.ACTION_MOVE, 1, 225, 235);
		touch(MotionEvent.ACTION_UP, 1, 225, 235);
		assertBorder(75, 185, 275, 285, 0);
	}
}
