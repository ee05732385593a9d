/*
 * Shows and cycles a single mode setting in a one-row settings list. The mode is stored under
 * "mode" in the "Setting_color" preferences and mirrored into ColorPickerActivity.mode. onCreate
 * fills the row label from the stored value through onDataCleared, then wraps items in the
 * adapter. Selecting the row goes through onValueChanged to cycleMode, which moves to the next of
 * four modes, persists it through setMode and rewrites the label. While a nonzero mode is set,
 * Journal_setting_B8 shows a dialog instead of switching the schema, and its setSchema resets the
 * mode to 0.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Journal_setting_B9 extends SettingListActivity_B0 {

    /**
     * titles has one entry, so onDataCleared updates only row 0. items is static, so the label it
     * holds outlives a single activity instance.
     */
    private static final String[] titles = new String[]{"Вручную/время/газ-бенз/габ."};

    // keep current states as shown in the listview
    private static String[] items = new String[]{"Вручную/время/газ-бенз/габ."};

    public static int selection = 0;
    public final static int MODE_ITEM = 0;

    Handler handler11;

    Runnable refreshTask9 = new JournalSettingB9Task(this);

    // get the stored mode
    int getMode() {
        SharedPreferences settings = getSharedPreferences("Setting_color", 0);
        // Returns 0 when nothing is stored yet, which displays as "Вручную".
        return settings.getInt("mode", 0);
    }

    void setMode(int s){
        // ColorPickerActivity.mode is kept equal to the stored mode. Any nonzero mode makes
        // Journal_setting_B8 show a dialog instead of switching the schema.
        ColorPickerActivity.mode = s;
        SharedPreferences p = getSharedPreferences("Setting_color", 0);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("mode", s);
        // commit writes synchronously, so a getMode call that follows reads the new value.
        editor.commit();
    }

    // switch to the next mode and update the item
    void cycleMode(){
        int s = getMode();
        // Any stored value outside 0..3 leaves ns at 0, so an unexpected mode restarts the cycle.
        // Example: stored 2 gives ns 3 and the label "Габариты"; stored 3 gives ns 0.
        int ns = 0;
        if(s == 0)
            ns = 1;
        else if(s == 1)
            ns = 2;
        else if(s == 2)
            ns = 3;
        else if(s == 3)
            ns = 0;
        setMode(ns);
        // The label is built from ns directly rather than read back from preferences.
        if(ns == 0)
            items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "Вручную";
        else if(ns == 1)
            items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "По времени";
        else if(ns == 2)
            items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "Бензин/Газ";
        else if(ns == 3)
            items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "Габариты";
    }

    // call this to update displayed value(s)
    void updateItem(int item){
        switch (item) {
            case MODE_ITEM:
                int s = getMode();
                // The final else covers 3 and any other value, so an unexpected stored value shows
                // "Габариты" here, while cycleMode would move it to 0 on the next selection.
                if (s == 0)
                    items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "Вручную";
                else if (s == 1)
                    items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "По времени";
                else if(s == 2)
                    items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "Бензин/Газ";
                else
                    items[MODE_ITEM] = titles[MODE_ITEM] + blankText + "Габариты";
                break;
            case 100:
                break;
            default:
                items[item] = titles[item] + blankText;
                break;
        }
    }

    @Override
    protected void onValueChanged(int item){
        super.onValueChanged(item);
        numberPosition = item;
        switch (numberPosition){
            case MODE_ITEM:
                // Falls through to the empty cases below, which only break.
                cycleMode();
            case 1:
            case 2:
            case 3:
                break;
        }
    }

    // refresh all displayed items
    @Override
    protected void onDataCleared(){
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
        handler11 = new Handler();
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
        // Every branch below reads titles[numberPosition], and numberPosition is set in
        // onValueChanged; titles has only index 0.
        if (id == 3) {
            // press
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setMessage(titles[numberPosition]);
            dialog.setTitle("Выполнить");
        }

        if (id == 31) {
            // alert off/on
            AlertDialog alertDialog = (AlertDialog) dialog;
            // pendingAlert of 0 offers switching on, any other value offers switching off.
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

            // The fourth choice is the time at which the dialog is prepared, for example
            // "14:05:09".
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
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
