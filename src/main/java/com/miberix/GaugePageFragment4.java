/*
 * Builds one pager page of six trip gauges. newInstance stores the page index in the "num"
 * argument, onCreate reads it back, and onCreateView inflates the layout, tiles six row
 * backgrounds and records each gauge in the static Params_multiscreen.gaugeGrid[row][page]. Each
 * gauge is then sized from the parameter whose id is at paramIds[page*6 + row]. gaugeGrid
 * therefore holds the most recently created view for each slot.
 */
package com.miberix;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class GaugePageFragment4 extends Fragment {
    /**
     * Factory used by PageAdapter; passing the index in the arguments Bundle lets the system
     * recreate the fragment with the same page after it has been destroyed.
     */
    static GaugePageFragment4 newInstance(int page) {
        GaugePageFragment4 pageFragment = new GaugePageFragment4();
        Bundle arguments = new Bundle();
        arguments.putInt("num", page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    /**
     * 0-based page index; it selects the gaugeGrid column and the block of six paramIds entries.
     */
    int fragmentNumber ;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when no arguments were set, which happens only if the fragment was built
        // without newInstance.
        fragmentNumber = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip1_param, container, false);
        Gauge_trip gaugeTrip01 = (Gauge_trip) view.findViewById(R.id.Gauge_trip01);
        // Only the first two gauges get long-click listeners, and both listeners simply consume
        // the event.
        gaugeTrip01.setOnLongClickListener(new Gauge1LongClickListener(this));

        Gauge_trip gaugeTrip02 = (Gauge_trip) view.findViewById(R.id.Gauge_trip02);
        gaugeTrip02.setOnLongClickListener(new Gauge2LongClickListener(this));

        // Находим Linear Layout и устанавливаем фон
        LinearLayout linLayout1 = (LinearLayout) view.findViewById(R.id.LLGauge1);
        // Backgrounds alternate between backrepeat_l and backrepeat_d from LLGauge1 to LLGauge6.
        linLayout1.setBackgroundResource(R.drawable.backrepeat_l);
        // Устанавливаем мозаику
        Drawable d = linLayout1.getBackground();
        if (d != null) {
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                // mutate() gives this view its own drawable state, so changing the tile mode does
                // not affect other drawables loaded from the same resource. With REPEAT the bitmap
                // is tiled instead of stretched over the layout.
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        // Находим Linear Layout и устанавливаем фон
        LinearLayout linLayout2 = (LinearLayout) view.findViewById(R.id.LLGauge2);
        linLayout2.setBackgroundResource(R.drawable.backrepeat_d);
        // Устанавливаем мозаику
        Drawable d2 = linLayout2.getBackground();
        // Same tiling as above; a background that is not a BitmapDrawable is left unchanged.
        if (d2 != null) {
            if (d2 instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d2;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        // Находим Linear Layout и устанавливаем фон
        LinearLayout linLayout3 = (LinearLayout) view.findViewById(R.id.LLGauge3);
        linLayout3.setBackgroundResource(R.drawable.backrepeat_l);
        // Устанавливаем мозаику
        Drawable d3 = linLayout3.getBackground();
        if (d3 != null) {
            if (d3 instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d3;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        // Находим Linear Layout и устанавливаем фон
        LinearLayout linLayout4 = (LinearLayout) view.findViewById(R.id.LLGauge4);
        linLayout4.setBackgroundResource(R.drawable.backrepeat_d);
        // Устанавливаем мозаику
        Drawable d4 = linLayout4.getBackground();
        if (d4 != null) {
            if (d4 instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d4;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        LinearLayout linLayout5 = (LinearLayout) view.findViewById(R.id.LLGauge5);
        linLayout5.setBackgroundResource(R.drawable.backrepeat_l);
        // Устанавливаем мозаику
        Drawable d5 = linLayout5.getBackground();
        if (d5 != null) {
            if (d5 instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d5;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        LinearLayout linLayout6 = (LinearLayout) view.findViewById(R.id.LLGauge6);
        linLayout6.setBackgroundResource(R.drawable.backrepeat_d);
        // Устанавливаем мозаику
        Drawable d6 = linLayout6.getBackground();
        if (d6 != null) {
            if (d6 instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d6;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }

        // Инициализация переменных gaugeGrid
        Params_multiscreen.gaugeGrid[0][fragmentNumber] = (Gauge_trip) view.findViewById(R.id.Gauge_trip01);
        // The row is the gauge position 0 to 5 on the page and the column is this page, so
        // fragmentNumber must be a valid column index of gaugeGrid.
        Params_multiscreen.gaugeGrid[1][fragmentNumber] = (Gauge_trip) view.findViewById(R.id.Gauge_trip02);
        Params_multiscreen.gaugeGrid[2][fragmentNumber] = (Gauge_trip) view.findViewById(R.id.Gauge_trip03);
        Params_multiscreen.gaugeGrid[3][fragmentNumber] = (Gauge_trip) view.findViewById(R.id.Gauge_trip04);
        Params_multiscreen.gaugeGrid[4][fragmentNumber] = (Gauge_trip) view.findViewById(R.id.Gauge_trip05);
        Params_multiscreen.gaugeGrid[5][fragmentNumber] = (Gauge_trip) view.findViewById(R.id.Gauge_trip06);

        // Iterates over the rows of gaugeGrid, one for each gauge slot on the page.
        for (int i = 0; i<Params_multiscreen.gaugeGrid.length; i++) {
            // Each page owns six consecutive parameter slots. For example, page 2, row 3 gives n =
            // 2*6 + 3 = 15, and paramIds[15] picks the entry in parameters whose name and unit
            // label this gauge.
            int n = (fragmentNumber*6)+i;
            // findViewById returns null when the layout lacks that gauge id, and labelling is then
            // skipped.
            if (Params_multiscreen.gaugeGrid[i][fragmentNumber] != null)
                Params_multiscreen.gaugeGrid[i][fragmentNumber].setTexts(Params_multiscreen.parameters[Params_multiscreen.paramIds[n]].shortName , Params_multiscreen.parameters[Params_multiscreen.paramIds[n]].unit);
        }
        return view;
    }


}
