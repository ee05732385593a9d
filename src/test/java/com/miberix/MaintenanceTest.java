package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** Job 30: the maintenance screen (ServiceListActivity_TO, main button back_but5). */
public class MaintenanceTest extends DiagnosticsTestBase {

    ServiceListActivity_TO maintenance() throws InterruptedException {
        linkReady();
        main.findViewById(R.id.back_but5).performClick();
        ServiceListActivity_TO to = open(ServiceListActivity_TO.class);
        assertNotNull("maintenance screen", to);
        return to;
    }

    @Test
    public void maintenanceReadsFaultCodesAndBattery() throws Exception {
        ServiceListActivity_TO to = maintenance();
        click(to, 0);                                      // "Ошибки ЭБУ": 0x25, wait with 55, read 0x1E
        ServiceListActivity_B1 list = awaitScreen(ServiceListActivity_B1.class, 8000);
        assertNotNull(trace(), list);
        assertTrue(rows(list), rows(list).startsWith("P0301 | "));
        click(to, 2);                                      // "АКБ"
        ServiceListActivity_B5 battery = awaitScreen(ServiceListActivity_B5.class, 6000);
        assertNotNull(trace(), battery);
        assertTrue(rows(battery), rows(battery).startsWith(" 12.6 В"));
    }

    @Test
    public void serviceIntervalsOpenAfterThePageRead() throws Exception {
        click(maintenance(), 5);                           // "Сервисные интервалы": 8 pages, then B9
        assertNotNull(trace(), awaitScreen(SettingListActivity_B9.class, 20000));
        for (int page : new int[] {0x14, 0x11, 0x18, 0x12, 0x02, 0x1A, 0x13, 0x19}) {
            assertTrue("page " + page, sent(0x03, page));
        }
    }

    @Test
    public void resetReportsItsResult() throws Exception {
        ServiceListActivity_TO to = maintenance();
        click(to, 1);                                      // "Сброс ошибок ЭБУ": 0x24, wait with 55
        assertEquals(trace(), "Сброс произведен", awaitToast(8000));
        assertTrue(sent(0x06, 0x24));
    }

    @Test
    public void extraSystemListAndScanOpenTheSystemMenu() throws Exception {
        vehicle("dop.systems = 13");                       // ABS 5.3
        ServiceListActivity_TO to = maintenance();
        click(to, 3);                                      // "Доп. системы": the protocol's list 0x52
        pick(0);
        ServiceListActivity_B27 system = awaitScreen(ServiceListActivity_B27.class, 3000);
        assertNotNull(trace(), system);
        assertEquals("ABS 5.3", ((TextView) system.findViewById(R.id.TextSystemName)).getText().toString());
        click(to, 4);                                      // "Поиск доп. систем": 0x30, then 0x31 per system
        pick(0);
        system = awaitScreen(ServiceListActivity_B27.class, 3000);
        assertNotNull(trace(), system);
        assertTrue("system 0 polled", sent(0x06, 0x31, 4, 0));
        assertEquals("ABS 5.3", ((TextView) system.findViewById(R.id.TextSystemName)).getText().toString());
    }

    @Test
    public void noExtraSystemsFoundIsReported() throws Exception {
        ServiceListActivity_TO to = maintenance();         // dop.systems: none
        click(to, 4);
        assertEquals(trace(), "Нет доп.систем", awaitToast(8000));
    }
}
