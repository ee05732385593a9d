/*
 * Binds rows of a settings list with an icon and two texts. The "text" key fills label_b1 and the
 * "image" key fills label_b3. The row at selectedPosition shows the exchange_on icon and the rest
 * show exchange. Both texts take ColorPickerActivity.savedColor2 at every bind, and rows alternate
 * between two tiled backgrounds by position.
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
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//Адаптер списка с иконкой и двумя текстовыми полями в каждой строке
public class SettingIconTextAdapter extends SimpleAdapter {
	private int layoutResId;
    private ArrayList items;
    private Context context;
    /**
     * -1 matches no row, so no icon is highlighted until setSelectedPosition sets an index.
     */
    private int selectedPosition = -1;
    
    HashMap tagMap = new HashMap();
    
    

    public SettingIconTextAdapter(Context context, ArrayList items, int layoutResId, String[] from, int[] to) {
    	
    	super(context, items, layoutResId, from, to);
        this.layoutResId = layoutResId;
        this.items = items;
        this.context = context;
        
    }
    
    
    /**
     * Only stores the index; callers must call notifyDataSetChanged so visible rows rebind.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }


	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
        // Recycled rows get every text, color, icon and background set again below, so nothing
        // from an earlier position carries over.
        if (convertView != null) {
            view = convertView;
        } else {
        	//отображение пунктов списка
        	 final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	 // Inflates setting_item_b3, which must hold label_b1, label_b3 and icon_b1.
        	 view = inflater.inflate(R.layout.setting_item_b3, parent, false);

        }
        
        TextView titleTextView = (TextView) view.findViewById(R.id.label_b1);
        titleTextView.setText((CharSequence)((Map)items.get(position)).get("text"));

        //иконка пункта списка
        ImageView iv = (ImageView) view.findViewById(R.id.icon_b1);
        TextView titleTextView1 = (TextView) view.findViewById(R.id.label_b3);
        // The second line comes from the "image" key and is cast to CharSequence, so that value
        // must be text rather than a resource id.
        titleTextView1.setText((CharSequence)((Map)items.get(position)).get("image"));

		// Both colors set here are replaced just below, so selection shows only through the icon.
		if (selectedPosition == position) {
			//выбранный пункт
			titleTextView.setTextColor(Color.rgb(200, 200, 200));
            titleTextView1.setTextColor(Color.rgb(200, 200, 200));
            iv.setImageResource(R.drawable.exchange_on);
		}else{
			//обычный пункт
			titleTextView.setTextColor(Color.rgb(200, 200, 200));
            titleTextView1.setTextColor(Color.rgb(200, 200, 200));
            iv.setImageResource(R.drawable.exchange);
		}
		
		
        int textColor = ColorPickerActivity.savedColor2;
        // OR-ing 0xFF000000 makes the color opaque, for example 0x00112233 becomes 0xFF112233.
        // Both texts share this color.
        titleTextView.setTextColor(0xFF000000 | textColor);
        titleTextView1.setTextColor(0xFF000000 | textColor);

		
		// Positions 0, 2, 4 use backrepeat_d and positions 1, 3, 5 use backrepeat_l, reset on
		// every bind so recycled rows keep the pattern.
		if (position%2==0){
            //фон четной строки
            view.setBackgroundResource(R.drawable.backrepeat_d);
            
            //повторение фона по обеим осям
            Drawable background1 = view.getBackground();
            // The instanceof test also rejects null. Only bitmap backgrounds are tiled.
            if (background1 != null && background1 instanceof BitmapDrawable) {
               BitmapDrawable bitmapDrawable2 = (BitmapDrawable) background1;
               // mutate keeps the tile mode change on this row's drawable instead of on the state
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
