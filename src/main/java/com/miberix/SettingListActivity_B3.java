/*
 * Lists sixteen numeric settings, reads each one's current value from row 1 of
 * MainActivity.pageTable and lets the user change it. All per-item data sits in parallel arrays
 * indexed by list position, so every array must keep the same length and order. On create,
 * onDataCleared decodes each value and formatValue writes its display text into the shared values
 * array behind the adapter. A click stores the position in numberPosition and broadcasts a request
 * packet. resetAlertFlag turns an entered value back into the stored integer and broadcasts it in
 * a frame built from that position's units, codes, sizes and addresses.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingListActivity_B3 extends SettingListActivity_B0 {

	/**
	 * Display names, prefixed to each value by formatValue; position i here matches index i in
	 * every other array.
	 */
	private static final String[] labels = { "Скор. пробки",
			"Т Вкл. Вент.",
			" Разгон до",
			"Торможение с",
			"Граница ТОЖ",
			"Низ.напр. АКБ",
			"Выс.напр. АКБ",
			"Граница Скор.",
			"Граница Обор.",
			"Ост. бака",
			"Граница Саж.фильтр",
			"Прогрев ДВС",
			"Граница ТАКПП",
			"Граница темп.масла ДВС",
	        "Граница износа масла АКПП",
	        "Граница давления кондиционера"};

	/**
	 * Static, so shared by every instance; starts as the label text and is overwritten by
	 * formatValue with label, blankText and value, and the list adapter is built on this array.
	 */
	private static String[] values = { "Скор. пробки",
			"Т Вкл. Вент.",
			" Разгон до",
			"Торможение с",
			"Граница ТОЖ",
			"Низ.напр. АКБ",
			"Выс.напр. АКБ",
			"Граница Скор.",
			"Граница Обор.",
			"Ост. бака",
			"Граница Саж.фильтр",
			"Прогрев ДВС",
			"Граница ТАКПП",
			"Граница темп.масла ДВС",
	        "Граница износа масла АКПП",
	        "Граница давления кондиционера"};

	/**
	 * formatValue only writes text for entries equal to 2, matching the id 2 branch of
	 * onPrepareDialog; every entry is 2.
	 */
	static final int[] dialogIds = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
	        2, 2 };

	/**
	 * Every entry is non-zero, so onValueChanged always takes the broadcast branch with these
	 * tables.
	 */
	private static final int actionCodes[] = { 0x11, 0x11, 0x11, 0x11, 0x11,
			0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11 };

	/**
	 * Chooses how onDataCleared reads a value: 1 is one byte, 2 is two little-endian bytes, 4 is
	 * four bytes taken as float bits; every entry is 2.
	 */
	static final int dataTypes[] = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
	        2, 2, 2, 2, 2 };

	private static final int units[] = { 0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A,
	        0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A, 0x0A };

    private static final int codes[] = { 0x10, 0x30, 0x20, 0x22, 0x21, 0x70, 0x72, 0x73,
            0x31, 0x2E, 0x20, 0x2F, 0, 0, 0, 0};

	private static final int addresses[] = { 0x0601, 0x0602, 0x0603, 0x0604,
			0x0641, 0x0642, 0x0643, 0x0644, 0x0645, 0x0647, 0x0648, 0x0649,
	        0x064A, 0x064B, 0x064C, 0x064F};

	private static final int sizes[] = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
		2, 2, 2 };

	/**
	 * Offset of the low byte in the page row; a two-byte item also reads offset+1, so the last
	 * item needs a row of at least 103 entries.
	 */
	static final int[] offsets = { 3, 5, 19, 21, 39, 41, 43, 45, 47, 51, 53, 55,
			59, 63, 65, 101};

	/**
	 * Page row for each item, all row 1; also copied into lastIndex after a write.
	 */
	private static final int[] tableIndices = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1 };

    Runnable updater = new ShowParameterDialogTask(this);

    protected void runInBackground(){

        // Each call starts a fresh thread, so WaitAckTask runs off the UI thread.
        new Thread(new WaitAckTask(this)).start();
    }

	@Override
	protected void resetAlertFlag(float alertValue) {
        super.resetAlertFlag(alertValue);
        int number;
        // Items 5, 6 and 15 are shown in tenths, items 8 and 14 are stored scaled down
        if(numberPosition == 5 || numberPosition == 6 || numberPosition == 15)
        {
            // Entering 13.8 sends 138; the cast truncates, so 13.85 also sends 138.
            number = (int)(alertValue*10);
        }
        else if(numberPosition == 8)
        {
            // Entering 2500 sends 25; 2550 also sends 25, as the remainder is dropped.
            number = (int)(alertValue/100);
        }
        else if(numberPosition == 14)
            number = (int)(alertValue/1000);
        else number = (int)alertValue;
	    // The frame reads every parallel array at numberPosition, so that field must still hold
	    // the clicked item.
	    broadcastResult(ParameterEncoder.buildFrame(units[numberPosition], codes[numberPosition], sizes[numberPosition],
                addresses[numberPosition], number));
        startBackgroundTask();
        lastIndex = tableIndices[numberPosition];
	}

    /**
     * Reads the alertValue field, so the caller must load it for this index first; raw 125 at
     * index 5 shows as label, blankText and 12.5, and for indices 8 and 14 alertValue itself is
     * multiplied in place.
     */
    void formatValue(int index)
    {
        if(dialogIds[index] == 2) {
            if(index == 5 || index == 6 || index == 15)
            {
                float temp = alertValue/10.0F;
                values[index] = labels[index] + blankText + temp;
            }
            else if(index == 8)
            {
                alertValue = alertValue*100;
                values[index] = labels[index] + blankText + alertValue;
            }
            else if(index == 14)
            {
                alertValue = alertValue*1000;
                values[index] = labels[index] + blankText + alertValue;
            }
            else values[index] = labels[index] + blankText + alertValue;
        }

    }

	@Override
	protected void onValueChanged(int position) {
	    super.onValueChanged(position);

        // Stored before anything else because onPrepareDialog and resetAlertFlag read it later.
        numberPosition = position;

        if (actionCodes[numberPosition] != 0) {
            broadcastResult(PacketBuilder.build(actionCodes[numberPosition]));
            runInBackground();
        } else
        {
            showDialog(dialogIds[numberPosition]);
        }
	}

	@Override
	protected void onDataCleared() {
        // alertValue is overwritten on each pass, so after the loop it holds the last item's
        // value.
        for(int i = 0; i < labels.length; i++)
        {
            if(dataTypes[i] == 1) {
                alertValue = (MainActivity.pageTable[tableIndices[i]][offsets[i]]);
                alertValue = toSignedByte(alertValue);
            }
            else if(dataTypes[i] == 2)
            {
                // Bytes 0x10 then 0x27 give 16 + 39*256 = 10000, which then goes through
                // toSignedShort.
                alertValue = MainActivity.pageTable[tableIndices[i]][offsets[i]] + MainActivity.pageTable[tableIndices[i]][offsets[i]+1]*256;
                alertValue = toSignedShort(alertValue);
            }
            else if(dataTypes[i] == 4)
            {
                alertValue = MainActivity.pageTable[tableIndices[i]][offsets[i]]+MainActivity.pageTable[tableIndices[i]][offsets[i]+1]*256+
                        MainActivity.pageTable[tableIndices[i]][offsets[i]+2]*65536+MainActivity.pageTable[tableIndices[i]][offsets[i]+3]*16777216;
                // Type 4 leaves alertValue holding the raw bits and puts the float into
                // alertValueFloat; no item currently uses type 4.
                alertValueFloat = Float.intBitsToFloat(alertValue);
            }
            formatValue(i);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Runs before the adapter is made so the list opens with filled-in values.
        onDataCleared();

        adapter = new LabelPairAdapter(this, values);

		this.setListAdapter(adapter);
	}

	@Override
	public void onResume() {
        super.onResume();
	}

	@Override
	public void onPause() {
        super.onPause();
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        onValueChanged(position);
	}
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        if (id == 3) {
            ((AlertDialog) dialog).setMessage(labels[numberPosition]);
            dialog.setTitle("Выполнить");
        }
        if (id == 31) {
            // Picks between the two message texts depending on whether pendingAlert is zero.
            if(pendingAlert == 0)
            ((AlertDialog) dialog).setMessage(labels[numberPosition]+": "+"Включить");
            else ((AlertDialog) dialog).setMessage(labels[numberPosition]+": "+"Выключить");
            dialog.setTitle("Выполнить");
        }
        if (id == 2) {
            ((AlertDialog) dialog).setMessage(labels[numberPosition]);
            dialog.setTitle("Введите значение");
            String string = labels[numberPosition];
            // Shows the value at display scale and pre-fills the edit field with it; for 8 and 14
            // alertValue is multiplied in place, the same step formatValue takes.
            if(numberPosition == 5 || numberPosition == 6 || numberPosition == 15)
            {
                float temp = alertValue/10.0F;
                string = labels[numberPosition]+" :"+temp;
                ((AlertDialog) dialog).setMessage(labels[numberPosition] + " :" + temp);
                DialogFactory.primaryEditText.setText(""+temp);
            }
            else if(numberPosition == 8)
            {
                alertValue = alertValue*100;
                ((AlertDialog) dialog).setMessage(labels[numberPosition] + " :" + alertValue);
                string = labels[numberPosition]+" :"+alertValue;
                DialogFactory.primaryEditText.setText(""+alertValue);
            }
            else if(numberPosition == 14)
            {
                alertValue = alertValue*1000;
                ((AlertDialog) dialog).setMessage(labels[numberPosition] + " :" + alertValue);
                string = labels[numberPosition]+" :"+alertValue;
                DialogFactory.primaryEditText.setText(""+alertValue);
            }
            else
            {
                ((AlertDialog) dialog).setMessage(labels[numberPosition] + " :" + alertValue);
                string = labels[numberPosition]+" :"+alertValue;
                DialogFactory.primaryEditText.setText(""+alertValue);
            }
            // Puts the cursor after the pre-filled text so typing appends to it.
            final int position = DialogFactory.primaryEditText.getText().length();
            DialogFactory.primaryEditText.setSelection(position, position);
            // ad_text1 and ad_text2 come from the dialog's own layout and carry the prompt and the
            // current value.
            TextView actionTextView = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
            actionTextView.setText("Введите значение");
            TextView stringValueView = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
            stringValueView.setText(string);
        }
        if (id == 0) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("Один");
        arrayList.add("Пять");
        arrayList.add("Шесть");
        // The fourth entry is the current time as HH:mm:ss, taken each time the dialog is
        // prepared.
        arrayList.add(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())));

        ArrayAdapter<String> arrayListAdapter = new ArrayAdapter<String>(getBaseContext(),
                android.R.layout.select_dialog_singlechoice, android.R.id.text1, arrayList);

            ((AlertDialog) dialog).getListView().setAdapter(arrayListAdapter);

            dialog.setTitle("Выбор значения");


        }
    }
}
