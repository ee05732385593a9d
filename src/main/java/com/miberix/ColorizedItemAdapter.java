/*
 * Renders list rows the same way as the plain colour adapter, except that the first three rows
 * take their text colour from the active colour scheme. Selection highlighting, opaque-colour
 * forcing and alternating tiled backgrounds work as in the other setting adapters. Callers set the
 * highlighted row with setSelectedIndex and then call notifyDataSetChanged to redraw.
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

public class ColorizedItemAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * Position of the highlighted row. The initial -1 matches no row.
     */
    private int selectedIndex;
    private final String[] items;

    public ColorizedItemAdapter(Context context, String[] items) {
        super(context, R.layout.setting_item_01, items);
        this.selectedIndex = -1;
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new row is inflated from setting_item_01 on every call.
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

        // This is the text colour for every row from position 3 on. Rows 0–2 are recoloured below.
        label.setTextColor(ColorPickerActivity.savedColor2 | -16777216);
        // the first three rows show the colours of the current colour scheme
        int firstColor = ColorPickerActivity.savedColor0;
        int secondColor = ColorPickerActivity.savedColor1;
        int thirdColor = ColorPickerActivity.savedColor2;
        // A schemaNumber of 1 or 2 selects that preset's three colours. Any other value keeps the
        // saved colours savedColor0–savedColor2.
        if (ColorPickerActivity.schemaNumber == 1) {
            firstColor = ColorPickerActivity.schema1Color0;
            secondColor = ColorPickerActivity.schema1Color1;
            thirdColor = ColorPickerActivity.schema1Color2;
        } else if (ColorPickerActivity.schemaNumber == 2) {
            firstColor = ColorPickerActivity.schema2Color0;
            secondColor = ColorPickerActivity.schema2Color1;
            thirdColor = ColorPickerActivity.schema2Color2;
        }

        // Each colour is OR-ed with -16777216 (0xFF000000) to force full alpha, so 0x336699
        // becomes 0xFF336699.
        if (position == 0) {
            label.setTextColor(firstColor | -16777216);
        } else if (position == 1) {
            label.setTextColor(secondColor | -16777216);
        } else if (position == 2) {
            label.setTextColor(thirdColor | -16777216);
        }

        BitmapDrawable bitmap;
        // Even positions get backrepeat_d and odd positions get backrepeat_l.
        if (position % 2 == 0) {
            row.setBackgroundResource(R.drawable.backrepeat_d);
            Drawable background = row.getBackground();
            if (background != null && background instanceof BitmapDrawable) {
                bitmap = (BitmapDrawable)background;
                // mutate() keeps the REPEAT tile mode from leaking into other drawables that share
                // this resource's state. Backgrounds that are not bitmaps are skipped.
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
