package com.miberix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miberix.bootloader.FileChooser;
import com.miberix.bootloader.FileexplorerActivity_USB;
import com.miberix.stubs.DeviceStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the firmware-screen tests (Настройки > Обновление ПО, FileexplorerActivity_USB): the
 * stand-in answers from a copy of the data file with the ignition off, as the erase and the
 * general reset need; helpers to open the screen, pick a folder and read its dialogs.
 */
abstract class FirmwareScreen extends AppTest {

    /** The copy of the data file the stand-in answers from (ignition off). */
    protected Path data;

    @Override
    protected Path data() {
        try {
            data = Files.createTempFile("vehicle", ".properties");
            data.toFile().deleteOnExit();
            setIgnition(false);
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rewrites state.ignition in the copy (the stand-in re-reads a changed file). */
    protected void setIgnition(boolean on) throws IOException {
        String text = new String(Files.readAllBytes(DeviceStandIn.dataFile()), StandardCharsets.UTF_8);
        text = text.replaceAll("(?m)^state\\.ignition\\s*=.*$", "state.ignition = " + (on ? 1 : 0));
        Files.write(data, text.getBytes(StandardCharsets.UTF_8));
        data.toFile().setLastModified(System.currentTimeMillis() + 2000);
    }

    /** Main screen > settings (back_but2) > row 3 "Обновление ПО". */
    protected FileexplorerActivity_USB openFirmwareScreen() throws Exception {
        main.findViewById(R.id.back_but2).performClick();
        Activity settings = Host.openNext();
        shadowOf(((ListActivity) settings).getListView()).performItemClick(3);
        Activity screen = Host.openNext();
        assertTrue(String.valueOf(screen), screen instanceof FileexplorerActivity_USB);
        return (FileexplorerActivity_USB) screen;
    }

    /** A new empty folder under external storage, where the folder picker starts. */
    protected static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        return dir;
    }

    /** "Выбрать файл": in the folder picker, into the folder name, then "[Выбрать этот каталог]". */
    protected static void chooseFolder(Activity screen, String name) throws Exception {
        screen.findViewById(R.id.loader_Button1).performClick();
        FileChooser chooser = (FileChooser) Host.openNext();
        ListView list = chooser.getListView();
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ((name + "/").equals(list.getItemAtPosition(i))) row = i;
        }
        assertTrue("folder listed", row > 0);
        shadowOf(list).performItemClick(row);
        shadowOf(list).performItemClick(0);
        assertTrue(chooser.isFinishing());
        shadowOf(screen).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Clicks the dialog's own button1 (the left one: "Загрузить", "ОК", "Да"). */
    protected static void clickLeft() throws InterruptedException {
        click(com.miberix.R.id.button1);
    }

    /** Clicks the dialog's own button2 (the right one: "Отмена", "Нет"). */
    protected static void clickRight() throws InterruptedException {
        click(com.miberix.R.id.button2);
    }

    private static void click(int id) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        Host.run(100);
    }

    /** Texts of ad_text1 and ad_text2 of the dialog on top, or "" when none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {com.miberix.R.id.ad_text1, com.miberix.R.id.ad_text2}) {
            TextView t = dialog.findViewById(id);
            if (t != null) out.append(t.getText()).append('\n');
        }
        return out.toString();
    }

    /** Runs until the dialog on top shows text, at most ms. */
    protected static void runUntilDialog(String text, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!dialogText().contains(text) && System.currentTimeMillis() < end) Host.run(100);
    }

    /** The texts of the app's toasts so far (its custom view's textView1). */
    protected static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast toast : shadowOf(Host.app()).getShownToasts()) {
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(com.miberix.R.id.textView1);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    /** The frames sent whose bytes 1..4 are the bootloader's FC 01 00 cmd. */
    protected List<byte[]> boot(int cmd) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] f : device.requests()) {
            if (f.length > 5 && (f[1] & 0xFF) == 0xFC && f[2] == 1 && f[3] == 0 && (f[4] & 0xFF) == cmd) out.add(f);
        }
        return out;
    }

    protected boolean sent(byte[] frame) {
        for (byte[] f : device.requests()) if (Arrays.equals(f, frame)) return true;
        return false;
    }

    static final byte[] ERASE = {0x09, 0x4B, 0x02, 0x00, (byte) 0xFF, 0x00, (byte) 0xAA, 0x55, (byte) 0xAC};
    static final byte[] CONNECT = {0x04, 0x4B, (byte) 0xEE, (byte) 0xC3};
}
