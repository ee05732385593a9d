package com.miberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.miberix.bootloader.FileexplorerActivity_USB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * Job 34: saving the program's and the controller's settings to the chosen folder, restoring
 * them, and the general reset. The bootloader dialogue has fixed waits (9 s after CONNECT, 10 s
 * after the close), so a save and a restore take about 30 s each.
 */
public class FirmwareSettingsTest extends FirmwareScreen {

    private static SharedPreferences prefs(String name) {
        return Host.app().getSharedPreferences(name, 0);
    }

    @Test
    public void savedSettingsComeBackOnRestore() throws Exception {
        File dir = folder("cfg");
        prefs("Warn_intervals").edit().putInt("interval_3", 15).commit();
        prefs("Setting_color").edit().putInt("color0", 0xFF123456).commit();
        FileexplorerActivity_USB screen = openFirmwareScreen();
        chooseFolder(screen, "cfg");

        screen.findViewById(R.id.loader_Button5).performClick();               // "Сохранить настройки"
        assertTrue(toasts().contains("Настройки программы сохранены"));
        runUntilDialog("OK", 45000);

        assertEquals("OK\n", dialogText());
        for (int i = 1; i <= 21; i++) assertTrue(i + "", new File(dir, String.format("mult_settings_up%02d.sav", i)).isFile());
        List<byte[]> reads = boot(0x05);
        assertEquals(128, reads.size());
        for (int r = 0; r < 128; r++) assertEquals(r, reads.get(r)[5]);
        byte[] saved = Files.readAllBytes(new File(dir, "mult_settings.sav").toPath());
        assertEquals(4096, saved.length);
        // the controller's region table (stand-in: memory.regions = 0x0100:0x0200, 0x0400:0x0100)
        assertEquals(2, saved[0]);
        assertArrayEquals(new byte[] {0x00, 0x01, 0x00, 0x02, 0x00, 0x04, 0x00, 0x01}, Arrays.copyOfRange(saved, 4, 12));

        // settings changed since, and the saved controller data marked
        prefs("Warn_intervals").edit().putInt("interval_3", 99).putInt("interval_4", 1).commit();
        prefs("Setting_color").edit().clear().commit();
        for (int i = 0; i < 32; i++) saved[0x100 + i] = (byte) (0xA0 + i);
        Files.write(new File(dir, "mult_settings.sav").toPath(), saved);
        int before = device.requests().size();

        screen.findViewById(R.id.loader_Button4).performClick();               // "Восстановить настройки"
        assertTrue(dialogText().contains("Сохранить текущие средние и журналы"));
        clickRight();                                                           // "Нет": every region
        assertEquals(15, prefs("Warn_intervals").getInt("interval_3", 0));
        assertFalse(prefs("Warn_intervals").contains("interval_4"));
        assertEquals(0xFF123456, ColorPickerActivity.savedColor0);
        runUntilDialog("OK", 45000);

        assertEquals("OK\n", dialogText());
        List<byte[]> all = device.requests();
        List<byte[]> sent = all.subList(before, all.size());
        int prologs = 0;
        byte[] first = null;
        for (byte[] f : sent) {
            if (f.length > 5 && (f[1] & 0xFF) == 0xFC && f[4] == 0x0C) prologs++;
            if (first == null && f.length == 42 && (f[1] & 0xFF) == 0xFC && f[4] == 0x04) first = f;
        }
        assertEquals("both regions", 2, prologs);
        assertArrayEquals(Arrays.copyOfRange(saved, 0x100, 0x120), Arrays.copyOfRange(first, 9, 41));
    }

    @Test
    public void keepingAveragesAndJournalsSkipsTheirRegions() throws Exception {
        File dir = folder("cfg3");
        // the controller's data as the save writes it: 2 regions (0x0100:0x0200, 0x0400:0x0100)
        byte[] saved = new byte[4096];
        saved[0] = 2;
        byte[] table = {0x00, 0x01, 0x00, 0x02, 0x00, 0x04, 0x00, 0x01};
        System.arraycopy(table, 0, saved, 4, table.length);
        for (int i = 0; i < 32; i++) saved[0x400 + i] = (byte) (0x50 + i);
        Files.write(new File(dir, "mult_settings.sav").toPath(), saved);
        FileexplorerActivity_USB screen = openFirmwareScreen();
        chooseFolder(screen, "cfg3");

        screen.findViewById(R.id.loader_Button4).performClick();
        clickLeft();                                                            // "Да": keep region 1 (and 7, 10)
        runUntilDialog("OK", 45000);

        assertEquals("OK\n", dialogText());
        List<byte[]> prologs = boot(0x0C);
        assertEquals("region 2 only", 1, prologs.size());
        assertArrayEquals(new byte[] {0x00, 0x04, 0x00, 0x01}, Arrays.copyOfRange(prologs.get(0), 5, 9));
        byte[] first = null;
        for (byte[] f : boot(0x04)) if (first == null && f.length == 42) first = f;
        assertArrayEquals(Arrays.copyOfRange(saved, 0x400, 0x420), Arrays.copyOfRange(first, 9, 41));
    }

    @Test
    public void generalResetClearsTheProgramSettings() throws Exception {
        prefs("Warn_intervals").edit().putInt("interval_3", 15).commit();
        prefs("Setting_color").edit().putInt("color0", 0xFF123456).commit();
        ColorPickerActivity.savedColor0 = 0xFF123456;
        FileexplorerActivity_USB screen = openFirmwareScreen();

        screen.findViewById(R.id.loader_Button3).performClick();               // "Общий сброс"
        assertTrue(dialogText().contains("Все установки будут сброшены"));
        clickLeft();                                                            // "ОК"
        runUntilDialog("Общий сброс произведен", 5000);
        Host.run(500);                                                          // the wipe follows the notice

        assertTrue(dialogText().contains("Общий сброс произведен"));
        assertTrue(sent(ERASE));
        assertFalse(prefs("Warn_intervals").contains("interval_3"));
        assertEquals(-6750464, ColorPickerActivity.savedColor0);
    }

    @Test
    public void restoreTakesNothingFromForeignFiles() throws Exception {
        File dir = folder("cfg2");
        // a settings file holding a class outside the settings' own (here java.util.Date)
        HashMap<String, Object> map = new HashMap<>();
        map.put("interval_3", new Date());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "mult_settings_up01.sav")))) {
            out.writeObject(map);
        }
        // controller data whose first byte (the region count) is out of 1..10
        byte[] data = new byte[4096];
        data[0] = 11;
        Files.write(new File(dir, "mult_settings.sav").toPath(), data);
        prefs("Warn_intervals").edit().putInt("interval_3", 15).commit();
        FileexplorerActivity_USB screen = openFirmwareScreen();
        chooseFolder(screen, "cfg2");
        int before = device.requests().size();

        screen.findViewById(R.id.loader_Button4).performClick();
        clickRight();
        Host.run(1500);

        assertEquals(15, prefs("Warn_intervals").getInt("interval_3", 0));
        assertTrue(toasts().contains("Нет сохраненных настроек программы"));
        assertTrue(toasts().contains("Нет сохраненных настроек МК"));
        List<byte[]> all = device.requests();
        for (byte[] f : all.subList(before, all.size())) assertFalse((f[1] & 0xFF) == 0xFC);
    }
}
