package com.miberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;

/** Jobs 19 and 20: service intervals and dates, parking-sensor settings, warnings; controller info and reset. */
public class ServiceSettingsTest extends SettingsBaseTest {

    @Override
    protected String dataLines() {
        return DEVICE_SETTINGS + "\npage.13 = 3:15/1, 4:60/1, 25:250";
    }

    /** B9: an interval read and written like the other settings; the insurance date kept on the phone. */
    @Test
    public void serviceIntervalIsWrittenAndInsuranceDateKept() throws Exception {
        tap(controllerSettings(), 6);
        SettingListActivity_B9 service = await(SettingListActivity_B9.class, 4000);
        assertEquals("Воздушный фильтр | 15 тыс.км", row(service, 0));

        tap(service, 0);
        assertEquals("Воздушный фильтр :15 тыс.км", awaitDialog(R.id.ad_text2, "Воздушный фильтр :15 тыс.км", 4000));
        int from = device.requests().size();
        ((EditText) shownDialog().findViewById(R.id.ad_edit_text)).setText("30");
        shownDialog().findViewById(R.id.button1).performClick();
        assertEquals("OK", awaitDialog(R.id.ad_text1, "OK", 4000));
        List<byte[]> writes = sent(from, 0x0A);
        assertEquals(1, writes.size());
        assertArrayEquals(new byte[] {7, 0x4B, 0x0A, 0x01, 0x05, 30, -128}, writes.get(0));  // 0x0501 = 30

        tap(service, 8);                                      // "Дата ОСАГО": the date picker
        waitFor(() -> shownDialog() instanceof DatePickerDialog, 1000);
        DatePickerDialog picker = (DatePickerDialog) shownDialog();
        picker.updateDate(2027, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(2027, Host.app().getSharedPreferences("OSAGO_date", 0).getInt("Year_item", 0));
        assertEquals("Дата ОСАГО | 20/5/2027", row(service, 8));
    }

    /** B10: a parking-sensor setting picked from its list is written and read back. */
    @Test
    public void parkingSensorSettingIsWritten() throws Exception {
        tap(controllerSettings(), 7);
        SettingListActivity_B10 parking = await(SettingListActivity_B10.class, 4000);
        assertEquals("Чувствит.Задн | 3", row(parking, 3));
        int from = device.requests().size();
        tap(parking, 3);                                       // reads page 0x19, then offers levels 1..7
        set("page.19", "3:0/1, 5:5/1, 6:3/1, 7:2/1, 8:2/1");
        pick(parking, 4);                                      // "5"
        assertEquals("OK", awaitDialog(R.id.ad_text1, "OK", 4000));
        List<byte[]> writes = sent(from, 0x0A);
        assertEquals(1, writes.size());
        assertArrayEquals(new byte[] {7, 0x4B, 0x0A, 0x21, 0x02, 5, 124}, writes.get(0));    // level 5
        waitFor(() -> shownDialog() == null, 4000);
        assertEquals("Чувствит.Задн | 5", row(parking, 3));
    }

    /**
     * P3 and P4: a warning's repeat interval and its sound, chosen from the list, are kept and reach
     * the service (broadcasts 101 and 105).
     */
    @Test
    public void warningIntervalAndSoundReachTheService() throws Exception {
        SettingListActivity_A menu = controllerSettings();
        tap(menu, 8);
        SettingListActivity_P3 warnings = await(SettingListActivity_P3.class, 4000);
        shadowOf((ListView) warnings.findViewById(R.id.lvSimple)).performItemClick(0);   // "Высокое Uакб", 10 мин
        pick(warnings, 1);                                                               // "10 сек"
        assertEquals(2, Host.app().getSharedPreferences("Warn_intervals", 0).getInt("Warn_item0", -1));
        assertTrue(waitFor(() -> service().warningRepeat[0] == 10, 4000));

        tap(menu, 9);
        SettingListActivity_P4 sounds = await(SettingListActivity_P4.class, 4000);
        shadowOf((ListView) sounds.findViewById(R.id.lvSimple)).performItemClick(2);     // "Прев. cкорость", warning 5
        pick(sounds, 3);                                                                 // "Голос TTS"
        assertEquals(3, Host.app().getSharedPreferences("Warn_sound", 0).getInt("Warn_item5", -1));
        assertTrue(waitFor(() -> AlertService_bind.warningSounds[5] == 3, 4000));
        assertEquals(1, AlertService_bind.warningSounds[2]);                             // low fuel keeps its melody
        assertEquals("Прев. cкорость", service().warningNames[5]);
    }

    /** Serv: the controller's version, build and type (0x3B), then its service counters (0x60). */
    @Test
    public void controllerInfoAndCounters() throws Exception {
        tap(controllerSettings(), 10);
        SettingListActivity_Serv serv = await(SettingListActivity_Serv.class, 4000);
        tap(serv, 0);
        waitFor(() -> dialogText(R.id.ad_text1).equals("Версия ПО"), 4000);
        assertTrue(dialogText(R.id.ad_text2), dialogText(R.id.ad_text2).endsWith("Прошивка МК: BK-810 (83)\n MT810"));
        shownDialog().dismiss();
        tap(serv, 2);
        waitFor(() -> dialogText(R.id.ad_text1).equals("Служебные"), 4000);
        assertEquals(" П0Д0Т0Н0К0В0ДЗ0.0", dialogText(R.id.ad_text2));
    }

    /** Serv: the general reset is refused while the ignition is on; with it off the phone's settings are cleared too. */
    @Test
    public void generalResetNeedsTheIgnitionOff() throws Exception {
        tap(controllerSettings(), 10);
        SettingListActivity_Serv serv = await(SettingListActivity_Serv.class, 4000);
        Host.app().getSharedPreferences("Warn_sound", 0).edit().putInt("Warn_item1", 3).commit();
        int from = device.requests().size();
        tap(serv, 3);
        assertEquals("Выполнить?", dialogText(R.id.ad_text1));
        shownDialog().findViewById(R.id.button1).performClick();
        assertEquals("Выключите зажигание", awaitDialog(R.id.ad_text1, "Выключите зажигание", 4000));
        assertEquals(1, sent(from, 0x02).size());
        assertEquals(3, Host.app().getSharedPreferences("Warn_sound", 0).getInt("Warn_item1", -1));

        set("state.ignition", "0");
        waitFor(() -> shownDialog() == null, 3000);
        tap(serv, 3);
        shownDialog().findViewById(R.id.button1).performClick();
        assertEquals("Общий сброс произведен!", awaitDialog(R.id.ad_text1, "Общий сброс произведен!", 4000));
        assertEquals(-1, Host.app().getSharedPreferences("Warn_sound", 0).getInt("Warn_item1", -1));
    }
}
