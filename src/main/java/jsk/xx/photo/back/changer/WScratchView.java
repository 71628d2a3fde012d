/*
 * Keeps an offscreen ARGB bitmap the size of the view and draws it over the view's own background.
 * onSizeChanged creates the bitmap and resetView fills it with the drawable if one is set,
 * otherwise with the colour. Each finger move draws a round-capped CLEAR line from the previous
 * touch point to the current one, which makes those pixels transparent. getScratchedRatio counts
 * the pixels whose alpha is zero, and the callback receives that ratio after every move.
 */
package jsk.xx.photo.back.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view covered by an overlay, a colour or a drawable stretched over it, that a moving finger
 * clears along its path so that what lies beneath shows through.
 */
public class WScratchView extends View implements IWScratchView {

	/** Told the scratched ratio after each stroke step. */
	public interface OnScratchCallback {
		void onScratch(float ratio);
	}

	private int overlayColor = Color.GRAY;
	private int revealSize = 30;
	private boolean scratchable = true;
	private Drawable scratchDrawable;
	private OnScratchCallback scratchCallback;
	/**
	 * CLEAR makes stroked pixels fully transparent, and getScratchedRatio counts exactly those
	 * pixels as scratched.
	 */
	private final Paint clearPaint = new Paint();
	private Bitmap overlay;
	private Canvas overlayCanvas;
	private float lastX, lastY;

	public WScratchView(Context context) {
		super(context);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setStyle(Paint.Style.STROKE);
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Any earlier scratching is lost along with the old bitmap; resetView then refills the new
		// one.
		overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		overlayCanvas = new Canvas(overlay);
		resetView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (overlay != null)
			canvas.drawBitmap(overlay, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on DOWN declines the gesture, so the moves that follow never reach this
		// view.
		if (!scratchable || overlay == null)
			return false;
		float x = event.getX(), y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// The width is set on every move, so a setRevealSize call takes effect from the next
			// move.
			clearPaint.setStrokeWidth(revealSize);
			overlayCanvas.drawLine(lastX, lastY, x, y, clearPaint);
			invalidate();
			if (scratchCallback != null)
				scratchCallback.onScratch(getScratchedRatio());
		}
		// These are updated on every event, DOWN included, so a stroke's first line starts at its
		// own down point and not where the last stroke ended.
		lastX = x;
		lastY = y;
		return true;
	}

	public void setScratchDrawable(Drawable scratchDrawable) {
		// The overlay changes only after resetView or the next size change; setOverlayColor
		// behaves the same way.
		this.scratchDrawable = scratchDrawable;
	}

	public void setScratchBitmap(Bitmap scratchBitmap) {
		setScratchDrawable(new BitmapDrawable(getResources(), scratchBitmap));
	}

	public void setOnScratchCallback(OnScratchCallback scratchCallback) {
		this.scratchCallback = scratchCallback;
	}

	public void setAntiAlias(boolean useAntiAlias) {
		clearPaint.setAntiAlias(useAntiAlias);
	}

	public void setScratchable(boolean scratchable) {
		this.scratchable = scratchable;
	}

	public boolean isScratchable() {
		return scratchable;
	}

	/** Makes the overlay whole again with the current colour or drawable. */
	public void resetView() {
		if (overlay == null)
			return;
		if (scratchDrawable == null) {
			overlay.eraseColor(overlayColor);
		} else {
			// The overlay is cleared first so that the drawable's transparent parts stay
			// transparent and count as scratched.
			overlay.eraseColor(Color.TRANSPARENT);
			scratchDrawable.setBounds(0, 0, overlay.getWidth(), overlay.getHeight());
			scratchDrawable.draw(overlayCanvas);
		}
		invalidate();
	}

	public float getScratchedRatio() {
		return getScratchedRatio(1);
	}

	/** The cleared fraction of the overlay, taking every pixels-th pixel across and down. */
	public float getScratchedRatio(int pixels) {
		if (overlay == null)
			return 0;
		int width = overlay.getWidth(), height = overlay.getHeight();
		int[] colors = new int[width * height];
		overlay.getPixels(colors, 0, width, 0, 0, width, height);
		int cleared = 0, total = 0;
		// pixels must be positive. With 4 on a 200 x 200 overlay, 50 x 50 = 2500 pixels are
		// sampled out of 40000.
		for (int y = 0; y < height; y += pixels)
			for (int x = 0; x < width; x += pixels, total++)
				if (Color.alpha(colors[y * width + x]) == 0)
					cleared++;
		return total == 0 ? 0 : (float) cleared / total;
	}

	public void setRevealSize(int pixels) {
		revealSize = pixels;
	}

	public void setOverlayColor(int color) {
		overlayColor = color;
	}
}
