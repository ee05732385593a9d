package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: the hot parameters (Hot_param_Activity_A) from a live screen's menu. */
public class HotParamTest extends LiveScreenTest {

    private Hot_param_Activity_A openHot() throws Exception {
        Params_multiscreen screen = openFromMain(0, Params_multiscreen.class);
        screen.onOptionsItemSelected(new RoboMenuItem(6));                 // "Горячие"
        Hot_param_Activity_A hot = opened(Hot_param_Activity_A.class, 0);
        cover(screen);
        return hot;
    }

    @Test
    public void faultCodeReadShowsTheEcuCodes() throws Exception {
        Hot_param_Activity_A hot = openHot();
        // "Ошибки ЭБУ"; each step waits 300 ms for its reply: a reply queued behind the service's
        // status poll comes late ("Нет ответа"), and the user taps again
        Intent codes = null;
        for (int tap = 0; tap < 3 && codes == null; tap++) {
            shadowOf(hot.getListView()).performItemClick(10);
            codes = startedWithin(ServiceListActivity_B1.class, 4000);
        }
        assertNotNull(codes);
        assertEquals(Arrays.asList("P0301", "P0171"), codes.getSerializableExtra("DTC_code"));
    }

    /** Taps a row until its dialog shows (a read queued behind the status poll answers late: "Нет ответа"). */
    private static Dialog dialogOf(Hot_param_Activity_A hot, int row) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        for (int tap = 0; tap < 3; tap++) {
            shadowOf(hot.getListView()).performItemClick(row);
            if (waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 2000)) break;
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The speed limit read from the device fills its own dialog, also after another dialog was made. */
    @Test
    public void speedLimitDialogShowsTheDeviceValueAfterAnotherDialog() throws Exception {
        Hot_param_Activity_A hot = openHot();
        dialogOf(hot, 1).dismiss();                                           // "Заправлено л": the same input dialog
        dialogOf(hot, 6).dismiss();                                           // "Вентилятор вкл": confirm dialog
        Dialog speed = dialogOf(hot, 9);
        assertEquals("110", ((EditText) speed.findViewById(R.id.ad_edit_text)).getText().toString());
        speed.findViewById(R.id.button1).performClick();
        Host.run(500);
        assertTrue(received(new byte[] {8, 0x4B, 0x0A, 0x44, 0x06, 110, 0, (byte) 0xEB}));   // 110 km/h
    }

    @Test
    public void quickSettingWritesTheEnteredValue() throws Exception {
        Hot_param_Activity_A hot = openHot();
        shadowOf(hot.getListView()).performItemClick(1);                   // "Заправлено л"
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ad_edit_text)).setText("20");
        dialog.findViewById(R.id.button1).performClick();
        Host.run(500);
        assertTrue(received(ParameterEncoder.buildFrame(6, 0x22, 0x02, 0x00, 200)));   // litres in tenths
    }
}
