/*
 * Shows the photo from Constant.imageBitmap as the background of relImg and puts a PhotoSortrView
 * into relText to hold text that is added as images. BtnClick handles the buttons: the text dialog
 * renders typed text in a chosen font and color and hands it to ps_view, removeText drops its top
 * item, save draws relImg into a bitmap and writes a JPEG, and share saves the same way and then
 * sends that file. txtColor is the state shared by the color picker and text rendering, and ads
 * load alongside in onCreate.
 */
package jsk.xx.photo.back.changer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import touch.code.PhotoSortrView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ForthActivity extends Activity {
	PhotoSortrView ps_view;
	private InterstitialAd interstitial;
	  RelativeLayout  relImg,relText,relBorder;
	  /**
	   * Starts black; only the picker's OK changes it, and each render reads it, so it carries
	   * over between dialogs.
	   */
	  int txtColor=Color.BLACK;
	   /**
	    * The dialog's ListAdapter gets this same array, so a clicked row position indexes it
	    * directly.
	    */
	   String [ ]fonts={"a.OTF","b.TTF","c.TTF","d.TTF","e.TTF","f.TTF","g.TTF","h.TTF","JokermanRegular.ttf" };
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forth);
		// Any exception from ad setup is swallowed, so the photo and text layer below are still
		// set up.
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER); adView.setAdUnitId(Constant.BANNER_AD_PUB_ID);
			RelativeLayout rl=findViewById(R.id.adView);
			rl.addView(adView); AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest); 

			interstitial = new InterstitialAd(this); interstitial.setAdUnitId(Constant.INTERSTITIAL_AD_PUB_ID);
			// Shows the interstitial as soon as it loads; failed loads are ignored.
			interstitial.loadAd(adRequest); interstitial.setAdListener(new AdListener() {
				public void onAdFailedToLoad(int errorCode) { }
				public void onAdLoaded() {
					if (interstitial.isLoaded()) { interstitial.show(); 
					} } });

		} catch (Exception e) { }

		relImg = findViewById(R.id.relImg);
		Drawable d=null;
		// On running out of memory, a copy at half width and height is used instead, e.g.
		// 4000x3000 becomes 2000x1500.
		try { 
			d=new BitmapDrawable(getResources(),Constant.imageBitmap);
			            } catch (OutOfMemoryError e) {


			Bitmap halfSize=Bitmap.createScaledBitmap(Constant.imageBitmap,
					Constant.imageBitmap.getWidth()/2,Constant.imageBitmap.getHeight()/2, true);
			d=new BitmapDrawable(getResources(),halfSize); }


	
		
		relText = findViewById(R.id.relAddText);
		relBorder = findViewById(R.id.relBorder);
		relImg.setBackgroundDrawable(d);
		ps_view = new PhotoSortrView(this,
				null, relBorder);
		relText.removeAllViews();
		relText.addView(ps_view);
	}

	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			Bitmap bmSave = loadBitmapFromView();
			saveImage(bmSave);
			break;
		case R.id.addText:

			 final Dialog dia=new Dialog(ForthActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dia.setContentView(R.layout.text_dialogue);
			dia.setCancelable(true);

		 final 	EditText editAddText=dia.findViewById(R.id.edt);

		 final	ImageView imgColor=dia.findViewById(R.id.imgColor);
			imgColor.setBackgroundColor(txtColor);
			LinearLayout linColor=dia.findViewById(R.id.linColor);
			linColor.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					// The picker always opens at black, not at txtColor; OK updates both the field
					// and the swatch, cancel changes neither.
					AmbilWarnaDialog dialog = new AmbilWarnaDialog(ForthActivity.this, Color.BLACK,
							new AmbilWarnaDialog.OnAmbilWarnaListener() {

								@Override
								public void onCancel(AmbilWarnaDialog dialog) {


								}

								@Override
								public void onOk(AmbilWarnaDialog dialog, int color) {
								txtColor=color;
									imgColor.setBackgroundColor(txtColor);

								}
							});
					dialog.show();

				}
			});








			ListAdapter adp=new ListAdapter(this,fonts);
			ListView list=dia.findViewById(R.id.list);
			list.setAdapter(adp);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int pos,
										long arg3) {

		            // Picking a font doubles as the confirm step: an empty box shows a toast and
		            // keeps the dialog open, while text of only spaces passes.
		            if (editAddText.getText().toString().equals("")){
						Toast.makeText(ForthActivity.this, "Add Text", Toast.LENGTH_SHORT).show();

					}else {

						addTextView(editAddText.getText().toString(), pos);
						dia.cancel();
					}


				}
			});

			dia.show();
			break;
		case R.id.share:
			Bitmap bmShare = loadBitmapFromView();
			String name = saveImage(bmShare);
			// A null name means the write failed, so nothing is shared.
			if (name == null) break;
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			// This path must match the folder and file name that saveImage writes, built from
			// app_name and the returned name.
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file:///sdcard/"+Constant.app_name+"/" + name + ".jpg"));
			startActivity(Intent.createChooser(share, "Share Image"));
			break;
		case R.id.removeText:
			ps_view.removeTopImage();
			break;
		}
	}

	/**
	 * Renders the text at size 100 in the chosen font and color onto a bitmap just big enough for
	 * it, then passes it to ps_view as a drawable.
	 */
	private void addTextView(String text, int fontIndex) {


		Typeface typ = Typeface.createFromAsset(getAssets(), fonts[fontIndex]);


		 Paint paint = new Paint();

		paint.setTextSize(100);
		paint .setTypeface(typ); paint .setColor(txtColor);
		paint .setTextAlign(Paint.Align.LEFT);

		// Baseline is the ascent's magnitude rounded, so the ascent fits above it from the top
		// edge; height adds the descent and 50 spare pixels, e.g. ascent -93 and descent 24 give
		// baseline 93 and height 167. Empty text would make width 0, which createBitmap rejects;
		// the list click handler prevents that.
		int width = (int) (paint .measureText(text) + 0.5f);
		float baseline = (int) (-paint .ascent() + 0.5f);
		int height = (int) (baseline + paint .descent() + 50f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		Drawable d = new BitmapDrawable(getResources(), image);
		ps_view.loadText(ForthActivity.this, d);
		}

	@Override
	public void onBackPressed() { super.onBackPressed();
		finish(); }

	/**
	 * Draws relImg and its children into a new RGB_565 bitmap; that format has no alpha, so
	 * transparent areas are lost.
	 */
	private Bitmap loadBitmapFromView() {

		View v = relImg; Bitmap b = null;
		// An unmeasured view is measured and laid out at the origin first; otherwise its current
		// size and position are used.
		if (v.getMeasuredHeight() <= 0) {
			v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			try {

				b = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError e) {


				// In both branches, on OutOfMemoryError each side is cut to a quarter and the
				// canvas scale shrinks the drawing to match, e.g. a 1080x1440 view draws at 0.25
				// into 270x360.
				b = Bitmap.createBitmap(v.getMeasuredWidth() / 4,
						v.getMeasuredHeight() / 4, Bitmap.Config.RGB_565);

			}



			Canvas c = new Canvas(b);
			c.scale((float) b.getWidth() / v.getMeasuredWidth(), (float) b.getHeight() / v.getMeasuredHeight());
			v.layout(0, 0, v.getMeasuredWidth(),
					v.getMeasuredHeight()); v.draw(c);
		} else {
			try {
				b = Bitmap.createBitmap(v.getWidth(),
						v.getHeight(), Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError e) {

				b = Bitmap.createBitmap(v.getWidth() / 4,
						v.getHeight() / 4, Bitmap.Config.RGB_565);

			}
		Canvas	c = new Canvas(b);
			c.scale((float) b.getWidth() / v.getWidth(), (float) b.getHeight() / v.getHeight());
			v.layout(v.getLeft(), v.getTop(), v.getRight(),
					v.getBottom());
			v.draw(c); }
		return b; }

	/**
	 * Writes the bitmap as a JPEG at quality 100 to a folder named after app_name. The file name
	 * comes from a timestamp to the second, so two saves in the same second use the same name.
	 * Returns the name without ".jpg", or null when the file cannot be written.
	 */
	private String saveImage(Bitmap bmSave) {
		String timeStamp = new SimpleDateFormat(
				"yyyyMMdd_HHmmss").format(new Date());
		String name = timeStamp + "_Image";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmSave.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File folder = new File("/sdcard/"+Constant.app_name+"/");
		// If the folder cannot be made, opening the stream below throws and the catch reports the
		// image as not saved.
		folder.mkdirs();
		File f = new File(folder, name + ".jpg");
		try {
			f.createNewFile(); FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray()); fo.close();

		}


		catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image Not Saved",
					Toast.LENGTH_SHORT).show(); return null; }

		Toast.makeText(getApplicationContext(), "Image Saved Successfully",
				Toast.LENGTH_SHORT).show(); return name; }
}
