/*
 * Builds one pager page that holds two line charts for the live graph screen and registers them in
 * Graf_multiscreen's shared static tables. The adapter creates each page through newInstance with
 * its position, and onCreate reads that position back from the arguments. onCreateView then
 * inflates the layout, attaches gesture handling, tiles both backgrounds and configures each chart
 * from the page's parameter slots. The refresh runnable and the broadcast receiver reach charts
 * only through charts[...][page], so a page's charts exist for them only after its view has been
 * created.
 */
package com.miberix;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A fragment representing a single page with two gauge charts.
 * Pages are supplied by GaugePagerAdapter.
 */
public class GaugePageFragment extends Fragment {
    /**
     * Page position. It selects column pageNumber in charts and the slot pair pageNumber * 2 and
     * pageNumber * 2 + 1 in the per-slot arrays.
     */
    int pageNumber;

    /**
     * Factory method to create a new instance of GaugePageFragment
     *
     * @return A new instance of fragment GaugePageFragment.
     */
    static GaugePageFragment newInstance(int chartNum) {
        GaugePageFragment fragment = new GaugePageFragment();
        Bundle args = new Bundle();
        // The position travels in the arguments bundle, which the framework restores when it
        // recreates the fragment, so it is not lost the way a constructor field would be.
        args.putInt("num", chartNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page falls back to page 1.
        pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View gauges_Layout = inflater.inflate(R.layout.gauge3, container, false);

        LineChartView chart = (LineChartView) gauges_Layout.findViewById(R.id.Gauge2);
        // Each chart gets its own detector, whose listener is bound to that chart and to the
        // screen's static instance.
        GestureDetector someGestureDetector = new GestureDetector(
                new GrafGestureListener(chart, Graf_multiscreen.instance));
        chart.setGestureDetector(someGestureDetector);

        LineChartView chart1 = (LineChartView) gauges_Layout.findViewById(R.id.Gauge3);
        GestureDetector someGestureDetector1 = new GestureDetector(
                new GrafGestureListener(chart1, Graf_multiscreen.instance));
        chart1.setGestureDetector(someGestureDetector1);

        LinearLayout smth1 = (LinearLayout) gauges_Layout.findViewById(R.id.LLGauge2);
        smth1.setBackgroundResource(R.drawable.backrepeat_d);
        Drawable btmp1 = smth1.getBackground();

        if (btmp1 != null && btmp1 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) btmp1;
            // mutate gives this view its own drawable state, so switching to repeat tiling does
            // not change other users of the same resource drawable.
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        LinearLayout smth2 = (LinearLayout) gauges_Layout.findViewById(R.id.LLGauge3);
        smth2.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable btmp2 = smth2.getBackground();

        if (btmp2 != null && btmp2 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) btmp2;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        // Both charts go into the shared table under this page's column, where code outside the
        // fragment finds them by page index.
        Graf_multiscreen.charts[0][pageNumber] = (LineChartView) gauges_Layout.findViewById(R.id.Gauge2);
        Graf_multiscreen.charts[1][pageNumber] = (LineChartView) gauges_Layout.findViewById(R.id.Gauge3);

        for (int k01 = 0; k01 < Graf_multiscreen.charts.length; k01++) {
            // Slot for this chart: on page 2, chart 0 uses slot 4 and chart 1 uses slot 5.
            // gauge3Values maps the slot to a paramHolders entry, and gauge4Values and
            // gauge5Values supply per-slot values that are passed straight to setData.
            int tokLastik = k01 + pageNumber * 2;

            if (Graf_multiscreen.charts[k01][pageNumber] != null) {
                Graf_multiscreen.charts[k01][pageNumber].setData(
                        Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[tokLastik]].width,
                        Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[tokLastik]].minValue,
                        Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[tokLastik]].maxValue,
                        Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[tokLastik]].shortName,
                        Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[tokLastik]].unit,
                        Graf_multiscreen.gauge4Values[tokLastik],
                        Graf_multiscreen.gauge5Values[tokLastik],
                        Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[tokLastik]].displayMode);
                // Both charts receive the shared chartValues series each time either one is
                // configured, so every pass of the loop sets both.
                Graf_multiscreen.charts[0][pageNumber].setChartData(Graf_multiscreen.chartValues);
                Graf_multiscreen.charts[1][pageNumber].setChartData(Graf_multiscreen.chartValues);
            }
        }

        return gauges_Layout;
    }
}
