package com.miberix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;

import com.miberix.stubs.DeviceStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;

/** What the settings tests share: finding the screens the app opens on the way to a settings page. */
public abstract class SettingsBaseTest extends AppTest {

    /**
     * Settings a real controller holds where the default data file has zeros or nothing: page 0x14
     * (lock type, level 1..3 at byte 14), the tank sensor page 0x18 (50 l tank; 2-point calibration
     * units at 3/7, litres at 5/9; 7-point: count at 39, units from 11, litres from 25) and the
     * calibration table pages 0x54 (point count), 0x55 (litres, falling), 0x56 (units).
     */
    static final String DEVICE_SETTINGS = String.join("\n",
            "page.14 = 3:1/1, 4:1/1, 14:2/1",
            "page.18 = 47:50, 3:400, 5:5, 7:3600, 9:45, 39:3/1, 11:800, 13:2000, 15:3500, 25:5, 27:25, 29:45",
            "page.54 = 5:3/1",
            "page.55 = 3:50/1, 4:25/1, 5:10/1",
            "page.56 = 3:800, 5:2000, 7:3500");

    /**
     * The ECU protocol names as the settings menu stores them after its first visit (prefs
     * Protocols, names read with request 22), so the other tests' visits read only the pages.
     */
    @org.junit.Before
    public void protocolNamesKnown() {
        String[] names = {"ISO 9141", "ISO 14230", "CAN 11bit 500", "Январь 5.1", "Микас 7.1", "Bosch M7.9.7"};
        android.content.SharedPreferences.Editor e = Host.app().getSharedPreferences("Protocols", 0).edit();
        e.putInt("protocol_name0", names.length);
        for (int i = 0; i < names.length; i++) e.putString("protocol_name" + (i + 1), names[i]);
        e.commit();
    }

    /**
     * The screens' own worker threads (page reads, acknowledgement waits) outlive the test's screens
     * and wait on the shared MainActivity.transferActive; they are let end here, so none of them
     * takes a reply meant for the next test's screens.
     */
    @org.junit.After
    public void screenThreadsEnd() throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || t instanceof ConnectionThread || t instanceof ConnectThread) continue;
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("com.miberix.") && !e.getClassName().startsWith("com.miberix.stubs.")) {
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                    break;
                }
            }
        }
    }

    /** Lines added to (and overriding) the default data file for this test class. */
    protected String dataLines() {
        return DEVICE_SETTINGS;
    }

    /** The data file, edited while the app runs by {@link #set}. */
    protected Path dataCopy;

    @Override
    protected Path data() {
        try {
            dataCopy = Files.createTempFile("vehicle", ".properties");
            String text = new String(Files.readAllBytes(DeviceStandIn.dataFile()), StandardCharsets.UTF_8);
            Files.write(dataCopy, (text + "\n" + dataLines() + "\n").getBytes(StandardCharsets.UTF_8));
            dataCopy.toFile().deleteOnExit();
            return dataCopy;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Changes one value of the data file while the app runs (the stand-in reads it again). */
    protected void set(String key, String value) throws IOException, InterruptedException {
        String text = new String(Files.readAllBytes(dataCopy), StandardCharsets.UTF_8);
        Files.write(dataCopy, (text + "\n" + key + " = " + value + "\n").getBytes(StandardCharsets.UTF_8));
        Thread.sleep(20); // a new modification time for the stand-in
        dataCopy.toFile().setLastModified(System.currentTimeMillis());
    }

    /**
     * Opens the app's next started activity of class cls (others, such as the parking screen the
     * service opens on the ignition-on edge, are passed over), waiting up to ms; null if none.
     */
    static <T extends Activity> T await(Class<T> cls, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            Intent next;
            while ((next = shadowOf(Host.app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    return Robolectric.buildActivity(cls, next).setup().get();
                }
            }
            if (System.currentTimeMillis() > end) return null;
            Host.run(50);
        }
    }

    /** Drops a key from the data file while the app runs: the device then has no such page. */
    protected void remove(String key) throws IOException, InterruptedException {
        StringBuilder out = new StringBuilder();
        for (String line : Files.readAllLines(dataCopy, StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith(key + " ") && !line.trim().startsWith(key + "=")) out.append(line).append('\n');
        }
        Files.write(dataCopy, out.toString().getBytes(StandardCharsets.UTF_8));
        Thread.sleep(20);
        dataCopy.toFile().setLastModified(System.currentTimeMillis());
    }

    /** The frames the app sent from index from on whose command byte is cmd. */
    protected java.util.List<byte[]> sent(int from, int cmd) {
        java.util.List<byte[]> all = device.requests(), out = new java.util.ArrayList<byte[]>();
        for (byte[] f : all.subList(Math.min(from, all.size()), all.size())) if ((f[2] & 0xFF) == cmd) out.add(f);
        return out;
    }

    /** The dialog on top, if showing, else null. */
    static android.app.Dialog shownDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Text of a view of the dialog on top ("" if there is none). */
    static String dialogText(int id) {
        android.app.Dialog d = shownDialog();
        android.view.View v = d == null ? null : d.findViewById(id);
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : "";
    }

    /** Text of the latest toast (the app's toasts carry their text in a custom view, custom_toast). */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return "";
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        android.view.View v = toast.getView().findViewById(R.id.textView1);
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : "";
    }

    /** Row pos of a settings list as the adapter shows it (title + blank + value). */
    static String row(ListActivity screen, int pos) {
        return String.valueOf(screen.getListAdapter().getItem(pos)).replaceAll(" {2,}", " | ");
    }

    /** Lets the app run until a dialog whose view id shows text is on top; returns that text. */
    protected static String awaitDialog(int id, String text, long ms) throws InterruptedException {
        waitFor(() -> dialogText(id).equals(text), ms);
        return dialogText(id);
    }

    /**
     * The user picks row pos in the list picker (ParametrListActivity) the screen opened for a
     * result and presses OK; the result goes back to the screen.
     */
    static void pick(Activity screen, int pos) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = null;
        long end = System.currentTimeMillis() + 3000;
        while (asked == null) {                                 // (the list holds every start, screens too)
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next == null) {
                if (System.currentTimeMillis() > end) throw new AssertionError("no list picker opened");
                Host.run(50);
            } else if (next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(ParametrListActivity.class.getName())) {
                asked = next;
            }
        }
        ParametrListActivity picker = Robolectric.buildActivity(ParametrListActivity.class, asked.intent).setup().get();
        shadowOf((android.widget.ListView) picker.findViewById(R.id.param_devices)).performItemClick(pos);
        picker.findViewById(R.id.buttonOK).performClick();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.run(50);
    }

    /** The link service the host started. */
    static AlertService_bind service() {
        for (android.app.Service s : Host.services) if (s instanceof AlertService_bind) return (AlertService_bind) s;
        return null;
    }

    /** Taps row pos of a list screen. */
    static void tap(ListActivity screen, int pos) throws InterruptedException {
        shadowOf(screen.getListView()).performItemClick(pos);
        Host.run(50);
    }

    /** The settings menu (main screen's settings button). */
    Journal_setting_A_USB settingsMenu() throws InterruptedException {
        main.findViewById(R.id.back_but2).performClick();
        return await(Journal_setting_A_USB.class, 1000);
    }

    /** The controller settings list: settings menu row 0 reads the pages, then opens it. */
    SettingListActivity_A controllerSettings() throws InterruptedException {
        tap(settingsMenu(), 0);
        return await(SettingListActivity_A.class, 8000);
    }
}
