/*
 * Shows ten correction and reference settings read from device memory pages, and writes a new
 * value back when the user edits a row. onCreate decodes each value from MainActivity.pageTable in
 * onDataCleared and turns it into row text with updateItemText. A tap goes to onValueChanged,
 * which either sends a read request and waits on a background thread, or opens the entry dialog or
 * a choice list. The entered or chosen value comes back through resetAlertFlag, which scales it to
 * an integer and broadcasts a frame built by ParameterEncoder. The current row is kept in
 * numberPosition, and alertValue and alertValueFloat carry the value between these steps.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows are indexed by numberPosition; every per-row table below is read at that index.
 */
public class SettingListActivity_B5 extends SettingListActivity_B0 {
	/**
	 * Static and rewritten in place by updateItemText, so the adapter built in onCreate shows
	 * these strings and the changes last within the process for any later instance of the
	 * activity.
	 */
	private static String titles[] = { "Поправка часов МК",
			"Поправка Т воздуха", "Поправка Uакб", "Поправка расхода",
			"Поправка скорости","Поправка расх.Газ", 
			"Этал.пробег","Этал.расход бенз", "Этал.расход газ","Нач.пробег" };
	/**
	 * Row labels with units; updateItemText starts every row text with one of these, and the
	 * dialogs use them as messages.
	 */
	private static final String headers[] = { "Поправка часов МК сек",
			"Поправка Т воздуха °С", "Поправка Uакб В",
			"Поправка расхода %", "Поправка скорости %" ,"Поправка расх.Газ %","Этал.пробег км",
			"Этал.расход бенз лит","Этал.расход газ лит", "Нач.пробег км"};
	// 2 - ввод значения в диалоге, 0 - выбор из списка
	static final int kinds[] = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };

	/**
	 * Allowed input range appended to the entry dialog title; rows 6 to 9 show only a blank.
	 */
	private static final String ranges[] = { " (-30...30)",
			" (-20...20)", " (-0,7...0,7)", " (-99,0...999,9)",
			" (-99,0...999,9)", " (-99,0...999,9)", " ", " ", " ", " " };
	/**
	 * Size passed to PacketBuilder.build to request fresh data before a row is edited; zero means
	 * the row opens its editor directly, as rows 6 to 8 do.
	 */
	private static final int blankReadSizes[] = { 17, 17, 17, 17, 17, 17, 0, 0,
			0, 18, 18, 18, 18 };
	/**
	 * Byte offset of the value inside its page of MainActivity.pageTable, paired with sourceArray
	 * for the page and reqSources for the width.
	 */
	static final int blankReadOffsets[] = { 11, 14, 23, 27, 31, 35, 0,
			0, 0, 103, 107, 108, 137 };
	/**
	 * Builds the BigDecimal from the decimal string of the double rather than from its exact
	 * binary value, so rounding acts on the digits a user would see; for example 4.999995 at scale
	 * 1 rounds half up to 5.0.
	 */
	private BigDecimal formatScaled(double value, int scale) {
		BigDecimal dec = new BigDecimal("" + value);
		dec = dec.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return dec;
	}

	/**
	 * Byte width to decode in onDataCleared: 1 gives a signed byte, 2 a little-endian signed
	 * short, 4 a little-endian 32-bit word read as float bits; 0 leaves the row unread.
	 */
	static final int reqSources[] = { 1, 1, 1, 4, 4, 4, 0, 0, 0, 4, 1, 1, 1 };
	/**
	 * Page index into MainActivity.pageTable for each row; after a write it is also stored in
	 * lastIndex.
	 */
	private final static int sourceArray[] = { 1, 1, 1, 1, 1, 1, 0, 0, 0, 3, 3,
			3, 3 };
	/**
	 * This table and the three after it are passed, at the edited row's index, into
	 * ParameterEncoder.buildFrame in resetAlertFlag.
	 */
	private static final int blankbases[] = { 10, 10, 10, 10, 10, 10, 6, 6, 6,
			10, 10, 10, 10 };

	private static final int triggerCodes[] = { 0, 0, 0,
			0, 0, 0, 96, 97, 98, 0, 0, 0, 0 };
	private static final int answerCodes[] = { 0x0621, 0x0622, 0x0623, 0x0624,
			0x0625, 0x0626, 0, 0, 0, 0x0101, 0x0103,
			0x0104, 0x0105 };
	private static final int replySizes[] = { 1, 1, 1, 2, 2, 2, 4,4,4, 4,1,  1, 1 };

	/**
	 * Choice labels for a day count; openParametrList and updateItemText map a stored count to an
	 * index here, so a count of 7 to 9 days gives index 4.
	 */
	private static final String dDays[] = { "Нет", "1 день", "2 дня",
			"5 дней", "7 дней", "10 дней", "30 дней" };
	/**
	 * Same choices with an extra first entry; a stored count outside 0 to 99, such as 0xff, maps
	 * to index 0.
	 */
	private static final String dTip[] = { "При заправке", "Нет",
			"1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней" };
	private static final String dTipsTrig[] = { "При заправке", "Нет",
			"1 день", "2 дня", "5 дней", "7 дней", "10 дней", "30 дней" };

	Runnable refreshTask11 = new SettingReadB5Task(this);

	/**
	 * Runs SettingWaitB5Task on a new thread on each call, so waiting for the requested data
	 * happens off the UI thread.
	 */
	protected void loadDataAsync() {
		Thread t = new Thread(new SettingWaitB5Task(this));
		t.start();
	}

	/**
	 * Turns a value from the entry dialog, or a list index, into the integer the device stores,
	 * then sends it and starts the background task. Examples: row 3 with 2.5 gives 25, row 7 with
	 * 0.5 gives 500, and row 10 with index 3 gives 5 days.
	 */
	@Override
	protected void resetAlertFlag(float alertValueF) {
		super.resetAlertFlag(alertValueF);
		float pp;
		pp = alertValueF;
		int alertValueF10 = 0;

		if (numberPosition == 2 || numberPosition == 3 || numberPosition == 4
				| numberPosition == 5) {
			// Rows 2 to 5 carry one decimal, so the value is sent in tenths; the cast truncates
			// toward zero.
			alertValueF10 = (int) (pp * 10.0f);
		} else if (numberPosition == 9) {
			alertValueF10 = (int) alertValueF;
		} else if (numberPosition == 6 || numberPosition == 7
				|| numberPosition == 8){
			// Rows 6 to 8 are sent in thousandths.
			alertValueF10 = (int) (pp * 1000.0f); 
			
		} else if (numberPosition == 10){
			// из строки выбора 0 1 2 5 7 10 30
			int so = (int)alertValueF;
			// Turns a list index back into a day count, the reverse of the mapping in
			// updateItemText; an index outside 0 to 6 leaves 0.
			switch(so){
			case 0:
				alertValueF10 = 0x00;
				break;
			case 1:
				alertValueF10 = 0x01;
				break;
			case 2:
				alertValueF10 = 0x02;
				break;
			case 3:
				alertValueF10 = 0x05;
				break;
			case 4:
				alertValueF10 = 0x07;
				break;
			case 5:
				alertValueF10 = 0x0a;
				break;
			case 6:
				alertValueF10 = 0x1e;
				break;
			}
			
			
		} else if (numberPosition == 11 || numberPosition == 12){
			// из строки выбора 0xff 0 1 2 5 7 10 30
			int so = (int)alertValueF;
			// Index 0 is the first choice and is sent as 0xff; the other indexes give the day
			// counts, shifted by one.
			switch(so){
			case 0:
				alertValueF10 = 0xff;
				break;
			case 1:
				alertValueF10 = 0x00;
				break;
			case 2:
				alertValueF10 = 0x01;
				break;
			case 3:
				alertValueF10 = 0x02;
				break;
			case 4:
				alertValueF10 = 0x05;
				break;
			case 5:
				alertValueF10 = 0x07;
				break;
			case 6:
				alertValueF10 = 0x0a;
				break;
			case 7:
				alertValueF10 = 0x1e;
				break;
			}
			
			
		} else {
			// Rows 0 and 1 are whole numbers and are sent as entered, truncated.
			alertValueF10 = (int) alertValueF;
		}
		if (numberPosition == 0 || numberPosition == 1 || numberPosition == 2
				|| numberPosition == 10 || numberPosition == 11
				|| numberPosition == 3 || numberPosition == 4) {
		}
		// The frame combines the row's base, trigger code, reply size and answer code with the
		// scaled value.
		byte[] ll = ParameterEncoder.buildFrame(blankbases[numberPosition],
				 triggerCodes[numberPosition], replySizes[numberPosition],answerCodes[numberPosition], alertValueF10);
		broadcastResult(ll);
		startBackgroundTask();
		lastIndex = sourceArray[numberPosition];
	}

	/**
	 * Rebuilds titles at the given row from the current alertValue or alertValueFloat, so the
	 * caller must first load those fields for that row, as onDataCleared does.
	 */
	void updateItemText(int numberPosition) {

		if (kinds[numberPosition] == 2) {
			// поправки в процентах показываем с одним знаком после запятой
			if (numberPosition == 3 || numberPosition == 4
					|| numberPosition == 5) {
				// The stored value is a factor around 1, shown as a percent deviation: 1.05 shows
				// as 5.0.
				BigDecimal bd = formatScaled((alertValueFloat-1) * 100, 1);
				titles[numberPosition] = headers[numberPosition] + blankText + bd;
			} else {
				// Row 2 already holds volts in alertValueFloat, with one decimal place.
				if (numberPosition == 2) {
					titles[numberPosition] = headers[numberPosition]
							+ blankText + alertValueFloat;
				}else{
					if ((numberPosition != 6)&&(numberPosition != 7)&&(numberPosition != 8)) {
					titles[numberPosition] = headers[numberPosition]
							+ blankText + alertValue;
					} else {
						// Rows 6 to 8 show only their label, since onDataCleared does not read
						// them.
						titles[numberPosition] = headers[numberPosition]+blankText;
					}
				}
			}
		}

		// Turns a stored day count into a list index before looking up the label; 3 to 6 days fall
		// on "5 дней" at index 3.
		if (kinds[numberPosition] == 0) {
			// переводим значение в номер пункта списка
			if (numberPosition == 10) {
				// из строки выбора 0 1 2 5 7 10 30
				if (alertValue == 0) {
					alertValue = 0;
				} else {
					if (alertValue == 1) {
						alertValue = 1;
					} else {
						if (alertValue == 2) {
							alertValue = 2;
						}else{
						if ((alertValue > 2) && (alertValue < 7)) {
							alertValue = 3;
						} else {
							if ((alertValue >= 7) && (alertValue < 10)) {
								alertValue = 4;
							} else {
								if ((alertValue >= 10) && (alertValue < 30)) {
									alertValue = 5;
								} else {
									if ((alertValue >= 30) && (alertValue < 100)) {
										alertValue = 6;
									
									} else {
										alertValue = 0;
									}
								}
							}
						}
						}
					}
				}
			
			titles[numberPosition] = headers[numberPosition] + blankText
					+ dDays[alertValue];
			}

			// Same mapping shifted by one, with index 0 for any count outside 0 to 99.
			if (numberPosition == 11 || numberPosition == 12 ) {
				
				
				// из строки выбора 0 1 2 5 7 10 30
				if (alertValue == 0) {
					alertValue = 1;
				} else {
					if (alertValue == 1) {
						alertValue = 2;
					} else {
						if (alertValue == 2) {
							alertValue = 3;
						}else{
						if ((alertValue > 2) && (alertValue < 7)) {
							alertValue = 4;
						} else {
							if ((alertValue >= 7) && (alertValue < 10)) {
								alertValue = 5;
							} else {
								if ((alertValue >= 10) && (alertValue < 30)) {
									alertValue = 6;
								} else {
									if ((alertValue >= 30) && (alertValue < 100)) {
										alertValue = 7;
									
									} else {
										alertValue = 0;
									}
								}
							}
						}
						}
					}
				}
			
				titles[numberPosition] = headers[numberPosition] + blankText
						+ dTip[alertValue];
				
				
			}
		}
	}

	/**
	 * Fills the choice list for rows 10 to 12, turns alertValue from a day count into the index to
	 * preselect, and opens ParametrListActivity for a result under request code 1, which
	 * onActivityResult handles.
	 */
	public void openParametrList() {
		ArrayList<String> lst = new ArrayList<String>();
		String strRET[] = null;
		String number_indicator = "";

		if (numberPosition == 10) {
			// из строки выбора 0 1 2 5 7 10 30
			for (int i = 0; i < dDays.length; i++)
				lst.add(dDays[i]);
			if (alertValue == 0) {
				alertValue = 0;
			} else {
				if (alertValue == 1) {
					alertValue = 1;
				} else {
					if (alertValue == 2) {
						alertValue = 2;
					}else{
					if ((alertValue > 2) && (alertValue < 7)) {
						alertValue = 3;
					} else {
						if ((alertValue >= 7) && (alertValue < 10)) {
							alertValue = 4;
						} else {
							if ((alertValue >= 10) && (alertValue < 30)) {
								alertValue = 5;
							} else {
								if ((alertValue >= 30) && (alertValue < 100)) {
									alertValue = 6;
								
								} else {
									alertValue = 0;
								}
							}
						}
					}
				}
			}
			}
		}
		if (numberPosition == 11) {
			// из строки выбора 0 1 2 5 7 10 30
			for (int i = 0; i < dTip.length; i++)
				lst.add(dTip[i]);
			if (alertValue == 0) {
				alertValue = 1;
			} else {
				if (alertValue == 1) {
					alertValue = 2;
				} else {
					if (alertValue == 2) {
						alertValue = 3;
					}else{
					if ((alertValue > 2) && (alertValue < 7)) {
						alertValue = 4;
					} else {
						if ((alertValue >= 7) && (alertValue < 10)) {
							alertValue = 5;
						} else {
							if ((alertValue >= 10) && (alertValue < 30)) {
								alertValue = 6;
							} else {
								if ((alertValue >= 30) && (alertValue < 100)) {
									alertValue = 7;
								} else {
									alertValue = 0;
								}
							}
						}
					}
				}
			}
			}
		}
		if (numberPosition == 12) {
			// из строки выбора 0 1 2 5 7 10 30
			for (int i = 0; i < dTip.length; i++)
				lst.add(dTip[i]);
			if (alertValue == 0) {
				alertValue = 1;
			} else {
				if (alertValue == 1) {
					alertValue = 2;
				} else {
					if (alertValue == 2) {
						alertValue = 3;
					}else{
					if ((alertValue > 2) && (alertValue < 7)) {
						alertValue = 4;
					} else {
						if ((alertValue >= 7) && (alertValue < 10)) {
							alertValue = 5;
						} else {
							if ((alertValue >= 10) && (alertValue < 30)) {
								alertValue = 6;
							} else {
								if ((alertValue >= 30) && (alertValue < 100)) {
									alertValue = 7;
								} else {
									alertValue = 0;
								}
							}
						}
					}
				}
			}
			}
		}

		// With no list, the window header becomes a no-data notice and an empty array is sent.
		if (lst.size() != 0) {
			strRET = new String[lst.size()];
			for (int i = 0; i < lst.size(); i++) {
				strRET[i] = lst.get(i);
			}
			number_indicator = headers[numberPosition];
		} else {
			 number_indicator = "Нет данных";
			strRET = new String[lst.size()];
		}

		Intent intent = new Intent(getApplicationContext(),
				ParametrListActivity.class);
		intent.putExtra("window_header", number_indicator.toString());
		intent.putExtra("number_indicator_in", 0);// номер параметра 0-х1 1-х2
													// 2-х3
		intent.putExtra("list_to_adapter", strRET);// список значений для
													// адаптера ParametrListActivity
		intent.putExtra("tip_indicator_in", alertValue);// параметр при котором
														// показать соответ.
														// пункт(0,2,4...)
		
		startActivityForResult(intent, 1);

	}

	/**
	 * Row tap handler: stores the row, then either requests its data first or opens its editor
	 * straight away.
	 */
	@Override
	protected void onValueChanged(int arg2) {
		super.onValueChanged(arg2);
		numberPosition = arg2;

		// A non-zero read size means the value is refreshed from the device before editing, and
		// the wait runs on another thread.
		if (blankReadSizes[numberPosition] != 0) {
			byte[] ll = PacketBuilder.build(blankReadSizes[numberPosition]);
			broadcastResult(ll);
			loadDataAsync();
		} else {
			if (kinds[numberPosition] == 0) {
				openParametrList();
			} else {
				// kinds holds the dialog id, so 2 opens the value entry that onPrepareDialog fills
				// in.
				showDialog(kinds[numberPosition]);
			}
		}
	}

	/**
	 * Decodes each row's value from the received pages and refreshes its text; alertValue is
	 * overwritten for each row, so updateItemText has to run inside the loop.
	 */
	@Override
	protected void onDataCleared() {
		// Читаем значения всех параметров из принятых страниц
		for (int i = 0; i < headers.length; i++) {
			if (reqSources[i] == 1) {
				alertValue = MainActivity.pageTable[sourceArray[i]][blankReadOffsets[i]];
				// Sign-extends the byte, so a correction can be negative.
				alertValue = toSignedByte(alertValue);
			} else {
				if (reqSources[i] == 2) {
					// Little-endian: the low byte comes first.
					alertValue = MainActivity.pageTable[sourceArray[i]][blankReadOffsets[i]]
							+ (MainActivity.pageTable[sourceArray[i]][blankReadOffsets[i] + 1]) * 256;
					alertValue = toSignedShort(alertValue);
				} else {
					if (reqSources[i] == 4) {
						alertValue = MainActivity.pageTable[sourceArray[i]][blankReadOffsets[i]]
								+ (MainActivity.pageTable[sourceArray[i]][blankReadOffsets[i] + 1]) * 256
								+ (MainActivity.pageTable[sourceArray[i]][blankReadOffsets[i] + 2]) * 65536
								+ (MainActivity.pageTable[sourceArray[i]][blankReadOffsets[i] + 3]) * 16777216;
						// alertValueFloat takes the 32-bit pattern as an IEEE float, while
						// alertValue keeps the raw integer.
						alertValueFloat = Float.intBitsToFloat(alertValue);
					}
				}

			}
			// Row 2 holds the signed value in tenths of a volt, so a raw -7 becomes -0.7.
			if (i == 2) {
				alertValueFloat = (float) alertValue;
				alertValueFloat = alertValueFloat / 10;
			}

			updateItemText(i);

		}
	}

	/**
	 * The index chosen in ParametrListActivity arrives under deviceAddressKey and goes to
	 * resetAlertFlag, which maps it to the stored value.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				int index = data.getExtras().getInt(
						ParametrListActivity.deviceAddressKey);
				resetAlertFlag((float) index);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Values are decoded before the adapter is built, so the list starts with the text from
		// the received pages.
		onDataCleared();

		adapter = new LabelPairAdapter(this, titles);

		setListAdapter(adapter);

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
	public void onPause() {
		super.onPause();
	}

	/**
	 * Fills each dialog from the current row before it shows; id 2 is the value entry.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		if (id == 3) {
			((AlertDialog) dialog).setMessage(headers[numberPosition]);
			dialog.setTitle("Выполнить");
		}
		if (id == 31) {
			// A pendingAlert of zero offers switching on; any other value offers switching off.
			if (pendingAlert == 0) {
				((AlertDialog) dialog).setMessage(headers[numberPosition]
						+ ": Включить");

			} else {
				((AlertDialog) dialog).setMessage(headers[numberPosition]
						+ ": Выключить");

			}
			dialog.setTitle("Выполнить");
		}

		if (id == 2) {
			((AlertDialog) dialog).setMessage(headers[numberPosition]);
			dialog.setTitle("Введите значение " + ranges[numberPosition]);

			String title = "Введите значение " + ranges[numberPosition];
			String text = headers[numberPosition];
			// The edit field is filled in the same units as the row text, so rows 3 to 5 show the
			// percent, not the stored factor.
			if ((numberPosition == 3)||(numberPosition == 4)||(numberPosition == 5)) {
				BigDecimal bd = formatScaled((alertValueFloat - 1) * 100, 1);
				((AlertDialog) dialog).setMessage(headers[numberPosition]
						+ " :" + bd);
				text = headers[numberPosition] + " :" + bd;
				DialogFactory.primaryEditText.setText(bd + "");
			} else {

				if (numberPosition == 2) {
					((AlertDialog) dialog).setMessage(headers[numberPosition]
							+ " :" + alertValueFloat);
					text = headers[numberPosition] + " :" + alertValueFloat;
					DialogFactory.primaryEditText.setText(alertValueFloat + "");
				} else {
					if ((numberPosition != 6)&&(numberPosition != 7)&&(numberPosition != 8)) {
					((AlertDialog) dialog).setMessage(headers[numberPosition]
							+ " :" + alertValue);
					text = headers[numberPosition] + " :" + alertValue;
					DialogFactory.primaryEditText.setText(alertValue + "");
					}else{
						((AlertDialog) dialog).setMessage(headers[numberPosition]);
						// Rows 6 to 8 leave the edit field unchanged.
						text=headers[numberPosition];
					}
				}
			}

			// Puts the cursor at the end of the filled-in text.
			int pos = DialogFactory.primaryEditText.getText().length();
			DialogFactory.primaryEditText.setSelection(pos, pos);
			((TextView) dialog.getWindow().findViewById(R.id.ad_text1))
					.setText(title);
			((TextView) dialog.getWindow().findViewById(R.id.ad_text2))
					.setText(text);
		}

		// A single-choice list of fixed words plus the current time as HH:mm:ss, formatted each
		// time the dialog is prepared.
		if (id == 0) {
			ArrayList<String> arrList = new ArrayList<String>();

			arrList.add("Один");
			arrList.add("Пять");
			arrList.add("Шесть");

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String format = sdf.format(new Date(System.currentTimeMillis()));
			arrList.add(format);

			ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(
					getBaseContext(),
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, arrList);

			((AlertDialog) dialog).getListView().setAdapter(array_adapter);
			dialog.setTitle("Выбор значения");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
