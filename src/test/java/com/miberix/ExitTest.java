package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Intent stopped = shadowOf(Host.app()).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(AlertService_bind.class.getName(), stopped.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // the service reads nothing more from the device
        int polls = polls();
        Host.run(2100);
        assertEquals(polls, polls());
    }

    @Test
    public void appStartedAgainAfterExitPollsTheDeviceAgain() throws Exception {
        exit();
        Host.stopServices();
        int polls = polls();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> polls() > polls, 8000));
    }
}
