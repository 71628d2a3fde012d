package touch.code;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import touch.code.MultiTouchController.MultiTouchObjectCanvas;
import touch.code.MultiTouchController.PointInfo;
import touch.code.MultiTouchController.PositionAndScale;

/**
 * View that shows Photos and lets the user resize and rotate them with pinch.
 */
public class PhotoSortrView extends View implements MultiTouchObjectCanvas<MultiTouchEntity> {

	/** Various UI modes we can be in. */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	private int displayWidth, displayHeight;

	Context cntx;
	
	BorderView bdv;
	RelativeLayout rel_view; 
	
	static final float SCREEN_MARGIN = 100;
	
	static  public boolean untouched = true;

	// ---the images to display---
	private ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();

	// ---current mode---
	private int mUIMode = UI_MODE_ROTATE;

	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PhotoSortrView(Context context, AttributeSet attrs , RelativeLayout relBorder) {
		this(context, attrs, 0);
		
		rel_view = relBorder;
		 // Replaces whatever the layout held with a single border, which starts hidden.
		 bdv = new BorderView(context);
		rel_view.removeAllViews();
		rel_view.addView(bdv);		
		bdv.removeBorder();
	}
	/**
	 * Stores the context and gets the display size (for positioning).
	 *
	 * @param context
	 */
	private void init(Context context) {
		cntx = context;
		Resources res = context.getResources();
		setBackgroundColor(Color.TRANSPARENT);

		// ---get the current display info---
		DisplayMetrics metrics = res.getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}

	private MultiTouchController<MultiTouchEntity> multiTouchController = new MultiTouchController<MultiTouchEntity>(
			this);

	// current touch point
	private PointInfo currTouchPoint = new PointInfo();

	/**
	 * Adds an image at the centre of the display.
	 *
	 * @param context
	 * @param drawable
	 */
	public void loadImage(Context context,Drawable drawable) {

		Resources res = context.getResources();
		// The new image is appended last, so it draws on top and is the one at size()-1.
		mImages.add(new ImageEntity(drawable, res));

		// Place the new image at the centre of the display
		float x = displayWidth / 2;
		float y = displayHeight/ 2;


			mImages.get(mImages.size() - 1).load(context, x, y);


		invalidate();
	}
	/**
	 * Adds a rendered text at the centre of the display.
	 *
	 * @param context
	 * @param drawable
	 */
	public void loadText(Context context,Drawable drawable) {

		Resources res = context.getResources();
		mImages.add(new ImageEntity(drawable, res));

		// Place the new image at the centre of the display
		float x = displayWidth / 2;
		float y = displayHeight/ 2;


			mImages.get(mImages.size() - 1).load(context, x, y);


		invalidate();
	}
	
	public void removeTopImage() {

		try {
			
		// This removes the topmost image. On an empty list the index is -1 and the exception is
		// caught, so the call does nothing.
		int count = mImages.size()-1;
		
		mImages.remove(count);

		invalidate();
	}
		catch(Exception tr)
		{}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int n = mImages.size();
		// draw all loaded entities...
		for (int i = 0; i < n; i++)
			
		{
			mImages.get(i).draw(canvas);
		}
			
		if(mImages.size()>0)
		{
			// Border geometry comes from UtillValue's static fields, not from the entity just
			// drawn.
			bdv.value(UtillValue.x1, UtillValue.y1, UtillValue.right1, UtillValue.bottom1, UtillValue.angle1);
		}
		else
		{
			bdv.removeBorder();
		}
	}

	/**
	 * Cycles through the UI modes.
	 */
	public void trackballClicked() {
		// With 1|2 = 3, the mode cycles 1, 2, 0: rotate, then anisotropic scale, then neither,
		// which leaves uniform scale only.
		mUIMode = (mUIMode + 1)
				% (UI_MODE_ROTATE | UI_MODE_ANISOTROPIC_SCALE);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mImages.size()>0)
		{
			bdv.value(UtillValue.x1, UtillValue.y1, UtillValue.right1, UtillValue.bottom1, UtillValue.angle1);
		}
		// untouched is shared by all instances. Once getDraggableObjectAtPoint clears it, every
		// later touch hides the border.
		if(untouched == false)
		{
			bdv.removeBorder();
		}
		
		 return multiTouchController.onTouchEvent(event);
	}

	/**
	 * Marks that a touch happened and returns the topmost image under the point.
	 */
	@Override
	public MultiTouchEntity getDraggableObjectAtPoint(PointInfo pt) {
		untouched = false;
		float x = pt.getX(), y = pt.getY();

		int n = mImages.size();
		// image select points from end of the array
		for (int i = n - 1; i >= 0; i--) {
			// The cast holds while only ImageEntity objects are added, as both loaders do.
			ImageEntity im = (ImageEntity) mImages.get(i);
			if (im.containsPoint(x, y))
			{
				return im;
			}
		}
		return null;
	}

	// ------MULTI TOUCH------

	@Override
	public void selectObject(MultiTouchEntity img, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);

		if (img != null) {
			// Move image to the top of the stack when selected
			mImages.remove(img);
			mImages.add(img);
		} 
		invalidate();
	}

	@Override
	public void getPositionAndScale(MultiTouchEntity img,
			PositionAndScale objPosAndScaleOut) {

		// Uniform scale applies unless the anisotropic bit is set. Rotation applies only when the
		// rotate bit is set.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleX() + img.getScaleY()) / 2,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
				img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
				img.getAngle());

	}

	@Override
	public boolean setPositionAndScale(MultiTouchEntity img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {

		currTouchPoint.set(touchPoint);
		boolean ok = ((ImageEntity) img).setPos(newImgPosAndScale);
		// Redraw only when the entity accepted the new position and scale.
		if (ok)
			invalidate();
		return ok;
	}

	@Override
	public boolean pointInObjectGrabArea(PointInfo pt, MultiTouchEntity img) {
		// Override to prioritize checking which object point is in. Return
		// false to indicate no priority.
		return false;
	}
	
	public void removeBorder() 
	{
		bdv.removeBorder();
	}

}
