/*
 * Robolectric tests of the editing screen. start() sets a solid 300 x 200 photo before building
 * the activity, and PhotoSortrViewTest reuses it. The tests click buttons, drive the text and
 * colour dialogs through ShadowDialog, and read toasts. They check drawing by rendering a layout's
 * first child to a bitmap and counting pixels of an exact colour. A test that writes a picture
 * records the file in saved, and removeSaved deletes it after each test.
 */
package jsk.xx.photo.back.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import touch.code.BorderView;
import touch.code.PhotoSortrView;

@RunWith(RobolectricTestRunner.class)
public class ForthActivityTest {
	/**
	 * The saved-JPEG check finds the photo by this colour's blue 255 and green 120, within a
	 * tolerance of 16.
	 */
	static final int PHOTO = Color.rgb(0, 120, 255);
	private ForthActivity activity;
	private File saved;

	/** Starts the screen as the app does: the photo is set first, then the screen is laid out. */
	public static ForthActivity start() {
		// openingShowsThePhoto expects this very bitmap as relImg's background, so it must exist
		// before the activity is built.
		Constant.imageBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Constant.imageBitmap.eraseColor(PHOTO);
		ForthActivity activity = Robolectric.buildActivity(ForthActivity.class).setup().get();
		// Runs main-looper tasks posted during setup, so that views are laid out and sized before
		// any test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Before
	public void setUp() {
		activity = start();
	}

	@After
	public void removeSaved() {
		if (saved != null)
			saved.delete();
	}

	private void tap(int id) {
		// Idling after the click lets any work the click posted finish before the test asserts.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Dialog pickFont(String text, int font) {
		tap(R.id.addText);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt)).setText(text);
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// The position is passed both as the index and as the id. The row comes from the list's
		// own adapter, as if the user had tapped it.
		list.performItemClick(list.getAdapter().getView(font, null, list), font, font);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The pixels of the text view that show the given colour. */
	private int textPixels(int color) {
		return pixels(R.id.relAddText, color);
	}

	/** The pixels of the view in the given layout that show the given colour. */
	private int pixels(int layout, int color) {
		// Pixels must match the colour exactly, so blended edges are not counted; that is why the
		// tests check "> 100" instead of exact counts.
		View view = ((RelativeLayout) activity.findViewById(layout)).getChildAt(0);
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		int count = 0;
		for (int x = 0; x < shown.getWidth(); x++)
			for (int y = 0; y < shown.getHeight(); y++)
				if (shown.getPixel(x, y) == color)
					count++;
		return count;
	}

	@Test
	public void openingShowsThePhotoWithTheTextAndBorderViews() {
		BitmapDrawable background = (BitmapDrawable) activity.findViewById(R.id.relImg).getBackground();
		assertSame(Constant.imageBitmap, background.getBitmap());
		assertTrue(((RelativeLayout) activity.findViewById(R.id.relAddText)).getChildAt(0) instanceof PhotoSortrView);
		assertTrue(((RelativeLayout) activity.findViewById(R.id.relBorder)).getChildAt(0) instanceof BorderView);
	}

	@Test
	public void addTextDrawsTheTypedTextAndRefusesAnEmptyOne() {
		// Empty text shows a toast, leaves the dialog open and draws nothing.
		Dialog empty = pickFont("", 0);
		assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isShowing());
		assertEquals(0, textPixels(Color.BLACK));
		empty.cancel();

		Dialog typed = pickFont("Hello", 8);
		// Non-empty text closes the dialog and draws black text, since no colour has been picked
		// yet.
		assertFalse(typed.isShowing());
		assertTrue(textPixels(Color.BLACK) > 100);
	}

	@Test
	public void pickedColourBecomesTheSwatchAndTheNextTextsColour() {
		tap(R.id.addText);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.linColor).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The top right corner of the saturation and value square is full red, the hue it starts on.
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, square.getWidth(), 0, 0));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The picked colour shows up as the swatch's background.
		assertEquals(Color.RED, ((ColorDrawable) dialog.findViewById(R.id.imgColor).getBackground()).getColor());
		ListView list = (ListView) dialog.findViewById(R.id.list);
		((EditText) dialog.findViewById(R.id.edt)).setText("Red");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(textPixels(Color.RED) > 100);
	}

	@Test
	public void removeTextTakesTheTopmostTextAndLeavesAnEmptyViewAlone() {
		tap(R.id.removeText);
		assertEquals(0, textPixels(Color.BLACK));

		pickFont("Under", 0);
		// Set directly instead of through the picker, so the first text is black and the second
		// red; removal must take the red one, which was added last.
		activity.txtColor = Color.RED;
		pickFont("Over", 0);
		tap(R.id.removeText);
		assertEquals(0, textPixels(Color.RED));
		assertTrue(textPixels(Color.BLACK) > 100);
		// The border stays shown around the remaining text.
		assertTrue(pixels(R.id.relBorder, Color.YELLOW) > 0);

		tap(R.id.removeText);
		assertEquals(0, textPixels(Color.BLACK));
		assertEquals(0, pixels(R.id.relBorder, Color.YELLOW));
	}

	@Test
	public void saveWritesTheShownPictureAsJpeg() throws Exception {
		pickFont("Saved", 1);
		// File names begin with this same pattern, so comparing names as strings against it keeps
		// only files written at or after this second.
		String before = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
		tap(R.id.save);
		assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
		File[] files = new File("/sdcard/" + Constant.app_name).listFiles((dir, name) -> name.compareTo(before) >= 0);
		assertEquals(1, files.length);
		saved = files[0];
		assertTrue(saved.getName().matches("\\d{8}_\\d{6}_Image\\.jpg"));

		Bitmap picture;
		try (InputStream in = new FileInputStream(saved)) {
			picture = BitmapFactory.decodeStream(in);
		}
		View relImg = activity.findViewById(R.id.relImg);
		// The picture takes relImg's size, not the 300 x 200 photo's.
		assertEquals(relImg.getWidth(), picture.getWidth());
		assertEquals(relImg.getHeight(), picture.getHeight());
		int photo = 0, text = 0;
		for (int x = 0; x < picture.getWidth(); x++)
			for (int y = 0; y < picture.getHeight(); y++) {
				int pixel = picture.getPixel(x, y);
				// JPEG is lossy, so colours are matched within a tolerance: close to PHOTO counts
				// as photo, and a channel sum under 48 counts as text.
				if (Math.abs(Color.blue(pixel) - 255) < 16 && Math.abs(Color.green(pixel) - 120) < 16)
					photo++;
				else if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 48)
					text++;
			}
		assertTrue(photo > picture.getWidth() * picture.getHeight() / 2);
		assertTrue(text > 100);
	}

	@Test
	public void saveAndShareStopWhenThePictureCannotBeWritten() throws Exception {
		// A file where the folder should be makes the write fail.
		File folder = new File("/sdcard/" + Constant.app_name);
		folder.delete();
		// Asserting on createNewFile makes the test fail outright if the folder could not be
		// deleted.
		assertTrue(folder.createNewFile());
		try {
			tap(R.id.save);
			assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
			tap(R.id.share);
			// A failed write starts no share activity.
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			// Removes the file so that later tests can create the folder again.
			folder.delete();
		}
	}

	@Test
	public void shareSendsTheSavedPictureThroughAChooser() {
		// Share works with no text added; it saves the picture itself before sending.
		tap(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(stream);
		// The stream's path is kept in saved so that removeSaved deletes the file.
		saved = new File(stream.getPath());
		assertTrue(saved.getPath().startsWith("/sdcard/" + Constant.app_name + "/"));
		assertTrue(saved.exists());
	}
}
