package touch.code;

import android.content.Context;
import android.graphics.Canvas;

/**
 * An object that PhotoSortrView shows and lets the user move, scale and turn: its centre, its
 * scales and its angle in radians.
 */
public abstract class MultiTouchEntity {
	/**
	 * Scales start at 1, so an entity is unscaled until a gesture changes them; angle 0 is
	 * upright.
	 */
	protected float centerX, centerY, scaleX = 1, scaleY = 1, angle;

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	/** Places the object with its centre at (x, y). */
	public abstract void load(Context context, float x, float y);

	public abstract void draw(Canvas canvas);
}
