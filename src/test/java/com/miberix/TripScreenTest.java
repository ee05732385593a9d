package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** Job 15: the trip counter screens (Trip_multiscreen_nogaz, Trip_multiscreen). */
public class TripScreenTest extends LiveScreenTest {

    private <T extends Activity> T openTrips(Class<T> expected) throws Exception {
        shadowOf(Host.app()).clearNextStartedActivities();
        main.findViewById(R.id.back_but1).performClick();
        return opened(expected, 300);
    }

    @Test
    public void tripScreenShowsCountersResetsOneAndReadsSettings() throws Exception {
        Trip_multiscreen_nogaz screen = openTrips(Trip_multiscreen_nogaz.class);   // no gas equipment
        assertEquals("Пробег", shown(Trip_multiscreen_nogaz.gauges[0][0], "line1Text"));
        assertTrue(waitFor(() -> "12.4".equals(shown(Trip_multiscreen_nogaz.gauges[0][0], "valueText")), 10000));
        assertEquals("00:18", shown(Trip_multiscreen_nogaz.gauges[2][0], "valueText"));

        screen.onOptionsItemSelected(new RoboMenuItem(2));                 // "Сброс" of the shown counter
        Host.run(300);
        assertTrue(received(PacketBuilder.build(6)));

        screen.onOptionsItemSelected(new RoboMenuItem(1));                 // "Настройки"
        assertNotNull(startedWithin(SettingListActivity_B6.class, 10000));
        for (int i = 0; i < 8; i++) assertTrue(received(PacketBuilder.build(MainActivity.commandCodes[i])));
    }

    @Test
    public void gasEquipmentOpensTheEightCounterScreen() throws Exception {
        change("gas.fitted", "1");                                         // reply 10, [4] bit 1
        Host.run(500);
        openTrips(Trip_multiscreen.class);
        assertTrue(waitFor(() -> "12.4".equals(shown(Trip_multiscreen.gauges[0][0], "valueText")), 10000));
    }

    @Test
    public void tripEndOpensTheShortTripScreenWhenChosen() throws Exception {
        Host.app().getSharedPreferences("IgnOff_trip_show", 0).edit().putInt("button0", 1).commit();
        openFromMain(0, Params_multiscreen.class);
        change("state.trip", "0");                                         // the service ends the trip: 114
        assertEquals(1, startedWithin(Trip_multiscreen_nogaz.class, 10000).getIntExtra("flag20sec", 0));
    }
}
