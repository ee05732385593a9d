/*
 * Edits a tank calibration table of up to 68 points, each a litre value paired with a unit value,
 * kept in the shared static point_table and shown as rows of choices. onDataReady loads the point
 * count and points from MainActivity.responseTable, and saveSettings writes them back in the same
 * layout. Tapping row 0 opens dialog 38 to edit the count, and other rows open dialog 39 for one
 * point. onSensorValue and onSensorUpdate rebuild the list from the values entered. validatePoints
 * checks that both columns are monotonic, sets ydv, then writeTable starts Tank68TransferTask on
 * its own thread behind a progress bar.
 */
package com.miberix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class SettingListActivity_B4_tank68 extends SettingListActivity_B0_tank
{
	private final static int[] cmd0 = new int[]{(byte) 0x18, (byte) 0x18, (byte) 0x18, (byte) 0x18, (byte) 0x18, (byte) 0x18, (byte) 0x18, (byte) 0x18}; 
	private final static int[] cmd1 = new int[]{(byte) 0x0A, (byte) 0x0A, (byte) 0x0A, (byte) 0x0A, (byte) 0x0A, (byte) 0x0A, (byte) 0x0A, (byte) 0x0A};
	private final static int[] cmd2 = new int[]{(byte) 0x10, (byte) 0x10, (byte) 0x30, (byte) 0x10, (byte) 0x30, (byte) 0x10, (byte) 0x30, (byte) 0x10};
	private final static int[] cmd3 = new int[]{0x320, 0x320, 0x320, 0x320, 0x320, 0x320, 0x320, 0x320};
	private final static int[] cmd4 = new int[]{(byte) 0x1D, (byte) 0x1D, (byte) 0x1D, (byte) 0x1D, (byte) 0x1D, (byte) 0x1D, (byte) 0x1D, (byte) 0x1D};
	private final static int[] cmd5 = new int[]{(byte) 0x01, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02};
	private final static int[] array6 = new int[8];
	private final static int[] array7 = new int[8];
	private final static int[] array8 = new int[]{(byte) 0x27, (byte) 0x0B, (byte) 0x0D, (byte) 0x0F, (byte) 0x11, (byte) 0x13, (byte) 0x15, (byte) 0x17};
	private final static int[] array9 = new int[]{(byte) 0x27, (byte) 0x19, (byte) 0x1B, (byte) 0x1D, (byte) 0x1F, (byte) 0x21, (byte) 0x23, (byte) 0x25};
	
	/**
	 * Point count, kept in 0..68; it bounds the loops in saveSettings and validatePoints and the
	 * number of list rows.
	 */
	public static int size = 0;
	
	/**
	 * Row 0 holds litres and row 1 holds units, indexed by list row minus one; being static, it is
	 * shared by every instance of this activity.
	 */
	public static int[][] point_table = new int[2][68];
		
	ProgressDialog progressDialog;
	
	/**
	 * Set in onDataReady from responseTable[0] bytes 47 (low) and 48 (high), e.g. 0x01 and 0x02
	 * give 0x0201 = 513.
	 */
	public static int mnemo_h = 16;
	/**
	 * Set by validatePoints to 0 when units rise and to 1 otherwise, including the case of one
	 * point or none.
	 */
	public static int ydv = 0;
	
	// литры и уе строки списка, которую собирает updateListItem
	int value = 0;
	int value2 = 0;

	Runnable runnable10 = new Tank68NoResponseTask(this);
	Runnable runnable11 = new Tank68FinishTask(this);
	
	@Override
	protected void onSensorValue(float f)
	{
		super.onSensorValue(f);
	
		// The float is truncated, and counts outside 0..68 are ignored so the list stays as it
		// was; a count of 0 leaves only the header row.
		int m = (int)f; 

		if ((m > 68) || (m < 0)) return;
 
		size = m;
		// One header row plus one row per point, e.g. size 3 gives 4 rows.
		choices = new String[size + 1];
		
		for (int i=0; i<size + 1; i++)
		{	
			if (i == 0) choices[i] = "Кол-во точек: " + blankText + size;
			else
			{
				String a = "---", b = "---";
				// Litres above 2040 or units above 32000 are shown as "---" instead of a number.
				if (point_table[0][i - 1] <= 2040) a = "" + point_table[0][i - 1];
				if (point_table[1][i - 1] <= 32000) b = "" + point_table[1][i - 1];
				
				choices[i] = i + " точка: " + a + " л" + blankText + b;
			}
		}
		
		// A fresh adapter is needed because choices now refers to a new array.
		onDataCleared();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onSensorUpdate(int index, float f1, float f2)
	{
		super.onSensorUpdate(index, f1, f2);
		
		// Calls the base onSensorValue directly, so the litre value never passes through this
		// class's count handling.
		super.onSensorValue(f1);
		
		// numberPosition is the tapped row set in onCommandSent, so row 1 maps to index 0; it must
		// be at least 1 here.
		point_table[0][numberPosition - 1] = (int)f1;
		point_table[1][numberPosition - 1] = (int)f2;

		choices = new String[size + 1];
		
		for (int i=0; i<size + 1; i++)
		{	
			if (i == 0) choices[i] = "Кол-во точек: " + blankText + size;
			else
			{
				String a = "---", b = "---";
				if (point_table[0][i - 1] <= 2040) a = "" + point_table[0][i - 1];
				if (point_table[1][i - 1] <= 32000) b = "" + point_table[1][i - 1];
				
				choices[i] = i + " точка: " + a + " л" + blankText + b;
			}
		}
		
		onDataCleared();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDataReady()
	{
		mnemo_h = (MainActivity.responseTable[0][48] << 8) + MainActivity.responseTable[0][47];
		int m = (int) MainActivity.responseTable[1][5];
		
		// A count above 68 is treated as 0, so no points are read.
		if (m > 68) m = 0; 
		
		size = m;
		
		choices = new String[m + 1];
		
		for (int i=0; i<m + 1; i++)
		{
			if (i == 0) value = size;
			else
			{	
				// Each litre value is one byte at index i+2, so point 1 is at index 3. Units are
				// two bytes with the low byte first, at indices 3 and 4 for point 1, e.g. 0x10 and
				// 0x27 give 16 + 9984 = 10000.
				value = MainActivity.responseTable[2][i + 2];
				value2 = (MainActivity.responseTable[3][(i - 1) * 2 + 3] + (MainActivity.responseTable[3][(i - 1) * 2 + 4] << 8));
				
				point_table[0][i - 1] = value;
				point_table[1][i - 1] = value2;
			}
			
			// updateListItem reads the value and value2 fields, so it must run after they are
			// assigned; for row 0, value holds the count.
			updateListItem(i);
		}
	}
		
	@Override
	protected void onDataCleared()
	{
		adapter = new TankLabelAdapter(this, choices);
		setListAdapter(adapter);
	}
	
	protected void saveSettings()
	{		
		// Inverse of onDataReady's layout: 10000 units split into low byte 10000 % 256 = 16 and
		// high byte 10000 / 256 = 39.
		MainActivity.responseTable[1][5] = size;
		
		for (int i=0; i<size; i++)
		{
			MainActivity.responseTable[2][i + 3] = point_table[0][i];
			
			int val1 = point_table[1][i], val2;
			val2 = val1 % 0x100;
			val1 = val1 / 0x100;
			
			MainActivity.responseTable[3][i * 2 + 3] = val2;
			MainActivity.responseTable[3][i * 2 + 4] = val1;
		}
	}
	
	@Override
	protected void onCommandSent(int position)
	{
		super.onCommandSent(position);
		
		// Stored before showDialog because onPrepareDialog and onSensorUpdate read it to find the
		// point.
		numberPosition = position;

		if (numberPosition == 0) showDialog(38);
		else showDialog(39);
	}
	
	void validatePoints()
	{
		int detect = 0;

		// A single point with both values at zero is rejected; a size of 0 skips all checks and
		// goes straight to writing.
		if ((size == 1) && (point_table[0][0] == 0) && (point_table[1][0] == 0))
		{
			showCustomToast("Значения точки не заданы");
			return;
		}

		if (size > 1)
		{
			int i;
			
			// litres must be strictly decreasing
			for (i=0; i<size - 1; i++)
				if (point_table[0][i] <= point_table[0][i + 1]) break;
			
			if (i != size - 1)
			{
				showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nЛитры должны уменьшаться");
				return;
			}
			
			// units strictly increasing
			for (i=0; i<size - 1; i++)
				if (point_table[1][i] >= point_table[1][i + 1]) break;
			
			// Rising units give detect 1; otherwise the units must strictly fall, which gives
			// detect 2.
			if (i == size - 1) detect = 1;
			else
			{
				// units strictly decreasing
				for (i=0; i<size - 1; i++)
					if (point_table[1][i] <= point_table[1][i + 1]) break;
				
				if (i != size - 1)
				{
					showCustomToast("Последовательность задания точек\nдолжна быть монотонной\nУЕ должны увеличиваться или уменьшаться");
					return;
				}
				
				detect = 2;
			}
		}
		
		// detect stays 0 for zero or one point, so those cases set ydv to 1 like falling units.
		if (detect == 1) ydv = 0;
		else ydv = 1;
		
		writeTable();
	}
	
	void updateListItem(int index)
	{
		// Uses the value and value2 fields rather than point_table, with the same "---" limits as
		// the other list builders.
		if (index == 0) choices[index] = "Кол-во точек: " + blankText + value;
		else
		{
			String a = "---", b = "---";
			if (value <= 2040) a = "" + value;
			if (value2 <= 32000) b = "" + value2;
			
			choices[index] = index + " точка: " + a + " л" + blankText + b;
		}
	}
		
	protected void writeTable()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Запись таблицы тарировки в МК");
		// The bar's maximum is the point count.
		progressDialog.setMax(size);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		
		// The transfer runs off the UI thread and receives this activity.
		new Thread(new Tank68TransferTask(this)).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_custom_list_b68_tank);

		Button b1 = (Button) findViewById(R.id.button1);
		Button b2 = (Button) findViewById(R.id.button2);
		
		// ORing with 0xff000000 forces the saved colour to be fully opaque.
		int x1 = (int)(ColorPickerActivity.savedColor0 | 0xff000000);
		b1.setBackgroundColor(x1);
		b2.setBackgroundColor(x1);
		
		b1.setOnClickListener(new Tank68ActionClickListener(this));
		b2.setOnClickListener(new Tank68CloseClickListener(this));
		
		// Removing the transformation method keeps the button text as written instead of
		// converting it to capitals.
		b1.setTransformationMethod(null);
		b2.setTransformationMethod(null);
				
		// onDataReady must fill choices before the adapter is built around it.
		onDataReady();
		
		adapter = new TankLabelAdapter(this, choices);
		setListAdapter(adapter);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
		onCommandSent(position);
    }
	
	@Override
    public void onPause()
	{
        super.onPause();
    }
	
	@Override
    protected void onPrepareDialog(int id, Dialog dialog)
	{
        super.onPrepareDialog(id, dialog);
        
		if (id == 38)
		{
			dialog.setTitle("Введите значение");
			
			String s1, s2 = "Кол-во точек: " + size;
						
			s1 = "кол-во точек (0-68)";
			// Prefills the current count with the cursor placed after the last digit.
			DialogFactory.primaryEditText.setHint(s1);
			DialogFactory.primaryEditText.setText("" + size);
			
			int pos = DialogFactory.primaryEditText.getText().length();
			DialogFactory.primaryEditText.setSelection(pos, pos);
			
			TextView t1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
			t1.setText("Введите количество точек");
			TextView t2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
			t2.setText(s2);
		}
		
		// The numberPosition check keeps the lookup from using index -1; points out of range are
		// prefilled with "---".
		if ((id == 39) && (numberPosition != 0))
		{			
			dialog.setTitle("Введите значение");
			
			String a = "---", b = "---";
			if (point_table[0][numberPosition - 1] <= 2040) a = "" + point_table[0][numberPosition - 1];
			if (point_table[1][numberPosition - 1] <= 32000) b = "" + point_table[1][numberPosition - 1];
			
			String s2 = numberPosition + " точка: " + a + " л" + "  -  " + b + " уе";
			
			DialogFactory.primaryEditText.setText("" + a);
			DialogFactory.secondaryEditText.setText("" + b);
			
			int pos = DialogFactory.primaryEditText.getText().length();
			DialogFactory.primaryEditText.setSelection(pos, pos);
			
			pos = DialogFactory.secondaryEditText.getText().length();
			DialogFactory.secondaryEditText.setSelection(pos, pos);
			
			TextView t1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
			t1.setText("Введите значение точки");
			
			TextView t2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
			t2.setText(s2);
		}
    }

	@Override
	public void onResume()
	{
		super.onResume();	
	}
}
