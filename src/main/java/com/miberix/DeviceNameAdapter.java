/*
 * Array adapter that renders each stored item as a text row from R.layout.device_name, drawing the
 * text in the colour saved by ColorPickerActivity and alternating two tiled background bitmaps by
 * row position.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DeviceNameAdapter extends ArrayAdapter {
    private final Context context;

    public DeviceNameAdapter(Context context) {
        super(context, R.layout.device_name);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call inflates a new row view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.device_name, parent, false);

        TextView textView = (TextView) rowView.findViewById(R.id.label_1);
        // getItem is cast to CharSequence, so items added to this adapter must be strings or other
        // CharSequences.
        textView.setText((CharSequence) getItem(position));

        // OR-ing 0xff000000 forces full alpha, so a saved 0x00336699 is drawn as opaque
        // 0xff336699.
        textView.setTextColor(ColorPickerActivity.savedColor2 | 0xff000000);

        // alternate the row background between dark and light
        if (position % 2 == 0) {
            // Positions 0, 2, 4 and so on take backrepeat_d; odd positions take backrepeat_l.
            rowView.setBackgroundResource(R.drawable.backrepeat_d);
            Drawable bg = rowView.getBackground();
            if (bg != null && bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                // REPEAT on both axes tiles the bitmap across the row instead of stretching it.
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        } else {
            rowView.setBackgroundResource(R.drawable.backrepeat_l);
            Drawable bg = rowView.getBackground();
            if (bg != null && bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }

        return rowView;
    }
}
