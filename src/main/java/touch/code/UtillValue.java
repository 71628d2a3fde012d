package touch.code;

/**
 * The Class UtillValue is to store the static value.
 */
public class UtillValue 
{
	/**
	 * Border geometry read by PhotoSortrView; BorderView takes angle1 as radians.
	 */
	public static int x1 = 50;
	public static int y1 = 50;
	public static int right1 = 250;
	public static int bottom1 = 250;
	public static float angle1 = 90;

}
