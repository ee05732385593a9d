package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** Job 10: the digital parameter screen (Params_multiscreen) and its parameter picker. */
public class ParamsScreenTest extends LiveScreenTest {

    /** The indicator of slot j on the first page as the screen holds it now. */
    private static Gauge_trip slot(int j) {
        return Params_multiscreen.gaugeGrid[j][0];
    }

    @Test
    public void showsLiveValuesAndPickerChangesASlot() throws Exception {
        Params_multiscreen screen = openFromMain(0, Params_multiscreen.class);
        assertEquals("Скорость", shown(slot(0), "line1Text"));
        assertTrue(waitFor(() -> "62".equals(shown(slot(0), "valueText")), 10000));

        // a tap on the second indicator opens the picker; the user chooses "Температура ОЖ"
        slot(1).performClick();
        pick(screen, 9);
        assertEquals("ТОЖ", shown(slot(1), "line1Text"));
        assertTrue(waitFor(() -> "91".equals(shown(slot(1), "valueText")), 10000));
        assertEquals(9, screen.getPreferences(Context.MODE_PRIVATE).getInt("svod_paramsave1", -1));
    }

    @Test
    public void valuesAreDashedWhileTheFrameIsNotValidExceptVoltage() throws Exception {
        openFromMain(0, Params_multiscreen.class);
        assertTrue(waitFor(() -> "62".equals(shown(slot(0), "valueText")), 10000));
        change("state.ignition", "0");                                     // [3] bit 7 off
        assertTrue(waitFor(() -> "---".equals(shown(slot(0), "valueText")), 10000));
        assertEquals("14.1", shown(slot(2), "valueText"));
    }

    @Test
    public void lockedSettingsOpenNoPicker() throws Exception {
        Params_multiscreen screen = openFromMain(0, Params_multiscreen.class);
        screen.onOptionsItemSelected(new RoboMenuItem(9));                 // "Настройка блокирована"
        slot(1).performClick();
        assertNull(started(ParametrListActivity.class));
        screen.onOptionsItemSelected(new RoboMenuItem(10));                // "Настройка разрешена"
        slot(1).performClick();
        assertEquals(1, started(ParametrListActivity.class).getIntExtra("number_indicator_in", -1));
    }

    @Test
    public void otherScreenChosenFromMenuIsReopenedByTheMainScreen() throws Exception {
        Params_multiscreen screen = openFromMain(0, Params_multiscreen.class);
        screen.onOptionsItemSelected(new RoboMenuItem(2));                 // "Приборы"
        Gauge_multiscreen gauges = opened(Gauge_multiscreen.class, 300);
        leave(screen);
        leave(gauges);
        main.findViewById(R.id.back_but).performClick();
        opened(Gauge_multiscreen.class, 300);
    }
}
