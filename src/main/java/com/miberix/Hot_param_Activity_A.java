package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Settings list whose rows are described by parallel static arrays indexed by list position. A
 * click on a row picks either a sensor request, a confirm dialog or an input dialog, and the
 * chosen value is sent back as a frame built from that row's table entries.
 */
public class Hot_param_Activity_A extends SettingListActivity_B0
{

	/**
	 * Base texts for each row, never changed; updateItemLabel and the toggles rebuild
	 * displayLabels from these plus blankText and the current value.
	 */
	private static final String[] labels = new String[] {
			"Заправка до полн.","Заправлено л", "Теперь в баке л ", // 0,1,2
			"Заправка до полн. Газ","Заправлено Газ л", "Теперь в баке Газ л ",
			"Вентилятор вкл", "Вентилятор откл", 			//6,7
			"Сушка свечей", "Граница Скор.",		//8,9
			"Ошибки ЭБУ", "Звуки" };						//10,11
	/**
	 * Texts actually shown by the adapter built in onCreate; rewritten in place, so the adapter
	 * keeps the same array reference and only needs a redraw to show new values.
	 */
	private static String[] displayLabels = new String[] {
			"Заправка до полн.","Заправлено л", "Теперь в баке л ", // 0,1,2
			"Заправка до полн. Газ","Заправлено Газ л", "Теперь в баке Газ л ",
			"Вентилятор вкл", "Вентилятор откл", 			//6,7
			"Сушка свечей", "Граница Скор.", 	//8,9
			"Ошибки ЭБУ", "Звуки" };							//10,11

	// тип диалога для каждой позиции

	static final  int dialogIds[] = new int[] { 3, // 0
		2, // 1
		2, // 2
			3, // 3
			2, // 4
			2, // 5
			3, //6
			3,//7
			3,//8
		2,//9
			2, //10
		2, //11
		2}; //12

	/**
	 * Nonzero entries (rows 2, 5 and 9) are codes passed to PacketBuilder.build in onValueChanged,
	 * so those rows query the device before any dialog; zero means open the dialog directly.
	 */
	private static final int sensorIds[] = new int[] { 0x00, // 0
			0x00, // 1
			0x18, // 2
			0x00, //3
			0x00, //4
			0x18, //5
			0x00, //6
			0x00, //7
			0x00, //8
			0x11, //9
			0x00, //10
			0x00, //11
			0x00 }; //12

	// 1 - байт, 2 - целое, 4 - число с плавающей точкой
	private static final int valueKinds[] = new int[] { 2, // 0
			2, // 1
			2, // 2
			2, // 3
			2, // 4
			2, // 5
			1, //6
			1, // 7
			2, // 8
			2, // 9
			2, // 10
			2, // 11
			2}; //12

	/**
	 * First argument to ParameterEncoder.buildFrame: 6 for rows 0 to 8 and 10 for rows 9 to 12.
	 */
	private static final int valueLengths[] = new int[] { 6, // 0
			6, // 1
			6, // 2
			6, // 3
			6, // 4
			6, // 5
			6, // 6
			6, // 7
			6, // 8
			10, // 9
			10, // 10
			10, // 11
			10}; //12

	/**
	 * Second argument to buildFrame. Rows 6 and 7 share 0x30, so resetAlertFlag tells them apart
	 * only by the value it forces (1 for row 6, 0 for row 7).
	 */
	private static final int parameterIds[] = new int[] { 0x20, // 0
			0x22, // 1
			0x21, // 2
			0x23, //3
			0x25, //4
			0x24, //5
			0x30, //6
			0x30, //7
			0x32, //8
			0x00, //9
			0x00, //10
			0x00, //11
			0x00}; //12

	/**
	 * Fourth argument to buildFrame; only row 9 carries a nonzero value.
	 */
	private static final int parameterFlags[] = new int[] { 0x00, // 0
			0x00, // 1
			0x00, // 2
			0x00, // 3
			0x00, // 4
			0x00, // 5
			0x00, // 6
			0x00, // 7
			0x00, // 8
			0x0644, // 9
			0x00, // 10
			0x00, // 11
			0x00}; // 12

	/**
	 * Third argument to buildFrame, one entry per row 0 to 12, with several entries sharing a
	 * line.
	 */
	private static final int parameterCounts[] = new int[] { 0x00, 0x02, // 1
			0x02, // 2
			0x00, 0x02, // 4
			0x02, // 5
			0x01, // 6
			0x01, // 7
			0x02, 0x02, 0x02, 0x02, // 11
			0x02 // 12
	};
	/**
	 * Offset inside the pageTable row named by tableIndexes where onDataCleared reads a row's
	 * value. Only row 9 has a nonzero offset (0x2d); two-byte values also read offset + 1.
	 */
	static final int byteOffsets[] = new int[] { 0x00, // 0
			0x00, // 1
			0x00, // 2
			0x00, // 3
			0x00, // 4
			0x00, // 5
			0x00, // 6
			0x00, // 7
			0x00, 0x2d, // 9
			0x00, // 10
			0x00, // 11
			0x00 }; // 12

	/**
	 * Row of MainActivity.pageTable for every position; all entries are 1, and resetAlertFlag
	 * copies the entry into lastIndex.
	 */
	private static final int tableIndexes[] = new int[] { 0x01, // 0
			0x01, // 1
			0x01, // 2
			0x01, // 3
			0x01, // 4
			0x01, // 5
			0x01, // 6
			0x01, // 7
			0x01, // 8
			0x01, // 9
			0x01, // 10
			0x01, // 11
			0x01 };
	/**
	 * Static state shared with the handler and task classes constructed with this activity.
	 * pidType selects the output format in formatCode and formatValue, and starts at 0xff.
	 */
	public static int listCount = 0;
	public static int pidType = 0xff;
	public static int currentIndex = 0;
	public static int resultCode = 0;
	public static int errorCount = 0;
	public static ArrayList resultList = new ArrayList();
	public static ArrayList resultRows = new ArrayList();
	Handler resetHandler;
	Handler uiHandler;
	Handler timerHandler;
	ProgressDialog progressDialog;
	Handler progressHandler;
	boolean progressCancelled = false;
	Handler tickHandler;
	static String messageText = "";
	int currentPage = 1;
	/**
	 * Each Runnable holds this activity; resumeTask is posted from onResume, and the others are
	 * run by code outside this class.
	 */
	Runnable resumeTask = new HotParamInitRunnable(this);
	Runnable progressTask = new ShowDialogTask(this);
	Runnable schemaTask = new LongProgressScanStarter(this);
	Runnable colorTask = new ClearTaskStarter(this);
	Runnable soundTask = new ShowMessageTask(this);
	Runnable completionTask = new CompletionTask(this);

	protected void startBackgroundTask2()
	{
		// Waits for the reply to the sensor request sent in onValueChanged, on a separate thread
		// so the UI thread is not blocked.
		new Thread(new ShortResponseWaitTask(this)).start();
	}

	/**
	 * A stored -1 means no value was ever saved; the default 1 is then written back, so later
	 * reads find a real value.
	 */
	int getSoundEnabled() {
		SharedPreferences sp = getSharedPreferences("Enable_sound", MODE_PRIVATE);
		int ret = sp.getInt("Enable_item", -1);
		if (ret == -1) {
			resetSoundEnabled();
			ret = 1;
		}
		return ret;
	}

	@Override
	protected void resetAlertFlag(float p) {
		super.resetAlertFlag(p);
		if (numberPosition == 1) {
		p = p * 10;
		}

		if (numberPosition == 4) {
		p = p * 10;
		}
        //вкл
		if (numberPosition == 6) {
		p =1;
		}
		//откл
		if (numberPosition == 7) {
		p =0;
		}
		// Row 8 waits for its reply with LongResponseWaitTask; every other row uses
		// startBackgroundTask and records its table row in lastIndex.
		if (numberPosition == 8)
		{
				broadcastResult(	ParameterEncoder.buildFrame(valueLengths[numberPosition], parameterIds[numberPosition],
									parameterCounts[numberPosition], parameterFlags[numberPosition], (int) p));
					   	startBackgroundLoad();
		}
		else
		{
				broadcastResult(	ParameterEncoder.buildFrame(valueLengths[numberPosition], parameterIds[numberPosition],
									parameterCounts[numberPosition], parameterFlags[numberPosition], (int) p));
			startBackgroundTask();
			lastIndex = tableIndexes[numberPosition];

		}
	}

	void saveSoundEnabled(int enabled) {
		SharedPreferences sp = getSharedPreferences("Enable_sound",	MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("Enable_item", enabled);
		editor.commit();
	}

	int getColorSchema() {
		SharedPreferences sp = getSharedPreferences("Setting_color",
				MODE_PRIVATE);
		int ret = sp.getInt("current_schema", 0);
		return ret;
	}

	/**
	 * Schemas 0 and 1 copy their three colours both into ColorPickerActivity's saved statics and
	 * into preferences. Any other value stores only the schema number.
	 */
	void setColorSchema(int schema) {
		SharedPreferences sp = getSharedPreferences("Setting_color",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("current_schema", schema);

		if (schema == 0) // 1-я
		{
			ColorPickerActivity.savedColor0 = ColorPickerActivity.schema1Color0;
			ColorPickerActivity.savedColor1 = ColorPickerActivity.schema1Color1;
			ColorPickerActivity.savedColor2 = ColorPickerActivity.schema1Color2;

			editor.putInt("color0", ColorPickerActivity.schema1Color0);
			editor.putInt("color1", ColorPickerActivity.schema1Color1);
			editor.putInt("color2", ColorPickerActivity.schema1Color2);
		} else if (schema == 1) 
		{
			ColorPickerActivity.savedColor0 = ColorPickerActivity.schema2Color0;
			ColorPickerActivity.savedColor1 = ColorPickerActivity.schema2Color1;
			ColorPickerActivity.savedColor2 = ColorPickerActivity.schema2Color2;

			editor.putInt("color0", ColorPickerActivity.schema2Color0);
			editor.putInt("color1", ColorPickerActivity.schema2Color1);
			editor.putInt("color2", ColorPickerActivity.schema2Color2);
		}

		editor.commit();
	}

	void resetSoundEnabled() {
		SharedPreferences sp = getSharedPreferences("Enable_sound", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("Enable_item", 1);
		editor.commit();
	}

	void updateItemLabel(int position) {
		// Only input-type rows (dialog id 2) get a value suffix; confirm-type rows keep their base
		// text. Row 9 appends the current alertValue, so that value must be loaded just before the
		// call.
		if (dialogIds[position] == 2) 
		{
			if (position == 9)
				displayLabels[position] = labels[position] + blankText+ alertValue;
			else if (position == 11) {
				if (getSoundEnabled() == 0)
					displayLabels[11] = labels[11] + blankText + "Отключены";
				else
					displayLabels[11] = labels[11] + blankText + "Включены";
			} else if (position == 12) {
				if (getColorSchema() == 0)
					displayLabels[12] = labels[12] + blankText + "Схема 1";
				else
					displayLabels[12] = labels[12] + blankText + "Схема 2";
			} else
				displayLabels[position] = labels[position] + blankText;
		}
	}

	void toggleColorSchema() {
		// 1 - schema flips 0 and 1, which are the only values this class writes.
		int schema = 1 - getColorSchema();
		setColorSchema(schema);
		if (schema == 0)
			displayLabels[12] = labels[12] + blankText + "Схема 1";
		else
			displayLabels[12] = labels[12] + blankText + "Схема 2";
	}

	@Override
	protected void onValueChanged(int position) {
		super.onValueChanged(position);
		
		numberPosition = position;
		// Positions 0 to 9 take this branch: a row with a sensor id (2, 5, 9) requests the sensor
		// first, the others open their dialog; the position 8 test below is never reached.
		if ((numberPosition == 0) || (numberPosition == 1)
				|| (numberPosition == 2)|| (numberPosition==3)
				|| (numberPosition==4)|| (numberPosition==5)
				|| (numberPosition==6)|| (numberPosition==7)
				|| (numberPosition==8) || (numberPosition==9)) 
		{
			if (sensorIds[numberPosition] != 0) {
				broadcastResult(PacketBuilder.build(sensorIds[numberPosition]));
				startBackgroundTask2();	
				} 
			else 
			{
				showDialog(dialogIds[numberPosition]);
			}
		} 
		else if(numberPosition == 8) 
		{
			showDialog(dialogIds[numberPosition]);
		}
		else if (position == 10) {
			// Rows 10 to 12 act immediately without a dialog: a request, a sound toggle or a
			// colour scheme toggle.
			startTestTask();
		} else if (position == 11) {
			toggleSound();
		} else if (position == 12) {
			toggleColorSchema();
		}
	}

	/**
	 * Turns a fault code into text in the format chosen by pidType; the last else branch covers
	 * any type not listed.
	 */
	String formatCode(int code) {
		String spn = "";
		int high = 0, low = 0, fmi = 0;
		// High 16 bits: the low 5 bits give FMI and the top 3 bits become SPN bits 16 to 18. E.g.
		// 0x00A30064: high 0xA3 gives FMI 3 and 0xA0 * 2048 = 327680, so the text is "SPN: 327780
		// FMI: 3".
		if (pidType == 0x0E) {
			high = code / 65536;
			low = code & 0xffff;
			fmi = high & 0x1f;
			spn = "SPN: "
					+ Integer.toString(low + ((high & 0xe0) * 2048))
							.toUpperCase() + " FMI: "
					+ Integer.toString(fmi).toUpperCase();
		} else if (pidType == 65) {
			spn = Integer.toHexString(code).toUpperCase();
		} else if ((pidType == 17) || (pidType == 51)) {
			low = code & 0xffff;
			high = (code / 65536) & 0xff;
			int k = (low & 0xc000) / 16384;
			String pref = "U";
			if (k == 0)
				pref = "P";
			else if (k == 1)
				pref = "C";
			else if (k == 2)
				pref = "B";
			String num = Integer.toHexString(low & 0x3fff).toUpperCase();
			// Fourteen bits need at most four hex digits (0x3FFF), so this padding always yields
			// exactly four.
			if (num.length() == 1)
				num = "000" + num;
			else if (num.length() == 2)
				num = "00" + num;
			else if (num.length() == 3)
				num = "0" + num;
			num = pref + num;
			num = num + "-" + Integer.toHexString(high).toUpperCase();
			spn = num;
		} else if ((pidType == 31) || (pidType == 32)
				|| (pidType == 33) || (pidType == 141) || (pidType == 142)
				|| (pidType == 151) || (pidType == 152)) {
			spn = Integer.toString(code).toUpperCase();
		} else if (((pidType == 82) || (pidType == 83)
				|| (pidType == 84) || (pidType == 85)
				|| (pidType == 81) || (pidType == 86)
				|| (pidType == 87) || (pidType == 88)
				|| (pidType == 89) || (pidType == 90)
				|| (pidType == 91) || (pidType == 92)
				|| (pidType == 93) || (pidType == 94)
				|| (pidType == 95) || (pidType == 96))) {
			low = code & 0xffff;
			high = (code & 0xff0000) / 65536;
			// A third byte outside 1..2 is treated as 2, so only the decimal and letter forms are
			// possible.
			if ((high <= 2) && (high >= 1)) {

			} else {
				high = 2;
			}
			if (high == 1) {
				spn = Integer.toString(low).toUpperCase();
			} else if (high == 2) {
				// In this branch low is below 16384, so k is always 0 and the prefix is P; code &
				// 0x3fff then equals low.
				if (low >= 16384)
					spn = Integer.toString(low).toUpperCase();
				else {
					int k = (low & 0xc000) / 16384;
					String pref = "U";
					if (k == 0)
						pref = "P";
					else if (k == 1)
						pref = "C";
					else if (k == 2)
						pref = "B";
					String num = Integer.toHexString(code & 0x3fff)
							.toUpperCase();
					if (num.length() == 1)
						num = "000" + num;
					else if (num.length() == 2)
						num = "00" + num;
					else if (num.length() == 3)
						num = "0" + num;
					spn = pref + num;
				}
			}

		} else if ((pidType == 116) || (pidType == 117)
				|| (pidType == 118) || (pidType == 139)) {
			// Codes below 255 print as plain decimal; larger ones use the letter form.
			if (code < 255)
				spn = Integer.toString(code).toUpperCase();
			else {
				int k = (code & 0xc000) / 16384;
				String pref = "U";
				if (k == 0)
					pref = "P";
				else if (k == 1)
					pref = "C";
				else if (k == 2)
					pref = "B";
				String num = Integer.toHexString(code & 0x3fff).toUpperCase();
				if (num.length() == 1)
					num = "000" + num;
				else if (num.length() == 2)
					num = "00" + num;
				else if (num.length() == 3)
					num = "0" + num;
				spn = pref + num;
			}
		} else if (pidType == 29) {
			// Keeps only the low 13 bits, matching the mask formatValue applies for the same type
			// (0x1d).
			spn = Integer.toString(code & 0x1fff).toUpperCase();
		} else {
			// Letter form from the low 16 bits, e.g. 0x4123 becomes "C0123".
			int k = (code & 0xc000) / 16384;
			String pref = "U";
			if (k == 0)
				pref = "P";
			else if (k == 1)
				pref = "C";
			else if (k == 2)
				pref = "B";
			String num = Integer.toHexString(code & 0x3fff).toUpperCase();
			if (num.length() == 1)
				num = "000" + num;
			else if (num.length() == 2)
				num = "00" + num;
			else if (num.length() == 3)
				num = "0" + num;
			spn = pref + num;
		}
		return spn;
	}

	void toggleSound() {
		// Flips between 0 and 1; getSoundEnabled never returns -1, because it stores 1 first.
		int enabled = 1 - getSoundEnabled();
		saveSoundEnabled(enabled);
		if (enabled == 0)
			displayLabels[11] = labels[11] + blankText + "Отключены";
		else
			displayLabels[11] = labels[11] + blankText + "Включены";
	}

	/**
	 * Picks the WarningStrings instance that describes value. By default the instance is pidType
	 * itself; the cases below replace it with other instance numbers based on the value.
	 */
	public String formatValue(int value) {
		int inst = pidType;
		if (pidType == 0x1d)
			value = value & 0x1fff;
		if ((pidType == 0x52) || (pidType == 0x53) || (pidType == 0x54)
				|| (pidType == 0x55) || (pidType == 0x51) || (pidType == 0x56)
				|| (pidType == 0x57) || (pidType == 0x58) || (pidType == 0x59)
				|| (pidType == 0x5a) || (pidType == 0x5b) || (pidType == 0x5c)
				|| (pidType == 0x5d) || (pidType == 0x5e) || (pidType == 0x5f)
				|| (pidType == 0x60)) {
			// Same third-byte rule as formatCode: outside 1..2 counts as 2. The low word then
			// chooses between two instances, split at 0x4000.
			int high = (value & 0xff0000) / (256 * 256);
			value = value & 0xffff;
			if ((high <= 2) && (high >= 1)) {

			} else {
				high = 2;
			}
			if (high == 1) {
				if (value < 0x4000)
					inst = 0x501;
				else
					inst = 0x7d1;
			} else if (high == 2) {
				if (value < 0x4000)
					inst = 0x7d0;
				else
					inst = 0x7d1;
			}
		}

		// For type 0x0f, values up to 937 and values above 937 are looked up in different
		// instances.
		if (pidType == 0x0f) {
			if (value <= 937)
				inst = 0xbb9;
			else
				inst = 0xbba;
		}
		return WarningStrings.getInstance(inst).getDescription(value);
	}

	@Override
	protected void onDataCleared() {
		// прочитать текущие значения из таблицы и обновить подписи
		int k;
		// Loops over labels.length (12) positions, so rows 0 to 11 are read.
		k = labels.length;
		// alertValue is shared and overwritten on each pass, so updateItemLabel must run right
		// after the read; row 9's label shows row 9's value.
		for (int i = 0; i < k; i++) {
			if (valueKinds[i] == 1) {
				alertValue = MainActivity.pageTable[tableIndexes[i]][byteOffsets[i]];
				alertValue = toSignedByte(alertValue);
			} else if (valueKinds[i] == 2) {
				// получить целочисленное значение
				alertValue = MainActivity.pageTable[tableIndexes[i]][byteOffsets[i]]
						+ 256 * MainActivity.pageTable[tableIndexes[i]][byteOffsets[i] + 1];
				alertValue = toSignedShort(alertValue);
			} else if (valueKinds[i] == 4) {
				// получить значение с плавающей точкой
				alertValue = MainActivity.pageTable[tableIndexes[i]][byteOffsets[i]]
						+ 256 * MainActivity.pageTable[tableIndexes[i]][byteOffsets[i] + 1]
						+ 256 * 256 * MainActivity.pageTable[tableIndexes[i]][byteOffsets[i] + 2]
						+ 256 * 256 * 256 * MainActivity.pageTable[tableIndexes[i]][byteOffsets[i] + 3];
				alertValueFloat = Float.intBitsToFloat(alertValue);
			}
			updateItemLabel(i);
		}
	}

	/**
	 * Each starter below clears MainActivity.transferActive, sends one request, and hands the
	 * reply to a Handler whose first message arrives after a delay.
	 */
	void startResetTask() {
		showDialog(1);
		MainActivity.transferActive = false;
		broadcastResult(PacketBuilder.build(0x25));
		resetHandler = new ErrorMessageHandler(this);
		resetHandler.sendEmptyMessageDelayed(0, 300);
	}

	public void startProgressScan() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Выполняется процесс ");
		// The maximum is 80 here and 110 in startLongProgressScan; the two scans also use
		// different handler classes.
		progressDialog.setMax(80);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		// Not cancelable, so only the handler can close the dialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
		MainActivity.transferActive = false;
		broadcastResult(PacketBuilder.build(55));
		// Reset before the handler starts, so a flag left over from an earlier run does not end
		// the new scan at once.
		progressCancelled = false;
		progressHandler = new ProgressMessageHandler(this);
		progressHandler.sendEmptyMessageDelayed(0, 300);
	}

	void startTestTask() {
		MainActivity.transferActive = false;
		broadcastResult(PacketBuilder.build(45));
		tickHandler = new ProtocolResponseHandler(this);
		tickHandler.sendEmptyMessageDelayed(0, 300);
	}

	void startClearTask() {
		instance.showDialog(1);
			// The count and both lists are emptied before the request goes out, so DtcListHandler
			// fills them from a clean state.
			listCount = 0;
			resultList.clear();
			resultRows.clear();
			MainActivity.transferActive = false;
			broadcastResult(PacketBuilder.build(0x1e));
			timerHandler = new DtcListHandler(this);
			timerHandler.sendEmptyMessageDelayed(0, 400);
	}

	public void startBackgroundLoad() 
	{
		new Thread(new LongResponseWaitTask(this)).start();
	}

	public void startLongProgressScan() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Выполняется процесс ");
		progressDialog.setMax(110);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		MainActivity.transferActive = false;
		broadcastResult(PacketBuilder.build(55));
		progressCancelled = false;
		progressHandler = new ProgressHandler(this);
		progressHandler.sendEmptyMessageDelayed(0, 300);
	}
	
	protected void showCompletionMessage() {
		// Only row 8 reports completion; calls for any other row show nothing.
		if(numberPosition==8) showCustomToast("Сушка свечей завершена");
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Values are read into displayLabels before the adapter is built, so the first drawing
		// already shows them.
		onDataCleared();	
		adapter = new LabelPairAdapter(this, displayLabels);
		setListAdapter(adapter);
		uiHandler = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// подтверждение выполнения
		if (id == 3) {
			((AlertDialog) dialog).setMessage(labels[numberPosition]);
			dialog.setTitle("Выполнить");
			String s = labels[numberPosition];
			((TextView) (dialog.getWindow().findViewById(R.id.ad_text1)))
					.setText("Выполнить");
			((TextView) (dialog.getWindow().findViewById(R.id.ad_text2)))
					.setText(s);
		}
		// подтверждение включения / выключения
		if (id == 31) {
			String s = "";
			// pendingAlert 0 asks to switch the row on; any other value asks to switch it off.
			if (pendingAlert == 0) {
				((AlertDialog) dialog)
						.setMessage(labels[numberPosition]
								+ ": Включить");
				s = labels[numberPosition] + ": Включить";
			} else {
				((AlertDialog) dialog)
						.setMessage(labels[numberPosition]
								+ ": Выключить");
				s = labels[numberPosition]
						+ ": Выключить";
			}
			dialog.setTitle("Выполнить");
			((TextView) (dialog.getWindow().findViewById(R.id.ad_text1)))
					.setText("Выполнить");
			((TextView) (dialog.getWindow().findViewById(R.id.ad_text2)))
					.setText(s);
		}
		// ввод значения
		if (id == 2) {
			((AlertDialog) dialog).setMessage(labels[numberPosition]);
			dialog.setTitle("Введите значение");
			String s = labels[numberPosition];
			// Rows 9, 2 and 5 prefill the edit field with the current alertValue; other rows keep
			// whatever text the field already holds.
			if (numberPosition == 9) {
				((AlertDialog) dialog)
						.setMessage(labels[numberPosition]
								+ alertValue);
				s = labels[numberPosition] + alertValue;
				DialogFactory.primaryEditText.setText("" + alertValue);
			}
			if (numberPosition == 2) {
				((AlertDialog) dialog)
						.setMessage(labels[numberPosition]
										+ alertValue);
				s = labels[numberPosition] + alertValue;
				DialogFactory.primaryEditText.setText("" + alertValue);
			}
			if (numberPosition == 5) {
				((AlertDialog) dialog)
						.setMessage(labels[numberPosition]
										+ alertValue);
				s = labels[numberPosition] + alertValue;
				DialogFactory.primaryEditText.setText("" + alertValue);
			}		
	        // Puts the cursor after the existing text so typing appends to it.
	        int pos = DialogFactory.primaryEditText.getText().length();
	        DialogFactory.primaryEditText.setSelection(pos, pos);
			((TextView) (dialog.getWindow().findViewById(R.id.ad_text1)))
					.setText("Введите значение");
			((TextView) (dialog.getWindow().findViewById(R.id.ad_text2)))
					.setText(s);
		}
		// выбор значения из списка
		if (id == 0) 
		{

			// Three fixed choices plus the current time in HH:mm:ss, rebuilt each time the dialog
			// is prepared.
			ArrayList items = new ArrayList();
			items.add("Один");
			items.add("Пять");
			items.add("Шесть");
			// получить текущее время
			String date = new SimpleDateFormat("HH:mm:ss")
					.format(new Date(System.currentTimeMillis()));
			items.add(date);
			ArrayAdapter adapter4 = new ArrayAdapter(getBaseContext(),
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, items);
			((AlertDialog) dialog).getListView().setAdapter(adapter4);
			dialog.setTitle("Выбор значения");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted instead of run directly, so HotParamInitRunnable runs after onResume returns.
		handler.post(resumeTask);
	}
}
