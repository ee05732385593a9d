package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.miberix.stubs.DeviceStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24, 25, 27: trip, fuel and warning journals, from the journal menu and from the trip screen. */
public class JournalTest extends AppTest {

    private Path data;

    /** The stand-in's data with a fuel-journal record (21) and a logged warning (125 s). */
    @Override
    protected Path data() {
        try {
            data = Files.createTempFile("journals", ".properties");
            Files.copy(DeviceStandIn.dataFile(), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            append("journal.21 = 14.12, 19:05, 50, 40.3\npage.1D = 3:32893\n");
            return data;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void append(String lines) throws java.io.IOException {
        Files.write(data, lines.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        data.toFile().setLastModified(System.currentTimeMillis() + 2000);
    }

    /** The app's screens opened by these tests, the top last (the main screen is under them). */
    static final java.util.List<ActivityController<? extends Activity>> stack = new java.util.ArrayList<>();

    /** Pops the activities the app started until one of cls, and opens it as the host would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> cls, long ms) throws InterruptedException {
        return (T) openAny(ms, cls);
    }

    /**
     * Pops the activities the app started until one of the classes and opens it on top as the host
     * would: the screen below is paused, the new one created and resumed, then the one below stopped.
     */
    static Activity openAny(long ms, Class<?>... classes) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Intent next;
            while ((next = shadowOf(Host.app()).getNextStartedActivity()) != null) {
                for (Class<?> cls : classes) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                        boolean pause = below != null && !below.get().isFinishing();
                        if (pause) below.pause();
                        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup();
                        if (pause) below.stop();
                        stack.add(c);
                        return c.get();
                    }
                }
            }
            Host.run(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The back key on the top screen: it closes and the one below comes back. */
    static void back() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        top.get().finish();
        top.pause().stop().destroy();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
    }

    static void drain() {
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
        }
    }

    static String row(ListView list, int i, String key) {
        return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
    }

    /** The frames the app sent, as command/code pairs (for failure messages). */
    static String frames(DeviceStandIn device) {
        StringBuilder b = new StringBuilder();
        for (byte[] f : device.requests()) b.append(String.format(" %02X/%02X", f[2] & 0xFF, f[3] & 0xFF));
        return b.toString();
    }

    private boolean sent(int command, int code) {
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == command && (f[3] & 0xFF) == code) return true;
        }
        return false;
    }

    @org.junit.Before
    public void noScreensYet() {
        stack.clear();
    }

    private JournalListActivity_A journalMenu() throws InterruptedException {
        drain();
        main.findViewById(R.id.back_but4).performClick();
        JournalListActivity_A menu = open(JournalListActivity_A.class, 500);
        assertNotNull("journal menu", menu);
        return menu;
    }

    private static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void tripJournalIsReadShownExportedAndCleared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(journalMenu().getListView(), 0);
        JournalListActivity_B1 b1 = open(JournalListActivity_B1.class, 5000);
        assertNotNull("trip journal" + frames(device), b1);
        assertEquals(" >    08:15   17 Дек", row(b1.lvSimple, 0, "text"));
        assertEquals(" 3      ----", row(b1.lvSimple, 3, "text"));
        assertEquals(553, JournalListActivity_B1.journal8[0]);            // цена топлива из команды 2

        click(b1.lvSimple, 0);
        JournalListActivity_C2 c2 = open(JournalListActivity_C2.class, 500);
        assertNotNull("trip detail", c2);
        assertEquals("Пробег км ", row(c2.listView, 1, "text"));
        assertEquals("21.7", row(c2.listView, 1, "image"));
        assertEquals("00:35", row(c2.listView, 2, "image"));
        assertEquals("8.7", row(c2.listView, 5, "image"));                 // расход путевой: 1.9 л на 21.7 км
        back();

        b1.onOptionsItemSelected(new RoboMenuItem(2));                          // Сохранить в файл .txt
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Файл Поездки ") && toast.endsWith(" сохранен"));
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.multitronics/files/trip");
        String name = toast.substring("Файл ".length(), toast.length() - " сохранен".length());
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\n0;17 Дек 08:15;21,7;00:35;"));
        assertTrue(text, text.contains("\n2;16 Дек 07:55;"));

        b1.onOptionsItemSelected(new RoboMenuItem(1));                          // Очистить журналы и выйти
        Host.run(600);
        assertTrue("clear journals (06/3A)", sent(0x06, 0x3A));
        assertTrue(b1.isFinishing());
    }

    @Test
    public void fuelJournalShowsTheSecondHalfOfTheRecordsAndARecordOpensItsDetail() throws Exception {
        click(journalMenu().getListView(), 1);
        JournalListActivity_B2 b2 = open(JournalListActivity_B2.class, 5000);
        assertNotNull("fuel journal" + frames(device), b2);
        assertEquals(" >    19:05   14 Дек", row(b2.lvSimple, 0, "text"));
        assertEquals(" 1      ----", row(b2.lvSimple, 1, "text"));

        click(b2.lvSimple, 1);                                                  // пустая запись: ничего
        assertNull(openAny(0, JournalListActivity_C2.class));
        click(b2.lvSimple, 0);
        JournalListActivity_C2 c2 = open(JournalListActivity_C2.class, 500);
        assertNotNull("fuel record", c2);
        assertEquals("    19:05   14 Дек", row(c2.listView, 0, "image"));
        assertEquals("40.3", row(c2.listView, 1, "image"));
        assertEquals("00:50", row(c2.listView, 2, "image"));
    }

    @Test
    public void withoutAReplyTheSavedTripJournalIsShown() throws Exception {
        ListView menu = journalMenu().getListView();
        click(menu, 0);
        assertNotNull(open(JournalListActivity_B1.class, 5000));
        append("journal.0 = x, 08:15, 35, 21.7\n");                                             // страницы журнала без ответа

        click(menu, 0);
        JournalListActivity_B1 b1 = open(JournalListActivity_B1.class, 3000);
        assertNotNull("saved trip journal", b1);
        assertEquals(" >    08:15   17 Дек", row(b1.lvSimple, 0, "text"));
    }

    @Test
    public void warningJournalShowsLoggedTimesExportsThemAndARowSetsItsRepeatInterval() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(journalMenu().getListView(), 2);
        JournalListActivity_B3 b3 = open(JournalListActivity_B3.class, 3000);
        assertNotNull("warning journal", b3);
        assertEquals(" Высокое Uакб", row(b3.listView, 0, "text"));
        assertEquals(" 02:05", row(b3.listView, 0, "image"));
        assertEquals(" ----- ", row(b3.listView, 1, "image"));

        b3.onOptionsItemSelected(new RoboMenuItem(1));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Файл warnings ") && toast.endsWith(" сохранен"));
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.multitronics/files/warnings");
        String name = toast.substring("Файл ".length(), toast.length() - " сохранен".length());
        assertEquals("Время фиксации;Предупреждение\n02:05;Высокое Uакб\n\n",
                new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));

        click(b3.listView, 2);                                                  // "Превыш. Скорость": слот 5
        ParametrListActivity picker = open(ParametrListActivity.class, 500);
        assertNotNull("interval picker", picker);
        ListView choices = (ListView) picker.findViewById(R.id.param_devices);
        assertEquals(9, choices.getAdapter().getCount());                       // отключена + 8 повторов
        click(choices, 4);                                                      // "1 мин"
        picker.onclickOK(null);
        shadowOf(b3).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        back();
        assertEquals(5, Host.app().getSharedPreferences("Warn_intervals", 0).getInt("Warn_item5", -1));
        boolean announced = false;
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) announced |= i.getIntExtra("broadcast_task", 0) == 101;
        assertTrue("task 101", announced);
        Host.run(300);
        for (android.app.Service s : Host.services) {
            if (s instanceof AlertService_bind) assertEquals(60, ((AlertService_bind) s).warningRepeat[5]);
        }
    }

    @Test
    public void tripScreenOpensTheTripAndFuelJournals() throws Exception {
        drain();
        main.findViewById(R.id.back_but1).performClick();
        Activity trip = openAny(1000, Trip_multiscreen.class, Trip_multiscreen_nogaz.class);
        assertNotNull("trip screen", trip);
        trip.onOptionsItemSelected(new RoboMenuItem(3));
        Hot_trip_Activity_A journals = open(Hot_trip_Activity_A.class, 500);
        assertNotNull("trip journals menu", journals);

        click(journals.getListView(), 0);
        JournalListActivity_B1 b1 = open(JournalListActivity_B1.class, 5000);
        assertNotNull("trip journal" + frames(device), b1);
        assertEquals(" >    08:15   17 Дек", row(b1.lvSimple, 0, "text"));
        back();

        click(journals.getListView(), 1);
        JournalListActivity_B2 b2 = open(JournalListActivity_B2.class, 5000);
        assertNotNull("fuel journal", b2);
        assertEquals(" >    19:05   14 Дек", row(b2.lvSimple, 0, "text"));
    }
}
