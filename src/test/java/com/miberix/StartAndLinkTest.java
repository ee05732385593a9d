package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartAndLinkTest extends AppTest {

    private boolean sent(int command, int code) {
        for (byte[] f : device.requests()) {
            if ((f[2] & 0xFF) == command && (f[3] & 0xFF) == code) return true;
        }
        return false;
    }

    @Test
    public void serviceConnectsAndRunsItsReadSequenceAndStatusPoll() throws Exception {
        assertTrue("identity request", sent(0xF1, 0));
        assertTrue("status poll", sent(0x01, 0x08));
        assertEquals(0, AlertService_bind.versionMismatch);
    }

    @Test
    public void screenRequestComesBackAsItsReply() throws Exception {
        MainActivity.transferActive = false;
        request(PacketBuilder.build(21));
        Host.run(1500);
        assertTrue(MainActivity.transferActive);
        assertEquals(6, MainActivity.receivedData[3]);
    }
}
