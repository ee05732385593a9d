package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Job 28: the diagnostics menu (ServiceListActivity_A, main button back_but3) and the screens behind it. */
public class DiagnosticsTest extends DiagnosticsTestBase {

    @Test
    public void ecuFaultCodesAreReadIntoTheList() throws Exception {
        ServiceListActivity_A a = menu();
        click(a, 0);
        ServiceListActivity_B1 list = awaitScreen(ServiceListActivity_B1.class, 8000);
        assertNotNull(trace(), list);
        String rows = rows(list);
        assertTrue(rows, rows.startsWith("P0301 | "));
        assertTrue(rows, rows.contains("\nP0171 | "));
        assertTrue("DTC refresh sent before the read", sent(0x06, 0x25) && sent(0x03, 0x1E));
    }

    @Test
    public void ecuFaultCodesAreClearedAndTheListReadAgain() throws Exception {
        vehicle("protocol.mode = 2");                       // [8] bit 1: the protocol allows a reset
        ServiceListActivity_A a = menu();
        click(a, 0);
        ServiceListActivity_B1 list = awaitScreen(ServiceListActivity_B1.class, 8000);
        assertTrue(rows(list), rows(list).startsWith("P0301"));
        list.onOptionsItemSelected(new RoboMenuItem(3));   // "Сброс DTC"
        assertTrue("list read again after the reset", waitFor(() -> rows(list).startsWith("Нет ошибок"), 8000));
        assertTrue("reset command", sent(0x06, 0x24));
    }

    @Test
    public void freezeFrameShowsTheStoredCodeAndParameters() throws Exception {
        // code P0301; flag bits: coolant (byte 5 bit 3), rpm (byte 6 bit 4); values at 21 and 37
        vehicle("page.34 = 3:0x0301, 5:8/1, 6:16/1, 21:91, 37:2150");
        click(menu(), 2);
        ServiceListActivity_B4 frame = awaitScreen(ServiceListActivity_B4.class, 6000);
        assertNotNull(trace(), frame);
        String rows = rows(frame);
        assertTrue(rows, rows.startsWith(" P0301 |  Код ошибки\n"));
        assertTrue(rows, rows.contains(" 91 |  Температура охлаждающей жидкости °С"));
        assertTrue(rows, rows.contains(" 2150 |  Скорость вращения двигателя Об/мин"));
    }

    @Test
    public void readinessMonitorsAndObfcmCountersOpen() throws Exception {
        vehicle("page.27 = 6:0x82/1",                       // monitor byte 3: 2 stored codes, lamp on
                "page.28 = 3:1/1, 7:1520/4");               // OBFCM: counters 0-2 valid, ignition count 1520
        ServiceListActivity_A a = menu();
        click(a, 3);
        ServiceListActivity_B3 monitors = awaitScreen(ServiceListActivity_B3.class, 6000);
        assertNotNull(trace(), monitors);
        String rows = rows(monitors);
        assertTrue(rows, rows.startsWith(" 2 |  Кол-во сохраненных ошибок\n Вкл |  Состояние лампы «CheckEngine»"));
        Host.run(300);
        click(a, 4);
        ServiceListActivity_OBFCM obfcm = awaitScreen(ServiceListActivity_OBFCM.class, 6000);
        assertNotNull("OBFCM counters", obfcm);
        assertTrue(rows(obfcm), rows(obfcm).startsWith(" 1520 |  Счетчик зажигания за все время\n"));
    }

    @Test
    public void batteryScreenShowsVoltagesAndTemperatures() throws Exception {
        click(menu(), 5);
        ServiceListActivity_B5 battery = awaitScreen(ServiceListActivity_B5.class, 6000);
        assertNotNull("battery", battery);
        assertEquals(" 12.6 В |  Среднее напряжение АКБ\n 11.9 В |  Минимальное напряжение АКБ\n"
                + " -8 °С |  Минимальная температура воздуха\n 14 °С |   Максимальная температура воздуха\n", rows(battery));
    }

    /** "Доп. параметры": two parameters chosen in B6 show the stand-in's values and follow a change. */
    @Test
    public void extraParametersShowTheChosenValues() throws Exception {
        click(menu(), 6);
        ServiceListActivity_B6 b6 = awaitScreen(ServiceListActivity_B6.class, 6000);
        assertNotNull(trace(), b6);
        ParametrListActivity_multi picker = awaitScreen(ParametrListActivity_multi.class, 2000);
        ListView list = picker.findViewById(R.id.param_devices);
        for (int row : new int[] {2, 3}) list.performItemClick(list.getAdapter().getView(row, null, list), row, row);   // ОЖ, обороты
        picker.onclickOK(null);
        shadowOf(b6).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(rows(b6), waitFor(() -> rows(b6).equals("91 | Температура ОЖ °С\n2150 | Обороты двигателя об/мин\n"), 6000));
        vehicle("coolant = 97");
        assertTrue(rows(b6), waitFor(() -> rows(b6).startsWith("97 | "), 6000));
    }

    @Test
    public void extraParametersAreRefusedWhenTheProtocolOffersNone() throws Exception {
        vehicle("state.protocol = 41", "protocol.extraParams = 0");    // [9] bit 0 clear
        click(menu(), 6);
        assertEquals("Для протокола: Январь доп.параметры не поддерживаются", awaitToast(6000));
    }

    @Test
    public void stateCheckAsksForIgnitionOrEngine() throws Exception {
        ServiceListActivity_A a = menu();
        vehicle("state.ignition = 0");
        click(a, 2);                                       // freeze frame: 0x2A answers 2
        assertEquals(trace(), "Включите зажигание", awaitToast(6000));
        click(a, 0);                                       // DTC refresh 0x25 refused: status 2
        assertEquals(trace(), "Включите зажигание", awaitToast(6000));
        assertTrue("no DTC read", !sent(0x03, 0x1E));
        vehicle("state.ignition = 1", "state.engine = 0");
        click(a, 3);                                       // monitors: 0x2A answers 4
        assertEquals(trace(), "Заведите двигатель", awaitToast(6000));
    }

    @Test
    public void faultCodeResetNeedsTheProtocolsResetBit() throws Exception {
        ServiceListActivity_A a = menu();                  // protocol.mode = 0: [8] bit 1 clear
        click(a, 1);
        assertEquals(trace(), "Недоступно для данного протокола", awaitToast(6000));
        click(a, 0);
        ServiceListActivity_B1 list = awaitScreen(ServiceListActivity_B1.class, 8000);
        ShadowToast.reset();
        list.onOptionsItemSelected(new RoboMenuItem(3));   // "Сброс DTC"
        assertEquals("Недоступно для данного протокола", toast());
        Host.run(300);
        assertTrue("no reset sent", !sent(0x06, 0x24));
        vehicle("protocol.mode = 2");
        click(a, 1);
        assertEquals(trace(), "Сброс произведен", awaitToast(8000));
        assertTrue("reset sent", sent(0x06, 0x24));
    }

    @Test
    public void journalAndSettingsRowsOpenTheirScreens() throws Exception {
        ServiceListActivity_A a = menu();
        click(a, 7);                                       // fault-code journal: 0x2D, pages 0x47..
        assertNotNull(trace(), awaitScreen(JournalListActivity_B4.class, 10000));
        click(a, 12);                                      // service settings: 8 pages, then B9
        assertNotNull(trace(), awaitScreen(SettingListActivity_B9.class, 20000));
    }

    @Test
    public void floatingMenuButtonTogglesOnlyWhenHeld() throws Exception {
        click(menu(), 0);
        ServiceListActivity_B1 list = awaitScreen(ServiceListActivity_B1.class, 8000);
        int before = list.menuVisible;
        list.menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Host.run(1200);                                    // held one second
        list.menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1 - before, list.menuVisible);
        assertEquals(1 - before, Host.app().getSharedPreferences("Menu_button_visible", 0).getInt("button0", -1));
        list.menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Host.run(100);                                     // a tap opens the menu and keeps the state
        list.menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.run(1000);
        assertEquals(1 - before, list.menuVisible);
    }
}
