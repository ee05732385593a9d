package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: the chart screen (Graf_multiscreen) with the service's history, and the offline chart screen. */
public class ChartScreenTest extends LiveScreenTest {

    /** The newest point of a chart view. */
    private static float newest(LineChartView chart) {
        float[] data = shown(chart, "chartData");
        return data == null ? -1 : data[data.length - 1];
    }

    @Test
    public void chartsShowTheServiceHistory() throws Exception {
        openFromMain(2, Graf_multiscreen.class);
        assertEquals("Скорость", shown(Graf_multiscreen.charts[0][0], "title"));
        // the service broadcasts 330 each tick, the screen asks 331 for its charts' history, 332 brings it
        assertTrue(waitFor(() -> newest(Graf_multiscreen.charts[0][0]) == 62f, 10000));
        assertTrue(waitFor(() -> newest(Graf_multiscreen.charts[1][0]) == 2150f, 3000));
    }

    @Test
    public void tapOnTheLowerLeftCornerChoosesThePeriodAndTheQuickestIsDrawnFromLiveFrames() throws Exception {
        Graf_multiscreen screen = openFromMain(2, Graf_multiscreen.class);
        LineChartView chart = Graf_multiscreen.charts[0][0];
        int x = chart.getWidth() / 10, y = chart.getHeight() * 9 / 10;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(400);                                                     // the tap is single once the double-tap time is over
        assertEquals("Выбор периода индикации", pick(screen, 0).getStringExtra("window_header"));   // "0.25 сек"
        assertEquals(4, Graf_multiscreen.gauge4Values[0]);

        // this period asks the service for no history: the chart follows the screen's own frames
        change("speed", "80");
        assertTrue(waitFor(() -> newest(Graf_multiscreen.charts[0][0]) == 80f, 10000));
    }

    @Test
    public void offlineChartsShowTheServiceHistory() throws Exception {
        Robolectric.buildActivity(Graf_multiscreen_offline.class).setup();
        assertTrue(waitFor(() -> newest(Graf_multiscreen_offline.charts[0][0]) == 62f, 10000));
    }
}
