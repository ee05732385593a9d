/*
 * Renders rows of a trouble-code list. Each row map gives its "text" value to label_dtc and its
 * "image" value to label_descr, both coloured from ColorPickerActivity.savedColor2, on alternating
 * dark and light tiled backgrounds. Rows are recycled through convertView, and text, colour and
 * background are set on every call so a reused row keeps nothing from its old position.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DtcAdapter extends SimpleAdapter {
	private int layoutRes;
	private Context context;
	private ArrayList data;
	HashMap itemMap = new HashMap();
	private int selected = -1; // позиция выбранного элемента	
	/**
	 * -1 selects no row; callers call notifyDataSetChanged afterwards.
	 */
	public void setSelectedPosition(int ind){
		selected=ind;
	}
	public DtcAdapter(Context context, ArrayList  data, int dtc_item_custom,
			String[] from, int[] to) {
		super(context, data, dtc_item_custom, from, to);
        layoutRes = dtc_item_custom;
        this.data = data;
		this.context = context;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
        View row = convertView; //холдер	
        // Only a null convertView inflates a new row; a recycled row is simply refilled below.
        if (row == null) //если холдер пустой
        {
        	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.dtc_item_custom, parent, false);
        }

		TextView label_dtc = (TextView)row.findViewById(R.id.label_dtc);
		// The map values are cast to CharSequence, so any other value type in the list throws
		// ClassCastException.
		label_dtc.setText((CharSequence)((Map)data.get(position)).get("text"));
		
	    TextView label_descr = (TextView)row.findViewById(R.id.label_descr);
	    label_descr.setText((CharSequence)((Map)data.get(position)).get("image"));

		label_dtc.setTextColor(ColorPickerActivity.savedColor2);
		// OR-ing 0xff<<24 forces full alpha on the description, so a saved colour 0x00FF0000
		// becomes opaque 0xFFFF0000. The code label uses the value as stored.
		label_descr.setTextColor(0xff<<24|ColorPickerActivity.savedColor2);
			
			//===фон элементов списка================
			if (position%2==0)
			{
				// Even positions get the dark tile and odd ones the light tile, so position 0 is
				// dark, 1 light, 2 dark.
				row.setBackgroundResource(R.drawable.backrepeat_d);
				Drawable background = row.getBackground();
				if (background != null) {
					if (background instanceof BitmapDrawable) {
							BitmapDrawable backgroundBitmap = (BitmapDrawable) background;
							// mutate() gives this row's drawable its own state, so switching it to
							// REPEAT tiling does not alter other drawables loaded from the same
							// resource.
							backgroundBitmap.mutate();
							backgroundBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
						}
					}			
			}
			else
			{
				row.setBackgroundResource(R.drawable.backrepeat_l); 
				Drawable background = row.getBackground();
				if (background != null) {
					if (background instanceof BitmapDrawable) {
							BitmapDrawable backgroundBitmap = (BitmapDrawable) background;
							backgroundBitmap.mutate();
							backgroundBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
						}
					}	
				}
			return row;
	}
}
