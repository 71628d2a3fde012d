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
	int right = 100;   // Border right edge
	int bottom = 100;   // Border bottom edge
	Context ctx;
	float mAngle = 50;
	Paint paint = new Paint(); 
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The rectangle's centre. For example, x=50 and right=100 give 75, truncated by integer
		// division.
		float px = (right+x)/2;
		float py = (bottom+y)/2;
		canvas.translate(px,py);
	
		
		// convert the angle from radians to degrees and rotate around the centre
		canvas.rotate(((mAngle*180)/(float)Math.PI));
		
		// Shift back so the rotation pivots on the centre, not the view origin.
		canvas.translate(-px,-py);
		
		paint.setStrokeWidth(5);
		paint.setStyle(Style.STROKE);
		// Dashes are 10 px on and 20 px off.
		paint.setPathEffect( new DashPathEffect(new float[]{10,20}, 0)); 
		canvas.drawRect(x, y, right, bottom, paint);
	}
	
	public BorderView(Context context) {
		super(context);
		ctx = context;
		paint.setColor(Color.YELLOW);
		
	}

	/**
	 * Sets the border rectangle and rotation and shows the border.
	 */
	public void value(int _x,int _y,int _right,int _bottom,float _angle)
	{
		x = _x;
		y = _y;
		right = _right;
		bottom = _bottom;
		mAngle = _angle;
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
