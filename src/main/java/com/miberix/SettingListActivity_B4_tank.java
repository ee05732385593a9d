/*
 * Edits a two-point tank calibration in which each point pairs a litre amount with a sensor
 * reading. points[0] holds the litres and points[1] the sensor values of both points, read on
 * create from row 0 of MainActivity.responseTable by onDataReady. onSensorRange stores the two
 * numbers entered for the clicked point and rebuilds both list rows. validatePoints checks that
 * litres rise and sensor values strictly rise or strictly fall, then broadcasts both points in one
 * frame and starts the background task. points and backupEcu are static, so they are shared across
 * instances and outlive the activity.
 */
package com.miberix;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class SettingListActivity_B4_tank extends SettingListActivity_B0_tank {

	private static final String[] labels = { "1 точка ", "2 точка" };

	/**
	 * Static display text, replaced by onDataReady before the adapter is built.
	 */
	private static String[] values = { "6 ", "50"};

	static final int[] dialogIds = { 37, 37 };

	/**
	 * Both entries are non-zero, so onCommandSent always broadcasts and starts the wait thread.
	 */
	private static final int actionCodes[] = { 0x18, 0x18};

	/**
	 * Both entries of divisors, codes, limits and sizes are equal, so the frame's header is the
	 * same whichever point numberPosition holds.
	 */
	private static final int divisors[] = { 0x0A, 0x0A};

    private static final int codes[] = { 0x10, 0x30};

	private static final int limits[] = { 0x310, 0x310 };

	private static final int sizes[] = { 8, 8 };

	static final int dataTypes[] = { 2, 2 };

    /**
     * Zero-filled arrays, so both values of each point are read from row 0.
     */
    private static final int rowIndexA[] = new int[divisors.length];

    private static final int rowIndexB[] = new int[divisors.length];

    /**
     * Low-byte offsets of each point's litres; offsetsB holds those of its sensor value, and two
     * bytes are read from each.
     */
    static final int[] offsetsA = { 5, 9 };

    static final int[] offsetsB = { 3, 7 };

    /**
     * First index picks litres (0) or sensor value (1), second index picks the point.
     */
    public static int points[][] = new int[limits.length][divisors.length];

    /**
     * Filled from the "ECU_bak" intent extra, 0 when absent.
     */
    public static int backupEcu = 0;

    Runnable worker = new TankLoadTask(this);

    @Override
    protected void onSensorRange(float alertValue1, float alertValue2)
    {
        super.onSensorRange(alertValue1, alertValue2);
        super.onSensorValue(alertValue1);
        // Only the clicked point's pair is replaced; the other point keeps its earlier values.
        points[0][numberPosition] = (int)alertValue1;
        points[1][numberPosition] = (int)alertValue2;

        for(int i = 0; i < values.length; i++)
        {
            String value1 = "---";
            String value2 = "---";
            // Values above 0x7F8 (2040) litres or 32000 sensor units show as "---", but points
            // keeps the number.
            if(points[0][i] <= 0x7F8)value1 = ""+points[0][i];
            if(points[1][i] <= 32000)value2 = ""+points[1][i];
            values[i] = labels[i]+": "+value1+" л"+blankText+value2;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDataReady()
	{
        for(int i = 0; i < labels.length; i++)
        {
            if(dataTypes[i] == 1) {
                alertValue = MainActivity.responseTable[rowIndexA[i]][offsetsA[i]];
                alertValue = toSignedByte(alertValue);
                pendingFloat = (MainActivity.responseTable[rowIndexB[i]][offsetsB[i]]);
                pendingFloat = toSignedByte(pendingFloat);
            }
            else if(dataTypes[i] == 2)
            {
                // Same little-endian pair read as a signed short, once for litres and once for the
                // sensor value.
                alertValue = MainActivity.responseTable[rowIndexA[i]][offsetsA[i]] + MainActivity.responseTable[rowIndexA[i]][offsetsA[i]+1]*256;
                alertValue = toSignedShort(alertValue);
                pendingFloat = MainActivity.responseTable[rowIndexB[i]][offsetsB[i]] + MainActivity.responseTable[rowIndexB[i]][offsetsB[i]+1]*256;
                pendingFloat = toSignedShort(pendingFloat);
            }
            // the device's points are what validatePoints sends for a point not edited here
            points[0][i] = alertValue;
            points[1][i] = pendingFloat;
            // updateLabel reads the alertValue and pendingFloat fields, so it must run right after
            // they are loaded for this index.
            updateLabel(i);
        }
	}

	@Override
	protected void onCommandSent(int position) {
        super.onCommandSent(position);
        numberPosition = position;

		if (actionCodes[numberPosition] != 0) {
            broadcastResult(PacketBuilder.build(actionCodes[numberPosition]));
            runInBackground();
        } else
        {
            showDialog(dialogIds[numberPosition]);
        }
	}

    protected void runInBackground(){

        new Thread(new TankWaitTask(this)).start();
    }


    // Litres must increase; the sensor readings may either increase or decrease
    void validatePoints(){
        // With two points, litres 6 then 50 move x to 1 and pass; 50 then 6 leave x at 0 and show
        // the toast.
        int x = 0, y = 0;
        while(x < (points[0].length-1) && points[0][x] < points[0][x+1])x++;
        if(x != points[0].length-1)
        {
            showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны увеличиваться");
            return;
        }
        else
        {
            while(y < (points[1].length-1) && points[1][y] < points[1][y+1])y++;
            // If the rising check reached the end, y stays at the last index and the falling loop
            // passes at once; otherwise y is reset to 0 and the falling check runs. Equal sensor
            // values such as 300 and 300 fail both.
            if(y == points[1].length-1 || (y = 0) == 0)
            {
                while(y < (points[1].length-1) && points[1][y] > points[1][y+1])y++;
                if(y != points[1].length-1)
                {
                    showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nУЕ должны увеличиваться или уменьшаться");
                    return;
                }
            }
            final int Liters1 = points[0][0];
            final int Volts1 = points[1][0];
            final int Liters2 = points[0][1];
            final int Volts2 = points[1][1];
            // The frame carries both points whichever one was clicked.
            broadcastResult(ParameterEncoder.buildFrame12(divisors[numberPosition], codes[numberPosition],
                    sizes[numberPosition], limits[numberPosition],
                    Liters1, Volts1, Liters2, Volts2));
            // lastIndex becomes row 0, the row the points are read from.
            lastIndex = rowIndexA[numberPosition];
            startBackgroundTask();
        }
    }

    void updateLabel(int index) {
        if (dialogIds[index] == 37) {
            values[index] = labels[index] +": "+ alertValue + " л"+blankText+ pendingFloat;
        }
    }

    /**
     * Results are ignored and the superclass is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_custom_list_b2_tank);

        Button actionButton = (Button) findViewById(R.id.button1);
        Button closeButton = (Button) findViewById(R.id.button2);

        int color = ColorPickerActivity.savedColor0;
        // OR-ing sets the top byte to 0xff, making the colour fully opaque: 0x00336699 becomes
        // 0xff336699.
        color = color | 0xff000000;

        actionButton.setBackgroundColor(color);

        color = ColorPickerActivity.savedColor0;
        color = color | 0xff000000;

        closeButton.setBackgroundColor(color);

        actionButton.setOnClickListener(new TankActionClickListener(this));

        closeButton.setOnClickListener(new TankCloseClickListener(this));

        // With no transformation the button text shows as set, for example without forced
        // capitals.
        actionButton.setTransformationMethod(null);

        closeButton.setTransformationMethod(null);

        // Fills values before the adapter is built on it.
        onDataReady();

        adapter = new TankLabelAdapter(this, values);

		this.setListAdapter(adapter);

        backupEcu = getIntent().getIntExtra("ECU_bak", 0);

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
		onCommandSent(position);
	}

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        if (id == 37) {

            dialog.setTitle("Введите значение");
            String string = labels[numberPosition];
            // Shows litres and sensor value of the clicked point together.
            string = labels[numberPosition]+": "+points[0][numberPosition] + " л"+"  -  "+ points[1][numberPosition] + " уе";

            // Both fields start with the stored values of the clicked point, and the cursor goes
            // to the end of each.
            DialogFactory.primaryEditText.setText(""+points[0][numberPosition]);
            DialogFactory.secondaryEditText.setText(""+points[1][numberPosition]);

            int position = DialogFactory.primaryEditText.getText().length();
            DialogFactory.primaryEditText.setSelection(position, position);

            position = DialogFactory.secondaryEditText.getText().length();
            DialogFactory.secondaryEditText.setSelection(position, position);

            TextView actionTextView = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
            actionTextView.setText("Введите значение точки");
            TextView stringValueView = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
            stringValueView.setText(string);
        }
    }
}
