/*
 * App-wide statics: the name that also names the save folder, the ad unit ids, and the photo
 * ForthActivity displays.
 */
package jsk.xx.photo.back.changer;

import android.graphics.Bitmap;

public class Constant {
 public static String app_name = "Photo Background Changer";
	  
   public static Bitmap imageBitmap=null;
   public static String BANNER_AD_PUB_ID="YOUR_BANNER_AD_UNIT_ID";
   public static String INTERSTITIAL_AD_PUB_ID="YOUR_INTERSTITIAL_AD_UNIT_ID";
}
