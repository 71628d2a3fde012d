package jsk.xx.photo.back.changer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Font list of the add-text dialog: one raw_item row per font file, each shown in its own font.
 * A row's position is the index into the given array.
 */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(Context context, String[] fonts) {
		super(context, R.layout.raw_item, R.id.txtFont, fonts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TextView txtFont = row.findViewById(R.id.txtFont);
		// Each call loads the font anew from assets, with the item as its path there. A path not
		// found there makes createFromAsset throw.
		txtFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
		return row;
	}
}
