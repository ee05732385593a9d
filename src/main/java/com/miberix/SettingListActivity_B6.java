package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Settings screen for nine device parameters; each item is one index across the parallel arrays
 * below, and that index is kept in numberPosition while the item is being edited.
 */
public class SettingListActivity_B6 extends SettingListActivity_B0 {
   /**
    * Chooses the editor: 2 opens the numeric input dialog through showDialog(2), and 0 opens a
    * pick list through openParameterList.
    */
   static final int[] valueTypes = {2, 2, 2, 2, 0, 2, 0, 0, 0};//тип значения
    /**
     * Division, offset, display size and code for each item are passed unchanged to
     * ParameterEncoder.buildFrame when a new value is sent.
     */
    private static final int[] divisionValues = {10, 10, 10, 10, 10, 10, 10, 10, 10};//цена деления
    private static final int[] offsets = {0, 0, 0, 0, 0, 0, 0, 0, 0};//смещение
    private static final int[] codes = {1794, 1793, 1795, 1796, 1809, 1810, 259, 260, 261};//код
    private static final int[] displaySizes = {2, 2, 2, 2, 1, 2, 1, 1, 1};//размер в дисплее
    /**
     * Column of the item's first byte in MainActivity.pageTable; wider values continue in the
     * following columns of the same row.
     */
    static final int[] columns = {5, 3, 7, 9, 12, 13, 107, 108, 137};//столбец
    /**
     * Byte width read in onDataCleared: 1 is a signed byte, 2 is a little-endian signed 16-bit
     * value, and 4 is a 32-bit float bit pattern.
     */
    static final int[] readModes = {2, 2, 2, 2, 1, 2, 1, 1, 1};//режим чтения
    private static final String[] itemTitles={"Стоимость 1 часа","Стоимость 1 л","Стоимость 1 км","Стоимость 1 л газа",
            "Журнал авт.","Непрер. поездки","Период автосброса 1","Период автосброса 2","Период автосброса Г/Б"};
    /**
     * Not final: updateItemText rewrites each entry as the title plus the formatted value, and
     * this array is handed to the list adapter, so it holds the texts on screen; being static, it
     * keeps them between instances of the activity.
     */
    private static String[] itemTexts={"Стоимость 1 часа","Стоимость 1 л","Стоимость 1 км","Стоимость 1 л газа",
            "Журнал авт.","Непрер. поездки","Период автосброса 1","Период автосброса 2","Период автосброса Г/Б"};
    /**
     * Packet number requested before an item is edited: 2 for items 0–5 and 18 for items 6–8.
     */
    private static final int[] necessaryPackets = {2, 2, 2, 2, 2, 2, 18, 18, 18};
    private static final String[] yesNoOptions = {"Нет", "Да"};//массив значений если вместо окна ввода значения нужно отобразить список значений
    /**
     * Entries are list positions; resetAlertFlag and updateItemText map them to day counts, e.g.
     * position 3 means 5 days.
     */
    private static final String[] resetPeriodOptions = {"Нет", "1 день", "2 дня", "5 дней","7 дней", "10 дней", "30 дней"};
    /**
     * Position 0 here is sent as 255, so every other period sits one place later than in
     * resetPeriodOptions.
     */
    private static final String[] refuelResetPeriodOptions = {"При заправке", "Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней"};
    private static final String[] gasRefuelResetPeriodOptions = {"При заправке", "Нет", "1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней"};
    /**
     * Page-table row of each item, also stored in lastIndex after a write; items 6–8 are in row 3
     * and the rest in row 4.
     */
    private static final int[] rows = {4, 4, 4, 4, 4, 4, 3, 3, 3};//строка
    Runnable initialLoader = new SettingReadB6Task(this);

    protected void startBackgroundTask3() {
        Thread thread = new Thread(new SettingWaitB6Task(this));
        thread.start();
    }

    @Override
    protected void resetAlertFlag(float fQuantity) {
        int quantity=0;
        super.resetAlertFlag(fQuantity);
        if(numberPosition == 0) {
            quantity = (int) fQuantity;//Стоимость 1 часа
        }else if(numberPosition == 1 || numberPosition == 2 || numberPosition==3){
             // An entry of 12.5 becomes 125; the cast truncates, so 12.57 also gives 125.
             quantity = (int) (fQuantity*10);//значение с точностью 0.1
        }else if(numberPosition == 6){
            // Maps the picked list position to days: position 4 sends 7, and a position outside
            // 0–6 leaves quantity at 0.
            switch((int)fQuantity){
                case 0:
                    quantity = 0;//Нет
                    break;
                case 1:
                    quantity = 1;//1 день
                    break;
                case 2:
                    quantity = 2;//2 дня
                    break;
                case 3:
                    quantity = 5;//5 дней
                    break;
                case 4:
                    quantity =7;//7 дней
                    break;
                case 5:
                    quantity =10;//10 дней
                    break;
                case 6:
                    quantity =30;//30 дней
                    break;
            }
        }else if(numberPosition == 7 || numberPosition==8){
            // Same mapping shifted by one, with position 0 sent as 255; e.g. position 4 sends 5.
            switch((int)fQuantity){
                case 0:
                    quantity = 255;//при заправке
                    break;
                case 1:
                    quantity = 0;//Нет
                    break;
                case 2:
                    quantity = 1;//1 день
                    break;
                case 3:
                    quantity = 2;//2 дня
                    break;
                case 4:
                    quantity = 5;//5 дней
                    break;
                case 5:
                    quantity =7;//7 дней
                    break;
                case 6:
                    quantity =10;//10 дней
                    break;
                case 7:
                    quantity =30;//30 дней
                    break;
            }
        }else if(numberPosition == 5){
            // Minutes are stored in steps of 5: 30 entered sends 6, and 32 also sends 6 because
            // the division truncates.
            quantity = (int) (fQuantity / 5);//минуты в шагах по 5 мин
        }else quantity = (int)fQuantity;
        broadcastResult(ParameterEncoder.buildFrame(divisionValues[numberPosition],offsets[numberPosition],displaySizes[numberPosition],codes[numberPosition], quantity));
        startBackgroundTask();
        lastIndex = rows[numberPosition];
    }

    /**
     * Builds the on-screen text of item i from alertValue, which must already hold that item's raw
     * value; for list items it also overwrites alertValue with the matching list position, so
     * afterwards alertValue no longer holds the raw value.
     */
    void updateItemText(int i) {
        if (valueTypes[i] == 2) {
            if (i == 0) {
                // Stored in whole units and shown as a float, e.g. 150 becomes 150.0 уе.
                itemTexts[i] = itemTitles[i] + blankText+(float) alertValue+" уе";
            } else if (i == 1 || i == 2 || i == 3) {
                    // Stored in tenths: 125 is shown as 12.5 уе.
                    itemTexts[i] = itemTitles[i] + blankText+(alertValue / 10.0f)+" уе";
            } else if (i == 5) {
                // Stored in 5-minute steps: 6 is shown as 30.0 мин.
                itemTexts[i] = itemTitles[i] + blankText+(alertValue * 5.0f)+" мин";
            } else {
                itemTexts[i] = itemTitles[i] + blankText+alertValue;
            }
        }
        if (valueTypes[i] == 0) {
            if (i == 4) {
                // Any value other than 0 or 1 is shown as Нет and resets alertValue to 0, so the
                // array index stays in range.
                if (alertValue < 0 || alertValue >= yesNoOptions.length) {
                    alertValue = 0;
                }
                itemTexts[i] = itemTitles[i] + blankText+ yesNoOptions[alertValue];
            }
            // Rounds a raw day count down to the nearest offered period and keeps its position: 8
            // days becomes position 4 (7 дней); negative values and values of 100 or more become
            // position 0.
            if (i == 6) {
                if (alertValue == 0) {
                    alertValue = 0;//нет
                } else if (alertValue == 1) {
                    alertValue = 1;//1 день
                } else if (alertValue == 2) {
                    alertValue = 2;//2 дня
                } else if (alertValue > 2 && alertValue < 7) {
                    alertValue = 3;//5 дней
                } else if (alertValue >= 7 && alertValue < 10) {
                    alertValue = 4;//7 дней
                } else if (alertValue >= 10 && alertValue < 30) {
                    alertValue = 5;//10 дней
                } else if (alertValue >= 30 && alertValue < 100) {
                    alertValue = 6;//30 дней
                } else {
                    alertValue = 0;//нет
                }
                itemTexts[i] = itemTitles[i] + blankText+ resetPeriodOptions[alertValue];
            }
            // Same buckets shifted by one: 0 days becomes position 1, and anything matching no
            // bucket, including negatives and values of 100 or more, becomes position 0 (при
            // заправке).
            if (i == 7 || i == 8) {
                if (alertValue == 0) {
                    alertValue = 1;//Нет
                } else if (alertValue == 1) {
                    alertValue = 2;//1 день
                } else if (alertValue == 2) {
                    alertValue = 3;//2 дня
                } else if (alertValue > 2 && alertValue < 7) {
                    alertValue = 4;//5 дней
                } else if (alertValue >= 7 && alertValue < 10) {
                    alertValue = 5;//7 дней
                } else if (alertValue >= 10 && alertValue < 30) {
                    alertValue = 6;//10 дней
                } else if (alertValue >= 30 && alertValue < 100) {
                    alertValue = 7;//30 дней
                } else {
                    alertValue = 0;//при заправке
                }
                itemTexts[i] = itemTitles[i] + blankText + refuelResetPeriodOptions[alertValue];
            }
        }
    }

    /**
     * Opens ParametrListActivity for list items, passing the options, a header and the position to
     * preselect; the choice comes back in onActivityResult under request code 1.
     */
    public void openParameterList() {//Список с выбором значения
        ArrayList arrayList = new ArrayList();
        // Item 4's stored 0 or 1 already is its list position, so alertValue is passed on
        // unchanged.
        if (numberPosition == 4) {
            for (Object add : yesNoOptions) {
                arrayList.add(add);
            }
        }
        // Converts the raw day count in alertValue to the preselected position, using the same
        // buckets as updateItemText.
        if (numberPosition == 6) {
            for (Object add2 : resetPeriodOptions) {
                arrayList.add(add2);
            }
            if (alertValue == 0) {
                alertValue = 0;//нет
            } else if (alertValue == 1) {
                alertValue = 1;//1 день
            } else if (alertValue == 2) {
                alertValue = 2;//2 дня
            } else if (alertValue > 2 && alertValue < 7) {
                alertValue = 3;//5 дней
            } else if (alertValue >= 7 && alertValue < 10) {
                alertValue = 4;//7 дней
            } else if (alertValue >= 10 && alertValue < 30) {
                alertValue = 5;//10 дней
            } else if (alertValue >= 30 && alertValue < 100) {
                alertValue = 6;//30 дней
            } else {
                alertValue = 0;//нет
            }
        }
        // Items 7 and 8 use the shifted mapping, where position 0 is при заправке.
        if (numberPosition == 7) {
            for (Object add2 : refuelResetPeriodOptions) {
                arrayList.add(add2);
            }
            if (alertValue == 0) {
                alertValue = 1;//Нет
            } else if (alertValue == 1) {
                alertValue = 2;//1 день
            } else if (alertValue == 2) {
                alertValue = 3;//2 дня
            } else if (alertValue > 2 && alertValue < 7) {
                alertValue = 4;//5 дней
            } else if (alertValue >= 7 && alertValue < 10) {
                alertValue = 5;//7 дней
            } else if (alertValue >= 10 && alertValue < 30) {
                alertValue = 6;//10 дней
            } else if (alertValue >= 30 && alertValue < 100) {
                alertValue = 7;//30 дней
            } else {
                alertValue = 0;//при заправке
            }
        }
        if (numberPosition == 8) {
            for (Object add2 : gasRefuelResetPeriodOptions) {
                arrayList.add(add2);
            }
            if (alertValue == 0) {
                alertValue = 1;//Нет
            } else if (alertValue == 1) {
                alertValue = 2;//1 день
            } else if (alertValue == 2) {
                alertValue = 3;//2 дня
            } else if (alertValue > 2 && alertValue < 7) {
                alertValue = 4;//5 дней
            } else if (alertValue >= 7 && alertValue < 10) {
                alertValue = 5;//7 дней
            } else if (alertValue >= 10 && alertValue < 30) {
                alertValue = 6;//10 дней
            } else if (alertValue >= 30 && alertValue < 100) {
                alertValue = 7;//30 дней
            } else {
                alertValue = 0;//при заправке
            }
        }
        String simpleName;
        String[] strArr;
        // Only items 4, 6, 7 and 8 fill the list; for any other position the header becomes Нет
        // данных and an empty array is sent.
        if (arrayList.size() != 0) {
            strArr = new String[arrayList.size()];
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                strArr[i2] = (String) arrayList.get(i2);
            }
            simpleName = itemTitles[numberPosition];
        } else {
            simpleName = "Нет данных";
            strArr = new String[arrayList.size()];
        }
        // ParametrListActivity reads these extras by key; number_indicator_in is always 0 here,
        // and tip_indicator_in carries the position to check.
        Intent intent = new Intent(getApplicationContext(), ParametrListActivity.class);
        intent.putExtra("window_header", simpleName);
        intent.putExtra("number_indicator_in", 0);
        intent.putExtra("list_to_adapter", strArr);
        intent.putExtra("tip_indicator_in", alertValue);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onValueChanged(int i) {
            super.onValueChanged(i);
            numberPosition = i;
        if (necessaryPackets[i] != 0) {
            broadcastResult(PacketBuilder.build(necessaryPackets[i]));
            startBackgroundTask3();
        } else if (valueTypes[i] == 0) {
            openParameterList();
        } else {
            showDialog(valueTypes[i]);
        }
    }

    //читает значения параметров из таблицы страниц устройства
    @Override
    protected void onDataCleared() {
        for (int i = 0; i < itemTitles.length; i++) {
            if (readModes[i] == 1) {
                alertValue = MainActivity.pageTable[rows[i]][columns[i]];
                alertValue = toSignedByte(alertValue);
            } else if (readModes[i] == 2) {
                // Little-endian 16-bit value: a low byte of 0x2C and a high byte of 0x01 give 44 +
                // 256 = 300, which is then converted to signed.
                alertValue = toSignedShort(MainActivity.pageTable[rows[i]][columns[i]] + (MainActivity.pageTable[rows[i]][columns[i] + 1] * 256));
            } else if (readModes[i] == 4) {
                // Four little-endian bytes are combined into one int and reinterpreted as a float
                // in alertValueFloat.
                alertValue = (MainActivity.pageTable[rows[i]][columns[i]] + ((MainActivity.pageTable[rows[i]][columns[i] + 1] * 256) + (MainActivity.pageTable[rows[i]][columns[i] + 2] * 65536))) + (MainActivity.pageTable[rows[i]][columns[i] + 3] * 16777216);
                alertValueFloat = Float.intBitsToFloat(alertValue);
            }
            updateItemText(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == -1) {
                    resetAlertFlag((float) data.getExtras().getInt(ParametrListActivity.deviceAddressKey));
                }

            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page values are turned into texts before the adapter is created, so the first draw
        // already shows them.
        onDataCleared();
        adapter = new LabelPairAdapter(this, itemTexts);
        setListAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int numberPosition, long id) {
        onValueChanged(numberPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 3) {
            ((AlertDialog) dialog).setMessage(itemTitles[numberPosition]);
            dialog.setTitle("Выполнить");
        }
        if (id == 31) {
            // A pendingAlert of 0 offers Включить; any other value offers Выключить.
            if (pendingAlert == 0) {
                ((AlertDialog) dialog).setMessage(itemTitles[numberPosition] + ": Включить");
            } else {
                ((AlertDialog) dialog).setMessage(itemTitles[numberPosition] + ": Выключить");
            }
            dialog.setTitle("Выполнить");
        }
        if (id == 2) {
            ((AlertDialog) dialog).setMessage(itemTitles[numberPosition]);
            dialog.setTitle("Введите значение");
            String valueText;
            // Pre-fills the input in the units the user types, the inverse of resetAlertFlag: raw
            // 125 for item 1 shows 12.5, and raw 6 for item 5 shows 30.
            if (numberPosition == 0) {
                int i = alertValue;
                ((AlertDialog) dialog).setMessage(itemTitles[numberPosition] + " :" + i + " уе");
                valueText = itemTitles[numberPosition] + " :" + i + " уе";
                DialogFactory.primaryEditText.setText(i + "");
            } else if (numberPosition == 1 || numberPosition == 2 || numberPosition==3) {
                float f = ((float) alertValue) / 10.0f;
                ((AlertDialog) dialog).setMessage(itemTitles[numberPosition] + " :" + f + " уе");
                valueText = itemTitles[numberPosition] + " :" + f + " уе";
                DialogFactory.primaryEditText.setText(f + "");
            } else if (numberPosition == 5) {
                int i5=alertValue*5;
                ((AlertDialog) dialog).setMessage(itemTitles[numberPosition] + " :" + i5 + " мин");
                valueText = itemTitles[numberPosition] + " :" + i5 + " мин";
                DialogFactory.primaryEditText.setText(i5 + "");
            }
            else {
                ((AlertDialog) dialog).setMessage(itemTitles[numberPosition] + " :" + alertValue);
                valueText = itemTitles[numberPosition] + " :" + alertValue;
                DialogFactory.primaryEditText.setText(alertValue + "");
            }
            // Places the cursor at the end of the pre-filled text so typing appends to it.
            int length = DialogFactory.primaryEditText.getText().length();
            DialogFactory.primaryEditText.setSelection(length, length);
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(valueText);
        }
        if (id == 0) {
            ArrayList arrayList = new ArrayList();
            // Only item 4 gets options; any other item shows an empty list.
            if (numberPosition == 4) {
                for (Object add : yesNoOptions) {
                    arrayList.add(add);
                }
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, arrayList);
            ((AlertDialog) dialog).getListView().setAdapter(arrayAdapter);
            // Item 0 marks the position held in pendingAlert; every other item marks and scrolls
            // to the position in alertValue.
            if (numberPosition == 0) {
                ((AlertDialog) dialog).getListView().setItemChecked(pendingAlert, true);
            } else {
                ((AlertDialog) dialog).getListView().setItemChecked(alertValue, true);
                ((AlertDialog) dialog).getListView().setSelection(alertValue);
            }
            dialog.setTitle(itemTitles[numberPosition]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
