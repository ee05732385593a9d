package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: the taximeter (Taxi_multiscreen, from the main screen's options menu) and its tariffs (SettingListActivity_B7). */
public class TaxiScreenTest extends LiveScreenTest {

    private static String shownOn(int row) {
        return shown(Taxi_multiscreen.gauges[row][0], "valueText");
    }

    @Test
    public void meterShowsTheRideStopsResetsAndReadsTariffs() throws Exception {
        // a ride under way: cost 523 (tenths at bytes 20..23), 25 min (s at 12..15), 12.4 km (m at 4..7)
        change("taxi.running", "1", "taxi.values", "12400, 0, 1500, 0, 5230, 0",
                "page.1A", "47:50");                                       // tariff: cost of the pick-up

        shadowOf(main).clickMenuItem(8);                                   // main screen's menu: "Таксометр"
        Taxi_multiscreen screen = opened(Taxi_multiscreen.class, 500);
        assertTrue(waitFor(() -> "523".equals(shownOn(0)), 10000));
        assertEquals("00:25", shownOn(1));
        assertEquals("12.4", shownOn(2));

        // a tap on the meter asks "Стоп"; OK sends the start/stop command
        Taxi_multiscreen.gauges[0][0].performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Стоп", ((TextView) dialog.findViewById(R.id.ad_text1)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        Host.run(300);
        assertTrue(received(ParameterEncoder.buildFrame(6, 144, 0, 0, 0)));

        screen.onOptionsItemSelected(new RoboMenuItem(2));                 // "Сброс"
        Host.run(300);
        assertTrue(received(PacketBuilder.build(27)));

        screen.onOptionsItemSelected(new RoboMenuItem(1));                 // "Настройки": pages, then the tariffs
        SettingListActivity_B7 tariffs = opened(SettingListActivity_B7.class, 500);
        for (int i = 0; i < 8; i++) assertTrue(received(PacketBuilder.build(MainActivity.commandCodes[i])));
        ListView rows = tariffs.getListView();
        assertEquals("Стоим.подачи", ((TextView) rows.getChildAt(1).findViewById(R.id.label_b1)).getText().toString());
        assertEquals("50", ((TextView) rows.getChildAt(1).findViewById(R.id.label_b2)).getText().toString());

        // "Скорость допл." is one byte in the register: 60 km/h goes out as 6 in a one-byte write
        rows.performItemClick(null, 5, 5);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing(), 4000));
        Dialog speed = ShadowDialog.getLatestDialog();
        ((EditText) speed.findViewById(R.id.ad_edit_text)).setText("60");
        speed.findViewById(R.id.button1).performClick();
        Host.run(300);
        assertTrue(received(ParameterEncoder.buildFrame(10, 0, 1, 2055, 6)));
    }
}
