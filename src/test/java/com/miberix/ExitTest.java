package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 9: exit from the options menu. */
public class ExitTest extends AppTest {

    /** Whether a thread of the link (its reader or its connect thread) is still running. */
    private static boolean linkOpen() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ((t instanceof ConnectionThread || t instanceof ConnectThread) && t.isAlive()) return true;
        }
        return false;
    }

    private int polls() {
        int n = 0;
        for (byte[] f : device.requests()) if (f[2] == 0x01 && f[3] == 0x08) n++;
        return n;
    }

    /** The user picks "Выход": task 666, the service is asked to stop, the main screen closes. */
    private void exit() throws InterruptedException {
        shadowOf(main).clickMenuItem(6);
        Host.run(100);
    }

    /**
     * "Выход": task 666, the service is stopped and destroyed, the link closes and nothing more is
     * sent; the destroyed service leaves no "Режим ожидания" notification behind.
     */
    @Test
    public void exitStopsTheServiceAndClosesTheMainScreen() throws Exception {
        final List<Integer> tasks = new ArrayList<>();
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tasks.add(intent.getIntExtra("broadcast_task", 0));
            }
        }, new IntentFilter("com.miberix"));
        exit();
        assertTrue(tasks.contains(666));
        assertEquals(1, Host.stopped.size());
        assertEquals(AlertService_bind.class.getName(), Host.stopped.get(0).getComponent().getClassName());
        assertTrue(Host.services.stream().noneMatch(s -> s instanceof AlertService_bind));
        assertTrue(main.isFinishing());
        assertTrue("link closed", waitFor(() -> !linkOpen() && DeviceConnector.state == 0, 3000));
        // nothing more goes to the device
        int sent = device.requests().size();
        Host.run(2100);
        assertEquals(sent, device.requests().size());
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void appStartedAgainAfterExitPollsTheDeviceAgain() throws Exception {
        exit();
        int polls = polls();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> polls() > polls, 8000));
    }
}
