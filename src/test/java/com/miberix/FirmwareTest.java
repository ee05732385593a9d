package com.miberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.widget.TextView;

import com.miberix.bootloader.FileexplorerActivity;
import com.miberix.bootloader.FileexplorerActivity_USB;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 33: firmware update from a .rom file in the folder picked with the folder picker. The file
 * is raw: 4096-byte blocks, then 3 device-ID bytes and the 4-byte LE base address. One block is
 * loaded: a whole update runs about 15 s (the bootloader's own waits).
 */
public class FirmwareTest extends FirmwareScreen {

    // the stand-in's controller.deviceId (stubs/vehicle.properties)
    static final byte[] DEVICE_ID = {0x4D, 0x54, 0x01};

    /** Raw image: blocks of 4096 bytes, then the device id and the base address (LE). */
    static byte[] rom(int blocks, byte[] id, int base, int extra) {
        byte[] rom = new byte[blocks * 4096 + 7 + extra];
        for (int i = 0; i < blocks * 4096; i++) rom[i] = (byte) (i * 7 + i / 256);
        int t = rom.length - 7;
        System.arraycopy(id, 0, rom, t, 3);
        for (int i = 0; i < 4; i++) rom[t + 3 + i] = (byte) (base >> 8 * i);
        return rom;
    }

    /** Screen opened, folder "fw" with PCCars.rom (the first USB image name) picked. */
    private FileexplorerActivity_USB screenWith(byte[] rom) throws Exception {
        File dir = folder("fw");
        Files.write(new File(dir, "PCCars.rom").toPath(), rom);
        FileexplorerActivity_USB screen = openFirmwareScreen();
        chooseFolder(screen, "fw");
        assertEquals(dir.getAbsolutePath() + "/", ((TextView) screen.findViewById(R.id.loader_editText)).getText().toString());
        return screen;
    }

    /** "Загрузить ПО" and "Загрузить" in its dialog. */
    private static void startUpdate(FileexplorerActivity_USB screen) throws Exception {
        screen.findViewById(R.id.loader_Button2).performClick();
        assertTrue(Host.screen(screen), dialogText().contains("общий сброс"));
        clickLeft();
    }

    @Test
    public void updateLoadsTheRomFileFromTheChosenFolder() throws Exception {
        byte[] rom = rom(1, DEVICE_ID, 0x00C01000, 0);
        FileexplorerActivity_USB screen = screenWith(rom);
        Host.app().getSharedPreferences("multiscreens", 0).edit().putInt("screen", 3).commit();

        startUpdate(screen);
        runUntilDialog("OK", 40000);

        assertTrue("general reset first", sent(ERASE));
        assertFalse("program settings reset", Host.app().getSharedPreferences("multiscreens", 0).contains("screen"));
        assertTrue("connect", sent(CONNECT));
        assertFalse("GO", boot(0x01).isEmpty());
        // 128 data frames of 32 bytes in order (a frame is sent again when its reply is late)
        int p = 0;
        for (byte[] f : boot(0x0A)) {
            if ((f[5] & 0xFF) == p - 1) continue;
            assertEquals(p, f[5] & 0xFF);
            assertArrayEquals(Arrays.copyOfRange(rom, p * 32, p * 32 + 32), Arrays.copyOfRange(f, 6, 38));
            p++;
        }
        assertEquals(128, p);
        // address of block 0: the file's base 0x00C01000 + 0x80000000 (first image)
        assertArrayEquals(new byte[] {0x00, 0x10, (byte) 0xC0, (byte) 0x80}, Arrays.copyOfRange(boot(0x14).get(0), 5, 9));
        assertEquals("finish", 1, boot(0x07).size());
        assertEquals("close", 1, boot(0x06).size());
        assertEquals("OK\n", dialogText());
    }

    @Test
    public void fileForAnotherDeviceIsRefusedAfterItsIdIsChecked() throws Exception {
        FileexplorerActivity_USB screen = screenWith(rom(1, new byte[] {0x4D, 0x54, 0x02}, 0, 0));

        startUpdate(screen);
        runUntilDialog("Прошивка не поддерживается", 12000);

        assertTrue(dialogText().contains("Прошивка не поддерживается"));
        assertEquals("GO once", 1, boot(0x01).size());
        assertEquals("no data", 0, boot(0x0A).size());
    }

    @Test
    public void fileOfWrongLengthIsNotSent() throws Exception {
        FileexplorerActivity_USB screen = screenWith(rom(1, DEVICE_ID, 0, 1));

        startUpdate(screen);
        long end = System.currentTimeMillis() + 6000;
        while (!toasts().contains("Ошибка чтения из ресурсов") && System.currentTimeMillis() < end) Host.run(100);

        // the bundled image is the fall-back; the app ships none
        assertTrue(toasts().contains("Ошибка чтения из ресурсов"));
        assertFalse(sent(CONNECT));
        assertEquals(0, boot(0x01).size());
    }

    @Test
    public void ignitionOnStopsTheUpdateAndKeepsTheSettings() throws Exception {
        FileexplorerActivity_USB screen = screenWith(rom(1, DEVICE_ID, 0, 0));
        setIgnition(true);
        Host.app().getSharedPreferences("multiscreens", 0).edit().putInt("screen", 3).commit();

        startUpdate(screen);
        Host.run(4500);

        assertTrue(sent(ERASE));
        assertTrue(Host.app().getSharedPreferences("multiscreens", 0).contains("screen"));
        assertFalse(sent(CONNECT));
        assertEquals(0, boot(0x01).size());
    }

    @Test
    public void bluetoothTwinLoadsItsImageIn128ByteFrames() throws Exception {
        File dir = folder("fwbt");
        byte[] rom = rom(1, DEVICE_ID, 0x00C01000, 0);
        Files.write(new File(dir, "PCCarsBT1.rom").toPath(), rom);
        // the Bluetooth settings menu, which nothing in the app opens (README): by its intent
        ListActivity menu = Robolectric.buildActivity(Journal_setting_A.class).setup().get();
        shadowOf(menu.getListView()).performItemClick(4);                      // "Обновление ПО"
        FileexplorerActivity screen = (FileexplorerActivity) Host.openNext();
        chooseFolder(screen, "fwbt");

        screen.findViewById(R.id.loader_Button2).performClick();
        clickLeft();
        runUntilDialog("OK", 40000);

        assertTrue(sent(ERASE));
        assertTrue(sent(CONNECT));
        int p = 0;
        for (byte[] f : boot(0x0A)) {
            if ((f[5] & 0xFF) == p - 1) continue;
            assertEquals(135, f.length);
            assertEquals(p, f[5] & 0xFF);
            assertArrayEquals(Arrays.copyOfRange(rom, p * 128, p * 128 + 128), Arrays.copyOfRange(f, 6, 134));
            p++;
        }
        assertEquals(32, p);
        assertArrayEquals(new byte[] {0x00, 0x10, (byte) 0xC0, (byte) 0x80}, Arrays.copyOfRange(boot(0x14).get(0), 5, 9));
        assertEquals("OK\n", dialogText());
    }
}
