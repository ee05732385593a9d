/*
 * List adapter for a settings screen that shows each string of items in a row with an icon, and
 * marks the row at selectedIndex with the exchange_on image. Rows get alternating tiled
 * backgrounds by position, and the text color comes from the static color fields of
 * ColorPickerActivity.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ParamListAdapter extends ArrayAdapter {

	private final Context context;
	private final String[] items;
	/**
	 * A value of -1 means that no row is marked as selected.
	 */
	private int selectedIndex=-1;

	public ParamListAdapter(Context context, String[] items) {
		super(context, R.layout.setting_item_01, items);
		this.context = context;
		this.items = items;
	}
	/**
	 * Takes effect when rows are next drawn, because this method does not call
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int pos){
		selectedIndex=pos;
	}

	/**
	 * Builds each row: the label comes from items[position], the icon from the selection, the
	 * background from the parity of the position and the text color from the last step.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new setting_item_soft row is inflated on every call, not the setting_item_01 layout
		// given to the superclass constructor.
		View rowView = inflater.inflate(R.layout.setting_item_soft, parent,
				false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		textView.setText(items[position]);
		if (selectedIndex == position) {
			imageView.setImageResource(R.drawable.exchange_on);
			textView.setTextColor(Color.rgb(200, 200, 200));
		} else {
			imageView.setImageResource(R.drawable.exchange);
			textView.setTextColor(Color.rgb(200, 200, 200));
		}
		int color_n = 0;
		int color_r = 0;
		int color_g = ColorPickerActivity.savedColor2;
		color_n = color_n | 0xff000000;
		color_n = color_n | (((int) ColorPickerActivity.savedColor0) << 16);
		color_n = color_n | (((int) ColorPickerActivity.savedColor1) << 8);
		color_n = color_n | ((int) ColorPickerActivity.savedColor2);
		color_n = color_r;
		if (ColorPickerActivity.schemaNumber == 1) {
			color_n = 0;
			color_n = color_n | 0xff000000;
			color_n = color_n | (((int) ColorPickerActivity.schema1Color0) << 16);
			color_n = color_n | (((int) ColorPickerActivity.schema1Color1) << 8);
			color_n = color_n | ((int) ColorPickerActivity.schema1Color2);
		} else

		if (ColorPickerActivity.schemaNumber == 2) {
			color_n = 0;
			color_n = color_n | 0xff000000;
			color_n = color_n | (((int) ColorPickerActivity.schema2Color0) << 16);
			color_n = color_n | (((int) ColorPickerActivity.schema2Color1) << 8);
			color_n = color_n | ((int) ColorPickerActivity.schema2Color2);
		}
		Drawable dr;
		// alternate row backgrounds for even and odd positions
		if (position % 2 == 0) {
			rowView.setBackgroundResource(R.drawable.backrepeat_d);

			dr = rowView.getBackground();
			if (dr != null && dr instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) dr;
				bd.mutate(); // make sure that we aren't sharing state anymore
				// Tiles the bitmap across the whole row instead of stretching it.
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		} else {
			rowView.setBackgroundResource(R.drawable.backrepeat_l);
			dr = rowView.getBackground();
			if (dr != null && dr instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) dr;
				bd.mutate(); // make sure that we aren't sharing state anymore
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}

		}
		// This last call replaces the grey set above: savedColor2 becomes the color value with its
		// alpha forced to opaque, e.g. 0x80 gives 0xFF000080, a dark blue.
		textView.setTextColor(color_g | 0xff000000);
		return rowView;
	}
}
