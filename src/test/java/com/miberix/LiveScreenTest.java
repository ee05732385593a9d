package com.miberix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps shared by the tests of the live screens (area "multiscreens"): opening a screen from the
 * main screen as a user does, opening the screen the app started, answering a picker, reading what
 * a gauge view shows, and checking the frames the device received.
 */
public abstract class LiveScreenTest extends AppTest {

    /** Opens the live screen of the main screen's first button with the given saved screen type. */
    protected <T extends Activity> T openFromMain(int multiscreenType, Class<T> expected) throws Exception {
        Host.app().getSharedPreferences("multiscreens", 0).edit().putInt("multiscreen_type", multiscreenType).commit();
        shadowOf(Host.app()).clearNextStartedActivities();
        main.findViewById(R.id.back_but).performClick();
        return opened(expected, 1500);
    }

    /** The intent of the last-started activity of class cls, or null; other started screens are dropped. */
    protected static Intent started(Class<? extends Activity> cls) {
        Intent next, found = null;
        while ((next = shadowOf(Host.app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) found = next;
        }
        return found;
    }

    /** Lets the app run until it starts an activity of class cls (at most ms); returns its intent or null. */
    protected static Intent startedWithin(Class<? extends Activity> cls, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Intent found;
        while ((found = started(cls)) == null && System.currentTimeMillis() < end) Host.run(50);
        return found;
    }

    /** Opens the activity of class cls that the app started (as the host would), then lets it run ms. */
    protected static <T extends Activity> T opened(Class<T> cls, long ms) throws Exception {
        Intent intent = startedWithin(cls, 10000);
        assertNotNull(cls.getSimpleName() + " started", intent);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        requests.put(controller.get(), intent);
        Host.run(ms);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private static final Map<Activity, Intent> requests = new HashMap<>();

    /** Hands the result a screen opened by opened() has set back to the screen that started it. */
    protected static void returnResult(Activity from, Activity to) throws Exception {
        shadowOf(to).receiveResult(requests.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Host.run(100);
    }

    /** Puts a screen opened by opened() behind the one opened over it (pause, stop), as the host does. */
    protected static void cover(Activity activity) throws Exception {
        controllers.get(activity).pause().stop();
        Host.run(100);
    }

    /** Leaves a screen opened by opened() as the user's back press does (pause, stop, destroy). */
    protected static void leave(Activity activity) throws Exception {
        activity.finish();
        controllers.remove(activity).pause().stop().destroy();
        Host.run(100);
    }

    /**
     * Answers the picker (ParametrListActivity) that caller started: opens it, taps row, presses OK
     * and hands the result back to caller. Returns the picker's intent.
     */
    protected static Intent pick(Activity caller, int row) throws Exception {
        Intent request = startedWithin(ParametrListActivity.class, 2000);
        assertNotNull("picker started", request);
        ParametrListActivity picker = Robolectric.buildActivity(ParametrListActivity.class, request).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.param_devices);
        shadowOf(list).performItemClick(row);
        picker.findViewById(R.id.buttonOK).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.run(100);
        return request;
    }

    /** A private text or value field of one of the app's gauge views. */
    protected static <V> V shown(Object gauge, String field) {
        return ReflectionHelpers.getField(gauge, field);
    }

    /** Whether the device received exactly this frame. */
    protected boolean received(byte[] frame) {
        for (byte[] f : device.requests()) {
            if (Arrays.equals(f, frame)) return true;
        }
        return false;
    }

    /** A copy of the stand-in's data file, for change(). */
    protected Path vehicle;

    @Override
    protected Path data() {
        try {
            vehicle = Files.createTempFile("vehicle", ".properties");
            vehicle.toFile().deleteOnExit();
            Files.copy(super.data(), vehicle, StandardCopyOption.REPLACE_EXISTING);
            return vehicle;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets vehicle values (key, value, ...) while the app runs; the stand-in re-reads the changed file. */
    protected void change(String... keyValues) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) text.append('\n').append(keyValues[i]).append(" = ").append(keyValues[i + 1]).append('\n');
        Files.write(vehicle, text.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        vehicle.toFile().setLastModified(System.currentTimeMillis() + 1000);
    }
}
