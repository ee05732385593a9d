package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 1: start (Application class, main screen, EULA, floating menu icon, last screen). */
public class MainScreenTest extends AppTest {

    private List<View> windows() {
        WindowManager wm = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Presses the view, holds it for ms, releases it. */
    private static void press(View v, long ms) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.run(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Host.run(50);
    }

    private static AlertService_bind service() {
        for (android.app.Service s : Host.services) {
            if (s instanceof AlertService_bind) return (AlertService_bind) s;
        }
        throw new AssertionError("service not started");
    }

    /** The app's main screen started again by the host, with the services it asks for. */
    private static MainActivity startAgain() throws InterruptedException {
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(50);
        return again;
    }

    @Test
    public void startShowsMainScreenWithSixButtonsAndTheFloatingMenuIconOpensTheMenu() throws Exception {
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("eula_", false));
        ViewGroup content = main.findViewById(android.R.id.content);
        int[] ids = {R.id.back_but, R.id.back_but1, R.id.back_but2, R.id.back_but3, R.id.back_but4, R.id.back_but5};
        for (int id : ids) assertTrue(content.findViewById(id) instanceof Gauge_button);
        assertNotNull(service());
        assertTrue(windows().contains(main.menuImage));

        int before = windows().size();
        press(main.menuImage, 50);
        assertEquals("options panel window", before + 1, windows().size());
        String menu = texts(windows().get(before));
        assertTrue(menu, menu.contains("Вкл лог") && menu.contains("Цветовая схема") && menu.contains("Выход"));
    }

    @Test
    public void longPressOnTheMenuIconSwitchesItInsteadOfOpeningTheMenu() throws Exception {
        int state = main.menuButtonState;
        int before = windows().size();
        press(main.menuImage, 1200);
        assertEquals(before, windows().size());
        assertEquals(1 - state, main.menuButtonState);
        assertEquals(1 - state, main.getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE).getInt("button0", -1));
        // the next tap opens the menu again
        press(main.menuImage, 50);
        assertEquals(before + 1, windows().size());
    }

    @Test
    public void eulaDeclineClosesTheAppAndAcceptIsAskedOnlyOnce() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("eula_", false).commit();
        MainActivity declined = startAgain();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        assertTrue("the service stops with it", Host.services.stream().noneMatch(s -> s instanceof AlertService_bind));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("eula_", false));

        MainActivity accepted = startAgain();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(accepted.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("eula_", false));

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        startAgain();
        assertSame("no EULA once accepted", last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startReopensTheLastScreenOrTheChosenStartScreen() throws Exception {
        // the user's last screen was the dial gauges
        main.getSharedPreferences("multiscreens", Context.MODE_PRIVATE).edit().putInt("multiscreen_type", 1).commit();
        main.findViewById(R.id.back_but).performClick();
        assertEquals(Gauge_multiscreen.class, Host.openNext().getClass());
        // the app is started again
        startAgain();
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Gauge_multiscreen.class.getName(), next.getComponent().getClassName());

        // a start screen chosen in the settings wins (3: charts)
        main.getSharedPreferences("last_open_screen", Context.MODE_PRIVATE).edit().putInt("screen_type_start", 3).commit();
        startAgain();
        next = shadowOf(Host.app()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Graf_multiscreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inBackgroundTheAppShowsTheInformersChosenAndHidesThemInForeground() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        main.getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE).edit()
                .putInt("button10", 1).putInt("button2", 0).commit();
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        Host.run(100);
        AlertService_bind service = service();
        assertNotNull("informer 1 shown", service.informerView1);
        assertNull("informer 2 not chosen", service.informerView2);
        assertTrue(windows().contains(service.informerLayout1));

        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        Host.run(100);
        assertNull(service.informerView1);
    }

    @Test
    public void crashHandlerHandsTheErrorOnToTheHandlerBeforeIt() throws Exception {
        final Throwable[] seen = new Throwable[1];
        Thread.UncaughtExceptionHandler earlier = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
            CrashHandlerInstaller.install(Host.app());
            CrashHandlerInstaller.install(Host.app());
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            thread.start();
            thread.join();
            assertEquals("boom", seen[0].getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(earlier);
        }
    }
}
