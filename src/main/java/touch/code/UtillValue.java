package touch.code;

/**
 * The Class UtillValue is to store the static value.
 */
public class UtillValue 
{
	/**
	 * Border geometry read by PhotoSortrView; BorderView takes angel1 as radians.
	 */
	public static int x1 = 50;
	public static int y1 = 50;
	public static int width1 = 250;
	public static int height1 = 250;
	public static float angel1 = 90;

}
