package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: the dial gauge screen (Gauge_multiscreen). */
public class GaugeScreenTest extends LiveScreenTest {

    /** The dial of row j on the first page as the screen holds it now. */
    private static Gauge_2 dial(int j) {
        return Gauge_multiscreen.gauges[j][0];
    }

    @Test
    public void dialsShowLiveValuesAndPickerChangesADial() throws Exception {
        Gauge_multiscreen screen = openFromMain(1, Gauge_multiscreen.class);
        assertEquals("Скорость", shown(dial(0), "topLabel"));
        assertTrue(waitFor(() -> 62f == (float) shown(dial(0), "handTarget"), 10000));
        assertEquals(2150f, (float) shown(dial(1), "handTarget"), 0f);

        // a tap on the lower dial opens the picker; the user chooses "Напряжение бортсети"
        dial(1).performClick();
        pick(screen, 8);
        assertEquals("Напряжение", shown(dial(1), "topLabel"));
        assertTrue(waitFor(() -> 14.1f == (float) shown(dial(1), "handTarget"), 10000));
    }
}
