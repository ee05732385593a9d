/*
 * Settings menu screen that sends each menu choice to a Bluetooth device picker, another settings
 * screen, a firmware file browser or a read of controller data. The two read paths show a
 * horizontal progress dialog and start a background sender thread. initData and checkData instead
 * broadcast one packet through sendBroadcastData and hand the rest to a delayed handler message.
 * Shared state lives in static fields of MainActivity: the Bluetooth adapter and MAC, the received
 * packet, the queues, the transfer flag and counterAd. The chosen MAC and the protocol names
 * persist in SharedPreferences.
 */
package com.miberix;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miberix.bootloader.FileexplorerActivity;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;

public class Journal_setting_A extends ListActivity
{

    /**
     * Builds the three runnables once for each activity object, each bound to this instance, and
     * starts with busy cleared.
     */
    public Journal_setting_A()
    {
        busy = false;
        readRunnable = new JournalSettingNoResponseRunnable(this);
        refreshRunnable = new JournalSettingOpenTankRunnable(this);
        timeoutRunnable = new JournalSettingCheckDataRunnable(this);
    }

    /**
     * Stores the current MainActivity.bluetoothMac in two places: the activity's own preferences
     * under "mac" and the named file "bt_file" under "BT_MAC".
     */
    void saveMac()
    {
        // getPreferences(0) opens a private file keyed to this activity class, so only bt_file can
        // be opened by name from other code.
        preferences = getPreferences(0);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mac", MainActivity.bluetoothMac);
        // commit writes synchronously, so the first copy is on disk before the second editor
        // starts.
        editor.commit();
        android.content.SharedPreferences.Editor editor2 = getSharedPreferences("bt_file", 0).edit();
        editor2.putString("BT_MAC", MainActivity.bluetoothMac);
        editor2.commit();
    }

    /**
     * Handles the values 0 to 4; any other value creates an unused Intent and does nothing.
     */
    void openMenuItem(int i)
    {
        Intent intent = new Intent();
        switch(i)
        {
        default:
            break;

        case 1:
            if(!MainActivity.bluetoothAdapter.isEnabled())
            {
                SharedPreferences sharedpreferences = getSharedPreferences("Request_bt_on", 0);
                // A stored button0 of 0, which is also the default when the key is missing, asks
                // the system to enable Bluetooth. Any other value opens the device list even while
                // the adapter is off.
                if(sharedpreferences.getInt("button0", 0) == 0)
                {
                    // Request code 2 lands in the default branch of onActivityResult, so the
                    // answer to the enable prompt starts nothing by itself.
                    startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 2);
                } else
                {
                    intent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(intent, 1);
                }
            } else
            {
                Intent intent1 = new Intent(this, DeviceListActivity.class);
                // Request code 1 is the only one onActivityResult acts on, where the picked
                // address is saved.
                startActivityForResult(intent1, 1);
            }
            break;

        case 2:
            // Opens the next menu level without waiting for a result.
            intent.setClass(getApplicationContext(), Journal_setting_A1.class);
            startActivity(intent);
            break;

        case 3:
            // Reads from the controller are refused while counterAd is 1. The update entry
            // (case 4) stays reachable so the firmware can still be reinstalled.
            if(MainActivity.counterAd == 1)
            {
                showToast("\u041f\u0440\u043e\u0448\u0438\u0432\u043a\u0430 \u041c\u041a \u043d\u0435 \u0441\u043e\u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u0432\u0435\u0440\u0441\u0438\u0438 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b \n\u0421\u0432\u044f\u0437\u044c \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u0430\n\u041f\u0435\u0440\u0435\u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0435 \u041f\u041e \u041c\u041a \n (\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 > \u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u041f\u041e)");
            } else
            {
                showReadTankProgress();
            }
            break;

        case 4:
            intent.setClass(getApplicationContext(), FileexplorerActivity.class);
            startActivity(intent);
            break;

        case 0:
            // This is the same counterAd gate as case 3, so both reads from the controller are
            // blocked together.
            if(MainActivity.counterAd == 1)
            {
                showToast("\u041f\u0440\u043e\u0448\u0438\u0432\u043a\u0430 \u041c\u041a \u043d\u0435 \u0441\u043e\u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u0432\u0435\u0440\u0441\u0438\u0438 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b \n\u0421\u0432\u044f\u0437\u044c \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u0430\n\u041f\u0435\u0440\u0435\u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0435 \u041f\u041e \u041c\u041a \n (\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 > \u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u041f\u041e)");
            } else
            {
                // Starts the eight-step settings read, in contrast to the four-step read in case
                // 3.
                showReadSettingsProgress();
            }
            break;
        }
    }

    /**
     * Builds a custom toast from the custom_toast layout with an icon, the given text and a tiled
     * background, then shows it.
     */
    public void showToast(String s)
    {
        View view = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.custom_toast_layout_id));
        ((ImageView)view.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
        TextView textview = (TextView)view.findViewById(R.id.textView1);
        textview.setText(s);
        // OR-ing with 0xff000000 forces full opacity, so a saved colour of 0x123456 is drawn as
        // 0xff123456 and the text never becomes transparent.
        textview.setTextColor(0xff000000 | ColorPickerActivity.savedColor2);
        view.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable drawable = view.getBackground();
        if(drawable != null)
        {
            if(drawable instanceof BitmapDrawable)
            {
                BitmapDrawable bitmapdrawable = (BitmapDrawable)drawable;
                // mutate gives this view its own drawable state, so the tile-mode change does not
                // spread to other users of the same resource.
                bitmapdrawable.mutate();
                bitmapdrawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
            }
        }
        Toast toast = new Toast(getApplicationContext());
        // 0x10 is Gravity.CENTER_VERTICAL, and duration 0 is Toast.LENGTH_SHORT.
        toast.setGravity(0x10, 0, 0);
        toast.setDuration(0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Stores the count under protocol_name0 and each name under protocol_name1 to protocol_nameN.
     * For example, ["a","b"] gives protocol_name0=2, protocol_name1="a" and protocol_name2="b".
     * Every element must be a String or the cast throws. Keys above a smaller new count stay in
     * the file, but loadProtocols reads only up to the stored count.
     */
    void saveProtocols(ArrayList arraylist)
    {
        android.content.SharedPreferences.Editor editor = getSharedPreferences("Protocols", 0).edit();
        editor.putInt("protocol_name0", arraylist.size());
        for(int i = 1; i <= arraylist.size(); i++)
        {
            editor.putString((new StringBuilder("protocol_name")).append(i).toString(), (String)arraylist.get(i - 1));
        }

        editor.commit();
    }

    /**
     * Every outgoing packet goes out as a broadcast with action "com.miberix" and task code
     * 100. The receiver sends the bytes to the device.
     */
    protected void sendBroadcastData(byte abyte0[])
    {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", abyte0);
        sendBroadcast(intent);
    }

    /**
     * Shows a horizontal (style 1) dialog with a maximum of 4 and hands this activity to
     * SendScreenCommandsRunnable on a new thread. The dialog replaces whatever progressDialog held
     * before.
     */
    protected void showReadTankProgress()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u0421\u0447\u0438\u0442\u044b\u0432\u0430\u044e \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0431\u0430\u043a\u0430");
        progressDialog.setMax(4);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.show();
        (new Thread(new SendScreenCommandsRunnable(this))).start();
    }

    /**
     * i becomes the dialog maximum. The message queue and the protocol list are emptied first, so
     * nothing from an earlier exchange is mixed into this one.
     */
    void initData(int i)
    {
        MainActivity.messageQueue.clear();
        MainActivity.protocolList.clear();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u0418\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f \u0434\u0430\u043d\u043d\u044b\u0445");
        progressDialog.setMax(i);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        // This dialog cannot be cancelled with the back key, unlike the read dialogs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        MainActivity.transferActive = false;
        byte abyte0[] = PacketBuilder.build(22);
        // A freshly shown dialog reports progress 0, so byte 4 carries 0 in this first request.
        // The write needs the built packet to be at least six bytes long.
        abyte0[4] = (byte)progressDialog.getProgress();
        abyte0[abyte0.length - 1] = 0;
        byte byte0 = 0;
        // The sum wraps in a byte. For example, bytes adding up to 0x35 give a checksum of -0x35,
        // which is 0xCB, so all bytes including the checksum add to 0 modulo 256.
        for(int j = 0; j < abyte0.length - 1; j++)
        {
            byte0 += abyte0[j];
        }

        // last byte: two's-complement checksum of the preceding bytes
        abyte0[abyte0.length - 1] = (byte)(~byte0 + 1);
        sendBroadcastData(abyte0);
        // busy is cleared only after the packet is broadcast. JournalSettingAHandler then receives
        // message 0 after 300 ms.
        busy = false;
        progressHandler = new JournalSettingAHandler(this);
        progressHandler.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * Shows the same kind of dialog as showReadTankProgress but with a maximum of 8, and runs
     * SendTableCommandsRunnable on its own thread.
     */
    protected void showReadSettingsProgress()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u0421\u0447\u0438\u0442\u044b\u0432\u0430\u044e \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");
        progressDialog.setMax(8);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.show();
        (new Thread(new SendTableCommandsRunnable(this))).start();
    }

    void openTankSettings()
    {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SettingListActivity_Tank_A.class);
        startActivity(intent);
    }

    /**
     * Sends packet 21 exactly as PacketBuilder returns it, with no checksum recomputed here. The
     * result is tracked in a separate dialog with a maximum of 200, and ProgressPollHandler gets
     * its first message 200 ms later.
     */
    void checkData()
    {
        MainActivity.transferActive = false;
        sendBroadcastData(PacketBuilder.build(21));
        checkProgressDialog = new ProgressDialog(this);
        checkProgressDialog.setMessage("\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0434\u0430\u043d\u043d\u044b\u0445");
        checkProgressDialog.setMax(200);
        checkProgressDialog.setProgressStyle(1);
        checkProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        checkProgressDialog.show();
        checkHandler = new ProgressPollHandler(this);
        checkHandler.sendEmptyMessageDelayed(0, 200L);
    }

    /**
     * Reads back what saveProtocols wrote. A missing count (-1) and a count of 0 both give an
     * empty array, and a missing name gives "".
     */
    String[] loadProtocols()
    {
        SharedPreferences sharedpreferences = getSharedPreferences("Protocols", 0);
        int i = sharedpreferences.getInt("protocol_name0", -1);
        String as[];
        if(i == -1)
        {
            as = new String[0];
        } else
        {
            as = new String[i];
            for(int j = 1; j <= i; j++)
            {
                as[j - 1] = sharedpreferences.getString((new StringBuilder("protocol_name")).append(j).toString(), "");
            }

        }
        return as;
    }

    // Decodes the Windows-1251 text carried in the received packet.
    String readDeviceName()
    {
        String s = "";
        int i = MainActivity.receivedData[0];
        try
        {
            int j = i - 5;
            CharsetDecoder charsetdecoder = Charset.forName("Windows-1251").newDecoder().onUnmappableCharacter(CodingErrorAction.REPLACE);
            // The buffer is 16 spaces, so positions left unwritten decode as blanks that trim
            // removes.
            ByteBuffer bytebuffer = ByteBuffer.wrap(new byte[] {
                32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 
                32, 32, 32, 32, 32, 32
            });
            // Copying stops at the first zero byte, so a NUL-terminated name shorter than the
            // length field is cut there, or at the buffer end.
            for(int k = 4; k < j + 4 && k - 3 < bytebuffer.capacity() && MainActivity.receivedData[k] != 0; k++)
            {
                // k - 3 places packet index 4 at buffer index 1. Index 0 therefore always stays a
                // space, and at most 15 bytes fit (k up to 18).
                bytebuffer.put(k - 3, (byte)MainActivity.receivedData[k]);
            }

            // The whole 16-byte buffer is decoded, not only the copied part.
            s = charsetdecoder.decode(bytebuffer).toString();
            s = s.trim();
        }
        catch(CharacterCodingException charactercodingexception) { }
        return s;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        switch(i)
        {
        default:
            break;

        case 1:
            // -1 is RESULT_OK. Picking the address already in use saves nothing and leaves the
            // service alone.
            if(j == -1 && !MainActivity.bluetoothMac.equals(intent.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)))
            {
                MainActivity.bluetoothMac = intent.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                saveMac();
                // For the all-zero address the alert service is only stopped. Any other new
                // address stops it and posts a restart.
                if(MainActivity.bluetoothMac.equals("00:00:00:00:00:00"))
                {
                    Intent intent1 = new Intent(getApplicationContext(), AlertService_bind.class);
                    stopService(intent1);
                } else
                {
                    Intent intent2 = new Intent(getApplicationContext(), AlertService_bind.class);
                    stopService(intent2);
                    // The restart runs 1500 ms later on the Handler created in onCreate.
                    handler.postDelayed(new StartAlertServiceTask(this), 1500L);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Row clicks go to JournalSettingItemClickListener, which gets this activity.
        getListView().setOnItemClickListener(new JournalSettingItemClickListener(this));
        handler = new Handler();
        adapter = new ColorItemAdapter(this, menuTitles);
        setListAdapter(adapter);
        // instance is published only after the adapter is set.
        instance = this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing instance stops the static field from reaching a destroyed activity.
        instance = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws the rows when returning from another screen, so whatever the adapter reads is
        // shown fresh.
        adapter.notifyDataSetChanged();
    }

    /**
     * Non-null only between onCreate and onDestroy.
     */
    public static Journal_setting_A instance;
    /**
     * Five entries, the same number as the cases 0 to 4 in openMenuItem.
     */
    public static final String menuTitles[] = {
        "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u041c\u041a", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 Bluetooth", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0431\u0430\u043a\u0430", "\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u041f\u041e"
    };
    public static int selectedIndex = 0;
    Handler checkHandler;
    ProgressDialog checkProgressDialog;
    /**
     * Cleared in the constructor and again at the end of initData.
     */
    boolean busy;
    ColorItemAdapter adapter;
    Handler handler;
    final String macKey = "mac";
    /**
     * Shared by both read paths and initData. Each of them replaces the reference.
     */
    ProgressDialog progressDialog;
    Handler progressHandler;
    SharedPreferences preferences;
    Runnable readRunnable;
    Runnable refreshRunnable;
    Runnable timeoutRunnable;

}
