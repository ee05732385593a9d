/*
 * Drives a list screen of four menu actions that read device settings, request device information
 * and read fault codes, and that toggle a stored sound setting, and it turns raw numeric fault
 * codes into display text. Each device request follows the same path: show progress dialog 1,
 * clear MainActivity.transferActive, broadcast a packet from PacketBuilder, then post a delayed
 * message to a freshly created Handler. Settings reads instead show their own horizontal progress
 * dialog and run a task on a new thread. The static instance field is set in onCreate and cleared
 * in onDestroy. requestStatus and requestFaultCodes call showDialog through instance, so they need
 * onCreate to have run first.
 */
package com.miberix;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Hot_param_Activity_A_old extends ListActivity {
	/**
	 * Indexed by a 0/1 state, so 0 gives the "off" label and 1 gives the "on" label.
	 */
	private static final String[] onOffLabels = {"Откл", "Вкл"};
	/**
	 * Reset to 0 by requestFaultCodes before each fault-code request.
	 */
	static public int pendingCount = 0;
	static public Hot_param_Activity_A_old instance = null;
	ColorItemAdapter adapter;
	Handler uiHandler;

	/** Обработать выбор пункта меню */
	void handleItemClick(int action) {
		// action is the chosen position, and 0 to 3 follow the order of menuTitles. Any other
		// value is ignored.
		switch (action) {
			case 0:
				startSettingsRead();
				break;
			case 1:
				startSettingsReadAlt();
				break;
			case 2:
				requestDeviceInfo();
				break;
			case 3:
				toggleSound();
				break;
			default:
				return;
		}
	}

	Runnable settingsTask = new LaunchSettingListB1Task(this);
	Runnable journalTask = new LaunchSettingListB3Task(this);
	Runnable dtcTask;
	ProgressDialog progressDialog;
	static public int loadIndex = 0;
	static public ArrayList faultCodes = new ArrayList();
	static public ArrayList faultEntries = new ArrayList();
	static public int[] values = new int[840];

	{
		// Runs as part of construction, in textual order with the field initializers, so dtcTask
		// is set before onCreate.
		dtcTask = new InvokeRefreshTask(this);
	}
	/**
	 * 0xff matches none of the explicit branches in formatFaultCode, so until it is changed, codes
	 * use the default letter-plus-hex format.
	 */
	static public int mode = 0xff;

	int getSoundState() {
		SharedPreferences defaultsPrefs = getSharedPreferences("Enable_sound", Context.MODE_PRIVATE);
		// The value -1 means the key has never been written.
		int enableItem = defaultsPrefs.getInt("Enable_item", -1);
		if (enableItem == -1) {
			// Получение настроек по умолчанию
			initSoundPref();
			enableItem = 1;
		}
		return enableItem;
	}

	void setSoundState(int enableItem) {
		SharedPreferences defaultsPrefs = getSharedPreferences("Enable_sound", Context.MODE_PRIVATE);
		Editor defaultsPrefsEditor = defaultsPrefs.edit();
		defaultsPrefsEditor.putInt("Enable_item", enableItem);
		// commit writes synchronously, so the next getSoundState call sees the new value.
		defaultsPrefsEditor.commit();
	}

	public void showToast(String error) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout_id));

		ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(error);

		layout.setBackgroundResource(R.drawable.backrepeat_l);
		// The cast and tiling run only when the background resource is a bitmap. Otherwise the
		// background is left as inflated.
		Drawable bkg = (Drawable) layout.getBackground();
		if (bkg != null && bkg instanceof BitmapDrawable) {
			BitmapDrawable bDrawBkg = (BitmapDrawable) bkg;
			// mutate gives this view its own drawable state, so setting the repeat tile mode does
			// not change other users of the same resource.
			bDrawBkg.mutate();
			bDrawBkg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	protected void sendBroadcastData(byte[] data) {
		// Delivered to any receiver registered for the "com.miberix" action. Task code 100 marks
		// the extra "broadcast_result" as the raw packet bytes.
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", data);
		sendBroadcast(intent);
	}

	void initSoundPref() {
		SharedPreferences defaultsPrefs = getSharedPreferences("Enable_sound", Context.MODE_PRIVATE);
		Editor defaultsPrefsEditor = defaultsPrefs.edit();
		defaultsPrefsEditor.putInt("Enable_item", 1);
		defaultsPrefsEditor.commit();
	}

	/** Преобразовать код ошибки в строку в зависимости от режима */
	String formatFaultCode(int code) {
		String errStr;
		// The high 16 bits hold the FMI in their low 5 bits and three extra SPN bits in their top
		// 3 bits. Example: code 0xA10064 gives 100 + (0xA1 & 0xE0 = 160) * 2048 = 327780 and FMI
		// 0xA1 & 0x1F = 1.
		if (mode == 14) {
			// SPN
			int SPN = (code & 0xffff) + ((code / 65536) & 0xE0) * 256 * 8;
			int FMI = ((code / 65536) & 0x1f);
			errStr = "SPN: " + Integer.toString(SPN).toUpperCase() + " FMI: "
					+ Integer.toString(FMI).toUpperCase();
		} else if (mode == 65) {
			errStr = Integer.toHexString(code).toUpperCase();
		} else if ((mode == 17) || (mode == 51)) {
			// The low 16 bits use the same letter-plus-hex encoding as the default branch, and
			// bits 16 to 23 are appended as a hex suffix. Example: 0x05C123 gives type 3 "U", body
			// 0x123 padded to "0123", suffix "5", so "U0123-5".
			int faultCode = code & 0xffff;
			int invSub = (code / 65536) & 0xff;
			int codeType = (faultCode & 0xc000) / 16384;
			String strType;
			if (codeType == 1) {
				strType = "C";
			} else if (codeType == 2) {
				strType = "B";
			} else if (codeType == 0) {
				strType = "P";
			} else {
				strType = "U";
			}
			int fC = faultCode & 0x3fff;
			String codeStr = Integer.toHexString(fC).toUpperCase();
			if (codeStr.length() == 1) {
				errStr = strType + "000" + codeStr;
			} else if (codeStr.length() == 2) {
				errStr = strType + "00" + codeStr;
			} else if (codeStr.length() == 3) {
				errStr = strType + "0" + codeStr;
			} else {
				errStr = strType + codeStr;
			}
			String subCode = Integer.toHexString(invSub).toUpperCase();
			errStr += "-" + subCode;
		}
		else if ((mode == 31) || (mode == 32) || (mode == 33) || (mode == 141)
				|| (mode == 142) || (mode == 151) || (mode == 152)
				|| (mode == 81) || (mode == 82) || (mode == 83) || (mode == 84)
				|| (mode == 85) || (mode == 86) || (mode == 87) || (mode == 88)
				|| (mode == 89) || (mode == 90) || (mode == 91) || (mode == 92)
				|| (mode == 93) || (mode == 94) || (mode == 95) || (mode == 96)) {
			errStr = Integer.toString(code).toUpperCase();
		}
		else if (mode == 29) {
			// Only the low 13 bits are shown. Example: 0x2005 prints "5". decodeCode applies the
			// same mask before its lookup.
			errStr = Integer.toString(code & 0x1fff).toUpperCase();
		}
		else if ((mode == 116) || (mode == 117) || (mode == 118) || (mode == 139)) {
			// Values below 0xFF print as plain decimal, such as 200 giving "200". From 0xFF upward
			// the letter format is used without a suffix.
			if (code < 0xff) {
				errStr = Integer.toString(code).toUpperCase();
			} else {
				int faultCode = code & 0xffff;
				int codeType = (faultCode & 0xc000) / 16384;
				String strType;
				if (codeType == 1) {
					strType = "C";
				} else if (codeType == 2) {
					strType = "B";
				} else if (codeType == 0) {
					strType = "P";
				} else {
					strType = "U";
				}
				int fC = faultCode & 0x3fff;
				String codeStr = Integer.toHexString(fC).toUpperCase();
				if (codeStr.length() == 1) {
					errStr = strType + "000" + codeStr;
				} else if (codeStr.length() == 2) {
					errStr = strType + "00" + codeStr;
				} else if (codeStr.length() == 3) {
					errStr = strType + "0" + codeStr;
				} else {
					errStr = strType + codeStr;
				}
			}
		} else {
			int faultCode = code & 0xffff;
			// Bits 14 and 15 pick the letter: 0 P, 1 C, 2 B, 3 U. The low 14 bits are zero-padded
			// to four hex digits. Example: 0x0420 gives type 0 and "420", so "P0420".
			int codeType = (faultCode & 0xc000) / 16384;
			String strType;
			if (codeType == 1) {
				strType = "C";
			} else if (codeType == 2) {
				strType = "B";
			} else if (codeType == 0) {
				strType = "P";
			} else {
				strType = "U";
			}
			int fC = faultCode & 0x3fff;
			String codeStr = Integer.toHexString(fC).toUpperCase();
			if (codeStr.length() == 1) {
				errStr = strType + "000" + codeStr;
			} else if (codeStr.length() == 2) {
				errStr = strType + "00" + codeStr;
			} else if (codeStr.length() == 3) {
				errStr = strType + "0" + codeStr;
			} else {
				errStr = strType + codeStr;
			}
		}
		return errStr;
	}

	/** Переключить звуки */
	void toggleSound() {
		// Flips a stored 1 to 0 and a stored 0 to 1.
		int tmpI = (1 - getSoundState());
		setSoundState(tmpI);

			// The menu label names the action that the next tap will perform, so the "enable
			// sounds" text appears while sounds are off.
			if(tmpI==0)
			{
				menuTitles[3]= "Разрешить звуки";
			}
			else
			{
				menuTitles[3]= "Запретить звуки";
			}



	}

	static public String[] menuTitles = {"Управление", "Границы", "Ошибки ЭБУ",
			"Звуки"};

	public String decodeCode(int s) {
		String err;
		int s2 = s;

		if (mode == 29) {
			int errMask = 0x1fff;
			// Keeps the lookup key consistent with the mode-29 text from formatFaultCode, which
			// masks with the same 0x1fff.
			s2 = (s2 & errMask);
		}
		err = WarningStrings.getInstance(mode).getDescription(s2);

		return err;
	}

	protected void startSettingsRead() {
		// Replaces any earlier dialog reference. SendRequestsTask is given this activity and runs
		// off the UI thread.
		progressDialog = new ProgressDialog(Hot_param_Activity_A_old.this);
		progressDialog.setMessage("Считываю настройки");

		// A maximum of 8 gives the settings read a progress scale of 8 steps.
		progressDialog.setMax(8);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		Thread t = new Thread(new SendRequestsTask(this));
		t.start();
	}

	protected void startSettingsReadAlt() {
		progressDialog = new ProgressDialog(Hot_param_Activity_A_old.this);
		progressDialog.setMessage("Считываю настройки");

		progressDialog.setMax(8);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar_horizontal));
		progressDialog.show();
		Thread t = new Thread(new SendRequestsAltTask(this));
		t.start();
	}

	void requestDeviceInfo() {
		showDialog(1);
		// Cleared before the broadcast so that MainActivity's transfer flag is already off when
		// the request goes out.
		MainActivity.transferActive = false;
		sendBroadcastData(PacketBuilder.build(0x25));

		// A new handler is created on each call. Its message fires 2000 ms later to process or
		// report the response.
		pollHandler = new ResponseErrorHandler(this);
		pollHandler.sendEmptyMessageDelayed(0x0, 2000);
	}

	void requestStatus() {
		instance.showDialog(1);
		MainActivity.transferActive = false;
		sendBroadcastData(PacketBuilder.build(0x2D));
		refreshHandler = new ProtocolResponseHandler2(this);
		refreshHandler.sendEmptyMessageDelayed(0x0, 500);
	}
	void requestFaultCodes() {
		instance.showDialog(1);
		// Resets the counter and empties both lists before the request, so results from a previous
		// read do not mix with the new ones.
		pendingCount = 0;
		faultCodes.clear();
		faultEntries.clear();
		MainActivity.transferActive = false;
		sendBroadcastData(PacketBuilder.build(0x1E));
		clearHandler = new DtcListResponseHandler(this);
		// Polled after 400 ms, a shorter wait than the 2000 ms used for requestDeviceInfo or the
		// 500 ms used for requestStatus.
		clearHandler.sendEmptyMessageDelayed(0x0, 400);
	}
	Handler initHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler = new Handler();

		getListView().setOnItemClickListener(new ParamItemClickListener(this));

		// Read before the adapter is built, so the sound menu item shows the label that matches
		// the stored state.
		int soundState = getSoundState();
		if (soundState == 0) {
			menuTitles[3]= "Разрешить звуки";
		}
		else
		{
			menuTitles[3]= "Запретить звуки";
		}

		adapter = new ColorItemAdapter(this, menuTitles);
		setListAdapter(adapter);
		// Set only after the adapter is in place. The request methods depend on this field.
		instance = this;
		uiHandler = new Handler();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The same dialog ids are shared with other screens that also call DialogFactory.
		return DialogFactory.createDialogById(id, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so static access through instance does not reach a destroyed activity.
		instance = null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
			case 1: {
				((ProgressDialog) dialog).setMessage("Считываю данные");

				ProgressBar progBar = (ProgressBar) dialog
						.findViewById(android.R.id.progress);
				// Hiding and then showing the bar makes the progress bar visible again each time
				// the reused dialog is shown.
				progBar.setVisibility(View.GONE);
				progBar.setVisibility(View.VISIBLE);
			}
		}
	}
	Handler refreshHandler;
	Handler clearHandler;
	Handler pollHandler;
}
