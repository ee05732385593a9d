/*
 * Binds list rows that show two texts and no icon. The "text" key fills label_b1 in
 * ColorPickerActivity.savedColor2, and the "image" key fills label_b2 in savedColor0. Rows
 * alternate between two tiled backgrounds by position. selectedPosition is stored through
 * setSelectedPosition but only reaches the empty branch below.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//Адаптер списка с двумя текстовыми полями в каждой строке
public class TitleAdapter extends SimpleAdapter {
	private int layoutResId;
    private ArrayList items;
    private Context context;
    /**
     * -1 matches no row, so no position counts as selected until one is set.
     */
    private int selectedPosition = -1;
    
    HashMap tagMap = new HashMap();
    
    

    public TitleAdapter(Context context, ArrayList items, int layoutResId, String[] from, int[] to) {
    	
    	super(context, items, layoutResId, from, to);
        this.layoutResId = layoutResId;
        this.items = items;
        this.context = context;
        
    }
    
    
    /**
     * Only stores the index; callers must refresh the adapter for rows to rebind.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }


	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
        // Recycled rows are rebound fully below, so text, colors and background never keep values
        // from an earlier position.
        if (convertView != null) {
            view = convertView;
        } else {
        	//отображение строк списка
        	 final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	 // Inflates custom_title, which must hold label_b1 and label_b2.
        	 view = inflater.inflate(R.layout.custom_title, parent, false);

        }
        
        TextView titleTextView = (TextView) view.findViewById(R.id.label_b1);
        titleTextView.setText((CharSequence)((Map)items.get(position)).get("text"));

        TextView titleTextView1 = (TextView) view.findViewById(R.id.label_b2);
        // The "image" value is cast to CharSequence, so it must be text.
        titleTextView1.setText((CharSequence)((Map)items.get(position)).get("image"));

		// Both branches end with the colors set just below.
		if (selectedPosition == position) {
			
		}else{
			//основной цвет текста
			titleTextView.setTextColor(Color.rgb(200, 200, 200));
			titleTextView1.setTextColor(Color.rgb(200, 200, 200));
		}
		
		
        // OR-ing 0xFF000000 forces opacity: 0x00445566 is drawn as 0xFF445566. The two lines use
        // different saved colors.
        titleTextView.setTextColor(ColorPickerActivity.savedColor2 | 0xFF000000);
        titleTextView1.setTextColor(ColorPickerActivity.savedColor0 | 0xFF000000);

		
		// Even positions get backrepeat_d and odd ones get backrepeat_l, reassigned on every bind.
		if (position%2==0){
            //фон четной строки
            view.setBackgroundResource(R.drawable.backrepeat_d);
            
            //повторение фона по обеим осям
            Drawable background1 = view.getBackground();
            // The instanceof test also rules out null. Backgrounds that are not bitmaps stay
            // untiled.
            if (background1 != null && background1 instanceof BitmapDrawable) {
               BitmapDrawable bitmapDrawable2 = (BitmapDrawable) background1;
               // mutate keeps the tile mode change on this row's drawable rather than on state
               // shared with other drawables from the same resource.
               bitmapDrawable2.mutate();
               bitmapDrawable2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            } 
        } 
		else{
			//фон нечетной строки
			view.setBackgroundResource(R.drawable.backrepeat_l);
            
		    //повторение фона по обеим осям
		    Drawable background1 = view.getBackground();
		    if (background1 != null && background1 instanceof BitmapDrawable) {
		       BitmapDrawable bitmapDrawable2 = (BitmapDrawable) background1;
		       bitmapDrawable2.mutate();
		       bitmapDrawable2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		    } 
		}
		
        

        return view;
    }

}
