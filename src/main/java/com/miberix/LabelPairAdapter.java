/*
 * Array adapter for two-line rows. Each string goes into a main label, and texts longer than 32
 * characters continue in a second label. An icon marks the highlighted row, and rows alternate
 * between two tiled backgrounds. Callers set the highlight with setSelectedIndex and call
 * notifyDataSetChanged to redraw.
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
import android.widget.ImageView;
import android.widget.TextView;

public class LabelPairAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * Position of the highlighted row. The initial -1 matches no row.
     */
    private int selectedIndex;
    private final String[] items;

    public LabelPairAdapter(Context context, String[] items) {
        super(context, R.layout.setting_item_b1, items);
        this.selectedIndex = -1;
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new row is inflated from setting_item_b2 on every call.
        // That layout must provide label_b1, label_b2 and icon_b1.
        View row = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_item_b2, parent, false);
        TextView firstLabel = (TextView)row.findViewById(R.id.label_b1);
        TextView secondLabel = (TextView)row.findViewById(R.id.label_b2);
        ImageView icon = (ImageView)row.findViewById(R.id.icon_b1);
        // texts longer than 32 characters are split over both labels
        if (this.items[position].length() > 32) {
            // A 40-character text is split so that the first label gets characters 0–31 and the
            // second gets characters 33–39, each trimmed. The character at index 32 appears in
            // neither label. A text of exactly 32 characters stays on one line.
            firstLabel.setText(this.items[position].substring(0, 32).trim());
            secondLabel.setText(this.items[position].substring(33).trim());
        } else {
            firstLabel.setText(this.items[position]);
            secondLabel.setText("");
        }

        BitmapDrawable bitmap;
        // The second line uses savedColor0 and the first line uses savedColor2. Both are made
        // opaque by OR-ing with 0xFF000000.
        secondLabel.setTextColor(ColorPickerActivity.savedColor0 | -16777216);
        firstLabel.setTextColor(ColorPickerActivity.savedColor2 | -16777216);
        if (this.selectedIndex == position) {
            icon.setImageResource(R.drawable.exchange_on);
        } else {
            icon.setImageResource(R.drawable.exchange);
        }

        // Even positions use backrepeat_d and odd positions use backrepeat_l. mutate() keeps the
        // REPEAT tiling from affecting other drawables that share the resource.
        if (position % 2 == 0) {
            row.setBackgroundResource(R.drawable.backrepeat_d);
            Drawable background = row.getBackground();
            if (background != null && background instanceof BitmapDrawable) {
                bitmap = (BitmapDrawable)background;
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
