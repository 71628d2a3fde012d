/*
 * Declares the contract of a scratchable view: the cover image and overlay color, whether and how
 * widely it can be scratched, a callback type from WScratchView, reset, and queries of the
 * scratched ratio.
 */
package jsk.xx.photo.back.changer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
	public void setScratchDrawable(Drawable scratchDrawable);
	public void setScratchBitmap(Bitmap scratchBitmap);
	public void setOnScratchCallback(WScratchView.OnScratchCallback scratchCallback);
	public void setAntiAlias(boolean useAntiAlias);
	public void setScratchable(boolean scratchable);
	public boolean isScratchable();
	public void resetView();
	public float getScratchedRatio();
	public float getScratchedRatio(int pixels);
	public void setRevealSize(int pixels);
	public void setOverlayColor(int color);
	
}
