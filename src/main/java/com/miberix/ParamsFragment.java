/*
 * Builds one pager page of gauges. When its view is built, it creates a gauge view for each shared
 * IndicatorSlot whose page equals this fragment's page number. It configures each gauge from the
 * static parameter tables, sizes and places it from the slot, and attaches the click, long-click
 * and drag listeners. The listeners share dragState and dragging through this fragment, and the
 * static editMode turns off click handling and drag arming on every page. A value refresh is
 * posted 50 ms after the activity is created, using the handler made in onCreate.
 */
package com.miberix;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ParamsFragment extends Fragment {
    int pageNumber;
    /**
     * Uses the Configuration.orientation values, 1 for portrait and 2 for landscape. It picks
     * which saved margins a gauge is placed from and written back to.
     */
    int orientation = 1;
    /**
     * 1 means idle and 2 means armed for dragging by a long click; a click sets 0. Only 2 makes
     * GaugeDragListener take touches.
     */
    int dragState = 1;
    public FrameLayout layout;
    private FrameLayout container;
    Handler handler;
    /**
     * Static, so it applies to every page; when it is 1, clicks and long clicks on gauges are
     * ignored.
     */
    public static int editMode = 0;
    /**
     * True from the first drag move until release; the first move records the finger offset.
     */
    boolean dragging = false;
    int flag = 1;
    Runnable refreshTask = new GaugeValueUpdater(this);


    /**
     * Registers a new slot on this page whose number and parameter index are both n. The slot gets
     * a Gauge_01 view with id 0xFFFF0000 | n*256+n and the value n%2+1, which alternates between 1
     * and 2. The view is not attached here; onCreateView builds and attaches a new gauge for each
     * slot of the page.
     */
    public void addGauge(int n) {
        int n2 = MainActivity.screenHeight;
        int n3 = MainActivity.screenWidth;
        int n4 = MainActivity.screenWidth;
        int n5 = MainActivity.screenHeight;
        if (this.getResources().getConfiguration().orientation == 1) {
        }
        if (this.getResources().getConfiguration().orientation == 2) {
        }
        int n8 = Math.min(MainActivity.screenWidth, MainActivity.screenHeight);
        // These four values centre a square of side indicatorLimit/3 on the long and short screen
        // axes, once in each order for the two orientations. Example: a 1080x1920 screen with
        // indicatorLimit 900 gives a half-side of 150, so n10 and n12 are 390 and n9 and n13 are
        // 810.
        int n9 = Math.max(MainActivity.screenWidth, MainActivity.screenHeight) / 2 - Params_soft_multiscreen2.indicatorLimit / 3 / 2;
        int n10 = n8 / 2 - Params_soft_multiscreen2.indicatorLimit / 3 / 2;
        int n11 = Math.max(MainActivity.screenWidth, MainActivity.screenHeight);
        int n12 = Math.min(MainActivity.screenWidth, MainActivity.screenHeight) / 2 - Params_soft_multiscreen2.indicatorLimit / 3 / 2;
        int n13 = n11 / 2 - Params_soft_multiscreen2.indicatorLimit / 3 / 2;
        Gauge_0 gauge_1 = new Gauge_01(this.getActivity());
        // n must stay below 256 so that the listeners' byte decoding gets it back unchanged.
        gauge_1.setId(-65536 | n * 256 + n);
        int n14 = n % 2 + 1;
        IndicatorSlot indicatorSlot = new IndicatorSlot(n, gauge_1, n, this.pageNumber, n10, n9, n13, n12, 1, 0, n14, 0);
        Params_soft_multiscreen2.indicators.add(indicatorSlot);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs GaugeValueUpdater once after 50 ms so the gauges show a value soon after the page
        // appears. It needs the handler created in onCreate, which the framework calls earlier.
        this.handler.postDelayed(this.refreshTask, 50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the page defaults to 1; newInstance always sets num.
        this.pageNumber = this.getArguments() != null ? this.getArguments().getInt("num") : 1;
        this.handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored here so that drag releases save margins into the matching portrait or landscape
        // fields.
        if (this.getResources().getConfiguration().orientation == 1) {
            this.orientation = 1;
        }
        if (this.getResources().getConfiguration().orientation == 2) {
            this.orientation = 2;
        }
        View view = inflater.inflate(R.layout.trip1_soft_param, container, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        this.container = (FrameLayout)view.findViewById(R.id.Layout_soft_Name);
        this.layout = this.container;
        for (int j = 0; j < Params_soft_multiscreen2.indicators.size(); ++j) {
            Gauge_0 gauge_1;
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).page != this.pageNumber) continue;
            // gaugeType 0 and unknown types use Gauge_01, 1 uses Gauge_2 and 2 uses Gauge_3. Only
            // type 1 gets live values from GaugeValueUpdater.
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gaugeType == 0) {
                gauge_1 = new Gauge_01(this.getActivity());
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gaugeType == 1) {
                gauge_1 = new Gauge_2(this.getActivity());
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gaugeType == 2) {
                gauge_1 = new Gauge_3(this.getActivity());
            } else {
                gauge_1 = new Gauge_01(this.getActivity());
            }
            // The id puts 0xFFFF in the high half, paramIndex in bits 8-15 and the slot number in
            // bits 0-7. For example, paramIndex 3 and number 5 give 0xFFFF0305, which the click
            // and drag listeners take apart.
            int n = -65536 | ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex * 256 + ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).number;
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge = gauge_1;
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge.setId(n);
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge.setLabels(Params_soft_multiscreen2.params[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].shortName, Params_soft_multiscreen2.params[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].unit);
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge.setRange(Params_soft_multiscreen2.params[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].valueLength, Params_soft_multiscreen2.params[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].minValue, Params_soft_multiscreen2.params[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].maxValue, Params_soft_multiscreen2.params[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].shortName, Params_soft_multiscreen2.params[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].shortUnit);
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge.setMyValue(0.0f);
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge.setRangeFull(Params_soft_multiscreen2.paramData[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].step, Params_soft_multiscreen2.paramData[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].minValue, Params_soft_multiscreen2.paramData[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].maxValue, Params_soft_multiscreen2.paramData[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].shortName, Params_soft_multiscreen2.paramData[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].unit, Params_soft_multiscreen2.mapIndex(((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).period), 1, Params_soft_multiscreen2.paramData[((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).paramIndex].kind);
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).gauge.setChartData(Params_soft_multiscreen2.chartBuffer);
            // addView turns the plain ViewGroup params into FrameLayout params, so the cast on the
            // next line only works after this call.
            this.container.addView((View)gauge_1, layoutParams);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)gauge_1.getLayoutParams();
            int WidthMeasureSpec = 1;
            // Side length comes from sizeCode: with indicatorLimit 900, codes 0 to 5 give 240,
            // 300, 360, 450, 720 and 900; other codes leave the value at 1.
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).sizeCode == 0) {
                WidthMeasureSpec = Params_soft_multiscreen2.indicatorLimit / 3 * 80 / 100;
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).sizeCode == 1) {
                WidthMeasureSpec = Params_soft_multiscreen2.indicatorLimit / 3;
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).sizeCode == 2) {
                WidthMeasureSpec = Params_soft_multiscreen2.indicatorLimit / 2 * 80 / 100;
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).sizeCode == 3) {
                WidthMeasureSpec = Params_soft_multiscreen2.indicatorLimit / 2;
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).sizeCode == 4) {
                WidthMeasureSpec = Params_soft_multiscreen2.indicatorLimit * 80 / 100;
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).sizeCode == 5) {
                WidthMeasureSpec = Params_soft_multiscreen2.indicatorLimit;
            }
            // Width and height are equal, so each gauge is square.
            layoutParams2.width = WidthMeasureSpec;
            layoutParams2.height = WidthMeasureSpec;
            // The position comes from the slot's margins saved for the current orientation, the
            // same fields GaugeDragListener writes on release.
            if (this.orientation == 1) {
                layoutParams2.topMargin = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).portraitTop;
                layoutParams2.leftMargin = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).portraitLeft;
            } else {
                layoutParams2.topMargin = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).landscapeTop;
                layoutParams2.leftMargin = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).landscapeLeft;
            }
            // Maps background style 0, 1 and any other value the same way GaugeDragListener does
            // when it restores the background after a drag.
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).backgroundStyle == 0) {
                gauge_1.setBackgroundResource(R.drawable.backrepeat_ll);
            } else if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(j)).backgroundStyle == 1) {
                gauge_1.setBackgroundResource(R.drawable.backrepeat_l);
            } else {
                gauge_1.setBackgroundResource(R.drawable.backrepeat_d);
            }
            gauge_1.setLayoutParams(layoutParams2);
            // The touch listener acts only while dragState is 2, so ordinary taps still reach the
            // click listener.
            gauge_1.setOnTouchListener(new GaugeDragListener(this));
            gauge_1.setOnLongClickListener(new GaugeLongClickListener(this));
            gauge_1.setOnClickListener(new GaugeClickListener2(this));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The page index goes into the arguments bundle rather than a constructor argument, because
     * the framework keeps the bundle when it recreates the fragment.
     */
    static ParamsFragment newInstance(int paramPage) {
        ParamsFragment paramsFragment = new ParamsFragment();
        Bundle args = new Bundle();
        args.putInt("num", paramPage);
        paramsFragment.setArguments(args);
        return paramsFragment;
    }
}
