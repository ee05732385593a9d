/*
 * Fault codes of one extra system (started by ServiceListActivity_B27 with the extras SYSTEM_code,
 * number_system, number_name and code_system). Reading: command 53 with the system number in
 * byte 5, a status reply, polling with 55 until done, then command 50 whose reply
 * ServiceListDataHandler turns into rows (54 closes the read). Resetting: 53, the reset command
 * (52, or 82 for the CVT oil counter after dialog 34), polling with 55, then a new read.
 */
package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_B2 extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy; the reply handlers dismiss dialogs through it.
     */
    public static ServiceListActivity_B2 hostActivity;
    public static int itemCount = 0;
    public static ArrayList<String> nameList = new ArrayList<String>();
    public static ArrayList<String> descList = new ArrayList<String>();
    public static String resultMessage = "";
    public static int sysNum = 0;
    public static String paramsName = "Не выбрана";
    public static int paramsCode = 0;
    public static ArrayList systemCodeList = new ArrayList();

    ArrayList rowList;
    DtcAdapter listAdapter;
    ListView listView;
    ProgressDialog progressDialog;
    Handler handler;
    Handler uiHandler;
    Handler pollHandler;
    Handler replyHandler;
    boolean responsePending = false;
    // command sent after the system is selected: 52 resets the codes, 82 the CVT oil counter
    int resetCommand = 52;
    ImageView menuButton;
    WindowManager.LayoutParams menuButtonParams;
    int menuButtonState;
    WindowManager windowManager;

    Runnable startTask = new ServiceListStartTask(this);
    Runnable failRunnable = new ServiceListReloadTask(this);
    Runnable genericErrorRunnable = new ServiceListFinishTask(this);
    Runnable retryFailRunnable = genericErrorRunnable;
    Runnable unknownErrorRunnable = new ServiceListUpdateTask(this);
    Runnable successRunnable = new ServiceListRefreshTask3(this);
    Runnable successRunnableB = new ServiceListRefreshTask2(this);
    Runnable errorRunnable = new ServiceListStatusPoster(this);

    // Table code of the system: 200 uses the shared DTC descriptions, others a ComponentNames table
    int getMode() {
        String name = paramsName == null ? "" : paramsName.trim();
        for (int i = 0; i < ServiceListActivity_B27.systemNames.length; i++) {
            if (name.equals(ServiceListActivity_B27.systemNames[i].trim())) {
                return ServiceListActivity_B27.paramCodes[i];
            }
        }
        return 0;
    }

    // The top two bits select the DTC letter, the rest is the hex code padded to four digits
    String formatDtcCode(int i) {
        if (i < 65535) {
            int i2 = (i & 49152) / 16384;
            String str = i2 == 0 ? "P" : i2 == 1 ? "C" : i2 == 2 ? "B" : "U";
            String upperCase = Integer.toHexString(i & 16383).toUpperCase();
            return upperCase.length() == 1 ? str + "000" + upperCase : upperCase.length() == 2 ? str + "00" + upperCase : upperCase.length() == 3 ? str + "0" + upperCase : str + upperCase;
        }
        return Integer.toHexString(i).toUpperCase();
    }

    // One row per description of the code, from the repository picked by the DTC letter
    void handleType200(int code) {
        int dtcPrefix = (code & 49152) / 16384;
        int dtcType = dtcPrefix == 0 ? 4001 : dtcPrefix == 1 ? 4002 : dtcPrefix == 2 ? 4003 : 4004;
        ArrayList descs = DescriptionListLookup.getInstance(dtcType).getDescriptions(code);
        for (int i = 0; i < descs.size(); i++) {
            nameList.add(formatDtcCode(code));
            descList.add((String) descs.get(i));
        }
    }

    // Code with its failure-type byte
    void handleType1000(int code, int type) {
        nameList.add(formatDtcCode(code) + "-" + Integer.toHexString(type).toUpperCase());
        descList.add(lookupDescription(code));
    }

    // Decimal code with its failure-type byte
    void handleType3125(int code, int type) {
        nameList.add(code + "-" + type);
        descList.add(lookupDescription(code));
    }

    // Decimal code
    void handleType3126(int code) {
        nameList.add(String.valueOf(code));
        descList.add(lookupDescription(code));
    }

    String lookupName(int code) {
        return ComponentNames.lookupCode(getMode(), code);
    }

    String lookupDescription(int code) {
        return ComponentNames.lookupDescription(getMode(), code);
    }

    // Rebuilds the rows from nameList and descList
    void refreshList() {
        rowList.clear();
        if (nameList.size() == 0) {
            Map row = new HashMap();
            row.put("text", "Нет ошибок");
            row.put("image", "");
            rowList.add(row);
        } else {
            for (int i = 0; i < nameList.size(); i++) {
                Map row = new HashMap();
                row.put("text", nameList.get(i));
                row.put("image", descList.get(i));
                rowList.add(row);
            }
        }
    }

    protected void sendPacket(byte[] data) {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        sendBroadcast(intent);
    }

    // Command 53 with the system number in byte 5 and a fresh checksum
    byte[] selectPacket() {
        byte[] packet = PacketBuilder.build(53);
        packet[5] = (byte) sysNum;
        packet[packet.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            checksum += packet[i];
        }
        packet[packet.length - 1] = (byte) (~checksum + 1);
        return packet;
    }

    public void showMessage(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);
        text.setTextColor(0xFF000000 | ColorPickerActivity.savedColor2);
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable background = layout.getBackground();
        if (background != null && (background instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    // Read: select the system, ServiceListToastHandler, then performReload
    void performStart() {
        showDialog(1);
        MainActivity.transferActive = false;
        sendPacket(selectPacket());
        replyHandler = new ServiceListToastHandler(this);
        replyHandler.sendEmptyMessageDelayed(0, 300);
    }

    // Wait until the system is ready, then performRefresh
    void performReload() {
        startProgress(new ProgressDialogCommandHandler(this));
    }

    // Read the codes with 50
    void performRefresh() {
        showDialog(11);
        itemCount = 0;
        nameList.clear();
        descList.clear();
        MainActivity.transferActive = false;
        sendPacket(PacketBuilder.build(50));
        replyHandler = new ServiceListDataHandler(this);
        replyHandler.sendEmptyMessageDelayed(0, 200);
    }

    // Reset: select the system, then performFinish
    void startReset(int command) {
        resetCommand = command;
        showDialog(1);
        MainActivity.transferActive = false;
        sendPacket(selectPacket());
        if (command == 82) {
            replyHandler = new ServiceListToastResultHandler(this);
        } else {
            replyHandler = new DialogResultHandler(this);
        }
        replyHandler.sendEmptyMessageDelayed(0, 300);
    }

    // Send the reset command
    void performFinish() {
        showDialog(1);
        MainActivity.transferActive = false;
        sendPacket(PacketBuilder.build(resetCommand));
        replyHandler = new DialogResultToastHandler(this);
        replyHandler.sendEmptyMessageDelayed(0, 300);
    }

    // Wait for the reset to finish
    void performUpdate() {
        if (resetCommand == 82) {
            startProgress(new ProgressMessageHandler2(this));
        } else {
            startProgress(new ProgressDialogCommandHandlerB(this));
        }
    }

    // Read again after a reset
    void reload() {
        showDialog(1);
        MainActivity.transferActive = false;
        sendPacket(selectPacket());
        replyHandler = new ServiceListResultHandler(this);
        replyHandler.sendEmptyMessageDelayed(0, 300);
    }

    void startProgress(Handler poll) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Выполняется процесс ");
        progressDialog.setMax(110);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();
        MainActivity.transferActive = false;
        sendPacket(PacketBuilder.build(55));
        responsePending = false;
        pollHandler = poll;
        pollHandler.sendEmptyMessageDelayed(0, 300);
    }

    // OK on dialog 34: CVT oil ageing counter reset
    void confirm() {
        startReset(82);
    }

    boolean isCvt() {
        String name = paramsName == null ? "" : paramsName.trim();
        return name.equals("CVT Murano") || name.equals("CVT Outlander") || name.equals("CVT Pajero");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.param_list_dop_dtc);

        Intent intent = getIntent();
        systemCodeList = (ArrayList) intent.getSerializableExtra("SYSTEM_code");
        sysNum = intent.getIntExtra("number_system", 0);
        paramsName = intent.getStringExtra("number_name");
        if (paramsName == null) {
            paramsName = "Не выбрана";
        }
        paramsCode = intent.getIntExtra("code_system", 0);

        TextView sysNameView = (TextView) findViewById(R.id.TextSystemName);
        sysNameView.setText(paramsName);
        sysNameView.setTextColor(0xFF000000 | ColorPickerActivity.savedColor1);

        uiHandler = new Handler();
        handler = new Handler();

        nameList.clear();
        descList.clear();
        rowList = new ArrayList();
        String[] from = { "text", "image" };
        int[] to = { R.id.label_dtc, R.id.label_descr };
        listAdapter = new DtcAdapter(this, rowList, R.layout.dtc_item_custom, from, to);
        listView = (ListView) findViewById(R.id.lvSimple);
        listView.setAdapter(listAdapter);

        SharedPreferences btnVisPrefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
        menuButtonState = btnVisPrefs.getInt("button0", 0);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        menuButton = new ImageView(this);
        menuButton.setImageResource(menuButtonState == 1 ? R.drawable.ic_menu : R.drawable.ic_menu_empty);
        int toggleColorValue = getSharedPreferences("Setting_color", MODE_PRIVATE).getInt("color0", 0xFF30F000);
        menuButton.setColorFilter(new LightingColorFilter(toggleColorValue, 0));
        menuButtonParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
        if (btnVisPrefs.getInt("button1", 1) == 1) {
            menuButtonParams.gravity = 85;
        } else {
            menuButtonParams.gravity = 53;
        }
        menuButtonParams.x = 7;
        menuButtonParams.y = 0;
        windowManager.addView(menuButton, menuButtonParams);
        menuButton.setOnTouchListener(new ServiceListLongPressListener(this, new Handler(), new MenuButtonToggleTask(this)));

        uiHandler.post(startTask);
    }

    @Override
    protected void onDestroy() {
        if (menuButton != null) {
            windowManager.removeView(menuButton);
        }
        super.onDestroy();
        hostActivity = null;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int dialogId) {
        return DialogFactory.createDialogById(dialogId, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Обновить");
        menu.add(0, 2, 0, "Сброс ошибок");
        menu.add(1, 3, 0, "Сброс счетчика старения масла АКПП");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(1, isCvt());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                performStart();
                break;
            case 2:
                startReset(52);
                break;
            case 3:
                showDialog(34);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);
        if (dialogId == 1) {
            ((ProgressDialog) dialog).setMessage("Выполняется команда");
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(android.R.id.progress);
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (dialogId == 11) {
            ((ProgressDialog) dialog).setMessage("Считываю DTC");
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(android.R.id.progress);
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (dialogId == 34) {
            TextView dialogText1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
            dialogText1.setText("Выполнить");
            TextView dialogText2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
            dialogText2.setText("Внимание! Сброс производить только после Замены масла CVT\n" +
                    "В противном случае АКПП может выйти из строя!");
        }
    }
}
