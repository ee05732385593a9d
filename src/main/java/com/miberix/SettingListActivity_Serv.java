/*
 * Service screen that lists the rows in sectionTitles and, on request, broadcasts a command packet
 * and starts a background thread for each read. ServiceItemClickListener2 is installed in onCreate
 * as the row-tap handler. runMenuAction maps a row index to a command and a reader thread.
 * onPrepareDialog builds the info dialogs from the volatile result fields. A static instance
 * reference is set in onCreate and cleared in onDestroy, so other classes can reach the live
 * screen.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class SettingListActivity_Serv extends ListActivity {
    /**
     * Both handlers are created in onCreate on the UI thread, so each is bound to the main looper,
     * and anything posted to either runs on the UI thread.
     */
    Handler mainHandler;
    Handler workHandler;
    ColorItemAdapter adapter;

    /**
     * These fields are volatile, so a value written on a worker thread is visible to the UI thread
     * when onPrepareDialog builds its message. The dash string is shown until a value is written.
     */
    volatile String mkVersion = "- - -";
    volatile String firmwareVersion = "- - -";
    volatile String serviceInfo = "- - -";
    volatile String controllerType = "MPC";
    volatile int mkBuildNumber = 0;

    /**
     * Non-null only between onCreate and onDestroy, so callers must check it for null before use.
     */
    public static SettingListActivity_Serv instance = null;

    public static int mode = 0;
    public static int counter = 0;

    public static ArrayList items = new ArrayList<>();

    public static ArrayList pendingItems = new ArrayList<>();

    public static int[] dataBuffer = new int[840];

    /**
     * Row labels handed to ColorItemAdapter in onCreate; the list shows one row per entry.
     */
    public static String[] sectionTitles = {
            "\u0412\u0435\u0440\u0441\u0438\u044f \u041f\u041e",
            "\u041f\u0440\u043e\u0448\u0438\u0432\u043a\u0430",
            "\u0421\u043b\u0443\u0436\u0435\u0431\u043d\u044b\u0435",
            "\u041e\u0431\u0449\u0438\u0439 \u0441\u0431\u0440\u043e\u0441"

    };

    /**
     * Decodes the remaining bytes of buf as Windows-1251 and trims surrounding whitespace. A
     * decoder from newDecoder reports malformed or unmappable input by throwing. That exception is
     * caught, so bad input yields an empty string rather than partial text. Decoding advances
     * buf's position to its limit.
     */
    String decodeText(ByteBuffer buf) {
        String result = "";
        try {
            result = Charset.forName("Windows-1251").newDecoder().decode(buf).toString();
            result = result.trim();
        } catch (CharacterCodingException ignored) {
        }
        return result;
    }

    protected void startVersionRead() {
        new Thread(new FlagWaitOptionRunnableB(this)).start();
    }

    /**
     * Rows 0 and 1 both send command 0x3B but start different reader threads, and row 2 sends
     * 0x60. Index 3 only opens confirmation dialog 32 and sends nothing. Any other index does
     * nothing.
     */
    void runMenuAction(int itemIndex) {
        switch (itemIndex) {
            case 0:  // 0x3B action
                sendBroadcastBytes(PacketBuilder.build(0x3B));
                startVersionRead();
                break;

            case 1:  // 0x3B action
                sendBroadcastBytes(PacketBuilder.build(0x3B));
                startFirmwareRead();
                break;

            case 2: // 0x60 action
                sendBroadcastBytes(PacketBuilder.build(0x60));
                startSettingsRead();

                break;

            case 3:
                showDialog(32);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps a raw packet in a broadcast with action com.miberix, task code 100 and the bytes
     * under broadcast_result. Nothing here waits for it to be delivered.
     */
    protected void sendBroadcastBytes(byte[] data) {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        sendBroadcast(intent);
    }

    Runnable versionTask = new ServiceReplyParser(this);

    protected void startFirmwareRead() {
        new Thread(new FlagWaitOptionRunnableC(this)).start();
    }

    Runnable firmwareTask = new ShowDialogAndStartTask(this);

    protected void startSettingsRead() {
        new Thread(new FlagWaitPostRunnable(this)).start();
    }

    Runnable settingsTask = new ShowDialogAndStartTaskB(this);

    /**
     * Sends the encoded parameter packet first and then starts the sync thread, both from the
     * calling thread.
     */
    protected void requestReset() {
        sendBroadcastBytes(ParameterEncoder.buildFrame(2, 0, 4, 0, 0));
        startSync();
    }

    public void startSync() {
        new Thread(new FlagWaitBranchRunnable(this)).start();
    }

    Runnable syncTask = new BuildStatusStringTask(this);

    /**
     * commit() writes synchronously, so each listed preference file is already empty on disk
     * before the next step, including Setting_color when it is read back below.
     */
    protected void resetAllSettings() {
        getSharedPreferences("multiscreens", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Warn_intervals", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Warn_sound", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Gauge_multiscreen", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Params_multiscreen", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Graf_multiscreen", MODE_PRIVATE).edit().clear().commit();

        getSharedPreferences("Enable_sound", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Park_sound", MODE_PRIVATE).edit().clear().commit();

        getSharedPreferences("TO_date", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("OSAGO_date", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Setting_color", MODE_PRIVATE).edit().clear().commit();

        // Setting_color was just cleared, so each getInt returns its fallback, and the
        // ColorPickerActivity statics end up holding those defaults.
        SharedPreferences settings = getSharedPreferences("Setting_color", MODE_PRIVATE);
        ColorPickerActivity.savedColor0 = settings.getInt("color0", -6750464);
        ColorPickerActivity.savedColor1 = settings.getInt("color1", -8355712);
        ColorPickerActivity.savedColor2 = settings.getInt("color2", -1);

        // Two separate broadcasts with task codes 101 and 105 and no payload.
        Intent i = new Intent("com.miberix");
        i.putExtra("broadcast_task", 101);
        sendBroadcast(i);

        Intent j = new Intent("com.miberix");
        j.putExtra("broadcast_task", 105);
        sendBroadcast(j);

        // Dialog 15 is shown before the ReadBlocksTask thread starts, so the dialog is already up
        // while that thread runs.
        showDialog(15);
        new Thread(new ReadBlocksTask(this)).start();
    }

    Runnable resetTask = new ParseNameTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainHandler = new Handler();

        getListView().setOnItemClickListener(new ServiceItemClickListener2(this));

        adapter = new ColorItemAdapter(this, sectionTitles);

        setListAdapter(adapter);

        // Published after the adapter is set, so code reaching the screen through instance finds a
        // populated list.
        instance = this;
        workHandler = new Handler();
    }

    Runnable doneTask = new RunFetchTask(this);

    @Override
    protected Dialog onCreateDialog(int id) {
        // DialogFactory builds every numbered dialog. onPrepareDialog assumes the ones it fills
        // are AlertDialogs whose windows contain ad_text1 and ad_text2.
        return DialogFactory.createDialogById(id, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        String msg = "";
        // onPrepareDialog runs on every showDialog call, so these texts reflect the current field
        // values each time a dialog reopens, not their values at creation.
        switch (id) {
            case 32:
                msg = "\u041e\u0431\u0449\u0438\u0439 \u0441\u0431\u0440\u043e\u0441: \u0412\u0441\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0438 \u0431\u0443\u0434\u0443\u0442 \u0441\u0431\u0440\u043e\u0448\u0435\u043d\u044b \u043d\u0430 \u0437\u0430\u0432\u043e\u0434\u0441\u043a\u0438\u0435!";
                ((AlertDialog) dialog).setMessage(msg);
                dialog.setTitle("\u0412\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u044c?");
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("\u0412\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u044c?");
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(msg);
                break;

            case 33:
                msg += "\u0412\u0435\u0440\u0441\u0438\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b: 02.10.2026 (83)";
                msg += "\n";
                // The version, the build number in parentheses and the controller type go on
                // separate lines of the same message.
                msg += "\u041f\u0440\u043e\u0448\u0438\u0432\u043a\u0430 \u041c\u041a: " + mkVersion + " (" + mkBuildNumber + ")";
                msg += "\n";
                msg += " " + controllerType;
                ((AlertDialog) dialog).setMessage(msg);
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("\u0412\u0435\u0440\u0441\u0438\u044f \u041f\u041e");
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(msg);
                break;

            case 36:
                msg += " " + firmwareVersion;
                ((AlertDialog) dialog).setMessage(msg);
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("\u041f\u0440\u043e\u0448\u0438\u0432\u043a\u0430");
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(msg);
                break;

            case 136:
                msg += " " + serviceInfo;
                ((AlertDialog) dialog).setMessage(msg);
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("\u0421\u043b\u0443\u0436\u0435\u0431\u043d\u044b\u0435");
                ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(msg);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns to the foreground.
        adapter.notifyDataSetChanged();
    }

}
