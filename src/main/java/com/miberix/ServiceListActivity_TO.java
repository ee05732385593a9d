/*
 * Экран ТО (техническое обслуживание): ошибки ЭБУ и их сброс, АКБ, доп.системы и настройки
 * сервисных интервалов. Запрос уходит широковещательным сообщением (broadcast_task 100), ответ
 * разбирает свой Handler (AkbDataHandler, DtcResultHandler, DopSystem*Handler и т.д.).
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_TO extends Activity {

    // строки меню
    static final String[] menuItems = { "Ошибки ЭБУ", "Сброс ошибок ЭБУ", "АКБ", "Доп. системы",
            "Поиск доп. систем", "Сервисные интервалы" };

    public static ServiceListActivity_TO instance;
    public static int[] akbData = new int[4];
    public static int dtcCount = 0;
    public static ArrayList<String> dtcCodes = new ArrayList<String>();
    public static ArrayList<String> dtcDescriptions = new ArrayList<String>();
    // номер протокола для списка ошибок (extra "Protocol")
    public static int protocolList = 255;
    public static int protocolNeed = 0;
    public static int protocolReset = 0;
    public static int dopSystemCount = 0;
    public static int protocolDopSystemCount = 0;
    public static ArrayList<Integer> dopSystemCodes = new ArrayList<Integer>();
    public static int serviceResponse = 0;
    public static ArrayList<Integer> itemIndices = new ArrayList<Integer>();
    public static ArrayList<Integer> itemValues = new ArrayList<Integer>();
    public static ArrayList<String> itemEntries = new ArrayList<String>();
    // 0 - список доп.систем протокола, иначе опрос найденных систем
    public static int listMode = 0;
    public static String resultMessage = "";

    ListView listView;
    ExchangeParamAdapter serviceAdapter;
    ArrayList rows;
    ProgressDialog progressDialog;
    ProgressDialog dopSearchDialog;
    Dialog dopListDialog;
    Handler progressHandler;
    Handler pollHandler;
    Handler uiHandler;
    Handler readHandler;
    Handler dopSearchHandler;
    Handler replyHandler;
    boolean retried = false;

    Runnable showResultRunnable = new ShowMessageRunnable(this);
    Runnable pollRunnable = new ServiceStepRunnable22(this);
    Runnable readDoneRunnable = new SettingsLaunchRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.param_list);

        uiHandler = new Handler();
        readHandler = new Handler();

        rows = new ArrayList();
        for (int i = 0; i < menuItems.length; i++) {
            Map row = new HashMap();
            row.put("text", menuItems[i]);
            rows.add(row);
        }
        String[] from = { "text" };
        int[] to = { R.id.label_dtc };
        serviceAdapter = new ExchangeParamAdapter(this, rows, R.layout.dtc_param_item_custom, from, to);
        listView = (ListView) findViewById(R.id.lvSimple);
        listView.setAdapter(serviceAdapter);
        listView.setOnItemClickListener(new ServiceItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return DialogFactory.createDialogById(id, this);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 1) {
            ((ProgressDialog) dialog).setMessage("Выполняется команда");
            ProgressBar pb = (ProgressBar) dialog.findViewById(android.R.id.progress);
            pb.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        }
    }

    // Передача пакета в сервис связи
    protected void sendPacket(byte[] data) {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        sendBroadcast(intent);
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
        if (background != null && background instanceof BitmapDrawable) {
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

    String formatDtcCode(int code) {
        ServiceListActivity_B1.protocol = protocolList;
        return ServiceListActivity_B1.formatCode(code);
    }

    String lookupDtcDescription(int code) {
        ServiceListActivity_B1.protocol = protocolList;
        return ServiceListActivity_B1.lookupDescription(code);
    }

    // Выполнение выбранной строки меню
    void openService(int position) {
        switch (position) {
            case 0: // Ошибки ЭБУ: обновление (37), ожидание 55, чтение (30)
                MainActivity.transferActive = false;
                sendPacket(PacketBuilder.build(37));
                uiHandler.postDelayed(new ServiceTaskRunnable(this), 300);
                break;
            case 1: // Сброс ошибок ЭБУ (36), ожидание 55
                MainActivity.transferActive = false;
                sendPacket(PacketBuilder.build(36));
                uiHandler.postDelayed(new ServiceStepRunnable2(this), 300);
                break;
            case 2: // АКБ
                showDialog(1);
                MainActivity.transferActive = false;
                sendPacket(PacketBuilder.build(ServiceListActivity_A.CMD_AKB));
                replyHandler = new AkbDataHandler(this);
                replyHandler.sendEmptyMessageDelayed(0, 400);
                break;
            case 3: // Доп. системы протокола
            case 4: // Поиск доп. систем
                listMode = position - 3;
                dopSearchDialog = newProgressDialog("Поиск доп.систем", 1000);
                MainActivity.transferActive = false;
                sendPacket(PacketBuilder.build(ServiceListActivity_A.CMD_DOP_SEARCH));
                dopSearchHandler = new DopSystemCountHandler(this);
                dopSearchHandler.sendEmptyMessageDelayed(0, 100);
                break;
            case 5: // Сервисные интервалы: чтение 8 страниц, затем настройки
                progressDialog = newProgressDialog("Чтение данных", 8);
                new Thread(new RequestLoopRunnable(this)).start();
                break;
        }
    }

    ProgressDialog newProgressDialog(String message, int max) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        dialog.setMax(max);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    // Обновление ошибок: ожидание завершения, затем чтение
    void startServiceTask() {
        progressDialog = newProgressDialog("Выполняется процесс ", 110);
        MainActivity.transferActive = false;
        sendPacket(PacketBuilder.build(55));
        retried = false;
        pollHandler = new TransferProgressHandler(this);
        pollHandler.sendEmptyMessageDelayed(0, 300);
    }

    // Сброс ошибок: ожидание завершения с итоговым сообщением
    void runServiceStep() {
        progressDialog = newProgressDialog("Выполняется процесс ", 110);
        MainActivity.transferActive = false;
        sendPacket(PacketBuilder.build(55));
        retried = false;
        progressHandler = new ProgressResultHandler2(this);
        progressHandler.sendEmptyMessageDelayed(0, 300);
    }

    // Чтение списка ошибок ЭБУ (30)
    void runNextStep() {
        showDialog(1);
        dtcCount = 0;
        dtcCodes.clear();
        dtcDescriptions.clear();
        protocolList = getSharedPreferences("save_number_protocol", Context.MODE_PRIVATE).getInt("number_protocol", 255);
        MainActivity.transferActive = false;
        sendPacket(PacketBuilder.build(30));
        replyHandler = new DtcResultHandler(this);
        replyHandler.sendEmptyMessageDelayed(0, 400);
    }

    // Найдены доп.системы: список протокола или выбор режима и опрос
    void requestDopSystems() {
        MainActivity.transferActive = false;
        if (listMode == 0) {
            protocolDopSystemCount = 0;
            dopSystemCodes.clear();
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Ожидание");
            dialog.setCancelable(false);
            dialog.show();
            dopListDialog = dialog;
            sendPacket(PacketBuilder.build(ServiceListActivity_A.CMD_DOP_LIST));
            replyHandler = new DopSystemListHandler(this);
            replyHandler.sendEmptyMessageDelayed(0, 400);
        } else {
            sendPacket(PacketBuilder.build(ServiceListActivity_A.CMD_DOP_SELECT));
            replyHandler = new ServiceSelectHandler(this);
            replyHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    // Опрос систем по номерам 0..count-1 командой 0x31
    void showDopSystems(int count) {
        itemIndices.clear();
        itemValues.clear();
        itemEntries.clear();
        progressDialog = newProgressDialog("Опрос доп.систем", count);
        retried = false;
        MainActivity.transferActive = false;
        byte[] packet = PacketBuilder.build(0x31);
        packet[4] = 0;
        ServiceListActivity_A.fixChecksum(packet);
        sendPacket(packet);
        progressHandler = new ServiceRequestHandler(this);
        progressHandler.sendEmptyMessageDelayed(0, 300);
    }

    // Название системы из последнего ответа опроса
    String createItemEntry() {
        return ServiceListActivity_A.systemName(MainActivity.receivedData[3]);
    }

    // Выбор системы из списка протокола
    void showDopSystemList() {
        String[] names = new String[dopSystemCodes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ServiceListActivity_A.systemName(dopSystemCodes.get(i));
        }
        showSystemChoice(names, 0);
    }

    // Выбор из найденных систем
    void showItemList() {
        showSystemChoice(itemEntries.toArray(new String[0]), 1);
    }

    void showSystemChoice(String[] names, int mode) {
        if (names.length == 0) {
            showMessage("Нет доп.систем");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Доп. системы");
        builder.setItems(names, new DopSystemSelectListener(this, mode));
        builder.create().show();
    }

    // Открытие меню выбранной доп.системы
    void openDopSystem(int mode, int which) {
        ArrayList<Integer> codes;
        int number;
        if (mode == 0) {
            codes = dopSystemCodes;
            number = which;
        } else {
            codes = itemValues;
            number = itemIndices.get(which);
        }
        int code = codes.get(which);
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ServiceListActivity_B27.class);
        intent.putExtra("SYSTEM_code", codes);
        intent.putExtra("number_system", number);
        intent.putExtra("number_name", ServiceListActivity_A.systemName(code));
        intent.putExtra("code_system", code);
        startActivity(intent);
    }
}
