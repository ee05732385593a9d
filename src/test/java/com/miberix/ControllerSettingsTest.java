package com.miberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

/** Job 18: controller settings (SettingListActivity_A and B1-B6) read, edited and written. */
public class ControllerSettingsTest extends SettingsBaseTest {

    /** Limits (B3) row 0 "Скор. пробки": the device's value, a new one written, acknowledged, read back. */
    @Test
    public void limitIsReadEditedWrittenAndReadBack() throws Exception {
        Host.app().getSharedPreferences("Protocols", 0).edit().clear().commit();   // first visit: names read too
        SettingListActivity_A menu = controllerSettings();
        assertEquals(11, menu.getListAdapter().getCount());
        assertEquals(150, MainActivity.pageTable[1][0]);      // page 0x11 read on the way
        assertEquals("Bosch M7.9.7", Host.app().getSharedPreferences("Protocols", 0).getString("protocol_name6", ""));
        tap(menu, 2);
        SettingListActivity_B3 limits = await(SettingListActivity_B3.class, 4000);
        assertEquals("Скор. пробки | 20", row(limits, 0));

        tap(limits, 0);                                       // reads page 0x11, then asks for the value
        assertEquals("Скор. пробки :20", awaitDialog(R.id.ad_text2, "Скор. пробки :20", 4000));
        int from = device.requests().size();
        set("page.11", "3:35, 5:95, 19:100, 21:60, 39:105, 41:118, 43:148, 45:110, 47:45, 51:8, 53:80, 55:60, 59:115, 63:120, 65:5, 101:20");
        ((EditText) shownDialog().findViewById(R.id.ad_edit_text)).setText(".");   // not a number: the dialog stays
        shownDialog().findViewById(R.id.button1).performClick();
        assertEquals("Скор. пробки :20", dialogText(R.id.ad_text2));
        ((EditText) shownDialog().findViewById(R.id.ad_edit_text)).setText("35");
        shownDialog().findViewById(R.id.button1).performClick();
        assertEquals("OK", awaitDialog(R.id.ad_text1, "OK", 4000));   // the device's acknowledgement

        List<byte[]> writes = sent(from, 0x0A);
        assertEquals(1, writes.size());
        assertArrayEquals(new byte[] {8, 0x4B, 0x0A, 0x01, 0x06, 35, 0, 121}, writes.get(0));   // 0x0601 = 35
        waitFor(() -> shownDialog() == null, 4000);
        assertEquals(1, sent(from, 0x03).size());              // the page read again
        assertEquals("Скор. пробки | 35", row(limits, 0));
        assertNull(shownDialog());
    }

    /** A write the device refuses (ack status 18) shows its reason, not "OK". */
    @Test
    public void refusedWriteShowsTheDevicesReason() throws Exception {
        tap(controllerSettings(), 2);
        SettingListActivity_B3 limits = await(SettingListActivity_B3.class, 4000);
        set("write.status", "18");                            // "too large"
        tap(limits, 7);                                       // "Граница Скор."
        waitFor(() -> dialogText(R.id.ad_text2).startsWith("Граница Скор."), 4000);
        ((EditText) shownDialog().findViewById(R.id.ad_edit_text)).setText("400");
        shownDialog().findViewById(R.id.button1).performClick();
        assertTrue(waitFor(() -> toastText().equals("Параметр слишком велик "), 4000));
        assertNull(shownDialog());
        assertEquals("Граница Скор. | 110", row(limits, 7));
    }

    /** No answer to the page read before editing: "Не выполнено", and nothing is written. */
    @Test
    public void noAnswerShowsNotDone() throws Exception {
        tap(controllerSettings(), 2);
        SettingListActivity_B3 limits = await(SettingListActivity_B3.class, 4000);
        remove("page.11");                                    // the device no longer answers 03/11
        int from = device.requests().size();
        tap(limits, 0);
        assertEquals("Не выполнено", awaitDialog(R.id.ad_text1, "Не выполнено", 4000));
        assertEquals(0, sent(from, 0x0A).size());
    }

    /** Control (B1) "Уст.время": the phone's clock goes to the controller (0x0B frame), acknowledged. */
    @Test
    public void controllerClockIsSetFromThePhone() throws Exception {
        tap(controllerSettings(), 0);
        SettingListActivity_B1 control = await(SettingListActivity_B1.class, 4000);
        int from = device.requests().size();
        tap(control, 15);
        assertEquals("Уст.время", dialogText(R.id.ad_text2).trim());
        java.util.Calendar now = java.util.Calendar.getInstance();
        shownDialog().findViewById(R.id.button1).performClick();
        assertEquals("OK", awaitDialog(R.id.ad_text1, "OK", 4000));
        List<byte[]> clock = sent(from, 0x0B);
        assertEquals(1, clock.size());
        byte[] f = clock.get(0);
        assertEquals(10, f[0]);
        assertEquals(now.get(java.util.Calendar.HOUR_OF_DAY), f[3]);
        assertEquals(now.get(java.util.Calendar.DATE), f[6]);
        assertEquals(now.get(java.util.Calendar.MONTH) + 1, f[7]);
        assertEquals(now.get(java.util.Calendar.YEAR) - 2000, f[8]);
    }
}
