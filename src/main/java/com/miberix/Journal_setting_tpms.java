/*
 * Lets the user assign each of five tire-pressure sensors to a wheel position and shows the result
 * as list row labels. Each sensor's position is an int from 0 to 5, kept in the "Tpms_id_name"
 * preferences under "Id" plus the sensor index. writenamedevice_start turns the stored value into
 * a label in the static items array, while changenameparam first advances the value one step and
 * saves it. onCreate fills all labels through onDataCleared before handing items to the adapter,
 * so the list opens with saved positions. onValueChanged records the chosen row in numberPosition,
 * which onPrepareDialog then uses to name the sensor in dialogs.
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

/**
 * Uses blankText, numberPosition, pendingAlert, adapter and LabelPairAdapter without declaring
 * them, so they come from SettingListActivity_B0 or its supertypes; rows are indexed 0 to 4,
 * matching both label arrays.
 */
public class Journal_setting_tpms extends SettingListActivity_B0 {

	/**
	 * Plain base names, never written, so each label rebuild starts from the bare name instead of
	 * appending to an earlier label.
	 */
	private static final String[] items_temp_O = { "Датчик колеса 1", "Датчик колеса 2", "Датчик колеса 3",
			"Датчик колеса 4", "Датчик колеса 5" };

	/**
	 * Labels handed to the adapter; being static, the array is shared by all instances and keeps
	 * its contents across activity recreation. Each slot becomes base name, blankText and a
	 * position word.
	 */
	private static String[] items = { "Датчик колеса 1", "Датчик колеса 2", "Датчик колеса 3",
			"Датчик колеса 4", "Датчик колеса 5" };

	/**
	 * Appended to the row-4 message of dialog 2; nothing in this class assigns it, so it stays 0
	 * unless set from outside.
	 */
	public static int emulator_Pressure = 0;

	// Cycles the stored wheel position of the sensor and refreshes its label
	void changenameparam(int numberdevice) {
		{

			SharedPreferences prefsA = getSharedPreferences(
					"Tpms_id_name", MODE_PRIVATE);
			// A missing key reads as 0, the state with no wheel position chosen.
			int id = prefsA.getInt("Id" + numberdevice, 0);

			// Advances one step along 0, 1, 2, 3, 4, 5 and back to 0; any stored value outside 0
			// to 5 also resets to 0. Example: 3 becomes 4, 7 becomes 0.
			if (id == 0) {
				id = 1;
			} else {
				if (id == 1) {
					id = 2;
				} else {
					if (id == 2) {
						id = 3;
					} else {
						if (id == 3) {
							id = 4;
						} else {
							if (id == 4) {
								id = 5;
							} else {
								if (id == 5) {
									id = 0;
								} else {
									id = 0;
								}
							}
						}
					}
				}
			}


			// commit writes synchronously, so the new value is already stored by the time the
			// label below is built from the local id.
			SharedPreferences.Editor prefEditors = prefsA.edit();
			prefEditors.putInt("Id" + numberdevice, id);
			prefEditors.commit();

			// Builds the label from the local id rather than rereading preferences. Example: index
			// 1 going from 3 to 4 gives "Датчик колеса 2" + blankText + "Задний правый"; id 0
			// gives the generic pressure text numbered index + 1. An index outside 0 to 4 matches
			// no branch and leaves items unchanged.
			if (numberdevice == 0) {
				if (id == 0) {

					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 1";
				}

				else if (id == 1) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний левый";
				} else if (id == 2) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний правый";
				} else if (id == 3) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний левый";
				} else if (id == 4) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний правый";
				} else if (id == 5) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Запаска";
				}

				else
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 1";

			}

			else if (numberdevice == 1) {
				if (id == 0) {

					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 2";
				}

				else if (id == 1) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний левый";
				} else if (id == 2) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний правый";
				}

				else if (id == 3) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний левый";
				}

				else if (id == 4) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний правый";
				}

				else if (id == 5) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Запаска";
				}

				else
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 2";

			}

			else if (numberdevice == 2) {
				if (id == 0) {

					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 3";
				}

				else if (id == 1) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний левый";
				} else if (id == 2) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний правый";
				} else if (id == 3) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний левый";
				} else if (id == 4) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний правый";
				} else if (id == 5) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Запаска";
				}

				else
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 3";

			}

			else if (numberdevice == 3) {
				if (id == 0) {

					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 4";
				}

				else if (id == 1) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний левый";
				} else if (id == 2) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний правый";
				} else if (id == 3) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний левый";
				} else if (id == 4) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний правый";
				} else if (id == 5) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Запаска";
				}

				else
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 4";

			}

			else if (numberdevice == 4) {
				if (id == 0) {

					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 5";
				}

				else if (id == 1) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний левый";
				} else if (id == 2) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Передний правый";
				} else if (id == 3) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний левый";
				} else if (id == 4) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Задний правый";
				} else if (id == 5) {
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Запаска";
				}

				else
					items[numberdevice] = items_temp_O[numberdevice]
							+ blankText + "Давление в шине Датчик 5";

			}

		}
	}

	// Builds the sensor label from the stored wheel position
	void writenamedevice_start(int numberdevice) {

		SharedPreferences prefsA = getSharedPreferences(
				"Tpms_id_name", MODE_PRIVATE);
		// Only reads the stored value, so repeated calls give the same label, unlike
		// changenameparam which advances it.
		int id = prefsA.getInt("Id" + numberdevice, 0);

		// Same id-to-word mapping as the label step of changenameparam; changing a position word
		// means editing both methods.
		if (numberdevice == 0) {
			if (id == 0) {

				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 1";
			}

			else if (id == 1) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний левый";
			} else if (id == 2) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний правый";
			} else if (id == 3) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний левый";
			} else if (id == 4) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний правый";
			} else if (id == 5) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Запаска";
			}

			else
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 1";

		}

		else if (numberdevice == 1) {
			if (id == 0) {

				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 2";
			}

			else if (id == 1) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний левый";
			} else if (id == 2) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний правый";
			}

			else if (id == 3) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний левый";
			}

			else if (id == 4) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний правый";
			}

			else if (id == 5) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Запаска";
			}

			else
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 2";

		}

		else if (numberdevice == 2) {
			if (id == 0) {

				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 3";
			}

			else if (id == 1) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний левый";
			} else if (id == 2) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний правый";
			} else if (id == 3) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний левый";
			} else if (id == 4) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний правый";
			} else if (id == 5) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Запаска";
			}

			else
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 3";

		}

		else if (numberdevice == 3) {
			if (id == 0) {

				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 4";
			}

			else if (id == 1) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний левый";
			} else if (id == 2) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний правый";
			} else if (id == 3) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний левый";
			} else if (id == 4) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний правый";
			} else if (id == 5) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Запаска";
			}

			else
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 4";

		}

		else if (numberdevice == 4) {
			if (id == 0) {

				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 5";
			}

			else if (id == 1) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний левый";
			} else if (id == 2) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Передний правый";
			} else if (id == 3) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний левый";
			} else if (id == 4) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Задний правый";
			} else if (id == 5) {
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Запаска";
			}

			else
				items[numberdevice] = items_temp_O[numberdevice] + blankText
						+ "Давление в шине Датчик 5";

		}
		else
			items[numberdevice] = items_temp_O[numberdevice]
					+ blankText;

	}

	@Override
	protected void onValueChanged(int value) {
		super.onValueChanged (value);
		// numberPosition is set before cycling so later dialogs describe the row just changed.
		// Each call advances one step, so six calls bring a sensor back to its starting position.
		numberPosition = value;
		
		changenameparam(numberPosition);
		
	}

	@Override
	protected void onDataCleared() {
		// Rebuilds labels from stored positions without touching preferences; looping to
		// items_temp_O's length keeps the index within both arrays.
		for (int i = 0; i < items_temp_O.length; i++) {
			writenamedevice_start(i);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
			
		// Labels must be filled before the adapter is built, or it would get the plain names, or
		// labels left by an earlier instance since items is static.
		onDataCleared();
		adapter = new LabelPairAdapter(this, items);
		setListAdapter(adapter);

		// A Handler created with no arguments binds to the looper of the thread running onCreate,
		// so anything posted to it runs on that thread.
		handler12 = new Handler();
	}

	/**
	 * Built during field initialisation, before onCreate runs, with a reference to this activity.
	 */
	Runnable refreshTask10 = new JournalSettingTpmsTask(this);

	Handler	handler12;

	/**
	 * These three lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The superclass prepares the dialog first, then the messages are replaced here. Every
		// branch indexes items_temp_O with numberPosition, so it must lie within 0 to 4 when a
		// dialog opens.
		super.onPrepareDialog(id, dialog);

		// Dialog 3 shows the bare sensor name, without its position word.
		if (id == 3) {

			((AlertDialog) dialog).setMessage(items_temp_O[numberPosition]);
			dialog.setTitle("Выполнить");

		}

		// Dialog 31 chooses the switch text from pendingAlert: 0 offers "Включить", any other value
		// offers "Выключить".
		if (id == 31) {
			if (pendingAlert == 0) {

				((AlertDialog) dialog).setMessage(items_temp_O[numberPosition]
						+ ": Включить");

			} else {
				((AlertDialog) dialog).setMessage(items_temp_O[numberPosition]
						+ ": Выключить");

			}

			dialog.setTitle("Выполнить");

		}




		// Dialog 2 asks for a value; for row 4 the message has emulator_Pressure appended to
		// the sensor name.
		if (id == 2) {
			((AlertDialog) dialog).setMessage(items_temp_O[numberPosition]);
			dialog.setTitle("Введите значение");

			if (numberPosition == 4) {

				((AlertDialog) dialog).setMessage(items_temp_O[numberPosition]
						+ emulator_Pressure);
			}
		}

		// Dialog 0 rebuilds its list each time it is prepared: three fixed words plus the current
		// time, so the fourth entry reads for example 14:05:09 and reflects when the dialog was
		// opened.
		if (id == 0) {
			ArrayList<String> list = new ArrayList<String>();

			list.add("Один");
			list.add("Пять");
			list.add("Шесть");
			// HH gives 24-hour hours; the format uses the device's default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			Date nowTime = new Date(System.currentTimeMillis());

			list.add(formatter.format(nowTime));

			// Single-choice row layout with text1 as the text view; setting this adapter on the
			// dialog's ListView replaces the entries shown.
			ArrayAdapter<String> debugAdapter = new ArrayAdapter<String>(
					getBaseContext(), android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, list);
			((AlertDialog) dialog).getListView().setAdapter(debugAdapter);
			dialog.setTitle("Выбор значения");
		}
	}

	/**
	 * Empty body with no super call, so tapping a row does nothing in this class.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

	}

}
