package com.miberix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.miberix.stubs.DeviceStandIn;
import com.miberix.stubs.UpdateServerStandIn;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests that run the app as its users do: the device stand-in attached over
 * Bluetooth, the update URL setting pointed at the update-server stand-in, the main screen started
 * by the host, the EULA accepted on its dialog, then the time the service takes to connect and
 * run its read sequence.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected DeviceStandIn device;
    protected UpdateServerStandIn updates;
    protected MainActivity main;

    /** The data file the stand-in answers from; a test may override it. */
    protected Path data() {
        return DeviceStandIn.dataFile();
    }

    @Before
    public void startApp() throws Exception {
        newProcess();
        device = DeviceStandIn.attach(Host.app(), data());
        updates = new UpdateServerStandIn(Paths.get("stubs/version.txt"));
        Host.app().getSharedPreferences("check_ver", 0).edit().putString("update_url", updates.url("/version.txt")).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // the service has connected and finished its read sequence once it polls the status
        waitFor(this::statusPolled, 30000);
    }

    /** Whether the service has sent its status poll (command 0x01, block 0x08) to the device. */
    protected boolean statusPolled() {
        for (byte[] f : device.requests()) {
            if (f[2] == 0x01 && f[3] == 0x08) return true;
        }
        return false;
    }

    /** Lets the app run until the condition holds or ms milliseconds have passed; returns it. */
    protected static boolean waitFor(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Host.run(50);
        return condition.getAsBoolean();
    }

    @After
    public void stopApp() throws Exception {
        Host.stopServices();
        device.close();
        updates.close();
        // the link's threads end and report it before the next test starts
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ConnectionThread || t instanceof ConnectThread) t.join(5000);
        }
        Host.idle(300);
        Host.stopServices();
    }

    /**
     * The app keeps its link and warning state in statics, which a new process starts afresh; the
     * tests share one process, so these start values are set again before each start.
     */
    private static void newProcess() {
        AlertService_bind.readStage = 0;
        AlertService_bind.protocolNumber = 0;
        AlertService_bind.workMode = 0;
        AlertService_bind.versionMismatch = 0;
        AlertService_bind.stopFlag = 0;
        AlertService_bind.loggingEnabled = false;
        AlertService_bind.busy = false;
        AlertService_bind.requestPending = false;
        AlertService_bind.urgentActive = false;
        AlertService_bind.waitingForAck = false;
        AlertService_bind.waiting = false;
        AlertService_bind.warningShowing = false;
        AlertService_bind.warningDelay = 0;
        AlertService_bind.errorWarningShown = false;
        AlertService_bind.ignitionScreenShown = false;
        java.util.Arrays.fill(AlertService_bind.warningShown, false);
        DeviceConnector.state = 0;
        Warning_two.windowLocked = false;
    }

    /** Clicks a button of the alert dialog on top, if one is showing. */
    protected static void clickDialog(int which) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(which).performClick();
            Host.run(100);
        }
    }

    /** Sends a screen's request frame to the service as every screen does (task 100). */
    protected static void request(byte[] frame) {
        Intent intent = new Intent("com.miberix");
        intent.setPackage(Host.app().getPackageName());
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", frame);
        Host.app().sendBroadcast(intent);
    }
}
