/*
 * Shows one vehicle warning chosen by the integer extras of the launching intent, plays a melody
 * or starts text to speech for it, and formats diagnostic trouble codes for display. onCreate
 * limits the warning index to 0..22, builds a 16-bit value from the first two entries of the
 * "value_warn" array, and fills two text views from parallel tables indexed by that warning
 * number. For ECU errors it stores warnValues[5] in the static dataType, which both formatCode and
 * describe read, and then lists each code with its description. onDestroy releases the wake lock,
 * keyguard lock, receiver and media player that onCreate obtains.
 */
package com.miberix;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

public class Warning_three extends Activity{  
	
	/**
	 * Warning indices 0 to 22. Each one selects the same position in warnTitles, warnMessages,
	 * unitSuffixes and formatTypes, so those four arrays must each keep 23 entries in this order.
	 */
	static final int WARN_VOLTAGE_HIGH = 0;
	static final int WARN_VOLTAGE_LOW = 1;
	static final int WARN_FUEL_LOW = 2;
	static final int WARN_ECU_ERROR = 3;
	static final int WARN_COOLANT_HIGH = 4;
	static final int WARN_SPEED_HIGH = 5;
	static final int WARN_RPM_HIGH = 6;
	static final int WARN_ICE = 7;
	static final int WARN_ECONOMY = 8;
	static final int WARN_BEAM_ENABLED = 9;
	static final int WARN_DPF = 10;
	static final int WARN_SERVICE = 11;
	static final int WARN_FULL_TANK = 12;
	static final int WARN_FUEL_RATE = 13;
	static final int WARN_ENGINE_WARM = 14;
	static final int WARN_LOW_BEAM = 15;
	static final int WARN_ACCEL_TIME = 16;
	static final int WARN_BRAKE_TIME = 17;
	static final int WARN_GEARBOX_HIGH = 18;
	static final int WARN_SERVICE_2 = 19;
	static final int WARN_OSAGO = 20;
	static final int WARN_TARRING = 21;
	static final int WARN_DETECTOR = 22;
	/**
	 * Value formats stored in formatTypes: ARG_FLOAT shows the raw value divided by ten, ARG_INT
	 * shows it whole, and ARG_UNKNOWN shows no value.
	 */
	static final int ARG_UNKNOWN = 0;
	static final int ARG_INT = 2;
	static final int ARG_FLOAT = 1;

	/**
	 * Held from onCreate to onDestroy so the screen turns on and stays on while the warning is
	 * visible.
	 */
	protected PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock mKeyguardLock;

	BroadcastReceiver receiver;
	MediaPlayer mediaPlayer;

	/**
	 * Shown in the first text view, indexed by warnNumber.
	 */
	private final String warnTitles[] =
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
		"Залит полный бак",
		"Расход отличается от эталонного",
		"Двигатель прогрет",
		"Не включен ближний свет при вкл.зажигании",
		"Время разгона",
		"Время торможения",
		"Перегрев АКПП",
		"Пора проходить ТО",
		"Пора проходить ОСАГО",
		"Тарировка бака завершена",
		"Автоопределение протокола"
	};
	
	/**
	 * Used as the start of speechText, indexed by warnNumber.
	 */
	private final String warnMessages[] = 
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
		"Автоопределение протокола"
	};
	
	/**
	 * Used only for WARN_SERVICE. Position i matches warnValues[i] for i from 0 to 6, and the
	 * first zero entry picks the text.
	 */
	private final String warnDetails[] =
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
	 * Appended after the value in the second text view, indexed by warnNumber.
	 */
	private final String unitSuffixes[] =
	{
		"В",// Напряжение бортовой сети
		"В",// Напряжение бортовой сети
		"л", // Остаток бака
		"", // Ошибки системы
		"°С", //Температура двигателя
		"км/час", // Значение скорости
		"об/мин", //Значение оборотов двигателя
		"", // Гололед
		"км", // Эконометр
		"", // Габариты
		"%", // Сажевый фильтр
		"", // Пора проходить ТО
		"л", // В бак заправлено
		"%", // Расход отличается от эталонного
		"", // Двигатель прогрет
		"", // Не включен ближний свет при вкл.зажигании
		"сек", // Время разгона
		"сек", // Время торможения
		"°С", // Перегрев АКПП
		"", // Пора проходить ТО
		"", // Пора проходить ОСАГО
		"", // Тарировка бака завершена
		""  // Автоопределение протокола
	};
	
	int warnNumber;
	/**
	 * 0 is silent, 1 plays a melody from the mel set, 2 plays one from the n set, and 3 creates a
	 * TextToSpeech engine. The extra defaults to 1.
	 */
	int soundMode;
	/**
	 * Entries 0 and 1 form a little-endian value. For ECU errors, entry 0 is the code count, codes
	 * start at entry 2, and entry 5 becomes dataType.
	 */
	int warnValues[];
	private final int formatTypes[] =
	{
			ARG_FLOAT, ARG_FLOAT, ARG_INT,
			ARG_INT, ARG_INT, ARG_INT,
			ARG_INT, ARG_UNKNOWN, ARG_INT,
			ARG_UNKNOWN, ARG_INT, ARG_UNKNOWN,
			ARG_FLOAT, ARG_FLOAT, ARG_UNKNOWN,
			ARG_UNKNOWN, ARG_FLOAT, ARG_FLOAT,
			ARG_INT, ARG_UNKNOWN, ARG_UNKNOWN,
			ARG_UNKNOWN, ARG_UNKNOWN
	};
	private final int timeoutMs = 6500;

	/**
	 * Static, so it is shared by every instance. At 0xFF, formatCode takes its final branch until
	 * an ECU warning sets a value.
	 */
	public static int dataType = 0xFF;
	String emptyText = "";

	Handler handler = new Handler();
	Handler delayHandler = new Handler();
	/**
	 * Built at the end of onCreate from the message, the value and any codes.
	 */
	String speechText = "";
	
	Runnable finishRunnable = new FinishWarningThreeRunnable(this);
	Runnable speakRunnable = new SpeakWarningThreeRunnable(this);

	TextToSpeech tts;
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_three);
		Button btnAbout = (Button) findViewById(R.id.btnClose);
		// OR-ing with 0xFF000000 forces the alpha byte to fully opaque, whatever alpha the saved
		// color had.
		btnAbout.setBackgroundColor(ColorPickerActivity.savedColor0 | 0xFF000000);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK          // Include CPU on
                |PowerManager.ACQUIRE_CAUSES_WAKEUP          // Wake screen on
                , "My Tag");

        wakeLock.acquire();

        KeyguardManager mKeyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock("TAG");
        // The keyguard stays disabled until onDestroy re-enables it, so the warning can show over
        // the lock screen.
        mKeyguardLock.disableKeyguard();
        
        //CONDITIONS OF THE CAR
		TextView textName = (TextView) findViewById(R.id.txtName);
		TextView textName1 = (TextView) findViewById(R.id.txtName1);
		Button btnClose = (Button) findViewById(R.id.btnClose);
		
		Intent intent = getIntent();
        warnNumber = intent.getIntExtra("nomer_warn", 0);
        soundMode = intent.getIntExtra("sound_warn", 1);
        SharedPreferences prefs = getSharedPreferences("Enable_sound", MODE_PRIVATE);
        int enable_sound = prefs.getInt("Enable_item", -1);
        // A stored Enable_item of 0 overrides any sound mode in the intent. The default of -1
        // leaves the intent's mode in place.
        if (enable_sound == 0) soundMode = 0; // disable sounds for all warnings
        // Any out-of-range number, for example 30 or -1, becomes 11 (WARN_SERVICE). Every array
        // lookup below relies on this bound.
        if (warnNumber > 22 || warnNumber < 0) warnNumber = WARN_SERVICE;

        warnValues = intent.getIntArrayExtra("value_warn");

        int argType = formatTypes[warnNumber];
        String value  = "";
        // first value doubles as the number of ECU error codes
        int count = Math.min(warnValues[0], warnValues.length - 2);
        // Little-endian: entries [0x2C, 0x01] give 44 + 1 * 256 = 300.
        int number = warnValues[0] + warnValues[1] * 256;
        
        if (argType == ARG_UNKNOWN) {
			value = "";
		} else if (argType == ARG_INT) {
			// Casting through float leaves the int unchanged, so 300 shows as "300".
			value = (int) (float) toSigned(number) + "";
		} else if (argType == ARG_FLOAT) {
			// 300 shows as "30.0". A raw 65436 first becomes -100 and shows as "-10.0".
			value = toSigned(number)/10f + "";
		}

		String name = warnTitles[warnNumber];
		// The title is replaced by the first detail whose slot in warnValues[0..6] is zero. If no
		// slot is zero, the plain title stays.
		if (warnNumber == WARN_SERVICE) {
			int index = -1;
			for (int i = 0; i < 7; ++i) {
				if (warnValues[i] == 0) {
					index = i;
					break;
				}
			}

			if (index >= 0)
				name = warnDetails[index] + " ";
		}

		// For ARG_UNKNOWN warnings with an empty suffix, this is a single space.
		String strValue = value + " " + unitSuffixes[warnNumber];

        textName.setText(name);
        textName1.setText(strValue);
		
		// This replaces the value line with one line per code. The smaller text and left alignment
		// fit several lines.
		if (warnNumber == WARN_ECU_ERROR && count > 0) {
			// This must be set before the loop, because formatCode and describe pick their
			// decoding by dataType.
			dataType = warnValues[5];
			WarningStrings.clearInstance(dataType);
			value = "";

			for (int i = 0; i < count; ++i) {
				// Each line is the formatted code, a space, and its description from
				// WarningStrings.
				value += formatCode(warnValues[i + 2]) + " ";
				value += describe(warnValues[i + 2]) + "\n";
			}

			textName1.setText(value);
			textName1.setTextSize(22);
			textName1.setGravity(Gravity.LEFT);
		}

        // Status 1 or 2 shows why calibration stopped and 3 shows success. Any other status leaves
        // the text empty.
        if (warnNumber == WARN_TARRING) {
        	value = "";
        	if (warnValues[0] == 1)
        		value = "Тарировка прервана из-за установки Бак расчетный";
        	else if (warnValues[0] == 2)
        		value = "Тарировка прервана из-за ошибки данных";
        	else if (warnValues[0] == 3)
        		value = "Тарировка завершена успешно";

			textName1.setText(value);
			textName1.setTextSize(22);
			textName1.setGravity(Gravity.LEFT);
        }
		
		btnClose.setOnClickListener(new FinishWarningThreeClickListener(this));
        
		// mel5 is the melody for mode 1 when no warning matches, and also the value kept in modes
		// 0 and 3, where nothing is played.
		int nMelody = R.raw.mel5;
        if (soundMode == 2)
        {
        	// Each warning number maps to the n clip of the same number, except WARN_SERVICE_2,
        	// which reuses n11.
        	nMelody = R.raw.n0;
        	if (warnNumber == WARN_VOLTAGE_HIGH) nMelody =  R.raw.n0;
    	    else if(warnNumber==WARN_VOLTAGE_LOW) nMelody =  R.raw.n1;
    	    else if(warnNumber==WARN_FUEL_LOW) nMelody =  R.raw.n2;
    	    else if(warnNumber==WARN_ECU_ERROR) nMelody =  R.raw.n3;
    	    else if(warnNumber==WARN_COOLANT_HIGH) nMelody =  R.raw.n4;
    	    else if(warnNumber==WARN_SPEED_HIGH) nMelody =  R.raw.n5;
    	    else if(warnNumber==WARN_RPM_HIGH) nMelody =  R.raw.n6;
    	    else if(warnNumber==WARN_ICE) nMelody =  R.raw.n7;
    	    else if(warnNumber==WARN_ECONOMY) nMelody =  R.raw.n8;
    	    else if(warnNumber==WARN_BEAM_ENABLED) nMelody =  R.raw.n9;
    	    else if(warnNumber==WARN_DPF) nMelody =  R.raw.n10;
    	    else if(warnNumber==WARN_SERVICE) nMelody =  R.raw.n11;
    	    else if(warnNumber==WARN_FULL_TANK) nMelody =  R.raw.n12;
    	    else if(warnNumber==WARN_FUEL_RATE) nMelody =  R.raw.n13;
    	    else if(warnNumber==WARN_ENGINE_WARM) nMelody =  R.raw.n14;
    	    else if(warnNumber==WARN_LOW_BEAM) nMelody =  R.raw.n15;
    	    else if(warnNumber==WARN_ACCEL_TIME) nMelody =  R.raw.n16;
    	    else if(warnNumber==WARN_BRAKE_TIME) nMelody =  R.raw.n17;
    	    else if(warnNumber==WARN_GEARBOX_HIGH) nMelody =  R.raw.n18;
    	    else if(warnNumber==WARN_SERVICE_2) nMelody =  R.raw.n11;
    	    else if(warnNumber==WARN_OSAGO) nMelody =  R.raw.n20;
    	    else if(warnNumber==WARN_TARRING) nMelody =  R.raw.n21;
    	    else if(warnNumber==WARN_DETECTOR) nMelody =  R.raw.n22;
        }
        else if (soundMode == 3)
        {
        	// The listener receives this activity. Because no melody is played in this mode,
        	// speech is the only sound.
        	tts = new TextToSpeech(getApplicationContext(), new WarningThreeTtsInitListener(this));
        	nMelody = R.raw.mel5;
        }
        else if (soundMode == 1)
        {
            nMelody = R.raw.mel5;
            if (warnNumber == WARN_VOLTAGE_HIGH) nMelody =  R.raw.mel8;
    	    else if(warnNumber == WARN_VOLTAGE_LOW) nMelody =  R.raw.mel8;
    	    else if(warnNumber == WARN_FUEL_LOW) nMelody =  R.raw.mel10;
    	    else if(warnNumber == WARN_ECU_ERROR) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_COOLANT_HIGH) nMelody =  R.raw.mel7;
    	    else if(warnNumber == WARN_SPEED_HIGH) nMelody =  R.raw.mel4;
    	    else if(warnNumber == WARN_RPM_HIGH) nMelody =  R.raw.mel6;
    	    else if(warnNumber == WARN_ICE) nMelody =  R.raw.mel9;
    	    else if(warnNumber == WARN_ECONOMY) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_BEAM_ENABLED) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_DPF) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_SERVICE) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_FULL_TANK) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_FUEL_RATE) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_ENGINE_WARM) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_LOW_BEAM) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_ACCEL_TIME) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_BRAKE_TIME) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_GEARBOX_HIGH) nMelody =  R.raw.mel7;
    	    else if(warnNumber == WARN_SERVICE_2) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_OSAGO) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_TARRING) nMelody =  R.raw.mel5;
    	    else if(warnNumber == WARN_DETECTOR) nMelody =  R.raw.mel5;
        }
        
        // Only modes 1 and 2 create and start a MediaPlayer. onDestroy releases it when it is
        // non-null.
        if ((soundMode == 1 || soundMode == 2) && warnNumber < WARN_DETECTOR + 1) {
			mediaPlayer = MediaPlayer.create(this, nMelody);
			mediaPlayer.start();
		}
        
        // Gives a decimal comma for speech, so "12.5" becomes "12,5". This runs after the text
        // views are set, so the display keeps the dot.
        value = value.replace('.', ',');
        speechText = warnMessages[warnNumber] + " " + value;
        
        // For ECU errors only the first code and its description go into speechText.
        if (warnNumber == WARN_ECU_ERROR && count > 0) {
			speechText = warnMessages[warnNumber] + " ";
			speechText = formatCode(warnValues[2]) + " ";
			speechText += describe(warnValues[2]);
		}

		if (warnNumber == WARN_SERVICE) {
			speechText = warnMessages[warnNumber] + " ";
			// The same first-zero search as for the title picks the spoken detail.
			for (int i = 0; i < 7; ++i)
				if (warnValues[i] == 0) {
					speechText = warnDetails[i] + " ";
					break;
				}
		}

		if (warnNumber == WARN_BRAKE_TIME)
		{
			speechText = warnMessages[warnNumber] + " " + value;
			speechText += " Тормозной путь ";
			// The braking distance is read little-endian from entries 2 and 3, just as the main
			// value is read from entries 0 and 1.
			number = warnValues[2] + warnValues[3] * 256;	
			speechText += String.valueOf(number);
		}

		// These three warnings speak only their message, with no value.
		if (warnNumber == WARN_ICE || warnNumber == WARN_BEAM_ENABLED || warnNumber == WARN_LOW_BEAM)
			speechText = warnMessages[warnNumber];
		
		receiver = new WarningThreeReceiver(this);
		// The receiver listens for this action while the activity lives; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("com.miberix");
        registerReceiver(receiver, filter);
    }
    
	@Override
	public void  onDestroy()
	{
        super.onDestroy();//не забываем вызвать НАСЛЕДУЕМЫЙ метод!

        // Each release here pairs with an acquire or create in onCreate, and the receiver
        // registered there is unregistered here.
        wakeLock.release();
        mKeyguardLock.reenableKeyguard();
        unregisterReceiver(receiver);
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
    // onResume called whenever we return to our activity
	  @Override
	  public void onResume() {
	    super.onResume();
	  }
	  
	  @Override
	  protected void onNewIntent(Intent intent) {
		  super.onNewIntent(intent);
		  // Later getIntent calls return the newest launch intent instead of the one the activity
		  // was created with.
		  setIntent(intent);
	  }
	  
	/**
	 * Picks a WarningStrings table by dataType and returns the text it holds for the code.
	 * dataType 29 keeps the low 13 bits. The 0x51 to 0x60 group keeps the low 16 bits and chooses
	 * a table from bits 16 to 23.
	 */
	public String describe(int code) {
			int module = dataType;
			int value = code;
			if (dataType == 29)
				value = code & 0x1FFF;

			if (dataType == 0x52 || dataType == 0x53 || dataType == 0x54 ||
					dataType == 0x55 || dataType == 0x51 || dataType == 0x56 ||
					dataType == 0x57 || dataType == 0x58 || dataType == 0x59 ||
					dataType == 0x5A || dataType == 0x5B || dataType == 0x5C ||
					dataType == 0x5D || dataType == 0x5E || dataType == 0x5F ||
					dataType == 0x60) {
				value = code & 0xFFFF;
				int type = (code & 0xFF0000) / 0x10000;
				// A type outside 1..2 is treated as 2. For example, code 0x031234 has type 3, so
				// it is read as type 2, and 0x1234 < 0x4000 selects 0x7D0.
				if (type < 1 || type > 2)
					type = 2;

				if (type == 1) {
					if (value < 0x4000)
						module = 0x501;
					else
						module = 0x7D1;
				} else if (type == 2) {
					if (value < 0x4000)
						module = 0x7D0;
					else
						module = 0x7D1;
				}
			}

			// Module 15 is split by value: codes up to 937 use table 3001 and higher codes use
			// 3002.
			return WarningStrings.getInstance(module == 15 ? (value <= 937 ? 3001
					: 3002) : module).getDescription(value);
	}
	
	/**
	 * Turns a raw code into display text in the layout chosen by dataType. Most branches build a
	 * letter prefix from bits 14 and 15 (0 P, 1 C, 2 B, 3 U) followed by four zero-padded hex
	 * digits of the low 14 bits.
	 */
	String formatCode(int code) {
		String strCode = "";

		if (dataType == 0x0E) {
				// For example, code 0x00231234 gives a low part of 4660. The high byte 0x23 & 0xE0
				// = 0x20, times 0x800, adds 65536, so SPN is 70196 and FMI is 0x23 & 0x1F = 3.
				strCode = "SPN: "
						+ Integer.toString(
								(0xFFFF & code) + ((code/0x10000 & 0xE0) * 0x800)).toUpperCase()
						+ " FMI: "
						+ Integer.toString(code/0x10000 & 0x1F).toUpperCase();
		} 

		else if (dataType == 0x41) {
			strCode = Integer.toHexString(code).toUpperCase();
		}

		else if (dataType == 0x11 ||
				dataType == 0x33) {
			int dtcValue = 0xFFFF & code;

			int mode = code / 0x10000 & 0xFF;

			// A mode byte is appended. For example, 0x0A0133 becomes P0133 with mode A, giving
			// "P0133-A".
			int type = (0xC000 & dtcValue) / 0x4000;
			String prefix = "U";
			if (type == 0) prefix = "P";
			else if (type == 1) prefix = "C";
			else if (type == 2) prefix = "B";

			dtcValue = 0x3FFF & dtcValue;
			strCode = Integer.toHexString(dtcValue).toUpperCase();
			if (strCode.length() == 1)
				strCode = prefix + "000" + strCode;
			else if (strCode.length() == 2)
				strCode = prefix + "00" + strCode;
			else if (strCode.length() == 3)
				strCode = prefix + "0" + strCode;
			else
				strCode = prefix + strCode;

				strCode += "-" + Integer.toHexString(mode).toUpperCase();
		}

		else if (dataType == 0x1F || dataType == 0x20 || dataType == 0x21 ||
				dataType == 0x8D || dataType == 0x8E || dataType == 0x97 ||
				dataType == 0x98) {
			strCode = Integer.toString(code).toUpperCase();
		}

		else if (dataType == 0x1D) {
			strCode = Integer.toString(0x1FFF & code).toUpperCase();
		}

		else if (dataType == 0x52 || dataType == 0x53 || dataType == 0x54 ||
				dataType == 0x55 || dataType == 0x51 || dataType == 0x56 ||
				dataType == 0x57 || dataType == 0x58 || dataType == 0x59 ||
				dataType == 0x5A || dataType == 0x5B || dataType == 0x5C ||
				dataType == 0x5D || dataType == 0x5E || dataType == 0x5F ||
				dataType == 0x60) {
			int dtcValue = 0xFFFF & code;

			int mode = (0xFF0000 & code) / 0x10000;
			// A mode outside 1..2 is treated as 2. Mode 1 shows the code in decimal. Mode 2 shows
			// a lettered code below 0x4000 and a decimal one otherwise.
			if (mode < 1 || mode > 2)
				mode = 2;

			if (mode == 1)
				strCode = Integer.toString(dtcValue).toUpperCase();
			else if (mode == 2) {
				if (dtcValue < 0x4000) {
					int type = (0xC000 & dtcValue) / 0x4000;
					String prefix = "U";
					if (type == 0) prefix = "P";
					else if (type == 1) prefix = "C";
					else if (type == 2) prefix = "B";

					dtcValue = 0x3FFF & dtcValue;
					strCode = Integer.toHexString(dtcValue).toUpperCase();
					if (strCode.length() == 1)
						strCode = prefix + "000" + strCode;
					else if (strCode.length() == 2)
						strCode = prefix + "00" + strCode;
					else if (strCode.length() == 3)
						strCode = prefix + "0" + strCode;
					else
						strCode = prefix + strCode;
				} else
					strCode = Integer.toString(dtcValue).toUpperCase();
			}
		}

		else if (dataType == 0x74 || dataType == 0x75 || dataType == 0x76 ||
				dataType == 0x8B) {
			// Codes below 0xFF are shown in decimal, and larger ones get the lettered form.
			if (code < 0xFF)
				strCode = Integer.toString(code).toUpperCase();
			else {
				int type = (0xC000 & code) / 0x4000;
				String prefix = "U";
				if (type == 0) prefix = "P";
				else if (type == 1) prefix = "C";
				else if (type == 2) prefix = "B";

				code = 0x3FFF & code;
				strCode = Integer.toHexString(code).toUpperCase();
				if (strCode.length() == 1)
					strCode = prefix + "000" + strCode;
				else if (strCode.length() == 2)
					strCode = prefix + "00" + strCode;
				else if (strCode.length() == 3)
					strCode = prefix + "0" + strCode;
				else
					strCode = prefix + strCode;
			}
		} else {
			// For example, 0x4123 has type 1 and so prefix C. Its low 14 bits give "123", which
			// pads to "C0123".
			int type = (0xC000 & code) / 0x4000;
			String prefix = "U";
			if (type == 0) prefix = "P";
			else if (type == 1) prefix = "C";
			else if (type == 2) prefix = "B";

			code = 0x3FFF & code;
			strCode = Integer.toHexString(code).toUpperCase();
			if (strCode.length() == 1)
				strCode = prefix + "000" + strCode;
			else if (strCode.length() == 2)
				strCode = prefix + "00" + strCode;
			else if (strCode.length() == 3)
				strCode = prefix + "0" + strCode;
			else
				strCode = prefix + strCode;
		}

		return strCode;
	}
	
	// Converts a 16-bit value to signed
	private int toSigned(int valErr) {
		// Values from 32768 up are shifted down by 65536, so 65535 becomes -1 and 65436 becomes
		// -100. Smaller values are returned unchanged.
		if (valErr >= 32768)
			valErr = valErr - 65536;
		return valErr;
	}
}
