package touch.code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

/**
 * The Class BorderView is to draw the border line on the image touch events.
 */
@SuppressLint("DrawAllocation")
public class BorderView extends View {

	int x = 50; // Border spacing left
	int y = 50; // Border spacing top
	int w = 100;   // Border width value
	int h = 100;   // Border height value
	Context ctx;
	float mAngel = 50;
	Paint paint = new Paint(); 
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// w and h act as right and bottom edges in drawRect, so this is the rectangle's centre.
		// For example, x=50 and w=100 give 75, truncated by integer division.
		float px = (w+x)/2;
		float py = (h+y)/2;
		canvas.translate(px,py);
	
		
		// convert the angle from radians to degrees and rotate around the centre
		canvas.rotate(((mAngel*180)/(float)Math.PI));
		
		// Shift back so the rotation pivots on the centre, not the view origin.
		canvas.translate(-px,-py);
		
		paint.setStrokeWidth(5);
		paint.setStyle(Style.STROKE);
		// Dashes are 10 px on and 20 px off.
		paint.setPathEffect( new DashPathEffect(new float[]{10,20}, 0)); 
		canvas.drawRect(x, y, w, h, paint);
	}
	
	public BorderView(Context context) {
		super(context);
		ctx = context;
		paint.setColor(Color.YELLOW);
		
	}

	/**
	 * Sets the border rectangle and rotation and shows the border.
	 */
	public void value(int _x,int _y,int _w,int _h,float _a)
	{
		x = _x;
		y = _y;
		w = _w;
		h = _h;
		mAngel = _a;
		// Restores the colour that removeBorder may have made transparent.
		paint.setColor(Color.YELLOW);
		invalidate();
	}
	
	/**
	 * Hides the border by making it transparent.
	 */
	public void removeBorder()
	{
		paint.setColor(Color.TRANSPARENT);
		invalidate();
	}


}
