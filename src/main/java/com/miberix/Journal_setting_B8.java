package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Journal_setting_B8 extends SettingListActivity_B0 {

    private static final String[] titles = new String[]{"Текущая схема"};

    // keep current states as shown in the listview
    private static String[] items = new String[]{"Текущая схема"};

    public static int selection = 0;
    public final static int SCHEMA_ITEM = 0;

    Handler handler10;

    Runnable refreshTask8 = new JournalSettingB8Task(this);

    // get the stored schema index
    int getCurrentSchema() {
        // Mode 0 is MODE_PRIVATE. The same "Setting_color" file is also read and written by
        // Journal_setting_B9.
        SharedPreferences settings = getSharedPreferences("Setting_color", 0);
        return settings.getInt("current_schema", 0);
    }

    void setSchema(int s){
        ColorPickerActivity.currentSchema = s;
        SharedPreferences p = getSharedPreferences("Setting_color", 0);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("current_schema", s);
        //set values according to new schema
        editor.putInt("mode", 0);
        ColorPickerActivity.mode = 0;
        // Only schemas 0 and 1 have colors. For other values only current_schema and mode are
        // written, and the color fields keep their old values.
        if(s == 0){
            // colors of schema 1
            ColorPickerActivity.savedColor0 = ColorPickerActivity.schema1Color0;
            ColorPickerActivity.savedColor1 = ColorPickerActivity.schema1Color1;
            ColorPickerActivity.savedColor2 = ColorPickerActivity.schema1Color2;
            editor.putInt("color0", ColorPickerActivity.schema1Color0);
            editor.putInt("color1", ColorPickerActivity.schema1Color1);
            editor.putInt("color2", ColorPickerActivity.schema1Color2);
        }
        else if(s == 1){
            // colors of schema 2
            ColorPickerActivity.savedColor0 = ColorPickerActivity.schema2Color0;
            ColorPickerActivity.savedColor1 = ColorPickerActivity.schema2Color1;
            ColorPickerActivity.savedColor2 = ColorPickerActivity.schema2Color2;
            editor.putInt("color0", ColorPickerActivity.schema2Color0);
            editor.putInt("color1", ColorPickerActivity.schema2Color1);
            editor.putInt("color2", ColorPickerActivity.schema2Color2);
        }
        // commit writes synchronously, so the new schema, mode and colors are stored before either
        // broadcast goes out. Receivers that read Setting_color will see the new values.
        editor.commit();

        // This broadcast has no package set, unlike intent3 below. It is delivered to any receiver
        // registered for this action.
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 672);
        intent.putExtra("broadcast_result", 0);
        sendBroadcast(intent);

        Intent intent3 = new Intent("com.miberix");
        intent3.putExtra("broadcast_task", 21);
        // Broadcast 21 is the status packet: resend the last one, so the widget redraws in the new
        // colours and the status bits read from it stay as they were.
        intent3.putExtra("broadcast_result", W_ConnectivityReceiver.dr);
        intent3.setPackage(getPackageName());
        sendBroadcast(intent3);
    }

    // switch to the other schema, update the item and close
    void toggleSchema(){
        // Flips the stored schema: 0 becomes 1 and 1 becomes 0. Any other stored value gives a
        // number (2 gives -1) that setSchema stores, but neither color branch runs for it.
        int ns = 1 - getCurrentSchema();
        setSchema(ns);
        if(ns == 0)
            items[SCHEMA_ITEM] = titles[SCHEMA_ITEM] + blankText + "Схема 1";
        else
            items[SCHEMA_ITEM] = titles[SCHEMA_ITEM] + blankText + "Схема 2";
        // Closes the screen right after switching. The caller does not see the updated item in
        // this list.
        finish();
    }

    // call this to update displayed value(s)
    void updateItem(int item){
        switch (item) {
            case SCHEMA_ITEM:
                // Only 0 is shown as scheme 1. Every other stored value, including an out-of-range
                // one, is labeled scheme 2.
                if (getCurrentSchema() == 0)
                    items[SCHEMA_ITEM] = titles[SCHEMA_ITEM] + blankText + "Схема 1";
                else
                    items[SCHEMA_ITEM] = titles[SCHEMA_ITEM] + blankText + "Схема 2";
                break;
            case 100:
                break;
            default:
                // Titles has a single entry, so only index 0 has a slot here.
                items[item] = titles[item] + blankText;
                break;
        }
    }

    // switch to the other schema and update the item
    void refreshSchemaItem(){
        int ns = 1 - getCurrentSchema();
        setSchema(ns);
        if(ns == 0)
            items[SCHEMA_ITEM] = titles[SCHEMA_ITEM] + blankText + "Схема 1";
        else
            items[SCHEMA_ITEM] = titles[SCHEMA_ITEM] + blankText + "Схема 2";
    }

    // switch schema, or show dialog 131 while a mode is set
    void selectSchema() {
        // The schema switches only while ColorPickerActivity.mode is 0 or negative. Otherwise dialog
        // 131 is shown and nothing is stored. Journal_setting_B9.setMode writes mode, and setSchema
        // clears it.
        if(ColorPickerActivity.mode <= 0) {
            refreshSchemaItem();
        }
        else
            showDialog(131);
    }

    @Override
    protected void onValueChanged(int item){
        super.onValueChanged(item);
        numberPosition = item;
        switch (numberPosition){
            case SCHEMA_ITEM:
                selectSchema();
            case 1:
            case 2:
            case 3:
                break;
        }
    }

    // refresh all displayed items
    @Override
    protected void onDataCleared(){
        // Titles has length 1, so this refreshes only SCHEMA_ITEM from the stored preferences.
        for(int i = 0; i < titles.length; i++)
            updateItem(i);
    }

    // initial setup of items and list view
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // update view and adapter
        onDataCleared();

        // set list adapter and create handlers
        adapter = new LabelPairAdapter(this, items);
        setListAdapter(adapter);
        handler10 = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 3) {
            // press
            AlertDialog alertDialog = (AlertDialog) dialog;
            // numberPosition indexes titles, which has only index 0. Any other position set before
            // this dialog is prepared would be out of range.
            alertDialog.setMessage(titles[numberPosition]);
            dialog.setTitle("Выполнить");
        }

        if (id == 31) {
            // alert off/on
            AlertDialog alertDialog = (AlertDialog) dialog;
            if(pendingAlert == 0)
                alertDialog.setMessage(titles[numberPosition] + ": Включить");
            else
                alertDialog.setMessage(titles[numberPosition] + ": Выключить");
            dialog.setTitle("Выполнить");
        }

        if (id == 2) {
            // input
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setMessage(titles[numberPosition]);
            dialog.setTitle("Введите значение");
            if(numberPosition == 4)
                alertDialog.setMessage(titles[numberPosition] + alertValue);
        }

        if (id == 0) {
            // multiple choice
            ArrayList<String> values = new ArrayList<String>();
            values.add("Один");
            values.add("Пять");
            values.add("Шесть");

            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            // The time is taken each time the dialog is prepared, so it shows the moment of
            // opening, not of creation.
            values.add(df.format(new Date(System.currentTimeMillis())));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),  android.R.layout.select_dialog_singlechoice, android.R.id.text1, values);
            ((AlertDialog)dialog).getListView().setAdapter(adapter);
            dialog.setTitle("Выбор значения");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
