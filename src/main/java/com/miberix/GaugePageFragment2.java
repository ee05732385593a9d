/*
 * Builds one page of gauges for the pager and stores each gauge view in the static
 * Taxi_multiscreen.gauges table, indexed by gauge row and by page number as the column. The page
 * number comes from the "num" argument: 0 inflates taxi2 with three gauges, and any other value
 * inflates taxi1 with six. Every gauge container gets a tiled bitmap background, and each stored
 * gauge takes its label and unit from the matching row of Taxi_multiscreen.pageStates.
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

public class GaugePageFragment2 extends Fragment {
    int mNum;

    /**
     * The page number travels in the arguments bundle, which Android keeps with the fragment when
     * it is recreated.
     */
    static GaugePageFragment2 newInstance(int num) {
        GaugePageFragment2 f = new GaugePageFragment2();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mNum = getArguments().getInt("num");
        } else {
            // Without arguments the fragment falls back to page 1, which is the six-gauge layout.
            this.mNum = 1;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        LinearLayout LLGauge;
        Drawable dr;
        if (this.mNum == 0) {
            // Page 0 uses the three-gauge layout, with backgrounds backrepeat_d, backrepeat_l and
            // backrepeat_ll on LLGauge1 to LLGauge3.
            v = inflater.inflate(R.layout.taxi2, container, false);
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge1);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_d);
            dr = LLGauge.getBackground();
            // Only a BitmapDrawable supports tile modes; other drawable types are left as they
            // were loaded.
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                // mutate() gives this view its own drawable state, so changing the tile mode does
                // not alter other views that load the same resource; REPEAT tiles the bitmap
                // instead of stretching it.
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge2);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_l);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge3);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_ll);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        } else {
            // Every other page uses the six-gauge layout, alternating backrepeat_l and
            // backrepeat_d from LLGauge1 to LLGauge6.
            v = inflater.inflate(R.layout.taxi1, container, false);
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge1);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_l);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge2);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_d);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge3);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_l);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge4);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_d);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge5);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_l);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            LLGauge = (LinearLayout) v.findViewById(R.id.LLGauge6);
            LLGauge.setBackgroundResource(R.drawable.backrepeat_d);
            dr = LLGauge.getBackground();
            if (dr != null && (dr instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) dr;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        if (this.mNum == 0) {
            // Page 0 fills rows 0 to 2 of column 0 and does not write rows 3 to 5 of that column.
            Taxi_multiscreen.gauges[0][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip01);
            Taxi_multiscreen.gauges[2][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip03);
            Taxi_multiscreen.gauges[1][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip02);
            // Row i always takes its label and unit from pageStates[i], whichever page holds it.
            Taxi_multiscreen.gauges[0][this.mNum].setTexts(Taxi_multiscreen.pageStates[0].label, Taxi_multiscreen.pageStates[0].unit);
            Taxi_multiscreen.gauges[2][this.mNum].setTexts(Taxi_multiscreen.pageStates[2].label, Taxi_multiscreen.pageStates[2].unit);
            Taxi_multiscreen.gauges[1][this.mNum].setTexts(Taxi_multiscreen.pageStates[1].label, Taxi_multiscreen.pageStates[1].unit);
        } else {
            // Other pages fill rows 0 to 5 of column mNum, so gauges needs at least six rows and
            // more than mNum columns, or these writes throw ArrayIndexOutOfBoundsException.
            Taxi_multiscreen.gauges[0][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip01);
            Taxi_multiscreen.gauges[1][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip02);
            Taxi_multiscreen.gauges[2][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip03);
            Taxi_multiscreen.gauges[3][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip04);
            Taxi_multiscreen.gauges[4][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip05);
            Taxi_multiscreen.gauges[5][this.mNum] = (Gauge_trip) v.findViewById(R.id.Gauge_trip06);
            // Walks every row of gauges, so pageStates needs at least as many entries as gauges
            // has rows; null entries are skipped.
            for (int i = 0; i < Taxi_multiscreen.gauges.length; i++) {
                if (Taxi_multiscreen.gauges[i][this.mNum] != null) {
                    Taxi_multiscreen.gauges[i][this.mNum].setTexts(Taxi_multiscreen.pageStates[i].label, Taxi_multiscreen.pageStates[i].unit);
                }
            }
        }
        return v;
    }
}
