package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 3: choosing the Bluetooth device (DeviceListActivity, from the main screen's options menu). */
public class DeviceListTest extends AppTest {

    private static BluetoothDevice device(String mac, String name) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(d).setName(name);
        return d;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    /** Taps a row of the list as the user does (the row's view is what the listener reads). */
    private static void tap(ListView list, int position) {
        shadowOf(list).performItemClick(position);
    }

    /** The main screen's options menu item "Настройки Bluetooth": the picker opens for a result. */
    private DeviceListActivity openPicker() {
        shadowOf(main).clickMenuItem(7);
        Activity picker = Host.openNext();
        assertTrue(picker instanceof DeviceListActivity);
        return (DeviceListActivity) picker;
    }

    /** The picker's result goes back to the main screen, as the host does. */
    private void returnResult(DeviceListActivity picker) throws InterruptedException {
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, DeviceListActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        Host.run(100);
    }

    /**
     * A broadcast of the Bluetooth system, delivered to the receivers registered for it. Not sent
     * through the app's context: parcelling there would lose the names Robolectric keeps on the
     * device objects (Android looks them up by address).
     */
    private static void system(Intent intent) {
        for (BroadcastReceiver r : shadowOf(Host.app()).getReceiversForIntent(intent)) r.onReceive(Host.app(), intent);
    }

    private int identityRequests() {
        int n = 0;
        for (byte[] f : device.requests()) if ((f[2] & 0xFF) == 0xF1) n++;
        return n;
    }

    @Test
    public void disconnectThenChooseTheAdapterAgain() throws Exception {
        BluetoothDevice standIn = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(standIn,
                device("00:11:22:33:44:55", "Phone"), device("00:11:22:33:44:66", "OBD ics"))));

        DeviceListActivity picker = openPicker();
        ListView paired = picker.findViewById(R.id.paired_devices);
        List<String> rows = rows(paired);
        assertEquals(3, rows.size());
        assertEquals("Отключить " + device.address() + "\nОстановить сервис", rows.get(0));
        assertTrue(rows.contains("BK-810 SPP\n" + device.address()));
        assertTrue(rows.contains("OBD ics\n00:11:22:33:44:66"));

        // "disconnect": no device, the service stops
        tap(paired, 0);
        returnResult(picker);
        assertEquals("00:00:00:00:00:00", Host.app().getSharedPreferences("bt_file", Context.MODE_PRIVATE).getString("BT_MAC", ""));
        assertEquals(AlertService_bind.class.getName(), Host.stopped.get(0).getComponent().getClassName());
        assertTrue("service stopped", Host.services.stream().noneMatch(s -> s instanceof AlertService_bind));

        // the adapter chosen again: the service starts and connects to it
        picker = openPicker();
        paired = picker.findViewById(R.id.paired_devices);
        assertEquals("no disconnect row without a device", 2, rows(paired).size());
        int standInRow = rows(paired).indexOf("BK-810 SPP\n" + device.address());
        int before = identityRequests();
        tap(paired, standInRow);
        returnResult(picker);
        assertEquals(device.address(), Host.app().getSharedPreferences("bt_file", Context.MODE_PRIVATE).getString("BT_MAC", ""));
        assertTrue("service started and connected", waitFor(() -> identityRequests() > before, 6000));
    }

    @Test
    public void scanListsNewAdaptersOfKnownNamesAndReturnsTheOneTapped() throws Exception {
        DeviceListActivity picker = openPicker();
        picker.findViewById(R.id.button_scan).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertEquals(picker.getString(R.string.scanning), ((TextView) picker.findViewById(R.id.TextDialogHeader_param)).getText().toString());

        // what the system reports while scanning
        system(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (BluetoothDevice d : new BluetoothDevice[] {device("00:11:22:33:44:77", "Car DII"), device("00:11:22:33:44:88", "Headset"),
                device("00:11:22:33:44:77", "Car DII")}) {
            system(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        system(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Host.run(100);

        ListView found = picker.findViewById(R.id.new_devices);
        assertEquals(Arrays.asList("Car DII\n00:11:22:33:44:77"), rows(found));
        assertEquals("Выберите устройство", ((TextView) picker.findViewById(R.id.TextDialogHeader_param)).getText().toString());
        tap(found, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("00:11:22:33:44:77", shadowOf(picker).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
    }

    @Test
    public void scanFindingNothingOffersARowThatCancels() throws Exception {
        DeviceListActivity picker = openPicker();
        picker.findViewById(R.id.button_scan).performClick();
        system(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Host.run(100);
        ListView found = picker.findViewById(R.id.new_devices);
        assertEquals(Arrays.asList(picker.getString(R.string.none_found) + "\n00:00:00:00:00:00"), rows(found));
        tap(found, 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
