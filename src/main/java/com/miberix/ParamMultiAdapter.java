/*
 * Adapter for the multi-select parameter list: each row shows a label in the saved text colour and
 * a check mark read from ParametrListActivity_multi.checkedItems, on a tiled background that
 * alternates between two drawables by row parity. Every getView call inflates a fresh row, so
 * convertView is never reused.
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

public class ParamMultiAdapter extends ArrayAdapter <Object>
{
    private final Context context;
    private final String[] labels;
    /**
     * Set by the constructor and returned by getSelected; getView ignores it, because check marks
     * come from checkedItems.
     */
    private int selected;

    public ParamMultiAdapter(Context context, int loc, String[] labels) 
    {
        super(context, R.layout.param_name_pic, labels);
        this.context = context;
        this.labels = labels;
        selected = loc;
    }
    
    public int getSelected()
    {
    	return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.param_name_pic, parent, false);

        final TextView labelView = (TextView) rowView.findViewById(R.id.label_1);
        final Gauge_rb imageView = (Gauge_rb) rowView.findViewById(R.id.icon_1);

        labelView.setText(labels[position]);
        // OR-ing with 0xff000000 forces full alpha, so a stored colour without an alpha byte, such
        // as 0x336699, draws opaque as 0xff336699.
        labelView.setTextColor(0xff000000 | ColorPickerActivity.savedColor2);

        // checkedItems needs at least as many entries as there are labels, or this index throws.
        if (ParametrListActivity_multi.checkedItems[position]) imageView.setChecked(true);
        else imageView.setChecked(false);

        // Even rows (0, 2, 4) get backrepeat_d and odd rows backrepeat_l, giving striped rows.
        if (position%2==0)
        {
            rowView.setBackgroundResource(R.drawable.backrepeat_d);

            Drawable mDrawable = rowView.getBackground();
            if(mDrawable != null && mDrawable instanceof BitmapDrawable)
            {
                BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
                // mutate gives this row's drawable its own state, so changing the tile mode does
                // not affect other drawables loaded from the same resource.
                mBitmapDrawable.mutate();
                mBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
            }
        }
        	else
        {
        	rowView.setBackgroundResource(R.drawable.backrepeat_l);

        	Drawable mDrawable = rowView.getBackground();
        	if(mDrawable != null && mDrawable instanceof BitmapDrawable)
        	{
        		BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
        		mBitmapDrawable.mutate();
        		mBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
        	}
        }

        return rowView;
    }
}
