// Stand-in for the Google Mobile Ads SDK's AdView: no ad server is reached, nothing ever loads,
// and the empty banner takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing, unlike the SDK's, which requests and shows a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
