package com.miberix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.util.Map;

import com.miberix.stubs.DeviceStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the diagnostics tests (jobs 28-30) share: a data-file copy per test, waits for screens, toasts and list dialogs. */
public abstract class DiagnosticsTestBase extends AppTest {

    private Path copy;

    /** A copy of the data file per test, so a test may change the vehicle while the app runs. */
    @Override
    protected Path data() {
        try {
            copy = Files.createTempFile("vehicle", ".properties");
            Files.copy(DeviceStandIn.dataFile(), copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return copy;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets vehicle values ("key = value" lines; a later line wins) in the stand-in's data file. */
    void vehicle(String... lines) throws IOException {
        Files.write(copy, ("\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        Files.setLastModifiedTime(copy, FileTime.fromMillis(System.currentTimeMillis() + (stamp += 1000)));
    }
    private long stamp;

    /** Opens the app's next started activity of this class, as the host would (others it passed are left). */
    static <T extends Activity> T open(Class<T> cls) {
        Intent next;
        while ((next = shadowOf(Host.app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        return null;
    }

    /** Runs the app until it starts an activity of this class, then opens it (others it starts are passed over). */
    static <T extends Activity> T awaitScreen(Class<T> cls, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Host.run(100);
            T a = open(cls);
            if (a != null) return a;
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Text of the latest toast (the screens show their messages in a custom toast view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            TextView text = (TextView) t.getView().findViewById(R.id.textView1);
            if (text != null) return text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String awaitToast(long ms) throws InterruptedException {
        waitFor(() -> toast() != null, ms);
        return toast();
    }

    /** The text of every row of the screen's list (lvSimple). */
    static String rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.lvSimple);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Map) s.append(((Map<?, ?>) item).get("text")).append(" | ").append(((Map<?, ?>) item).get("image"));
            else s.append(item);
            s.append('\n');
        }
        return s.toString();
    }

    /** Taps a row of the screen's list once the link is free. */
    static void click(Activity a, int row) throws InterruptedException {
        waitFor(() -> !AlertService_bind.busy, 3000);
        ShadowToast.reset();
        shadowOf((ListView) a.findViewById(R.id.lvSimple)).performItemClick(row);
    }

    boolean sent(int command, int code) {
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == command && (f[3] & 0xFF) == code) return true;
        }
        return false;
    }

    /** How many frames of command/code the app has sent. */
    int count(int command, int code) {
        int n = 0;
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == command && (f[3] & 0xFF) == code) n++;
        }
        return n;
    }

    /** Waits for the app's list dialog (AlertDialog.Builder.setItems) and picks item which. */
    static void pick(int which) throws InterruptedException {
        waitFor(() -> {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getListView() != null && d.getListView().getCount() > which;
        }, 8000);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("list dialog", d);
        shadowOf(d).clickOnItem(which);
        Host.run(100);
    }

    /** Whether the app sent command/code with byte index equal to p. */
    boolean sent(int command, int code, int index, int p) {
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == command && (f[3] & 0xFF) == code && f.length > index + 1 && (f[index] & 0xFF) == p) return true;
        }
        return false;
    }

    /** What the app sent (status polls left out) and the last toast, for failure messages. */
    String trace() {
        StringBuilder s = new StringBuilder("toast: " + toast() + "; sent:");
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == 0x01 && (f[3] & 0xFF) == 0x08) continue;
            s.append(String.format(" %02X/%02X", f[2] & 0xFF, f[3] & 0xFF));
        }
        return s.toString();
    }

    /**
     * Waits until the service has finished its read sequence (the status poll has begun) and the
     * link is free: a screen request that meets the service's own exchange waits only 150 ms.
     */
    void linkReady() throws InterruptedException {
        assertTrue("read sequence done", waitFor(() -> statusPolled() && !AlertService_bind.busy, 20000));
    }

    ServiceListActivity_A menu() throws InterruptedException {
        linkReady();
        main.findViewById(R.id.back_but3).performClick();
        ServiceListActivity_A a = open(ServiceListActivity_A.class);
        assertNotNull("diagnostics menu", a);
        return a;
    }
}
