/*
 * Shows one full-screen driver warning. onCreate reads a warning number, a sound mode and a value
 * array from the launching intent. It renders a title and a formatted value, or a list of decoded
 * fault codes, then plays a clip, a melody or speech, builds a status sentence and schedules its
 * own close. The screen is woken and the keyguard disabled while the activity is open, and
 * onDestroy undoes both. formatCode and describe branch on the static faultCode protocol id, which
 * onCreate sets from the value array for warning 3 before calling them.
 */
package com.miberix;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Warning_one extends Activity
{
	/**
	 * Auto-close delay in milliseconds. It is doubled to 13000 when a fault-code list is shown.
	 */
	private final int delayMs = 6500;

	/**
	 * Acquired in onCreate and released in onDestroy, so the screen stays lit only while this
	 * activity exists.
	 */
	protected PowerManager.WakeLock wakeLock;
	/**
	 * Disabled in onCreate and re-enabled in onDestroy, so the warning shows over the lock screen.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Runs closeTask, which finishes the activity after the display delay.
	 */
	private Handler handler = new Handler();
	/**
	 * Runs abandonTask 3000 ms after a focused playback starts.
	 */
	Handler focusHandler = new Handler();

	String label = "";
	TextToSpeech speech;
	AudioManager audioManager;
	WarningOneFocusListener focusListener;
	MediaPlayer player;
	/**
	 * Static, so the protocol id set by one warning-3 screen persists for later instances. With
	 * the default 255, formatCode and describe fall through to their generic branches.
	 */
	public static int faultCode = 255;

	/**
	 * Raw bytes from the "value_warn" extra. Bytes 0 and 1 form the low and high halves of the
	 * main value, and later indexes carry warning-specific data.
	 */
	int[] warnValues;
	int warnNumber;
	int soundMode;

	/**
	 * Reads a 16-bit value as two's complement. For example, 0xFFF6 (65526) becomes 65526 - 65536
	 * = -10, while values below 0x8000 pass through unchanged.
	 */
	private int sign1(int v)
	{
		if (v >= 0x8000) return v - 0x10000;
		else return v;
	}

	/**
	 * Renders one raw fault code as text in the layout chosen by the static faultCode. Several
	 * branches share one scheme: bits 14 and 15 pick a letter P, C, B or U, and the low 14 bits
	 * become a four-digit uppercase hex number.
	 */
	String formatCode(int code)
	{
		String result = "";

		if (faultCode == 14)
		{
			// The low 16 bits hold the base number. The third byte is split into its top three
			// bits, which extend the number, and its low five bits, which become FMI.
			int trueCode = code & 0xFFFF;
			int registerCode = (code / 65536) & 0xE0;
			int fmiCode = (code / 65536) & 0x1F;

			// Example: code 0x00A51234 gives trueCode 4660, third byte 0xA5, registerCode 0xA0
			// (160) and fmi 5. So 4660 + 160 * 2048 = 332340, shown as "SPN: 332340 FMI: 5".
			trueCode = trueCode + registerCode * 2048;
			result = "SPN: " + Integer.toString(trueCode).toUpperCase() + " FMI: " + Integer.toString(fmiCode).toUpperCase();
		}
		else if ((faultCode == 65))
		{
			result = Integer.toHexString(code).toUpperCase();
		}
		else if ((faultCode == 17) || (faultCode == 51))
		{
			// The third byte is kept apart and appended after a dash.
			int byte3 = (code / 65536) & 0xFF;
			int trueCode = code & 0xFFFF;

			// 64 * 64 * 4 is 16384, so this division moves bits 14 and 15 down to a value from 0
			// to 3.
			int preNumberCode = (trueCode & 0xC000) / (64 * 64 * 4);
			String preNumberString;

			if (preNumberCode == 0) preNumberString = "P";
			else if (preNumberCode == 1) preNumberString = "C";
			else if (preNumberCode == 2) preNumberString = "B";
			else preNumberString = "U";

			trueCode = trueCode & 0x3FFF;

			result = Integer.toHexString(trueCode).toUpperCase();
			// Pads to four hex digits. Example: code 0x070301 gives prefix P, hex "301", then
			// "P0301", and with byte3 = 7 the final text is "P0301-7".
			if (result.length() == 1) result = preNumberString + "000" + result;
			else if (result.length() == 2) result = preNumberString + "00" + result;
			else if (result.length() == 3) result = preNumberString + "0" + result;
			else result = preNumberString + result;

			result = result + "-" + Integer.toHexString(byte3).toUpperCase();

		}
		else if ((faultCode == 31) || (faultCode == 32) || (faultCode == 33) || (faultCode == 141)
				|| (faultCode == 142)
				|| (faultCode == 151)
				|| (faultCode == 152))
		{
			result = Integer.toString(code).toUpperCase();
		}
		else if ((faultCode == 82) || (faultCode == 83) || (faultCode == 81) || (faultCode == 84) || (faultCode == 85)
				|| (faultCode == 86)
				|| (faultCode == 87)
				|| (faultCode == 88)
				|| (faultCode == 89)
				|| (faultCode == 90)
				|| (faultCode == 91)
				|| (faultCode == 92)
				|| (faultCode == 93)
				|| (faultCode == 94)
				|| (faultCode == 95)
				|| (faultCode == 96))
		{
			// The third byte selects a device. Only 1 and 2 are recognised, and any other value is
			// treated as 2.
			int trueCode = code & 0xFFFF;
			int deviceCode = (code & 0xFF0000) / 65536;

			if ((deviceCode < 0x01) || (deviceCode > 0x02)) deviceCode = 0x02;

			if (deviceCode == 0x01)
			{
				result = Integer.toString(trueCode).toUpperCase();
			}
			else if (deviceCode == 0x02)
			{
				// Below 0x4000 bits 14 and 15 are clear, so the prefix in this branch is always P.
				// Codes of 0x4000 and above are shown as plain decimal.
				if (trueCode < 0x4000)
				{
					int preNumberCode = (trueCode & 0xC000) / (64 * 64 * 4);
					String preNumberString;

					if (preNumberCode == 0) preNumberString = "P";
					else if (preNumberCode == 1) preNumberString = "C";
					else if (preNumberCode == 2) preNumberString = "B";
					else preNumberString = "U";

					trueCode = trueCode & 0x3FFF;

					result = Integer.toHexString(trueCode).toUpperCase();
					if (result.length() == 1) result = preNumberString + "000" + result;
					else if (result.length() == 2) result = preNumberString + "00" + result;
					else if (result.length() == 3) result = preNumberString + "0" + result;
					else result = preNumberString + result;

				}
				else
				{
					result = Integer.toString(trueCode).toUpperCase();
				}

			}
		}
		else if (faultCode == 29)
		{
			// Only the low 13 bits are shown, in decimal; describe masks these protocols the same
			// way.
			int trueCode = code & 0x1FFF;
			result = Integer.toString(trueCode).toUpperCase();

		}
		else if ((faultCode == 116) || (faultCode == 117) || (faultCode == 118) || (faultCode == 139))
		{
			// Codes below 0xFF are shown in decimal. Larger ones get the letter-plus-hex form.
			if (code < 0xFF)
			{
				result = Integer.toString(code).toUpperCase();
			}
			else
			{
				int preNumberCode = (code & 0xC000) / (64 * 64 * 4);
				String preNumberString;

				if (preNumberCode == 0) preNumberString = "P";
				else if (preNumberCode == 1) preNumberString = "C";
				else if (preNumberCode == 2) preNumberString = "B";
				else preNumberString = "U";

				int trueCode = code & 0x3FFF;

				result = Integer.toHexString(trueCode).toUpperCase();
				if (result.length() == 1) result = preNumberString + "000" + result;
				else if (result.length() == 2) result = preNumberString + "00" + result;
				else if (result.length() == 3) result = preNumberString + "0" + result;
				else result = preNumberString + result;
			}
		}
		else
		{
			// Generic form. Example: 0x4123 gives prefix index 1, which is "C", and low bits
			// 0x123, which become "C0123".
			int preNumberCode = (code & 0xC000) / (64 * 64 * 4);
			String preNumberString;

			if (preNumberCode == 0) preNumberString = "P";
			else if (preNumberCode == 1) preNumberString = "C";
			else if (preNumberCode == 2) preNumberString = "B";
			else preNumberString = "U";

			int trueCode = code & 0x3FFF;

			result = Integer.toHexString(trueCode).toUpperCase();
			if (result.length() == 1) result = preNumberString + "000" + result;
			else if (result.length() == 2) result = preNumberString + "00" + result;
			else if (result.length() == 3) result = preNumberString + "0" + result;
			else result = preNumberString + result;
		}
		return result;
	}

	/**
	 * Looks up the description text for one raw code. It picks a WarningStrings table id from
	 * faultCode and, for some protocols, from the code's own range, then returns that table's
	 * entry for the masked code.
	 */
	public String describe(int supplier)
	{
		int tableId = Warning_one.faultCode;
		// Protocol 29 looks up only the low 13 bits, matching what formatCode displays.
		int warningCode = Warning_one.faultCode == 29 ? supplier & 0x1FFF : supplier;

		if (Warning_one.faultCode == 82 || Warning_one.faultCode == 83 || Warning_one.faultCode == 84 || Warning_one.faultCode == 85
				|| Warning_one.faultCode == 81 || Warning_one.faultCode == 86
				|| Warning_one.faultCode == 87
				|| Warning_one.faultCode == 88
				|| Warning_one.faultCode == 89
				|| Warning_one.faultCode == 90
				|| Warning_one.faultCode == 91
				|| Warning_one.faultCode == 92
				|| Warning_one.faultCode == 93
				|| Warning_one.faultCode == 94
				|| Warning_one.faultCode == 95
				|| Warning_one.faultCode == 96)
		{
			// The same device split as formatCode: bits 0 to 15 are the code and bits 16 to 23 the
			// device, defaulting to 2 when out of range. Codes of 0x4000 and above use table 2001
			// for either device.
			warningCode = supplier & 0xFFFF;
			int deviceCode = (supplier & 0xFF0000) / 65536;

			if ((deviceCode < 0x01) || (deviceCode > 0x02)) deviceCode = 0x02;

			if (deviceCode == 0x01)
			{
				if (warningCode < 0x4000) tableId = 1281;
				else tableId = 2001;
			}
			else if (deviceCode == 0x02)
			{
				if (warningCode < 0x4000) tableId = 2000;
				else tableId = 2001;
			}
		}

		// The description table for protocol 15 depends on the code range
		if (Warning_one.faultCode == 15)
		{
			if (warningCode <= 937) tableId = 3001;
			else tableId = 3002;
		}
		return WarningStrings.getInstance(tableId).getDescription(warningCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.about);

		// Waking the screen, with ACQUIRE_CAUSES_WAKEUP, and dismissing the keyguard let the
		// warning appear even when the device is asleep and locked.
		PowerManager pm = (PowerManager) getSystemService( POWER_SERVICE );

		wakeLock = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");

		wakeLock.acquire();

		KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock =  keyguardManager.newKeyguardLock("TAG");
		keyguardLock.disableKeyguard();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		final TextView nv1 = (TextView) findViewById(R.id.txtName);
		final TextView nv = (TextView) findViewById(R.id.txtName1);

		final Button btn = (Button) findViewById(R.id.btnClose);

		Intent intent = getIntent();

		// Получаем дополнительные данные
		warnNumber = intent.getIntExtra("nomer_warn", 0);
		// The sound mode defaults to 1 (melody table). Mode 2 plays a per-warning clip, mode 3
		// speaks, and mode 0 is silent.
		soundMode = intent.getIntExtra("sound_warn", 1);

		int fgColor = ColorPickerActivity.savedColor0;

		// OR-ing 0xFF000000 forces full alpha, since the saved colours may carry no alpha byte.
		btn.setBackgroundColor(0xFF000000 | fgColor);

		int bnColor = ColorPickerActivity.savedColor2;

		nv1.setTextColor(0xFF000000 | bnColor);
		nv.setTextColor(0xFF000000 | fgColor);

		SharedPreferences settings = getSharedPreferences("Enable_sound", 0);

		int enable_sound = settings.getInt("Enable_item", -1);

		// A stored 0 overrides the intent and silences playback. The -1 default leaves the
		// requested mode in place.
		if (enable_sound == 0) soundMode = 0; //Если не включен звук

		enable_sound = settings.getInt("Enable_item_mute", -1);

		// Turning muteMode off makes playback start without requesting audio focus.
		if (enable_sound == 0) muteMode = 0; // Признак отключенного заглушения звука

		// Any number above 25 is shown as warning 11, keeping table lookups inside the 26-entry
		// arrays.
		if ((warnNumber > 25)) warnNumber = 11;

		// The code that follows needs this array non-null with at least three entries. Warnings
		// 11, 17 and 3 read further indexes.
		warnValues = intent.getIntArrayExtra("value_warn");

		String nv_value = "";

		// Type 0 shows no value, 1 a signed value in tenths, 2 a signed integer, and 3 an unsigned
		// 24-bit value from three bytes.
		int curWarnValueType = valueTypes[warnNumber];

		int b1 = warnValues[0];
		int b2 = warnValues[1];
		int b3 = warnValues[2];

		// Little-endian 16-bit value. Example: b1 = 0xF6 and b2 = 0xFF give 65526, which type 1
		// shows as -1.0.
		int value = 0x100 * b2 + b1;

		if (curWarnValueType == 0)
		{
			nv_value = "";
		}
		else if (curWarnValueType == 1)
		{
			float ff = ((float) sign1(value)) / 10.0f;
			nv_value = String.valueOf(ff);
		}
		else if (curWarnValueType == 2)
		{
			int v2 = sign1(value);
			int p2 = (int) ((double) v2 * 1.0f);
			nv_value = String.valueOf(p2);
		}
		else if (curWarnValueType == 3)
		{
			// Example: b1 = 0x10, b2 = 0x27 and b3 = 0 give 10000.
			int value2 = 0x10000 * b3 + 0x100 * b2 + b1;
			nv_value = String.valueOf(value2);
		}

		String nv_name = titles[warnNumber];

		// Both literals are equal, so this block always runs.
		if ("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom"))
		{
			if (warnNumber == 11)
			{
				int yy = -1;

				// The index of the first zero among bytes 0 to 6 picks the matching entry of
				// parts. If no byte is zero, the title stays unchanged.
				for (int x2 = 0; x2 < 7; x2++)
				{
					if (warnValues[x2] == 0)
					{
						yy = x2;
						break;
					}
				}

				if (yy >= 0) nv_name = parts[yy] + " ";

			}
		}

		String nv_text = nv_value + " " + units[warnNumber];

		// Указываем имя
		nv1.setText(nv_name);
		nv.setText(nv_text);

		if ((warnNumber == 17))
		{
			String s10 = "Время: " + nv_value + " сек\n";

			// Distance is a little-endian pair at bytes 2 and 3. Example: 44 and 1 give 44 + 256 =
			// 300.
			int ss = warnValues[2] + warnValues[3] * 256;

			s10 += "Путь:  " + String.valueOf(ss) + " " + "м";

			nv.setText(s10);
		}

		// Установка кода ошибки ЭБУ
		if (warnNumber == 3)
		{
			// b1 is the number of fault codes. They sit at indexes 2 to b1 + 1, and the protocol
			// id is at index 5.
			if (b1 > 0)
			{
				faultCode = warnValues[5];
				// The protocol id and the WarningStrings reset happen before the loop, because
				// formatCode and describe read faultCode for every code.
				WarningStrings.clearInstance(faultCode);

				{
					nv_value = "";

					for (int x4 = 0; x4 < b1; x4++)
					{
						nv_value += formatCode(warnValues[x4 + 2]) + " ";
						nv_value += describe(warnValues[x4 + 2]);
						nv_value += "\n";
					}

					nv.setText(nv_value);

					// A larger, left-aligned text suits the multi-line code list.
					nv.setTextSize(22.0f);
					nv.setGravity(Gravity.LEFT);
				}
			}
		}

		// Тарировка бака завершена
		if ((warnNumber == 21))
		{
			nv_value = "";

			// Only results 1, 2 and 3 produce a message. Any other value leaves the text empty.
			if (warnValues[0] == 1) nv_value = "Тарировка прервана из-за установки Бак расчетный";
			else if (warnValues[0] == 2) nv_value = "Тарировка прервана из-за ошибки данных";
			else if (warnValues[0] == 3) nv_value = "Тарировка завершена успешно";

			nv.setText(nv_value);

			nv.setTextSize(22.0f);
			nv.setGravity(Gravity.LEFT);
		}

		// FinishWarningOneClickListener receives this activity.
		btn.setOnClickListener(new FinishWarningOneClickListener(this));

		// Used when the mode is 0 or 3 or when no table entry matches, though playback only
		// happens for modes 1 and 2.
		int soundResource = R.raw.mel5;

		if (soundMode == 2)
		{
			soundResource = R.raw.n0;

			// Each warning has its own clip. Warning 19 reuses clip n11, matching warning 11's
			// identical title.
			if (warnNumber == 0) soundResource = R.raw.n0;
			else if (warnNumber == 1) soundResource = R.raw.n1;
			else if (warnNumber == 2) soundResource = R.raw.n2;
			else if (warnNumber == 3) soundResource = R.raw.n3;
			else if (warnNumber == 4) soundResource = R.raw.n4;
			else if (warnNumber == 5) soundResource = R.raw.n5;
			else if (warnNumber == 6) soundResource = R.raw.n6;
			else if (warnNumber == 7) soundResource = R.raw.n7;
			else if (warnNumber == 8) soundResource = R.raw.n8;
			else if (warnNumber == 9) soundResource = R.raw.n9;
			else if (warnNumber == 10) soundResource = R.raw.n10;
			else if (warnNumber == 11) soundResource = R.raw.n11;
			else if (warnNumber == 12) soundResource = R.raw.n12;
			else if (warnNumber == 13) soundResource = R.raw.n13;
			else if (warnNumber == 14) soundResource = R.raw.n14;
			else if (warnNumber == 15) soundResource = R.raw.n15;
			else if (warnNumber == 16) soundResource = R.raw.n16;
			else if (warnNumber == 17) soundResource = R.raw.n17;
			else if (warnNumber == 18) soundResource = R.raw.n18;
			else if (warnNumber == 19) soundResource = R.raw.n11;
			else if (warnNumber == 20) soundResource = R.raw.n20;
			else if (warnNumber == 21) soundResource = R.raw.n21;
			else if (warnNumber == 22) soundResource = R.raw.n22;
			else if (warnNumber == 23) soundResource = R.raw.n23;
			else if (warnNumber == 24) soundResource = R.raw.n24;
			else if (warnNumber == 25) soundResource = R.raw.n25;
		}
		else if (soundMode == 1)
		{
			if (warnNumber == 0) soundResource = R.raw.mel8;
			else if (warnNumber == 1) soundResource = R.raw.mel8;
			else if (warnNumber == 2) soundResource = R.raw.mel10;
			else if (warnNumber == 3) soundResource = R.raw.mel5;
			else if (warnNumber == 4) soundResource = R.raw.mel7;
			else if (warnNumber == 5) soundResource = R.raw.mel4;
			else if (warnNumber == 6) soundResource = R.raw.mel6;
			else if (warnNumber == 7) soundResource = R.raw.mel9;
			else if (warnNumber == 8) soundResource = R.raw.mel5;
			else if (warnNumber == 9) soundResource = R.raw.mel5;
			else if (warnNumber == 10) soundResource = R.raw.mel5;
			else if (warnNumber == 11) soundResource = R.raw.mel5;
			else if (warnNumber == 12) soundResource = R.raw.mel5;
			else if (warnNumber == 13) soundResource = R.raw.mel5;
			else if (warnNumber == 14) soundResource = R.raw.mel5;
			else if (warnNumber == 15) soundResource = R.raw.mel5;
			else if (warnNumber == 16) soundResource = R.raw.mel5;
			else if (warnNumber == 17) soundResource = R.raw.mel5;
			else if (warnNumber == 18) soundResource = R.raw.mel7;
			else if (warnNumber == 19) soundResource = R.raw.mel5;
			else if (warnNumber == 20) soundResource = R.raw.mel5;
			else if (warnNumber == 21) soundResource = R.raw.mel5;
			else if (warnNumber == 22) soundResource = R.raw.mel5;
			else if (warnNumber == 23) soundResource = R.raw.mel7;
			else if (warnNumber == 24) soundResource = R.raw.mel7;
			else if (warnNumber == 25) soundResource = R.raw.mel7;
		}
		else if (soundMode == 3)
		{
			Context context = getApplicationContext();

			// Speech is handled by WarningOneTtsInitListener once the engine has initialised. No
			// MediaPlayer is created in this mode.
			speech = new TextToSpeech(context, new WarningOneTtsInitListener(this));
		}

		if ((soundMode == 1) || (soundMode == 2))
		{
			// The player is built only for numbers 0 to 25, the range the sound tables cover.
			if (warnNumber < 26)
			{
				player = MediaPlayer.create(this, soundResource);

				if (player != null)
				{
					// With muteMode on, playback starts only if transient, duckable focus is
					// granted. If it is refused, the player is still created and later released in
					// onDestroy, but it never starts.
					if (muteMode == 1)
					{
						focusListener = new WarningOneFocusListener(this, player, "Sound");
						int focusAccepted = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

						if (focusAccepted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
						{
							player.start();
							// Focus is given up after 3000 ms, which may be before the sound ends.
							focusHandler.postDelayed(abandonTask, 3000);
						}
					}
					else
					{
						player.start();
					}
				}
			}
		}

		// Decimal points become commas. For example, "-1.0" becomes "-1,0".
		nv_value = nv_value.replace('.', ',');
		statusText = messages[warnNumber] + " " + nv_value;

		if (warnNumber == 3)
		{
			if (b1 > 0)
			{
				// The status names only the first fault code, even when several are listed on
				// screen.
				statusText = messages[warnNumber] + " ";
				statusText += formatCode(warnValues[2]) + " ";
				statusText += describe(warnValues[2]);
			}
		}

		if (warnNumber == 11)
		{
			statusText = messages[warnNumber] + " ";

			int yy = -1;

			for (int x2 = 0; x2 < 7; x2++)
			{
				if (warnValues[x2] == 0)
				{
					yy = x2;
					break;
				}
			}

			if (yy >= 0) statusText = parts[yy] + " ";

			// The literals always match, so warning 11's status ends as its message alone,
			// discarding the part name chosen above.
			if ("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom"))
			{
				statusText = messages[warnNumber] + " ";
			}
		}

		if ((warnNumber == 17))
		{
			statusText = messages[warnNumber] + " " + nv_value;

			statusText += " Тормозной путь ";

			// The same little-endian distance as the on-screen text, appended after the time.
			int ss = warnValues[2] + warnValues[3] * 256;

			statusText += String.valueOf(ss);
		}

		// These warnings carry no value, so the status is the message alone.
		if ((warnNumber == 7) || (warnNumber == 9) || (warnNumber == 15))
		{
			statusText = messages[warnNumber];
		}

		// A fault-code list stays up for 13000 ms, and every other warning for 6500 ms.
		if ((warnNumber == 3) && (b1 > 0)) handler.postDelayed(closeTask, delayMs * 2);
		else handler.postDelayed(closeTask, delayMs);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The wake lock and keyguard lock come from onCreate, so both are non-null here.
		wakeLock.release();
		keyguardLock.reenableKeyguard();

		if (player != null)
		{
			player.release();
			player = null;
		}

		// Releasing focus again is harmless if abandonTask has already run.
		if (muteMode == 1 && focusListener != null)
		{
			audioManager.abandonAudioFocus(focusListener);
		}

		if (speech != null)
		{
			speech.shutdown();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces what getIntent returns. The display built in onCreate is not rebuilt.
		setIntent(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Status sentence built at the end of onCreate from messages and the formatted value.
	 */
	String statusText = "";

	/**
	 * Defaults to 1 through the field initializer, so focus handling is on unless the preference
	 * turns it off in onCreate.
	 */
	int muteMode = 1;

	// Обработчик освобождения контроля фокуса
	Runnable abandonTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Focus is released only when it was requested, that is when muteMode is on and a
			// listener exists.
			if (muteMode == 1)
			{
				if (focusListener != null) audioManager.abandonAudioFocus(focusListener);
			}
		}
	};

	Runnable idleTask = new Runnable()
	{
		@Override
		public void run()
		{
		}
	};

	// Задача закрытия окна
	private Runnable closeTask = new Runnable()
	{
		public void run()
		{
			// Closes the warning, which triggers onDestroy and its releases.
			finish();
		}
	};

	/**
	 * On-screen titles indexed by warning number 0 to 25. They must stay in step with messages,
	 * units and valueTypes.
	 */
	private final String[] titles = new String[]
	{
			"Высокое напряжение  бортсети",
			"Низкое напряжение бортсети",
			"Мал остаток бака",
			"Ошибки ЭБУ",
			"Перегрев двигателя",
			"Превышение скорости ",
			"Превышение оборотов",
			"Гололед",
			"Эконометр",
			"Включены габариты при выкл.зажигании",
			"Сажевый фильтр требует замены",
			"Пора проходить ТО",
			"Заправлен бак",
			"Расход отличается от эталонного",
			"Двигатель прогрет",
			"Не включен ближний свет при вкл.зажигании",
			"Время разгона",
			"Время торможения",
			"Перегрев АКПП",
			"Пора проходить ТО",
			"Пора проходить ОСАГО",
			"Тарировка бака завершена",
			"Автоопределение протокола",
			"Перегрев масла двигателя",
			"Масло АКПП требует замены",
			"Давление хладагента кондиционера мало"
	};

	/**
	 * Status sentences indexed by warning number, with the same 26 entries as titles.
	 */
	private final String[] messages = new String[]
	{
			"Внимание Превышение Напряжение бортовой сети",
			"Внимание Пониженное  Напряжение бортовой сети",
			"Внимание Остаток бака",
			"Ошибки системы",
			"Внимание Превышение  Температура Двигателя",
			"Превышение Скорость",
			"Превышение Обороты Двигателя",
			"Внимание Гололед",
			"Эконометр",
			"Внимание Отключите Габариты",
			"Внимание Превышение Сажевый фильтр",
			"Пора проходить Техническое обслуживание",
			"В Бак Заправлено",
			"Расход отличается от эталонного",
			"Двигатель прогрет Температура Двигателя",
			"Внимание Габариты",
			"Время разгона",
			"Время торможения",
			"Внимание  Превышение  Температура  Масла  АКПП",
			"Пора проходить Техническое обслуживание",
			"Пора проходить страхование гражданской ответственности",
			"Тарировка бака завершена",
			"Автоопределение протокола",
			"Внимание Превышение Температура  Масла двигателя",
			"Масло вариатора требует замены",
			"Внимание Пониженное Давление хладагента кондиционера"
	};

	/**
	 * Service item names chosen by the index of the first zero byte for warning 11. The seven
	 * entries match the seven bytes scanned.
	 */
	private final String[] parts = new String[]
	{
			"Замена Воздушного Фильтра",
			"Замена Масла КПП",
			"Техническое обслуживание Форсунки",
			"Замена Ремня ГРМ",
			"Замена Охлаждающей Жидкости",
			"Замена Масла Двигателя",
			"Замена Свечей"
	};

	/**
	 * Unit suffix shown after the value, indexed by warning number.
	 */
	private final String[] units = new String[]
	{
			"В",
			"В",
			"л",
			"",
			"°С",
			"км/час",
			"об/мин",
			"",
			"км",
			"",
			"%",
			"",
			"л",
			"%",
			"°С",
			"",
			"сек",
			"сек",
			"°С",
			"",
			"",
			"",
			"",
			"°С",
			"",
			"кПа"
	};

	/**
	 * Value format per warning number, where 0 means none, 1 signed tenths, 2 signed integer and 3
	 * unsigned 24-bit. The inline notes give each entry's unit.
	 */
	private final int valueTypes[] = new int[]
	{
			1 /*"В"*/, 1 /*"В"*/, 2 /*"л"*/, 2 /*""*/, 2 /*"°С"*/, 2 /*"км/час"*/, 2 /*"об/мин"*/, 0 /*""*/, 2 /*"км"*/, 0 /*""*/,
			2 /*"%"*/, 0 /*""*/, 2 /*"л"*/, 1 /*"%"*/, 2 /*"°С"*/, 0 /*""*/, 1/*"сек"*/, 1 /*"сек"*/, 2 /*"°С"*/, 0 /*""*/,
			0 /*""*/, 0 /*""*/, 0 /*""*/, 2 /*"°С"*/, 3 /*""*/, 1 /*"кПа"*/
	};
}
