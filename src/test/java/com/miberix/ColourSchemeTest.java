package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.miberix.stubs.DeviceStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class ColourSchemeTest extends AppTest {

    private static final int RED = 0xFFFF0000;

    private Path data;

    /** A copy of the data file, so a test can switch the vehicle's lights while the app runs. */
    @Override
    protected Path data() {
        try {
            if (data == null) {
                data = Files.createTempFile("vehicle", ".properties");
                data.toFile().deleteOnExit();
                Files.copy(DeviceStandIn.dataFile(), data, StandardCopyOption.REPLACE_EXISTING);
            }
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Opens the screen the app asked for last, as the host does. The parking screen the service
     * opens on the ignition-on edge of the first status may come in between; it is left aside.
     */
    static Activity openNext() {
        Intent next;
        do {
            next = shadowOf(Host.app()).getNextStartedActivity();
            if (next == null) return null;
        } while (next.getComponent() == null || !next.getComponent().getPackageName().equals(Host.app().getPackageName())
                || next.getComponent().getClassName().startsWith("com.miberix.Warning_"));
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks row pos of a list screen, then opens the screen it started, if any. */
    private static Activity row(Activity list, int pos) throws InterruptedException {
        shadowOf(((ListActivity) list).getListView()).performItemClick(pos);
        Host.run(50);
        return openNext();
    }

    /** Main screen -> settings button -> program settings -> colour settings (Journal_setting_B41). */
    private Activity colourSettings() throws InterruptedException {
        main.findViewById(R.id.back_but2).performClick();
        Host.run(50);
        return row(row(openNext(), 1), 0);
    }

    private SharedPreferences colours() {
        return Host.app().getSharedPreferences("Setting_color", 0);
    }

    /** Touches the colour ring at angle 0 (pure red hue), as a finger would. */
    private static void touchRingAtRed(ColorPicker picker) {
        float size = Math.min(picker.getWidth(), picker.getHeight());
        float outer = size / 2f * 0.82f;
        float x = picker.getWidth() / 2f + outer - size * 0.045f;
        float y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void colourPickedForSchemeTwoShowsAfterSwitchingFromTheMenu() throws Exception {
        int before = ColorPickerActivity.savedColor0;
        Activity scheme2 = row(colourSettings(), 1);
        assertEquals("Цветовая схема 2", scheme2.getTitle().toString());
        Activity picker = row(scheme2, 0);
        ColorPicker wheel = picker.findViewById(R.id.colorPicker1);
        assertTrue("picker laid out", wheel.getWidth() > 0);
        touchRingAtRed(wheel);
        assertEquals(RED, wheel.getColor());
        picker.findViewById(R.id.buttonOK).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(RED, colours().getInt("color_2_0", 0));
        assertEquals("active scheme 1 keeps its colour", before, ColorPickerActivity.savedColor0);

        main.onOptionsItemSelected(new RoboMenuItem(5));
        Activity b8 = openNext();
        assertTrue(b8 instanceof Journal_setting_B8);
        row(b8, 0);
        assertEquals(1, ColorPickerActivity.currentSchema);
        assertEquals(RED, ColorPickerActivity.savedColor0);
        assertEquals(1, colours().getInt("current_schema", 0));
        assertEquals(RED, colours().getInt("color0", 0));
    }

    @Test
    public void manualSwitchWhileOnScheduleAsksAndSetsManualMode() throws Exception {
        Activity b41 = colourSettings();
        Activity b9 = row(b41, 2);
        row(b9, 0);
        assertEquals(1, colours().getInt("mode", 0));

        int schema = ColorPickerActivity.currentSchema;
        Activity b8 = row(b41, 5);
        row(b8, 0);
        assertEquals("no switch before confirming", schema, ColorPickerActivity.currentSchema);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(1 - schema, ColorPickerActivity.currentSchema);
        assertEquals(0, colours().getInt("mode", -1));
        assertTrue(b8.isFinishing());
    }

    @Test
    public void scheduleAppliesNightSchemeOutsideTheDayWindowAndRejectsAnEndBeforeTheStart() throws Exception {
        Activity b41 = colourSettings();
        // a day window that does not hold the current time
        int start = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 12 : 1;
        row(b41, 3);
        TimePickerDialog startDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        startDialog.updateTime(start, 0);
        startDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row(b41, 4);
        TimePickerDialog endDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        endDialog.updateTime(start - 1, 0);
        endDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("end before start not saved", 20, colours().getInt("hour2", 20));
        row(b41, 4);
        endDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        endDialog.updateTime(start + 1, 0);
        endDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(start, colours().getInt("hour1", 8));
        assertEquals(start + 1, colours().getInt("hour2", 20));

        row(row(b41, 2), 0);
        assertEquals(1, ColorPickerActivity.mode);
        assertEquals(0, ColorPickerActivity.currentSchema);
        // the main screen checks the schedule every 31 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, ColorPickerActivity.currentSchema);
        assertEquals(1, colours().getInt("current_schema", 0));
    }

    @Test
    public void sideLightsModeFollowsTheVehiclesLights() throws Exception {
        Activity b9 = row(colourSettings(), 2);
        for (int i = 0; i < 3; i++) row(b9, 0);
        assertEquals("Габариты", 3, ColorPickerActivity.mode);
        Host.run(1500);
        assertEquals(0, ColorPickerActivity.currentSchema);

        String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        Files.write(data, text.replace("state.headlights = 0", "state.headlights = 1").getBytes(StandardCharsets.UTF_8));
        assertTrue(waitFor(() -> ColorPickerActivity.currentSchema == 1, 5000));
        assertEquals(ColorPickerActivity.schema2Color2, ColorPickerActivity.savedColor2);
        assertEquals(1, colours().getInt("current_schema", 0));
    }
}
