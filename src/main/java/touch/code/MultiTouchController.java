package touch.code;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the object under the finger. One finger moves the object's centre
 * by as much as the finger moves. With two fingers the centre follows their midpoint and, as the
 * canvas asks for, the scale follows their distance, the x and y scales their horizontal and
 * vertical spans, and the angle (radians) the line between them.
 */
public class MultiTouchController<T> {

	/** Spans shorter than this at the start of a pinch are too short to scale by. */
	private static final float MIN_SPAN = 30;

	private final MultiTouchObjectCanvas<T> objectCanvas;
	private T selectedObject;
	private final PointInfo currPoint = new PointInfo();
	// The touch and the object as they were when the gesture began or a finger last came or went.
	private final PointInfo startPoint = new PointInfo();
	private final PositionAndScale startPosAndScale = new PositionAndScale();
	private final PositionAndScale newPosAndScale = new PositionAndScale();

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// The finger that goes up is still in its event: leave it out.
		currPoint.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The selection is fixed at the down, so a later finger can't pick another object.
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPoint);
			objectCanvas.selectObject(selectedObject, currPoint);
			// This is read after selectObject, so the start state is whatever the canvas reports
			// once the object is selected.
			anchor();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Re-anchoring on every finger change makes moves measure from now, so a finger coming
			// or going doesn't make the object jump.
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			// If the down hit no object, the whole gesture moves nothing.
			if (selectedObject != null)
				move();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedObject = null;
			objectCanvas.selectObject(null, currPoint);
			break;
		}
		return true;
	}

	private void anchor() {
		startPoint.set(currPoint);
		if (selectedObject != null)
			objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
	}

	private void move() {
		PositionAndScale start = startPosAndScale;
		boolean pinch = currPoint.multiTouch;
		float scale = start.scale, scaleX = start.scaleX, scaleY = start.scaleY, angle = start.angle;
		if (pinch) {
			// Example: fingers 100 apart at the anchor and 200 apart now double the scale.
			scale *= ratio(currPoint.diameter, startPoint.diameter);
			scaleX *= ratio(currPoint.dx, startPoint.dx);
			scaleY *= ratio(currPoint.dy, startPoint.dy);
			angle += currPoint.angle - startPoint.angle;
		}
		// A change is allowed only when two fingers are down and the canvas allowed it at the
		// anchor.
		newPosAndScale.set(start.xOff + currPoint.x - startPoint.x, start.yOff + currPoint.y - startPoint.y,
				pinch && start.updateScale, scale, pinch && start.updateScaleXY, scaleX, scaleY,
				pinch && start.updateAngle, angle);
		objectCanvas.setPositionAndScale(selectedObject, newPosAndScale, currPoint);
	}

	private static float ratio(float now, float start) {
		// Below MIN_SPAN (30) the ratio is 1. This also keeps a zero span, such as a level pinch's
		// vertical span, from dividing by zero.
		return start < MIN_SPAN ? 1 : now / start;
	}

	/** The view that holds the objects. */
	public interface MultiTouchObjectCanvas<T> {
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		void selectObject(T obj, PointInfo touchPoint);

		boolean pointInObjectGrabArea(PointInfo touchPoint, T obj);
	}

	/** The first finger, or the first two: their midpoint, spans, distance and angle. */
	public static class PointInfo {
		float x, y, dx, dy, diameter, angle;
		boolean multiTouch;

		void set(MotionEvent event, int leftOut) {
			int[] index = new int[2];
			int n = 0;
			// POINTER_UP always carries at least two pointers, so leaving one out still keeps one.
			for (int i = 0; i < event.getPointerCount() && n < 2; i++)
				if (i != leftOut)
					index[n++] = i;
			float x0 = event.getX(index[0]), y0 = event.getY(index[0]);
			multiTouch = n == 2;
			// With one finger, the spans and diameter are 0 and the angle atan2(0, 0) is 0.
			float x1 = multiTouch ? event.getX(index[1]) : x0, y1 = multiTouch ? event.getY(index[1]) : y0;
			x = (x0 + x1) / 2;
			y = (y0 + y1) / 2;
			dx = Math.abs(x1 - x0);
			dy = Math.abs(y1 - y0);
			diameter = (float) Math.hypot(dx, dy);
			// The angle is in radians, -π..π. Since y grows downward, a positive turn is clockwise
			// on screen.
			angle = (float) Math.atan2(y1 - y0, x1 - x0);
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			dx = other.dx;
			dy = other.dy;
			diameter = other.diameter;
			angle = other.angle;
			multiTouch = other.multiTouch;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	/** An object's centre, scales and angle (radians), and which of them a gesture may change. */
	public static class PositionAndScale {
		float xOff, yOff, scale, scaleX, scaleY, angle;
		boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}
	}
}
