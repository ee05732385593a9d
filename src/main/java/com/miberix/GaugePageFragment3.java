/*
 * One pager page showing two Gauge_2 views over tiled backgrounds. onCreate reads the page index
 * from the "num" argument. onCreateView inflates gauge2 and registers both views in the static
 * Gauge_multiscreen.gauges table under column gaugeIndex. It then configures each view from an
 * indicatorParams entry chosen through indicatorSlots and starts it at 0. Because the table is
 * static and shared, a page recreated for the same index overwrites the earlier views.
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

public class GaugePageFragment3 extends Fragment {
    /**
     * The fragment's page number, taken from the "num" argument.
     */
    int gaugeIndex; // fragment's index

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    static GaugePageFragment3 newInstance(int gaugeIndex) {
        GaugePageFragment3 fragment = new GaugePageFragment3();
        Bundle args = new Bundle();
        // The index goes into arguments rather than a field, so it survives when the framework
        // recreates the fragment through the public no-argument constructor.
        args.putInt("num", gaugeIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public GaugePageFragment3() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the page falls back to index 1.
        gaugeIndex = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the pager adds the returned view to its container itself.
        View view = inflater.inflate(R.layout.gauge2, container, false);
        LinearLayout LLGauge2 = (LinearLayout) view.findViewById(R.id.LLGauge2);
        // задаем повторяющийся фон
        LLGauge2.setBackgroundResource(R.drawable.backrepeat_d);
        Drawable drawable = LLGauge2.getBackground();
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                // mutate() gives this drawable its own state, so setting the tile mode does not
                // alter other drawables loaded from the same resource.
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }

        LinearLayout LLGauge2_3 = (LinearLayout) view.findViewById(R.id.LLGauge3);
        // задаем повторяющийся фон
        LLGauge2_3.setBackgroundResource(R.drawable.backrepeat_l);
        drawable = LLGauge2_3.getBackground();
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                bd.mutate();
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }

// найти гаджеты на экране
        Gauge_multiscreen.gauges[0][gaugeIndex] = (Gauge_2) view.findViewById(R.id.Gauge2);
        // Row i of gauges is the i-th view on the page, and the column is the page index.
        Gauge_multiscreen.gauges[1][gaugeIndex] = (Gauge_2) view.findViewById(R.id.Gauge3);

        //настройки гаджетов прямо здесь на лету
        for (int i = 0; i < Gauge_multiscreen.gauges.length; i++) {
            // With two rows, each page owns two consecutive slots: page 3 uses indicatorSlots[6]
            // and [7], and each slot names the indicatorParams entry that supplies type, range,
            // title and units.
            int indicatorIndex = 2 * gaugeIndex + i;
            // findViewById returns null for an id the layout lacks, and such a view is skipped.
            if (Gauge_multiscreen.gauges[i][gaugeIndex] != null) {
                Gauge_multiscreen.gauges[i][gaugeIndex].setRange(Gauge_multiscreen.indicatorParams[Gauge_multiscreen.indicatorSlots[indicatorIndex]].valueLength,
                        Gauge_multiscreen.indicatorParams[Gauge_multiscreen.indicatorSlots[indicatorIndex]].minValue, Gauge_multiscreen.indicatorParams[Gauge_multiscreen.indicatorSlots[indicatorIndex]].maxValue,
                        Gauge_multiscreen.indicatorParams[Gauge_multiscreen.indicatorSlots[indicatorIndex]].shortName, Gauge_multiscreen.indicatorParams[Gauge_multiscreen.indicatorSlots[indicatorIndex]].shortUnit);
                // Each freshly created gauge is reset to 0 after its range is set.
                Gauge_multiscreen.gauges[i][gaugeIndex].setMyValue(0.0F);
            }
        }

        return view;
    }

}
