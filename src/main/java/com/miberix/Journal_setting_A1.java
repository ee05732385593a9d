/*
 * Second-level settings menu. openMenuItem maps the values 0 to 6 to separate settings screens and
 * 7 to an about dialog, which DialogFactory creates and onPrepareDialog fills in. Alongside it sit
 * the same helpers as in Journal_setting_A: MAC persistence, protocol-name storage, packet
 * broadcast, the data check and the init packet with its checksum, and Windows-1251 name decoding.
 * They work on the same static MainActivity fields and SharedPreferences files. The static
 * instance field exposes the live activity from onCreate until onDestroy.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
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

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;

public class Journal_setting_A1 extends ListActivity
{

    /**
     * Only two runnables are built here, each bound to this instance, and busy starts cleared.
     */
    public Journal_setting_A1()
    {
        busy = false;
        readRunnable = new JournalSettingA1NoReplyTask(this);
        refreshRunnable = new JournalSettingA1RetryTask(this);
    }

    void saveMac()
    {
        // The "mac" key goes into this activity's own private file, so it is separate from the
        // copy that Journal_setting_A keeps.
        preferences = getPreferences(0);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mac", MainActivity.bluetoothMac);
        editor.commit();
        // bt_file is opened by name, so both menu screens write the same "BT_MAC" entry.
        android.content.SharedPreferences.Editor editor2 = getSharedPreferences("bt_file", 0).edit();
        editor2.putString("BT_MAC", MainActivity.bluetoothMac);
        editor2.commit();
    }

    /**
     * Handles the values 0 to 7. Cases 0 to 6 start a screen without waiting for a result, case 7
     * opens a dialog, and any other value does nothing.
     */
    void openMenuItem(int i)
    {
        Intent intent = new Intent();
        switch(i)
        {
        default:
            break;

        case 0:
            intent.setClass(getApplicationContext(), Journal_setting_B41.class);
            startActivity(intent);
            break;

        case 1:
            intent.setClass(getApplicationContext(), Journal_setting_B1.class);
            startActivity(intent);
            break;

        case 2:
            intent.setClass(getApplicationContext(), Journal_setting_B2.class);
            startActivity(intent);
            break;

        case 3:
            intent.setClass(getApplicationContext(), Journal_setting_B4_widget.class);
            startActivity(intent);
            break;

        case 4:
            intent.setClass(getApplicationContext(), Journal_setting_B7.class);
            startActivity(intent);
            break;

        case 5:
            intent.setClass(getApplicationContext(), Journal_setting_B3.class);
            startActivity(intent);
            break;

        case 6:
            intent.setClass(getApplicationContext(), Journal_setting_B10.class);
            startActivity(intent);
            break;

        case 7:
            // On the first showDialog(33) the dialog comes from onCreateDialog. Every showing then
            // passes through onPrepareDialog, which sets its text.
            showDialog(33);
            break;
        }
    }

    /**
     * Shows a centred, short custom toast with the alarm icon and the saved text colour.
     */
    public void showToast(String s)
    {
        View view = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.custom_toast_layout_id));
        ((ImageView)view.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
        TextView textview = (TextView)view.findViewById(R.id.textView1);
        textview.setText(s);
        // The OR sets the alpha byte to ff, so a saved colour with zero alpha still shows as
        // opaque.
        textview.setTextColor(0xff000000 | ColorPickerActivity.savedColor2);
        view.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable drawable = view.getBackground();
        if(drawable != null)
        {
            if(drawable instanceof BitmapDrawable)
            {
                BitmapDrawable bitmapdrawable = (BitmapDrawable)drawable;
                // mutate comes before setTileModeXY so other views sharing this background keep
                // their own tile mode.
                bitmapdrawable.mutate();
                bitmapdrawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
            }
        }
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(0x10, 0, 0);
        toast.setDuration(0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Writes the count under protocol_name0 and the names under protocol_name1 and up. It uses the
     * same file and layout that loadProtocols reads.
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
     * Packets go out as a "com.miberix" broadcast with task code 100.
     */
    protected void sendBroadcastData(byte abyte0[])
    {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", abyte0);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts packet 21 as built and shows a check dialog with a maximum of 200.
     * JournalSettingA1ProgressHandler gets its first message after 200 ms.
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
        checkHandler = new JournalSettingA1ProgressHandler(this);
        checkHandler.sendEmptyMessageDelayed(0, 200L);
    }

    /**
     * Unlike Journal_setting_A, this empties only the message queue and leaves
     * MainActivity.protocolList unchanged.
     */
    void initData(int i)
    {
        MainActivity.messageQueue.clear();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u0418\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f \u0434\u0430\u043d\u043d\u044b\u0445");
        progressDialog.setMax(i);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();
        MainActivity.transferActive = false;
        byte abyte0[] = PacketBuilder.build(22);
        // The new dialog's progress is 0, so that value goes into byte 4.
        abyte0[4] = (byte)progressDialog.getProgress();
        abyte0[abyte0.length - 1] = 0;
        byte byte0 = 0;
        for(int j = 0; j < abyte0.length - 1; j++)
        {
            // Adds every byte except the last, wrapping in a byte. The two's-complement result
            // makes the full packet sum to 0 modulo 256.
            byte0 += abyte0[j];
        }

        // last byte: two's-complement checksum of the preceding bytes
        abyte0[abyte0.length - 1] = (byte)(~byte0 + 1);
        sendBroadcastData(abyte0);
        // After the broadcast, busy is cleared and JournalSettingA1PacketHandler is woken after
        // 300 ms.
        busy = false;
        progressHandler = new JournalSettingA1PacketHandler(this);
        progressHandler.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * A missing count gives an empty array. A name missing under its numbered key gives "" in that
     * slot.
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
            // Sixteen spaces act as padding, and trim removes them after decoding.
            ByteBuffer bytebuffer = ByteBuffer.wrap(new byte[] {
                32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 
                32, 32, 32, 32, 32, 32
            });
            // Stops at the first zero byte, the length limit or the buffer end, whichever comes first.
            for(int k = 4; k < j + 4 && k - 3 < bytebuffer.capacity() && MainActivity.receivedData[k] != 0; k++)
            {
                bytebuffer.put(k - 3, (byte)MainActivity.receivedData[k]);
            }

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
            // Acts only on request code 1 with RESULT_OK (-1) and a new address. Otherwise the
            // stored MAC and the service stay as they are.
            if(j == -1 && !MainActivity.bluetoothMac.equals(intent.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)))
            {
                MainActivity.bluetoothMac = intent.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                saveMac();
                if(MainActivity.bluetoothMac.equals("00:00:00:00:00:00"))
                {
                    Intent intent1 = new Intent(getApplicationContext(), AlertService_bind.class);
                    stopService(intent1);
                } else
                {
                    Intent intent2 = new Intent(getApplicationContext(), AlertService_bind.class);
                    stopService(intent2);
                    // Stopping the service first and starting it 1500 ms later on the main Handler
                    // means it runs with the newly saved MAC.
                    handler.postDelayed(new JournalSettingA1ServiceStarter(this), 1500L);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // JournalSettingA1ItemClickListener receives this activity and handles the row clicks.
        getListView().setOnItemClickListener(new JournalSettingA1ItemClickListener(this));
        handler = new Handler();
        adapter = new ColorItemAdapter(this, infoMenuTitles);
        setListAdapter(adapter);
        instance = this;
    }

    /**
     * All dialog creation is handed to DialogFactory, including id 33 from openMenuItem.
     */
    @Override
    protected Dialog onCreateDialog(int i)
    {
        return DialogFactory.createDialogById(i, this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        instance = null;
    }

    /**
     * Runs before every display of a managed dialog. For id 33 the text is rebuilt each time. The
     * casts require DialogFactory to return an AlertDialog whose window has the views ad_text1 and
     * ad_text2.
     */
    @Override
    protected void onPrepareDialog(int i, Dialog dialog)
    {
        super.onPrepareDialog(i, dialog);
        switch(i)
        {
        default:
            break;

        case 33:
            String s = (new StringBuilder("\u0412\u0435\u0440\u0441\u0438\u044f : 02.10.2026 (83)")).append("\n").toString();
            String s1 = (new StringBuilder(String.valueOf(s))).append("\u0414\u043b\u044f \u041c\u041a: ").toString();
            // s2 is built in three concatenation steps and is set both as the AlertDialog message
            // and in ad_text2.
            String s2 = (new StringBuilder(String.valueOf(s1))).append("MPC810 \u0438 MPC811").toString();
            ((AlertDialog)dialog).setMessage(s2);
            ((TextView)dialog.getWindow().findViewById(R.id.ad_text1)).setText("\u041e \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0435");
            ((TextView)dialog.getWindow().findViewById(R.id.ad_text2)).setText(s2);
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the rows each time the screen comes back to the front.
        adapter.notifyDataSetChanged();
    }

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static Journal_setting_A1 instance;
    /**
     * Nine entries, whereas the adapter in onCreate uses infoMenuTitles.
     */
    public static final String formMenuTitles[] = {
        "\u041e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u0435", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0438\u043d\u0444\u043e\u0440\u043c\u0435\u0440\u0430", "\u042d\u043b\u0435\u043c\u0435\u043d\u0442 '\u041c\u0435\u043d\u044e'", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0412\u0438\u0434\u0436\u0435\u0442\u0430", "\u0417\u0430\u043f\u0440\u043e\u0441 \u043d\u0430 \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u0411\u0422", "\u041f\u043e\u043a\u0430\u0437 \u043f\u043e\u0435\u0437\u0434\u043a\u0438", "\u0410\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f", "\u0417\u0432\u0443\u043a", "\u041e \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0435"
    };
    /**
     * Eight entries, the same number as the values 0 to 7 handled in openMenuItem.
     */
    public static final String infoMenuTitles[] = {
        "\u041e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u0435", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0438\u043d\u0444\u043e\u0440\u043c\u0435\u0440\u0430", "\u042d\u043b\u0435\u043c\u0435\u043d\u0442 '\u041c\u0435\u043d\u044e'", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0412\u0438\u0434\u0436\u0435\u0442\u0430", "\u041f\u043e\u043a\u0430\u0437 \u043f\u043e\u0435\u0437\u0434\u043a\u0438", "\u0410\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f", "\u0417\u0432\u0443\u043a", "\u041e \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0435"
    };
    public static int selectedIndex = 0;
    Handler checkHandler;
    ProgressDialog checkProgressDialog;
    /**
     * Reset in the constructor and after each initData broadcast.
     */
    boolean busy;
    ColorItemAdapter adapter;
    Handler handler;
    final String macKey = "mac";
    ProgressDialog progressDialog;
    Handler progressHandler;
    SharedPreferences preferences;
    Runnable readRunnable;
    Runnable refreshRunnable;

}
