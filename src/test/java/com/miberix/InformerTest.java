package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

public class InformerTest extends AppTest {

    /** The screens opened in this test, main screen first, to send them all to the background. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Opens the screen the app asked for last, as the host does, keeping its controller. The
     * parking screen the service opens on the ignition-on edge of the first status is left aside.
     */
    private Activity openNext() {
        Intent next;
        do {
            next = shadowOf(Host.app()).getNextStartedActivity();
            if (next == null) return null;
        } while (next.getComponent() == null || !next.getComponent().getPackageName().equals(Host.app().getPackageName())
                || next.getComponent().getClassName().startsWith("com.miberix.Warning_"));
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            screens.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity row(Activity list, int pos) throws InterruptedException {
        shadowOf(((ListActivity) list).getListView()).performItemClick(pos);
        Host.run(50);
        return openNext();
    }

    /** Main screen -> settings -> program settings -> informers (Journal_setting_B1). */
    private Activity informerSettings() throws InterruptedException {
        main.findViewById(R.id.back_but2).performClick();
        Host.run(50);
        return row(row(openNext(), 1), 1);
    }

    /** In the picker the row opened, picks row pos, OK, and hands the result back to the screen. */
    private void pick(Activity screen, Activity picker, int pos) throws InterruptedException {
        ListView list = picker.findViewById(R.id.param_devices);
        shadowOf(list).performItemClick(pos);
        picker.findViewById(R.id.buttonOK).performClick();
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.run(100);
    }

    /** The user leaves the app (overlays allowed): every screen is stopped, the main screen last. */
    private void background() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(true);
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop();
        Instrumentation host = new Instrumentation();   // AppTest keeps no controller of the main screen
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        Host.run(300);
    }

    private static AlertService_bind service() {
        for (Object s : Host.services) if (s instanceof AlertService_bind) return (AlertService_bind) s;
        throw new AssertionError("service not running");
    }

    @Test
    public void chosenInformerShowsItsParameterOverOtherAppsWhileTheAppIsInTheBackground() throws Exception {
        Activity b1 = informerSettings();
        assertTrue(b1 instanceof Journal_setting_B1);
        row(b1, 0);
        pick(b1, row(b1, 7), 1);
        background();
        assertNotNull("informer 1 shown", service().informerView1);
        assertEquals("Обороты 2150 об/мин", service().informerView1.getText().toString());
        assertNull("informer 2 is off", service().informerView2);
    }

    @Test
    public void informerTakesTheChosenSizeAndALongPressHidesInformersFor20Seconds() throws Exception {
        Activity b1 = informerSettings();
        row(b1, 1);
        pick(b1, row(b1, 6), 4);
        assertEquals(4, Host.app().getSharedPreferences("Informer_params", 0).getInt("button2", 0));
        background();
        AlertService_bind s = service();
        assertNotNull(s.informerView2);
        assertEquals(12 + 4 * 4, s.informerView2.getTextSize() / s.getResources().getDisplayMetrics().scaledDensity, 0.01);

        long t = SystemClock.uptimeMillis();
        s.informerLayout2.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull("hidden", s.informerView2);
        assertEquals(0, s.informerState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNotNull("back after 20 s", s.informerView2);
    }

    @Test
    public void draggedInformerKeepsItsPlace() throws Exception {
        Activity b1 = informerSettings();
        row(b1, 0);
        background();
        AlertService_bind s = service();
        int x = s.informerParams1.x, y = s.informerParams1.y;
        long t = SystemClock.uptimeMillis();
        s.informerLayout1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        s.informerLayout1.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 163, 245, 0));
        s.informerLayout1.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 163, 245, 0));
        assertEquals(x + 30, s.informerParams1.x);
        assertEquals(y + 40, s.informerParams1.y);
        assertEquals(x + 30, Host.app().getSharedPreferences("Informer__pos", 0).getInt("params_x", -1));
        assertEquals(y + 40, Host.app().getSharedPreferences("Informer__pos", 0).getInt("params_y", -1));
    }
}
