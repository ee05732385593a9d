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
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the fault-code journal (B4), its record with the freeze frame (C4), export, share, clear, use-journal setting. */
public class FaultJournalTest extends AppTest {


    private Path data;

    /**
     * The stand-in's data with two journal records as the controller keeps them (pages 0x47, 0x48:
     * minutes, day, month, code LE24, freeze-frame values), the other pages empty, and the header
     * 0x45 whose bits flag coolant temperature, speed and rpm as recorded.
     */
    @Override
    protected Path data() {
        try {
            data = Files.createTempFile("dtcjournal", ".properties");
            Files.copy(DeviceStandIn.dataFile(), data, StandardCopyOption.REPLACE_EXISTING);
            Files.write(data, ("page.47 = 3:495, 5:17/1, 6:12/1, 7:769, 19:91, 33:62, 35:2150\n"
                    + "page.48 = 3:475, 5:16/1, 6:12/1, 7:369\n"
                    + "page.49 = 3:0\npage.4A = 3:0\npage.4B = 3:0\npage.4C = 3:0\npage.4D = 3:0\n"
                    + "page.45 = 3:8/1, 4:24/1\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            return data;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void noScreensYet() {
        JournalTest.stack.clear();
    }

    private boolean sent(int command, int code) {
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == command && (f[3] & 0xFF) == code) return true;
        }
        return false;
    }

    private JournalListActivity_B4 faultJournal() throws InterruptedException {
        JournalTest.drain();
        main.findViewById(R.id.back_but4).performClick();
        JournalListActivity_A menu = JournalTest.open(JournalListActivity_A.class, 500);
        assertNotNull("journal menu", menu);
        menu.getListView().performItemClick(null, 3, 3);
        JournalListActivity_B4 b4 = JournalTest.open(JournalListActivity_B4.class, 8000);
        assertNotNull("fault journal" + JournalTest.frames(device), b4);
        return b4;
    }

    @Test
    public void faultJournalIsReadARecordShowsItsFreezeFrameAndTheJournalIsExportedAndCleared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JournalListActivity_B4 b4 = faultJournal();
        assertTrue("protocol read first", sent(0x03, 0x2D));
        assertTrue(JournalTest.row(b4.listView, 0, "text"), JournalTest.row(b4.listView, 0, "text").startsWith("08:15  17 Дек P0301 "));
        assertTrue(JournalTest.row(b4.listView, 1, "text"), JournalTest.row(b4.listView, 1, "text").startsWith("07:55  16 Дек P0171 "));
        assertEquals("      ----", JournalTest.row(b4.listView, 2, "text"));

        b4.listView.performItemClick(null, 0, 0);
        JournalListActivity_C4 c4 = JournalTest.open(JournalListActivity_C4.class, 500);
        assertNotNull("fault record", c4);
        ListView rows = c4.listView;
        assertEquals(" P0301 ", JournalTest.row(rows, 0, "text"));
        assertEquals(" 08:15   17 Дек", JournalTest.row(rows, 1, "text"));
        assertEquals(5, rows.getAdapter().getCount());                          // код, время и три значения
        assertEquals(" 91", JournalTest.row(rows, 2, "text"));
        assertEquals(" Температура охлаждающей жидкости °С", JournalTest.row(rows, 2, "image"));
        assertEquals(" 62", JournalTest.row(rows, 3, "text"));
        assertEquals(" 2150", JournalTest.row(rows, 4, "text"));

        c4.onOptionsItemSelected(new RoboMenuItem(2));                          // Поделиться
        Intent chooser = shadowOf(c4).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Ошибка P0301 "));
        assertTrue(text, text.contains("Скорость вращения двигателя Об/мин 2150\n"));
        c4.onOptionsItemSelected(new RoboMenuItem(1));                          // SMS
        Intent sms = shadowOf(c4).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Ошибка P0301 "));
        JournalTest.back();

        b4.onOptionsItemSelected(new RoboMenuItem(3));                          // Сохранить в файл .txt
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Файл DTCs ") && toast.endsWith(" сохранен"));
        String name = toast.substring("Файл ".length(), toast.length() - " сохранен".length());
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.multitronics/files/dtc");
        String file = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        assertTrue(file, file.contains("\n1;17 Дек 08:15;P0301;"));
        assertTrue(file, file.contains("\n2;16 Дек 07:55;P0171;"));

        b4.onOptionsItemSelected(new RoboMenuItem(1));                          // Очистить журнал ошибок и выйти
        Host.run(300);
        assertTrue("clear the fault journal (06/44)", sent(0x06, 0x44));
        assertTrue(b4.isFinishing());
    }

    private void edit(String lines) throws java.io.IOException {
        Files.write(data, lines.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        data.toFile().setLastModified(System.currentTimeMillis() + 2000);
    }

    @Test
    public void useJournalSettingIsReadOfferedAndWrittenOrWithoutAnswerANoticeShown() throws Exception {
        JournalListActivity_B4 b4 = faultJournal();
        edit("page.46 = x:1\n");                                               // устройство молчит
        b4.onOptionsItemSelected(new RoboMenuItem(2));                          // Использовать журнал
        Host.run(1000);
        assertNull(JournalTest.open(ParametrListActivity.class, 0));
        android.widget.Toast notice = ShadowToast.getLatestToast();
        assertNotNull(notice);
        assertEquals("Нет ответа", ((android.widget.TextView) notice.getView().findViewById(R.id.textView1)).getText().toString());

        edit("page.46 = 3:1/1\n");                                             // журнал используется
        b4.onOptionsItemSelected(new RoboMenuItem(2));
        ParametrListActivity picker = JournalTest.open(ParametrListActivity.class, 2000);
        assertNotNull("Нет/Да picker", picker);
        assertTrue(sent(0x03, 0x46));
        assertEquals(1, picker.adapter.getSelected());
        ListView choices = (ListView) picker.findViewById(R.id.param_devices);
        choices.performItemClick(null, 0, 0);                                   // "Нет"
        picker.onclickOK(null);
        shadowOf(b4).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JournalTest.back();
        Host.run(500);
        byte[] last = null;
        for (byte[] f : device.requests()) if ((f[2] & 0xFF) == 0x0A) last = f;
        assertNotNull("write 0x0A", last);
        assertEquals(0x00, last[3]);
        assertEquals(0x0A, last[4]);
        assertEquals(0, last[5]);

        // right after the write the device is silent: the write's reply is not taken as the answer
        edit("page.46 = x:1\n");
        ShadowToast.reset();
        b4.onOptionsItemSelected(new RoboMenuItem(2));
        Host.run(1000);
        assertNull(JournalTest.open(ParametrListActivity.class, 0));
        assertEquals("Нет ответа", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void withoutAnAnswerTheSavedFaultJournalIsShown() throws Exception {
        faultJournal();
        JournalTest.back();
        edit("page.47 = x:1\n");
        Activity menu = JournalTest.stack.get(JournalTest.stack.size() - 1).get();
        ((JournalListActivity_A) menu).getListView().performItemClick(null, 3, 3);
        JournalListActivity_B4 b4 = JournalTest.open(JournalListActivity_B4.class, 8000);
        assertNotNull("saved fault journal", b4);
        assertTrue(JournalTest.row(b4.listView, 0, "text").startsWith("08:15  17 Дек P0301 "));
    }
}
