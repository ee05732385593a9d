/*
 * Array adapter that renders each string as a list row with an icon. The highlighted row gets a
 * different icon, text is coloured from the shared colour-picker state, and even and odd rows
 * alternate between two tiled backgrounds. Callers set the highlighted row with setSelectedIndex
 * and then call notifyDataSetChanged so that getView runs again.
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

public class ColorItemAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * Position of the highlighted row. The initial -1 matches no position, so no row starts
     * highlighted.
     */
    private int selectedIndex;
    private final String[] items;

    public ColorItemAdapter(Context context, String[] items) {
        super(context, R.layout.setting_item_01, items);
        this.selectedIndex = -1;
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and every call inflates a new row from setting_item_01. That
        // layout must therefore contain views with the ids label and icon.
        View row = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_item_01, parent, false);
        TextView label = (TextView)row.findViewById(R.id.label);
        ImageView icon = (ImageView)row.findViewById(R.id.icon);
        label.setText(this.items[position]);
        if (this.selectedIndex == position) {
            icon.setImageResource(R.drawable.exchange_on);
            label.setTextColor(Color.rgb(200, 200, 200));
        } else {
            icon.setImageResource(R.drawable.exchange);
            label.setTextColor(Color.rgb(200, 200, 200));
        }

        // Whatever colour the branch above set, the label ends with savedColor2. OR-ing with
        // -16777216 (0xFF000000) forces the alpha byte to 0xFF, so a colour stored without alpha
        // still draws opaque.
        label.setTextColor(ColorPickerActivity.savedColor2 | -16777216);
        BitmapDrawable bitmap;
        // Even positions (0, 2, 4, …) use backrepeat_d and odd positions (1, 3, …) use
        // backrepeat_l, which gives alternating rows.
        if (position % 2 == 0) {
            row.setBackgroundResource(R.drawable.backrepeat_d);
            Drawable background = row.getBackground();
            if (background != null && background instanceof BitmapDrawable) {
                bitmap = (BitmapDrawable)background;
                // mutate() gives this drawable its own state, so switching it to REPEAT tiling
                // does not change other drawables loaded from the same resource. The instanceof
                // check skips backgrounds that are not bitmaps.
                bitmap.mutate();
                bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        } else {
            row.setBackgroundResource(R.drawable.backrepeat_l);
            Drawable background = row.getBackground();
            if (background != null && background instanceof BitmapDrawable) {
                bitmap = (BitmapDrawable)background;
                bitmap.mutate();
                bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }

        return row;
    }


}
