package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.miberix.stubs.UpdateServerStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateCheckTest extends AppTest {

    private UpdateServerStandIn server;

    @After
    public void stopServer() {
        if (server != null) server.close();
    }

    private static SharedPreferences prefs(String name) {
        return Host.app().getSharedPreferences(name, 0);
    }

    private static Notification notice() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
    }

    /** The update server now holds this version file; the app's setting points at it. */
    private void serverHolds(String version) throws Exception {
        Path file = Files.createTempFile("version", ".txt");
        file.toFile().deleteOnExit();
        Files.write(file, (version + "\n").getBytes(StandardCharsets.US_ASCII));
        server = new UpdateServerStandIn(file);
        prefs("check_ver").edit().putString("update_url", server.url("/version.txt")).commit();
    }

    /** The user opens the app again (the main screen starts the update check service). */
    private static void reopen() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.run(100);
    }

    private static boolean checked() {
        return prefs("check_date").contains("Day_item");
    }

    @Test
    public void newerVersionGivesANoticeOnTheNextDaysStart() throws Exception {
        // the start's check found the version the app has: no notice, next check tomorrow
        assertTrue(waitFor(UpdateCheckTest::checked, 5000));
        assertNull(notice());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DATE), prefs("check_date").getInt("Day_item", 0));

        serverHolds("2026-12-01");
        reopen();
        Host.run(1000);
        assertNull("checked once a day", notice());

        prefs("check_date").edit().clear().commit();   // a day later
        reopen();
        assertTrue(waitFor(() -> notice() != null, 5000));
        assertEquals("Доступно новое ПО: 2026-12-01", notice().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("2026-12-01", prefs("check_ver").getString("ver_item", ""));
        assertTrue(checked());
    }

    @Test
    public void versionNotAfterTheAppsBuildOrNotADateGivesNoNotice() throws Exception {
        assertTrue(waitFor(UpdateCheckTest::checked, 5000));
        serverHolds("2026-09-30");
        prefs("check_date").edit().clear().commit();
        reopen();
        assertTrue(waitFor(UpdateCheckTest::checked, 5000));
        assertNull(notice());
        assertEquals("not remembered", "", prefs("check_ver").getString("ver_item", ""));

        server.close();
        serverHolds("no update");
        prefs("check_date").edit().clear().commit();
        reopen();
        Host.run(1000);
        assertNull(notice());
        assertTrue("the check stays due", !checked());
    }
}
