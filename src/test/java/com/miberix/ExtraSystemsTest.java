package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: extra systems from the diagnostics menu: scan, their fault codes (B27 -> B2), live parameters (B7). */
public class ExtraSystemsTest extends DiagnosticsTestBase {

    /** The system the protocol's list (0x52) offers first, chosen from "Доп. системы". */
    ServiceListActivity_B27 system() throws InterruptedException {
        ServiceListActivity_A a = menu();
        click(a, 8);                                       // "Доп. системы": the protocol's list 0x52
        assertTrue(trace(), waitFor(() -> sent(0x03, 0x52), 15000));
        pick(0);
        ServiceListActivity_B27 system = awaitScreen(ServiceListActivity_B27.class, 3000);
        assertNotNull(trace(), system);
        return system;
    }

    @Test
    public void scanPollsEachSystemFoundAndOpensTheChosenOne() throws Exception {
        vehicle("dop.systems = 0, 37", "page.30 = 3:1/1"); // Иммо АПС-4 and CVT Outlander fitted; mode byte 1
        ServiceListActivity_A a = menu();
        click(a, 9);                                       // "Поиск доп. систем"
        assertTrue(trace(), waitFor(() -> sent(0x06, 0x31, 4, 1), 15000));
        pick(1);
        assertTrue("system 0 polled", sent(0x06, 0x31, 4, 0));
        assertEquals(1, ServiceListActivity_A.subMode);
        ServiceListActivity_B27 system = awaitScreen(ServiceListActivity_B27.class, 3000);
        assertNotNull(trace(), system);
        assertEquals(1, system.getIntent().getIntExtra("number_system", -1));
        assertEquals("CVT Outlander", system.getIntent().getStringExtra("number_name"));
        assertEquals("Чтение ошибок | null\nПараметры | null\nСброс ошибок | null\nСброс счетчика старения масла АКПП | null\n",
                rows(system));
    }

    @Test
    public void systemFaultCodesAreReadThroughItsMenu() throws Exception {
        vehicle("dop.systems = 29", "dop.dtc = C0035, U0121");   // ABS Ford and its codes
        ServiceListActivity_B27 system = system();
        click(system, 0);                                  // "Чтение ошибок"
        ServiceListActivity_B2 codes = awaitScreen(ServiceListActivity_B2.class, 3000);
        assertNotNull(trace(), codes);
        assertTrue(trace(), waitFor(() -> rows(codes).startsWith("C0035 | "), 8000));
        assertTrue(rows(codes), rows(codes).contains("\nU0121 | "));
        assertTrue("system selected in byte 5", sent(0x06, 0x35, 5, 0));
    }

    @Test
    public void systemLiveParametersArePolledAndShown() throws Exception {
        // CVT Outlander (37); its block: clutch temperature 68 at offset 7
        vehicle("dop.systems = 37", "page.51 = 7:68");
        ServiceListActivity_B27 system = system();
        click(system, 1);                                  // "Параметры"
        ServiceListActivity_B7 live = awaitScreen(ServiceListActivity_B7.class, 3000);
        assertNotNull(trace(), live);
        assertTrue(trace() + "\n" + rows(live), waitFor(() -> rows(live).contains("68 | Температура сцепления °С"), 8000));
        assertTrue("block polled", sent(0x03, 0x51));
    }

    @Test
    public void systemCodesAreResetThroughItsMenu() throws Exception {
        // ABS 5.3 (13); the device takes the reset (0x34 after selecting the system) with status 0
        vehicle("dop.systems = 13", "page.34 = 3:0/1");
        ServiceListActivity_B27 system = system();
        click(system, 2);                                  // "Сброс ошибок"
        assertEquals(trace(), "Сброс выполнен", awaitToast(8000));
        assertTrue("system selected, then reset", sent(0x06, 0x35, 5, 0) && sent(0x03, 0x34));
    }

    @Test
    public void tyreSensorSystemRefusesCodesButShowsParametersAndRenaming() throws Exception {
        vehicle("dop.systems = 153");                      // tyre sensors (0x99)
        ServiceListActivity_B27 system = system();
        click(system, 0);                                  // "Чтение ошибок": not for this system
        assertEquals("Недоступно для выбранной системы", toast());
        assertNull(open(ServiceListActivity_B2.class));
        click(system, 1);                                  // "Параметры"
        ServiceListActivity_B7 live = awaitScreen(ServiceListActivity_B7.class, 3000);
        assertNotNull(trace(), live);
        assertTrue(rows(live), rows(live).contains("Давление в шине Датчик 1"));
        RoboMenu menu = new RoboMenu(live);
        live.onCreateOptionsMenu(menu);
        assertEquals("Переименование датчиков", menu.getItem(0).getTitle().toString());
        live.onOptionsItemSelected(menu.getItem(0));
        assertNotNull(open(Journal_setting_tpms.class));
    }

    @Test
    public void cvtOilCounterResetRunsOnlyAfterConfirmation() throws Exception {
        vehicle("dop.systems = 37");                       // CVT Outlander
        ServiceListActivity_B27 system = system();
        int before = count(0x03, 0x52);
        click(system, 3);                                  // "Сброс счетчика старения масла АКПП"
        Host.run(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Внимание! Сброс производить только после Замены масла CVT\nВ противном случае АКПП может выйти из строя!",
                ((TextView) confirm.findViewById(R.id.ad_text2)).getText().toString());
        confirm.findViewById(R.id.button2).performClick(); // cancel
        Host.run(500);
        assertEquals("nothing sent on cancel", before, count(0x03, 0x52));
        click(system, 3);
        Host.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(trace(), waitFor(() -> count(0x03, 0x52) == before + 1, 3000));
    }
}
