package touch.code;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A drawable that PhotoSortrView shows at its intrinsic size times its scales, turned about its
 * centre. Each time it is placed or moved it writes its box to UtillValue, which the border follows.
 */
public class ImageEntity extends MultiTouchEntity {
	private final Drawable drawable;
	private final int displayWidth, displayHeight;
	private int width, height;

	public ImageEntity(Drawable drawable, Resources res) {
		this.drawable = drawable;
		// The display size is read once here, so the bounds in setPos don't follow a later change
		// of display size.
		displayWidth = res.getDisplayMetrics().widthPixels;
		displayHeight = res.getDisplayMetrics().heightPixels;
	}

	@Override
	public void load(Context context, float x, float y) {
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		centerX = x;
		centerY = y;
		updateBorder();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scaleX, scaleY);
		// Canvas calls apply to drawn points in reverse order. The drawable is centred first, then
		// scaled, turned and moved to the centre.
		canvas.translate(-width / 2f, -height / 2f);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** Whether the point lies within the scaled box, turning aside. */
	public boolean containsPoint(float x, float y) {
		return Math.abs(x - centerX) <= width * scaleX / 2 && Math.abs(y - centerY) <= height * scaleY / 2;
	}

	/**
	 * Takes the new centre, and the scales and angle that the gesture may change. A move that
	 * would leave less than SCREEN_MARGIN of the box on the display is refused.
	 */
	public boolean setPos(MultiTouchController.PositionAndScale pos) {
		float newScaleX = scaleX, newScaleY = scaleY;
		if (pos.updateScaleXY) {
			newScaleX = pos.scaleX;
			newScaleY = pos.scaleY;
		} else if (pos.updateScale) {
			newScaleX = newScaleY = pos.scale;
		}
		float halfWidth = width * newScaleX / 2, halfHeight = height * newScaleY / 2;
		float margin = PhotoSortrView.SCREEN_MARGIN;
		// Example: width 200 at scale 1 gives halfWidth 100. On a 320-wide display the centre must
		// then stay between margin - 100 and 420 - margin across.
		if (pos.xOff + halfWidth < margin || pos.xOff - halfWidth > displayWidth - margin
				|| pos.yOff + halfHeight < margin || pos.yOff - halfHeight > displayHeight - margin)
			return false;
		centerX = pos.xOff;
		centerY = pos.yOff;
		scaleX = newScaleX;
		scaleY = newScaleY;
		if (pos.updateAngle)
			angle = pos.angle;
		updateBorder();
		return true;
	}

	/** Writes the box's edges and angle for the border to follow. */
	private void updateBorder() {
		// UtillValue holds one box, so it shows whichever entity was placed or moved last. The box
		// ignores the angle, which is written separately.
		UtillValue.x1 = (int) (centerX - width * scaleX / 2);
		UtillValue.y1 = (int) (centerY - height * scaleY / 2);
		UtillValue.right1 = (int) (centerX + width * scaleX / 2);
		UtillValue.bottom1 = (int) (centerY + height * scaleY / 2);
		UtillValue.angle1 = angle;
	}
}
