package com.miberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParameterEncoderTest {

    private static int byteSum(byte[] frame) {
        int sum = 0;
        for (byte b : frame) sum += b & 0xFF;
        return sum & 0xFF;
    }

    @Test
    public void settingFrameCarriesValueLowByteFirstAndSumsToZero() {
        byte[] frame = ParameterEncoder.buildFrame(0x06, 0x15, 0x02, 0, 0x1234);
        assertArrayEquals(new byte[] {0x08, 0x4B, 0x06, 0x15, 0x00, 0x34, 0x12, frame[7]}, frame);
        assertEquals(0, byteSum(frame));
    }

    @Test
    public void frame10PutsAddressInBytes3And4() {
        byte[] frame = ParameterEncoder.buildFrame(0x0A, 0x00, 0x04, 0x0102, 0x0A0B0C0D);
        assertEquals(0x0A, frame.length);
        assertArrayEquals(new byte[] {0x02, 0x01, 0x0D, 0x0C, 0x0B, 0x0A},
                java.util.Arrays.copyOfRange(frame, 3, 9));
        assertEquals(0, byteSum(frame));
    }
}
