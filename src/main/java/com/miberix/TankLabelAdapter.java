/*
 * Array adapter for the tank list that shows each string in one or two labels. Texts longer than
 * 32 characters are split across the labels, and both labels are drawn in savedColor0 made opaque.
 * Unlike the other setting adapters, getView sets no icon and no alternating background.
 */
package com.miberix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TankLabelAdapter extends ArrayAdapter {
    private final Context context;
    private int selectedIndex;
    private String[] items;

    public TankLabelAdapter(Context context, String[] items) {
        super(context, R.layout.setting_item_b2_tank, items);
        this.selectedIndex = -1;
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new row is inflated from setting_item_b2_tank on every
        // call.
        View row = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_item_b2_tank, parent, false);
        TextView firstLabel = (TextView)row.findViewById(R.id.label_b1);
        TextView secondLabel = (TextView)row.findViewById(R.id.label_b2);
        // texts longer than 32 characters are split over both labels
        if (this.items[position].length() > 32) {
            // A 40-character text is split into characters 0–31 and 33–39, each trimmed. The
            // character at index 32 appears in neither label.
            firstLabel.setText(this.items[position].substring(0, 32).trim());
            secondLabel.setText(this.items[position].substring(33).trim());
        } else {
            firstLabel.setText(this.items[position]);
            secondLabel.setText("");
        }

        // Both labels use savedColor0, with alpha forced to 0xFF by OR-ing with -16777216.
        secondLabel.setTextColor(ColorPickerActivity.savedColor0 | -16777216);
        firstLabel.setTextColor(ColorPickerActivity.savedColor0 | -16777216);
        return row;
    }
}
