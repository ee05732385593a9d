package com.miberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

/** Job 21: tank calibration (SettingListActivity_Tank_A, B4_tank, B4_tank7, B4_tank68). */
public class TankTest extends SettingsBaseTest {

    private SettingListActivity_Tank_A tankMenu() throws InterruptedException {
        tap(settingsMenu(), 2);                                 // reads 0x18, 0x54, 0x55, 0x56
        return await(SettingListActivity_Tank_A.class, 4000);
    }

    /** Enters a point in the two-field dialog the screen shows after reading the tank page. */
    private void enterPoint(String litres, String units) throws InterruptedException {
        waitFor(() -> dialogText(R.id.ad_text1).equals("Введите значение точки"), 4000);
        ((EditText) shownDialog().findViewById(R.id.ad_edit_text)).setText(litres);
        ((EditText) shownDialog().findViewById(R.id.ad_edit_text1)).setText(units);
        shownDialog().findViewById(R.id.button1).performClick();
        Host.run(50);
    }

    /** Two-point calibration: the device's points shown, one changed, both written and acknowledged. */
    @Test
    public void twoPointCalibrationIsWritten() throws Exception {
        SettingListActivity_Tank_A menu = tankMenu();
        assertEquals(50, Host.app().getSharedPreferences("multiscreens", 0).getInt("bak5", 0));
        tap(menu, 0);
        SettingListActivity_B4_tank tank = await(SettingListActivity_B4_tank.class, 4000);
        assertEquals("1 точка : 5 л | 400", row(tank, 0));
        assertEquals("2 точка: 45 л | 3600", row(tank, 1));

        tap(tank, 1);
        enterPoint("48", "3800");
        assertEquals("2 точка: 48 л | 3800", row(tank, 1));
        int from = device.requests().size();
        tank.findViewById(R.id.button1).performClick();          // "Записать"
        assertEquals("OK", awaitDialog(R.id.ad_text1, "OK", 4000));
        List<byte[]> writes = sent(from, 0x0A);
        assertEquals(1, writes.size());
        // both points: 5 l / 400 (the device's) and 48 l / 3800, 16-bit each
        assertArrayEquals(new byte[] {14, 0x4B, 0x0A, 0x10, 0x03, 5, 0, (byte) 0x90, 1, 48, 0, (byte) 0xD8, 0x0E, -34}, writes.get(0));
    }

    /** Litres must grow from point to point: a falling table is not written. */
    @Test
    public void fallingLitresAreRefused() throws Exception {
        tap(tankMenu(), 0);
        SettingListActivity_B4_tank tank = await(SettingListActivity_B4_tank.class, 4000);
        tap(tank, 1);
        enterPoint("3", "3800");
        int from = device.requests().size();
        tank.findViewById(R.id.button1).performClick();
        Host.run(300);
        assertEquals(0, sent(from, 0x0A).size());
        assertEquals("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны увеличиваться", toastText());
    }

    /** Calibration table (up to 68 points): the device's table shown, written point by point, the screen closes. */
    @Test
    public void calibrationTableIsWrittenPointByPoint() throws Exception {
        tap(tankMenu(), 2);
        SettingListActivity_B4_tank68 table = await(SettingListActivity_B4_tank68.class, 4000);   // 0x54..0x56
        assertEquals("Кол-во точек: | 3", row(table, 0));
        assertEquals("1 точка: 50 л | 800", row(table, 1));
        int from = device.requests().size();
        table.findViewById(R.id.button1).performClick();          // "Записать"
        assertTrue(waitFor(table::isFinishing, 4000));
        List<byte[]> writes = sent(from, 0x0A);
        assertEquals(5, writes.size());                           // start, 3 points, end
        // 0x0401: point 0 = 50 l, 800 units; then 0x0400 closes the table of 3 points
        assertArrayEquals(new byte[] {11, 0x4B, 0x0A, 0x01, 0x04, 0, 50, 0, 0x20, 0x03, 70}, writes.get(1));
        assertArrayEquals(new byte[] {11, 0x4B, 0x0A, 0x00, 0x04, 0, 1, 3, 0, 3, -107}, writes.get(4));
    }
}
