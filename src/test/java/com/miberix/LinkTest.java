package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.miberix.stubs.DeviceStandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the service's link to the vehicle computer (Bluetooth here). */
public class LinkTest extends AppTest {

    private Path car;
    /** Replies the service relayed: {task, reply}. */
    private final List<Object[]> relayed = new ArrayList<>();

    @Override
    protected Path data() {
        try {
            car = Files.createTempFile("car", ".properties");
            Files.copy(DeviceStandIn.dataFile(), car, StandardCopyOption.REPLACE_EXISTING);
            return car;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(String key, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(car), "UTF-8").replace(key + " = " + from, key + " = " + to);
        Files.write(car, text.getBytes("UTF-8"));
    }

    private void listen() {
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int task = intent.getIntExtra("broadcast_task", 0);
                if (task == 2 || task == 10) relayed.add(new Object[] {task, intent.getIntArrayExtra("broadcast_result")});
            }
        }, new IntentFilter("com.miberix"));
    }

    private int count(int command, int code) {
        int n = 0;
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == command && (f[3] & 0xFF) == code) n++;
        }
        return n;
    }

    private static void send(int task, byte[] frame) {
        Intent intent = new Intent("com.miberix");
        intent.setPackage(Host.app().getPackageName());
        intent.putExtra("broadcast_task", task);
        if (frame != null) intent.putExtra("broadcast_result", frame);
        Host.app().sendBroadcast(intent);
    }

    @Test
    public void serviceConnectsAndRunsItsReadSequenceAndStatusPoll() throws Exception {
        assertTrue("status poll", statusPolled());
        // identity, clock, counters, trip journal pages, prices, tables, words, then the status
        int[][] sequence = {{0xF1, 0}, {0x0B, -1}, {0x01, 0x03}, {0x03, 0x1F}, {0x03, 0x20}, {0x03, 0x21}, {0x03, 0x22},
                {0x03, 0x02}, {0x03, 0x23}, {0x03, 0x24}, {0x03, 0x25}, {0x01, 0x31}, {0x01, 0x08}};
        List<byte[]> sent = new ArrayList<>();
        for (byte[] f : device.requests()) {
            // a stage left without its reply is asked again
            if (sent.isEmpty() || !java.util.Arrays.equals(f, sent.get(sent.size() - 1))) sent.add(f);
        }
        for (int i = 0; i < sequence.length; i++) {
            assertEquals("request " + i, sequence[i][0], sent.get(i)[2] & 0xFF);
            if (sequence[i][1] >= 0) assertEquals("request " + i, sequence[i][1], sent.get(i)[3] & 0xFF);
        }
        assertEquals(0, AlertService_bind.versionMismatch);
        int polls = count(0x01, 0x08);
        Host.run(2100);
        assertTrue("status once a second", count(0x01, 0x08) >= polls + 2);
    }

    @Test
    public void screenRequestComesBackAsItsReply() throws Exception {
        MainActivity.transferActive = false;
        request(PacketBuilder.build(21));
        assertTrue(waitFor(() -> MainActivity.transferActive, 1500));
        assertEquals(6, MainActivity.receivedData[3]);
    }

    @Test
    public void urgentRequestComesBackAsTask10AndHoldsScreenRequestsUntilTask11() throws Exception {
        listen();
        send(102, PacketBuilder.buildLive(0x19));
        assertTrue(waitFor(() -> !relayed.isEmpty(), 1500));
        int[] reply = (int[]) relayed.get(0)[1];
        assertEquals(10, relayed.get(0)[0]);
        assertEquals("parking block", 0x19, reply[1]);

        // screen requests are refused while the urgent exchange is on
        relayed.clear();
        int before = count(0x03, 0x15);
        request(PacketBuilder.build(21));
        Host.run(500);
        assertEquals(before, count(0x03, 0x15));
        send(11, null);
        request(PacketBuilder.build(21));
        assertTrue(waitFor(() -> !relayed.isEmpty(), 1500));
        assertEquals(2, relayed.get(0)[0]);
    }

    @Test
    public void unansweredRequestTimesOutAndFreesTheLink() throws Exception {
        listen();
        byte[] unknown = AlertService_bind.frame(0xEE, 0x00);
        request(unknown);
        Host.run(1300);
        assertTrue(relayed.isEmpty());
        int polls = count(0x01, 0x08);
        request(PacketBuilder.build(21));
        assertTrue(waitFor(() -> !relayed.isEmpty(), 1500));
        assertTrue("status poll goes on", waitFor(() -> count(0x01, 0x08) > polls, 1500));
    }

    @Test
    public void bootloaderPausesTheServiceOwnReadsUntilTask103() throws Exception {
        listen();
        send(104, null);
        Host.run(1200);
        int polls = count(0x01, 0x08);
        Host.run(2100);
        assertEquals("no status poll while the bootloader talks", polls, count(0x01, 0x08));
        request(PacketBuilder.build(21));
        assertTrue("screen frames still go through", waitFor(() -> !relayed.isEmpty(), 1500));
        send(103, null);
        assertTrue(waitFor(() -> count(0x01, 0x08) > polls, 2500));
    }

    @Test
    public void otherFirmwareBlocksTheLinkUnlessItAllowsOlderBuilds() throws Exception {
        set("controller.build", "83", "82");
        send(101, null);
        assertTrue(waitFor(() -> MainActivity.counterAd == 1, 4000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Прошивка МК: BK-810(82) не соответствует"));
        int polls = count(0x01, 0x08);
        listen();
        request(PacketBuilder.build(21));
        Host.run(1500);
        assertTrue("no reply relayed", relayed.isEmpty());
        assertEquals("no status poll", polls, count(0x01, 0x08));

        // a controller marking its build as compatible (byte 35 = 0x30) is let through with a notice
        set("controller.versionByte", "0", "48");
        send(101, null);
        assertTrue(waitFor(() -> count(0x01, 0x08) > polls, 5000));
        assertEquals(0, MainActivity.counterAd);
        assertEquals("Этот МК не поддерживает полный функционал текущей версии программы ", ShadowToast.getTextOfLatestToast());
    }
}
