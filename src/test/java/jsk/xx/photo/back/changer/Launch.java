package jsk.xx.photo.back.changer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the editing screen under Robolectric with the photo named by -Dphoto, as the screens that
 * pick it would, and writes what the window shows to target/forth.png:
 * mvn -q -B test -Dtest=Launch -Dphoto=path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		// Without -Dphoto the path is null and FileInputStream throws NullPointerException.
		try (InputStream in = new FileInputStream(System.getProperty("photo"))) {
			Constant.imageBitmap = BitmapFactory.decodeStream(in);
		}
		ForthActivity activity = Robolectric.buildActivity(ForthActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The decor view takes in the whole window, not just the content layout.
		View window = activity.getWindow().getDecorView();
		Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shown));
		// The path is relative to the working directory. The target folder must exist, or
		// FileOutputStream throws.
		try (OutputStream out = new FileOutputStream("target/forth.png")) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
