/*
 * Renders a parameter list in which each row shows the map's "text" value in savedColor2 and an
 * exchange icon. The highlighted icon marks the position last passed to setSelectedIndex.
 * Backgrounds alternate dark and light tiles, and recycled rows get their text, colour, icon and
 * background set again on every call.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExchangeParamAdapter extends SimpleAdapter {
	private int layoutRes;
	private Context context;
	private ArrayList data;
	HashMap itemMap = new HashMap();
	/**
	 * -1 matches no position, so no row is highlighted until a real index is set.
	 */
	private int selected =-1; // позиция выбранного элемента	
    /**
     * Only views built after the change show it, so notifyDataSetChanged must follow to redraw the
     * visible rows.
     */
    public void setSelectedIndex(int ind){
		selected=ind;
	}
	public ExchangeParamAdapter(Context context, ArrayList  data, int dtc_param_item_custom,
			String[] from, int[] to) {
		super(context, data, dtc_param_item_custom, from, to);
        layoutRes = dtc_param_item_custom;
        this.data = data;
		this.context = context;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
        View row = convertView; //холдер	
        if (row == null) //если холдер пустой
        {
        	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.dtc_param_item_custom, parent, false);
        }

		TextView label_dtc = (TextView)row.findViewById(R.id.label_dtc);		
		label_dtc.setText((CharSequence)((Map)data.get(position)).get("text"));//текстовая строка		
		ImageView icon = (ImageView)row.findViewById(R.id.icon);
	
		label_dtc.setTextColor(ColorPickerActivity.savedColor2);		
		
		// Both branches set the icon, because a recycled row may still carry the highlighted image
		// of its old position.
		if (selected == position){// картинка выбранного элемента
			icon.setImageResource(R.drawable.exchange_on);
		}
		else{
			icon.setImageResource(R.drawable.exchange);//обычная картинка
		}		

			//===фон элементов списка================
			if (position%2==0)
			{
				// Even positions get dark tiles and odd ones light tiles. mutate() keeps the
				// REPEAT tiling change on this row's drawable alone.
				row.setBackgroundResource(R.drawable.backrepeat_d);
				Drawable background = row.getBackground();
				if (background != null) {
					if (background instanceof BitmapDrawable) {
							BitmapDrawable backgroundBitmap = (BitmapDrawable) background;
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
