package com.miberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.view.View;
import android.widget.TextView;

import com.miberix.stubs.DeviceStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 32: the parking-sensor screen the service opens when the parktronic bit (status byte 3
 * bit 2, the data file's state.ignition) rises: distances by urgent requests (task 102, answered
 * as task 10), beeps or spoken distances, sensitivity, freeze, transparency.
 */
public class ParkingTest extends AppTest {


    private Path data;

    /** A copy of the stand-in's data (parktronic on, obstacles at 120, 85, 300 cm behind and 150, 200 cm in front). */
    @Override
    protected Path data() {
        try {
            data = Files.createTempFile("parking", ".properties");
            Files.copy(DeviceStandIn.dataFile(), data, StandardCopyOption.REPLACE_EXISTING);
            return data;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void edit(String lines) throws java.io.IOException {
        Files.write(data, lines.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        data.toFile().setLastModified(System.currentTimeMillis() + 2000);
    }

    @Before
    public void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        JournalTest.stack.clear();
    }

    private Warning_two parking() throws InterruptedException {
        Warning_two w = JournalTest.open(Warning_two.class, 3000);
        assertNotNull("parking screen", w);
        Host.run(1000);
        return w;
    }

    private static int gauge(Warning_two w, int n) {
        return (Integer) ReflectionHelpers.getField(w.parkGauges[0], "gaugeValue" + n);
    }

    private static boolean beeping(ToneGenerator tone) {
        return tone.audioTrack != null && !tone.stopped && tone.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /** The urgent requests the screen sent (task 102) as they reached the device. */
    private int parkingRequests() {
        int n = 0;
        for (byte[] f : device.requests()) if ((f[2] & 0xFF) == 0x01 && (f[3] & 0xFF) == 0x19) n++;
        return n;
    }

    @Test
    public void parktronicOpensTheScreenWhichShowsTheDistancesAndBeeps() throws Exception {
        Warning_two w = parking();
        assertTrue("polls 01/19", parkingRequests() > 2);
        assertEquals("0.8", ((TextView) w.findViewById(R.id.txtName)).getText().toString());
        assertEquals(150, gauge(w, 1));                                         // спереди
        assertEquals(200, gauge(w, 2));
        assertEquals(120, gauge(w, 5));                                         // сзади
        assertEquals(80, gauge(w, 6));
        assertEquals(300, gauge(w, 7));
        assertEquals(8, w.nextSoundIndex);
        assertTrue("beep pattern of 70..89 cm", beeping(w.tenthsCounter));
        assertFalse(beeping(w.hundredsCounter));

        edit("parking.rear = 120, 25, 300, -\n");
        Host.run(800);
        assertEquals("0.2", ((TextView) w.findViewById(R.id.txtName)).getText().toString());
        assertTrue("continuous tone under 30 cm", beeping(w.hundredsCounter));
        assertFalse(beeping(w.tenthsCounter));

        edit("state.ignition = 0\n");                                          // парктроник выключен: задача 12
        for (int i = 0; i < 30 && !w.isFinishing(); i++) Host.run(100);
        assertTrue("closed", w.isFinishing());
    }

    @Test
    public void spokenDistancesPlayTheClipOfTheNearestObstacle() throws Exception {
        Host.app().getSharedPreferences("Park_sound", 0).edit().putInt("Park_item", 2).commit();
        Warning_two w = parking();
        assertFalse(beeping(w.tenthsCounter));
        for (int i = 0; i < 30 && shadowOf(w.sound80).getState() != ShadowMediaPlayer.State.STARTED; i++) Host.run(100);
        assertEquals("80 cm spoken", ShadowMediaPlayer.State.STARTED, shadowOf(w.sound80).getState());
    }

    @Test
    public void sensitivityIsSentAsAnUrgentWrite() throws Exception {
        Warning_two w = parking();
        w.onOptionsItemSelected(new RoboMenuItem(1));
        Host.run(500);
        w.onOptionsItemSelected(new RoboMenuItem(2));
        Host.run(500);                 // the service drops an urgent write still waiting after 150 ms
        w.onOptionsItemSelected(new RoboMenuItem(2));
        Host.run(500);
        java.util.List<byte[]> writes = new java.util.ArrayList<>();
        for (byte[] f : device.requests()) if ((f[2] & 0xFF) == 0x0A) writes.add(java.util.Arrays.copyOfRange(f, 3, 6));
        assertTrue("sensitivity 6 written", writes.size() >= 1);
        assertArrayEquals(new byte[] {0x21, 0x02, 6}, writes.get(0));
        assertArrayEquals(new byte[] {0x21, 0x02, 4}, writes.get(writes.size() - 1));
    }

    @Test
    public void aFrozenScreenStaysAfterTheParktronicUntilTheTripEnds() throws Exception {
        Warning_two w = parking();
        w.onOptionsItemSelected(new RoboMenuItem(3));                            // Заморозить окно
        edit("state.ignition = 0\n");
        Host.run(2500);
        assertFalse("frozen", w.isFinishing());

        edit("state.trip = 0\n");                                              // конец поездки: задача 114
        for (int i = 0; i < 30 && !w.isFinishing(); i++) Host.run(100);
        assertTrue("closed", w.isFinishing());
        assertFalse(Warning_two.windowLocked);
    }

    private static void touch(View v, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void transparencyFloatsTheDistanceWhichCanBeMovedAndHeldToReturn() throws Exception {
        Host.app().getSharedPreferences("Menu_button_visible", 0).edit().putInt("button0", 1).commit();
        Warning_two w = parking();
        w.onOptionsItemSelected(new RoboMenuItem(4));                            // Прозрачность
        assertEquals(1, Host.app().getSharedPreferences("Park_transparent", 0).getInt("transparent", 0));
        assertNotNull(w.overlayLayout);
        Gauge_head head = (Gauge_head) w.overlayLayout.getChildAt(0);
        Host.run(800);
        assertEquals("0.8", ReflectionHelpers.getField(head, "valueText"));
        assertEquals("Парковка", ReflectionHelpers.getField(head, "topLabel"));
        assertNotNull(w.parkGauges[0]);

        int x = w.overlayParams.x, y = w.overlayParams.y;
        touch(w.overlayLayout, android.view.MotionEvent.ACTION_DOWN, 100, 100);
        touch(w.overlayLayout, android.view.MotionEvent.ACTION_MOVE, 60, 140);
        touch(w.overlayLayout, android.view.MotionEvent.ACTION_UP, 60, 140);
        android.content.SharedPreferences pos = Host.app().getSharedPreferences("Informer__pos2", 0);
        assertEquals(x + 40, pos.getInt("params_x", -1));                       // x отсчитывается от правого края
        assertEquals(y + 40, pos.getInt("params_y", -1));

        touch(w.overlayLayout, android.view.MotionEvent.ACTION_DOWN, 60, 140);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));   // удержание 1 с
        touch(w.overlayLayout, android.view.MotionEvent.ACTION_UP, 60, 140);
        assertEquals(0, Host.app().getSharedPreferences("Park_transparent", 0).getInt("transparent", 1));
        assertNull(w.overlayLayout);
        assertEquals(View.VISIBLE, w.findViewById(R.id.Gauge_park).getVisibility());
    }
}
