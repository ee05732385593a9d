package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.widget.ListView;

import com.miberix.bootloader.FileexplorerActivity_USB;

import org.junit.Test;

/** Issue 11 item 4: every screen behind the settings menu opens with its layout and no exception. */
public class SettingsScreensTest extends SettingsBaseTest {

    /** Opens each row's screen of list in turn (back to list after each) and checks it shows its list. */
    private void eachRowOpens(ListActivity list, Class<?>... screens) throws Exception {
        for (int row = 0; row < screens.length; row++) {
            tap(list, row);
            Activity screen = await(screens[row].asSubclass(Activity.class), 4000);
            assertNotNull(list.getClass().getSimpleName() + " row " + row + " opens " + screens[row].getSimpleName(), screen);
            ListView rows = screen instanceof ListActivity ? ((ListActivity) screen).getListView() : (ListView) screen.findViewById(R.id.lvSimple);
            assertTrue(screens[row].getSimpleName() + " shows its rows", rows.getAdapter().getCount() > 0);
            screen.finish();
            Host.run(50);
        }
    }

    @Test
    public void everySettingsScreenOpens() throws Exception {
        Journal_setting_A_USB menu = settingsMenu();
        assertEquals(4, menu.getListAdapter().getCount());

        tap(menu, 0);
        eachRowOpens(await(SettingListActivity_A.class, 8000),
                SettingListActivity_B1.class, SettingListActivity_B2.class, SettingListActivity_B3.class, SettingListActivity_B4.class,
                SettingListActivity_B5.class, SettingListActivity_B6.class, SettingListActivity_B9.class, SettingListActivity_B10.class,
                SettingListActivity_P3.class, SettingListActivity_P4.class, SettingListActivity_Serv.class);

        tap(menu, 1);
        eachRowOpens(await(Journal_setting_A1.class, 4000),
                Journal_setting_B41.class, Journal_setting_B1.class, Journal_setting_B2.class, Journal_setting_B4_widget.class,
                Journal_setting_B7.class, Journal_setting_B3.class, Journal_setting_B10.class);

        tap(menu, 2);
        eachRowOpens(await(SettingListActivity_Tank_A.class, 4000),
                SettingListActivity_B4_tank.class, SettingListActivity_B4_tank7.class, SettingListActivity_B4_tank68.class);

        tap(menu, 3);
        FileexplorerActivity_USB firmware = await(FileexplorerActivity_USB.class, 4000);
        assertNotNull(firmware.findViewById(R.id.loader_Button2));
    }
}
