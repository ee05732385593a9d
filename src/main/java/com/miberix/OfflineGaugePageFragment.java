/*
 * Creates one page of the offline graph pager with two line charts and records them in
 * Graf_multiscreen_offline's static charts table. The pager adapter builds each page through
 * newInstance with its position, onCreate restores that position from the arguments, and
 * onCreateView inflates the layout, gives each chart a gesture detector, sets tiled backgrounds
 * and configures both charts. Chart settings come from paramList through paramIndices, plus the
 * per-slot periodIndices and scaleIndices, using the two slots that belong to this page. The
 * offline refresh runnables and the receiver find a page's charts only after this method has
 * stored them.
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
 * A fragment representing a single page with two gauge charts
 * on the offline graph_multi screen.
 */
public class OfflineGaugePageFragment extends Fragment {
    /**
     * Page position. Column pageNumber of charts and slots pageNumber * 2 and pageNumber * 2 + 1
     * of the per-slot arrays belong to this page.
     */
    int pageNumber;

    /**
     * Factory method to create a new instance of OfflineGaugePageFragment
     *
     * @return A new instance of fragment OfflineGaugePageFragment.
     */
    static OfflineGaugePageFragment newInstance(int chartNum) {
        OfflineGaugePageFragment fragment = new OfflineGaugePageFragment();
        Bundle args = new Bundle();
        // In your fragment code tell you what chart you are supposed to draw
        args.putInt("num", chartNum);
        // Keeping the number in the arguments lets the framework hand it back when it rebuilds the
        // fragment.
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
        // A fragment created without arguments is treated as page 1.
        pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View gauges_Layout = inflater.inflate(R.layout.gauge3, container, false);

        LineChartView chart = (LineChartView) gauges_Layout.findViewById(R.id.Gauge2);
        // Each chart gets its own detector, whose listener is tied to that chart and to the
        // offline screen's static instance.
        GestureDetector someGestureDetector = new GestureDetector(new GrafOfflineGestureListener(chart, Graf_multiscreen_offline.instance));
        chart.setGestureDetector(someGestureDetector);

        LineChartView chart1 = (LineChartView) gauges_Layout.findViewById(R.id.Gauge3);
        GestureDetector someGestureDetector1 = new GestureDetector(new GrafOfflineGestureListener(chart1, Graf_multiscreen_offline.instance));
        chart1.setGestureDetector(someGestureDetector1);

        LinearLayout smth1 = (LinearLayout) gauges_Layout.findViewById(R.id.LLGauge2);
        smth1.setBackgroundResource(R.drawable.backrepeat_d);

        Drawable btmp1 = smth1.getBackground();
        if (btmp1 != null && btmp1 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) btmp1;
            // mutate separates this drawable's state from the shared resource, so enabling repeat
            // tiling affects only this background.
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

        // Stored by page column, so the offline refresh runnables and the receiver can reach both
        // charts of the page being shown.
        Graf_multiscreen_offline.charts[0][pageNumber] = (LineChartView) gauges_Layout.findViewById(R.id.Gauge2);
        Graf_multiscreen_offline.charts[1][pageNumber] = (LineChartView) gauges_Layout.findViewById(R.id.Gauge3);

        for (int k01 = 0; k01 < Graf_multiscreen_offline.charts.length; k01++) {
            // On page 3, chart 0 takes slot 6 and chart 1 takes slot 7. paramIndices turns the
            // slot into a paramList entry, while periodIndices and scaleIndices are read at the
            // slot itself.
            int tokLastik = k01 + pageNumber * 2;

            if (Graf_multiscreen_offline.charts[k01][pageNumber] != null) {
                Graf_multiscreen_offline.charts[k01][pageNumber].setData(Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[tokLastik]].width,
                        Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[tokLastik]].minValue, Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[tokLastik]].maxValue,
                        Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[tokLastik]].shortName, Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[tokLastik]].unit,
                        Graf_multiscreen_offline.periodIndices[tokLastik], Graf_multiscreen_offline.scaleIndices[tokLastik],
                        Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[tokLastik]].displayMode);
                // Every pass loads the shared chartPoints series into both charts, not just the
                // chart configured in that pass.
                Graf_multiscreen_offline.charts[0][pageNumber].setChartData(Graf_multiscreen_offline.chartPoints);
                Graf_multiscreen_offline.charts[1][pageNumber].setChartData(Graf_multiscreen_offline.chartPoints);
            }
        }
        return gauges_Layout;
    }
}
