package com.miberix;

import com.miberix.stubs.DeviceStandIn;
import com.miberix.stubs.UpdateServerStandIn;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command. Starts the app under Robolectric, its Android host here, as a user
 * starts it: the host creates the Application class, then the launcher activity MainActivity,
 * and the services it asks for. The device stand-in (stubs/) is attached over Bluetooth first
 * and its address stored as the chosen device; the update URL setting points at the update-server
 * stand-in, which serves stubs/version.txt. The main looper runs for a few seconds, then the
 * screen is printed: each visible view's id name, class and text, and the dialog on top, if any.
 *
 * Options: -Dstart.seconds=N (default 5), -Ddevice.data=FILE (default stubs/vehicle.properties),
 * -Dupdate.version=FILE (default stubs/version.txt).
 */
public class Start {

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon thread running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void start() throws Exception {
            DeviceStandIn.attach(Host.app(), DeviceStandIn.dataFile());
            UpdateServerStandIn updates = new UpdateServerStandIn(Paths.get(System.getProperty("update.version", "stubs/version.txt")));
            Host.app().getSharedPreferences("check_ver", 0).edit().putString("update_url", updates.url("/version.txt")).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.run(Integer.getInteger("start.seconds", 5) * 1000L);
            System.out.println(Host.screen(main));
        }
    }
}
