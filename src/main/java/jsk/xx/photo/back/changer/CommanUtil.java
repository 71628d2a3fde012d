/*
 * Holds two static, app-wide bitmap fields that start as null.
 */
package jsk.xx.photo.back.changer;

import android.graphics.Bitmap;

public class CommanUtil {
	public static Bitmap img_cut = null;
	public static Bitmap bitErase = null;

}
