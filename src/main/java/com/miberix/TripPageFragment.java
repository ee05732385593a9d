/*
 * Builds one page of the trip pager, taking the page index from the num argument. Its view
 * inflates the shared trip1 layout and takes its title from the activity's static title array.
 * Seven gauge containers get tiled repeating backgrounds. The six gauges are then registered in
 * the activity's static gauge grid at column pageNumber and given their label and unit. State is
 * shared only through those static arrays, which must be sized before any page view is created.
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
import android.widget.TextView;

public class TripPageFragment extends Fragment {
    /**
     * Index into tripTitles and column in the gauge grid.
     */
    int pageNumber;

    /**
     * The index goes into the arguments bundle because the system restores a recreated fragment's
     * arguments, so the page keeps its number after recreation.
     */
    static TripPageFragment newInstance(int num) {
        TripPageFragment f = new TripPageFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The default 1 applies only when there is no arguments bundle at all; a bundle without
        // num would yield getInt's default 0.
        int i = 1;
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            i = getArguments().getInt("num");
        }
        this.pageNumber = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.trip1, container, false);
        ((TextView) v.findViewById(R.id.textTrip)).setText(Trip_multiscreen_nogaz.tripTitles[this.pageNumber]);

        // The background drawable is mutated before its tile mode changes so the change does not
        // spread to other views that share state loaded from the same resource. REPEAT on both
        // axes tiles the bitmap instead of stretching it.
        LinearLayout llGauge = (LinearLayout) v.findViewById(R.id.LLGauge0);
        llGauge.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable backDrawable = llGauge.getBackground();
        // If the resource does not load as a plain bitmap, the background is left as declared.
        if (backDrawable != null && (backDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) backDrawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        // The remaining blocks repeat the same steps: containers 0, 1, 3 and 5 use backrepeat_l,
        // and 2, 4 and 6 use backrepeat_d.
        llGauge = (LinearLayout) v.findViewById(R.id.LLGauge1);
        llGauge.setBackgroundResource(R.drawable.backrepeat_l);
        backDrawable = llGauge.getBackground();
        if (backDrawable != null && (backDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) backDrawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        llGauge = (LinearLayout) v.findViewById(R.id.LLGauge2);
        llGauge.setBackgroundResource(R.drawable.backrepeat_d);
        backDrawable = llGauge.getBackground();
        if (backDrawable != null && (backDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) backDrawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        llGauge = (LinearLayout) v.findViewById(R.id.LLGauge3);
        llGauge.setBackgroundResource(R.drawable.backrepeat_l);
        backDrawable = llGauge.getBackground();
        if (backDrawable != null && (backDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) backDrawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        llGauge = (LinearLayout) v.findViewById(R.id.LLGauge4);
        llGauge.setBackgroundResource(R.drawable.backrepeat_d);
        backDrawable = llGauge.getBackground();
        if (backDrawable != null && (backDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) backDrawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        llGauge = (LinearLayout) v.findViewById(R.id.LLGauge5);
        llGauge.setBackgroundResource(R.drawable.backrepeat_l);
        backDrawable = llGauge.getBackground();
        if (backDrawable != null && (backDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) backDrawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        
        // This seventh container is styled, but only gauge slots 0 to 5 are registered below.
        llGauge = (LinearLayout) v.findViewById(R.id.LLGauge6);
        llGauge.setBackgroundResource(R.drawable.backrepeat_d);
        backDrawable = llGauge.getBackground();
        if (backDrawable != null && (backDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) backDrawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        
        
        // Row j of gauges is the gauge in slot j and the column is this page, so pageNumber
        // must be a valid column index. A recreated view overwrites the entry stored before.
        Trip_multiscreen_nogaz.gauges[0][this.pageNumber] = (Gauge_trip) v.findViewById(R.id.Gauge_trip01);
        Trip_multiscreen_nogaz.gauges[1][this.pageNumber] = (Gauge_trip) v.findViewById(R.id.Gauge_trip02);
        Trip_multiscreen_nogaz.gauges[2][this.pageNumber] = (Gauge_trip) v.findViewById(R.id.Gauge_trip03);
        Trip_multiscreen_nogaz.gauges[3][this.pageNumber] = (Gauge_trip) v.findViewById(R.id.Gauge_trip04);
        Trip_multiscreen_nogaz.gauges[4][this.pageNumber] = (Gauge_trip) v.findViewById(R.id.Gauge_trip05);
        Trip_multiscreen_nogaz.gauges[5][this.pageNumber] = (Gauge_trip) v.findViewById(R.id.Gauge_trip06);
        
        // A slot whose gauge is missing from the layout is left null and skipped. The others take
        // their label and unit from the page state at the same index j.
        for (int j = 0; j < Trip_multiscreen_nogaz.gauges.length; j++) {
                if (Trip_multiscreen_nogaz.gauges[j][this.pageNumber] != null) {
                        // pageStates needs at least as many entries as gauges has rows, or this
                        // indexing throws.
                        Trip_multiscreen_nogaz.gauges[j][this.pageNumber].setTexts(Trip_multiscreen_nogaz.pageStates[j].label, Trip_multiscreen_nogaz.pageStates[j].unit);
                }
        }
        return v;
    }
}
