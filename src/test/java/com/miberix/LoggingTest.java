package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.view.Menu;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: logging the live values to a file, switched from the options menu or the journal menu. */
public class LoggingTest extends AppTest {

    private File log;

    @Before
    public void memoryCard() throws Exception {
        Path card = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(card);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        log = new File(card.toFile(), "Android/media/com.multitronics/files/DataStream_" + new SimpleDateFormat("dd_MM_yyyy").format(new Date()));
    }

    private List<String> lines() throws Exception {
        return log.exists() ? Files.readAllLines(log.toPath()) : java.util.Collections.<String>emptyList();
    }

    private boolean shown(int item) {
        Menu menu = shadowOf(main).getOptionsMenu();
        main.onPrepareOptionsMenu(menu);
        return menu.findItem(item).isVisible();
    }

    private int logging() {
        return main.getSharedPreferences("Log_data_params", Context.MODE_PRIVATE).getInt("enable_Data_to_file", -1);
    }

    @Test
    public void optionsMenuSwitchesTheLogFileOnAndOff() throws Exception {
        assertTrue("Вкл лог", shown(3));
        assertFalse("Откл лог", shown(4));
        shadowOf(main).clickMenuItem(3);
        assertEquals(1, logging());
        assertTrue(waitFor(() -> {
            try {
                return lines().size() >= 3;
            } catch (Exception e) {
                return false;
            }
        }, 4000));
        List<String> lines = lines();
        assertTrue("header", lines.get(0).contains(";"));
        // a row: the time, then the 41 values (speed 62, rpm 2150, injection 3.45 in the data file first)
        String[] row = lines.get(1).split(";");
        assertEquals(42, row.length);
        assertEquals("62,0", row[1]);
        assertEquals("2150,0", row[2]);
        assertEquals("3,45", row[3]);                                     // injection, ms (two bytes)
        assertTrue(shown(4));
        assertFalse(shown(3));

        shadowOf(main).clickMenuItem(4);
        assertEquals(0, logging());
        Host.run(300);
        int rows = lines().size();
        Host.run(1500);
        assertEquals("no more rows", rows, lines().size());
        assertTrue(shown(3));
    }

    @Test
    public void journalMenuRowFourSwitchesTheSameLog() throws Exception {
        main.findViewById(R.id.back_but4).performClick();
        JournalListActivity_A journals = (JournalListActivity_A) Host.openNext();
        ListView menu = journals.getListView();
        shadowOf(menu).performItemClick(4);
        Host.run(100);
        assertEquals(1, logging());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Логирование включено"));
        assertTrue(waitFor(() -> log.exists(), 3000));

        shadowOf(menu).performItemClick(4);
        Host.run(100);
        assertEquals(0, logging());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Логирование выключено"));
        assertTrue("the options menu follows", shown(3));
    }
}
