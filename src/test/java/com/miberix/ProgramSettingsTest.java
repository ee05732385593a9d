package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import org.junit.Test;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 22: program settings (Journal_setting_A1) and job 23: tyre-sensor names (Journal_setting_tpms). */
public class ProgramSettingsTest extends SettingsBaseTest {

    private Journal_setting_A1 programSettings() throws InterruptedException {
        tap(settingsMenu(), 1);
        return await(Journal_setting_A1.class, 4000);
    }

    /** Start screen: chosen in "Автозапуск приложения", the main screen opens it on its next start. */
    @Test
    public void chosenStartScreenOpensOnTheNextStart() throws Exception {
        tap(programSettings(), 5);
        Journal_setting_B3 start = await(Journal_setting_B3.class, 4000);
        assertEquals("При запуске открывать окно | Последнее", row(start, 1));
        tap(start, 1);
        tap(start, 1);
        assertEquals("При запуске открывать окно | Параметры Приборы", row(start, 1));

        Robolectric.buildActivity(MainActivity.class).setup();  // the app started again
        assertNotNull(await(Gauge_multiscreen.class, 4000));
    }

    /** "Автозапуск приложения": when on, the phone's start opens the main screen; when off, nothing. */
    @Test
    public void autoRunOpensTheMainScreenWhenThePhoneStarts() throws Exception {
        tap(programSettings(), 5);
        Journal_setting_B3 start = await(Journal_setting_B3.class, 4000);
        tap(start, 0);
        assertEquals("Автозапуск приложения | Включен", row(start, 0));
        LiveScreenTest.started(MainActivity.class);                         // drops the screens started so far
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(100);
        assertNotNull(LiveScreenTest.started(MainActivity.class));

        tap(start, 0);
        assertEquals("Автозапуск приложения | Отключен", row(start, 0));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run(100);
        assertNull(LiveScreenTest.started(MainActivity.class));
    }

    /** Informers, menu element, trip display and sound: a tap flips the stored setting and its label. */
    @Test
    public void programSettingsFlipOnTap() throws Exception {
        Journal_setting_A1 menu = programSettings();
        tap(menu, 1);
        Journal_setting_B1 informers = await(Journal_setting_B1.class, 4000);
        tap(informers, 0);
        assertEquals("Информер 1 | Включен", row(informers, 0));
        assertEquals(1, Host.app().getSharedPreferences("Menu_button_visible", 0).getInt("button10", 0));
        informers.finish();

        tap(menu, 4);
        Journal_setting_B7 trip = await(Journal_setting_B7.class, 4000);
        tap(trip, 0);
        assertEquals("Показ поездки | Вкл", row(trip, 0));
        assertEquals(1, Host.app().getSharedPreferences("IgnOff_trip_show", 0).getInt("button0", 0));
        trip.finish();

        tap(menu, 6);
        Journal_setting_B10 sound = await(Journal_setting_B10.class, 4000);
        tap(sound, 0);
        assertEquals("Звуки | Отключены", row(sound, 0));
        assertEquals(0, Host.app().getSharedPreferences("Enable_sound", 0).getInt("Enable_item", 1));
    }

    /** Widget colours: a colour picked for the widget's parameter text is kept for scheme 1 and sent to the widget. */
    @Test
    public void widgetColourIsKept() throws Exception {
        tap(programSettings(), 3);
        Journal_setting_B4_widget widget = await(Journal_setting_B4_widget.class, 4000);
        tap(widget, 0);
        ColorPickerActivity_widget picker = await(ColorPickerActivity_widget.class, 4000);
        ((ColorPicker) picker.findViewById(R.id.colorPicker1)).setColor(0xFF20A040, 1);
        picker.findViewById(R.id.buttonOK).performClick();
        assertEquals(0xFF20A040, Host.app().getSharedPreferences("Setting_color", 0).getInt("color_w1_0", 0));
        Intent sent = null;
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) if (i.getIntExtra("broadcast_task", 0) == 21) sent = i;
        assertNotNull("colour broadcast 21", sent);
    }

    /**
     * Tyre sensors (job 23): from the tyre-pressure system's live parameters (diagnostics, extra
     * systems) the menu opens the naming screen; a tap gives sensor 1 the next wheel position.
     */
    @Test
    public void tyreSensorIsNamedAfterItsWheel() throws Exception {
        set("dop.systems", "153");                                 // tyre sensors (0x99) fitted
        main.findViewById(R.id.back_but3).performClick();
        ServiceListActivity_A diagnostics = await(ServiceListActivity_A.class, 4000);
        shadowOf((ListView) diagnostics.findViewById(R.id.lvSimple)).performItemClick(8);    // "Доп. системы"
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 8000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ServiceListActivity_B27 system = await(ServiceListActivity_B27.class, 3000);
        shadowOf((ListView) system.findViewById(R.id.lvSimple)).performItemClick(1);          // "Параметры"
        ServiceListActivity_B7 live = await(ServiceListActivity_B7.class, 3000);
        RoboMenu menu = new RoboMenu(live);
        live.onCreateOptionsMenu(menu);
        live.onOptionsItemSelected(menu.getItem(0));                // "Переименование датчиков"
        Journal_setting_tpms names = await(Journal_setting_tpms.class, 4000);
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(live);
        assertEquals("Датчик колеса 1 | Давление в шине Датчик 1", row(names, 0));

        tap(names, 0);
        assertEquals("Датчик колеса 1 | Передний левый", row(names, 0));
        assertEquals(1, Host.app().getSharedPreferences("Tpms_id_name", 0).getInt("Id0", 0));
        names.finish();
        host.callActivityOnResume(live);                            // back on the live parameters
        assertEquals("Передний левый", String.valueOf(((java.util.Map<?, ?>) live.listAdapter.getItem(0)).get("image")));
    }
}
