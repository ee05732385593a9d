package com.miberix;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * Фоновый сервис связи с бортовым компьютером.
 * Держит связь (USB, если устройство подключено, иначе Bluetooth по адресу из bt_file/BT_MAC),
 * передает запросы экранов (задача 100, срочные 102) и возвращает ответы (задача 2 / 10) по workMode,
 * сам читает устройство (идентификация, время, счетчики, журнал, таблицы, слова, затем статус раз в
 * секунду), разбирает ответы в BtMessageHandler, ведет информеры поверх окон и уведомление.
 *
 * workMode: 0 - свой запрос (ответ разбирается здесь), 1 - запрос экрана (ответ задачей 2),
 * 2 - срочный запрос Warning_two (ответ задачей 10). После ответа или тайм-аута снова 0.
 */
public class AlertService_bind extends Service {

	// *** буферы обмена ***
	static int[] packet = new int[256];          // последний принятый пакет (беззнаковые байты)
	static int[] dataPacket = new int[256];      // последний пакет статуса 0x01/0x08
	static int[] settingsPacket = new int[256];  // блок 0x01/0x03 (счетчики поездок)
	static int[] tableData = new int[840];       // страницы журнала поездок 0x1F..0x22
	static int[] tableWords = new int[4];        // цены (ключ 2)
	static int[] deviationHeader = new int[12];
	static int[] deviationData = new int[642];
	static int[] paramWords = new int[125];      // блок 0x01/0x31

	// *** история выборок: 7 прореживаний, 176 байт пакета, 120 точек ***
	static int[][][] sampleHistory = new int[7][176][120];
	static int[] historyValues = new int[120];
	static Calendar sampleCalendar = Calendar.getInstance();
	static Date sampleTime = sampleCalendar.getTime();
	static int sampleCounter2, sampleCounter5, sampleCounter10, sampleCounter30, sampleCounter60;

	// *** состояние обмена ***
	static int workMode, readStage, singleStage, versionMismatch, protocolNumber, lastCommand, lastSubCommand;
	static int mainReads, mainWrites, mainPending, testReads, testWrites, testPending, responseTime, maxResponseTime;
	static int exchangeLog, dataStreamLog, standbyNotice, requestType, logCount, logIndex, stopFlag, retryCount;
	static int alertState, bindState, warningDelay;
	static boolean packetPending, readTimeout, writeTimeout, ignitionScreenShown, monitoringActive, warningShowing;
	static boolean errorWarningShown, warning19Active, warning20Active, urgentActive, busy, requestPending;
	// задачи 104/103: обмен ведет загрузчик (104), свой опрос стоит до 103
	static boolean loggingEnabled, waitingForAck, alarmSent, waiting, alertActive;
	static boolean isConnecting, isReconnecting, bindRequested;
	static long lastReadTime, lastWriteTime;
	static boolean[] warningShown = new boolean[26];
	static boolean[] warningEnabled = new boolean[26];
	static int[] warningSounds = new int[26];
	// статистика обмена (задача 6): потеряно своих, потеряно экранных, всего, время ответа, макс. время
	static int[] statistics = new int[5];

	// *** поездка, зажигание, предупреждения ***
	boolean firstPacket, tripActive, tripStarted, tripStopped, ignitionOn, ignitionOnPending, ignitionOffPending;
	boolean protocolSearch, warning16Active, warning17Active, errorWarningPending;
	boolean[] warningPending = new boolean[26];
	int[][] warningValues = new int[26][7];
	// имена предупреждений по их номерам (названия из SettingListActivity_P3.itemTitles)
	String[] warningNames = {"Высокое Uакб", "Низкое Uакб", "Остаток бака", "Неисправность", "Перегрев ОЖ",
			"Прев. cкорость", "Прев. обороты", "Гололед", "Эконометр", "Габариты", "Саж.фильтр", "Выполнить ТО",
			"Заправлено в бак", "% Впрыск/ расход", "Прогрев ДВС", "Ближн. Свет", "Разгон", "Торможение",
			"Перегрев АКПП", "Время ТО", "Время ОСАГО", "Тарировка бака", "Автоопределение",
			"Перегрев масла ДВС", "Износ масла АКПП", "Давление кондиционера"};
	String[] protocolNames = new String[0];
	// интервал повтора предупреждения, сек (0 - разово или отключено)
	int[] warningRepeat = new int[26];
	int[] warningTimers = new int[26];
	long[] settingsFirst = new long[8], settingsSecond = new long[8], settingsThird = new long[8], settingsFourth = new long[8];
	int[] responseTimes = new int[10];
	String deviceName = "";
	byte[] requestData;

	Handler handler, parseHandler, warningHandler, protocolHandler;
	BtMessageHandler messageHandler;
	DeviceConnector monitor;
	AlertBroadcastReceiver commandReceiver;
	UsbDetachReceiver usbDetachReceiver;
	Timer timer;
	byte[] pendingAlert;          // запрос экрана, ждущий конца текущего обмена
	long queuedTime, connectStarted;
	Runnable bindCallback;        // повторное подключение после AlertBindDelayTask
	boolean statusDue;
	int lastStage = -1, stageRepeats;
	String statusText = "Режим ожидания";
	boolean destroyed;            // после onDestroy уведомление больше не выводится
	NotificationManager notificationManager;
	static final int NOTIFICATION_ID = 1;
	static final long REPLY_TIMEOUT = 1000;

	// *** информеры поверх окон ***
	WindowManager windowManager;
	TextView informerView1, informerView2, informerView3, informerView4, informerView5, informerView6;
	LinearLayout informerLayout1, informerLayout2, informerLayout3, informerLayout4, informerLayout5, informerLayout6;
	WindowManager.LayoutParams informerParams1, informerParams2, informerParams3, informerParams4, informerParams5, informerParams6;
	int informerFlag1, informerFlag2, informerFlag3, informerFlag4, informerFlag5, informerFlag6;
	int informerState = 1;        // 1 - информеры показаны, 0 - скрыты на 20 сек
	int dragState;
	Runnable restoreInformersTask;
	boolean[] informerEnabled = new boolean[7];  // 1..6
	int[] informerParam = new int[7];            // номер параметра (SensorParameter.longNames)
	int[] informerLinkState = new int[7];        // 3 - связь есть
	int informerSize;
	// ключи Informer_params для информеров 1..6
	static final String[] informerKeys = {"", "button0", "button1", "button3", "button4", "button5", "button6"};

	Runnable timeoutTask = new Runnable() {
		public void run() {
			// ответа нет: обмен закрыт, очередь свободна
			if (readTimeout) {
				busy = false;
				requestPending = false;
				waitingForAck = false;
				waiting = false;
				workMode = 0;
				pollStep();
			}
		}
	};

	Runnable pollTask = new Runnable() {
		public void run() {
			pollStep();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new AlertBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		parseHandler = new Handler();
		warningHandler = new Handler();
		protocolHandler = new Handler();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// ответы устройства и смена состояния связи; после ответа обмен закрывается
		messageHandler = new BtMessageHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 2) onReplyReceived();
				if (msg.what == 1 && msg.arg1 != 2) isConnecting = false;
				if (msg.what == 4) {
					// соединение установлено: чтение с этапа 0 сразу
					lastStage = -1;
					pollStep();
				}
			}
		};

		restoreInformersTask = new Runnable() {
			public void run() {
				informerState = 1;
				for (int n = 1; n <= 6; n++) {
					if (informerEnabled[n]) showInformer(n);
				}
				informerFlag1 = 0; informerFlag2 = 0; informerFlag3 = 0;
				informerFlag4 = 0; informerFlag5 = 0; informerFlag6 = 0;
			}
		};
		bindCallback = new Runnable() {
			public void run() {
				connectDevice();
				isReconnecting = false;
				bindState = 0;
			}
		};

		commandReceiver = new AlertBroadcastReceiver(this);
		registerReceiver(commandReceiver, new IntentFilter("com.miberix"));
		usbDetachReceiver = new UsbDetachReceiver(this);
		registerReceiver(usbDetachReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));

		// выход (задача 666) остановил опрос прежнего сервиса; новый опрашивает снова
		stopFlag = 0;
		dataStreamLog = getSharedPreferences("Log_data_params", MODE_PRIVATE).getInt("enable_Data_to_file", 0) == 1 ? 1 : 0;
		loadProtocolNames();
		loadWarningSettings();
		refreshStatus();
		loadInformerSettings();

		startForegroundNotification();

		monitor = new DeviceConnector(this, messageHandler);
		connectDevice();

		timer = new Timer();
		timer.schedule(new AlertServiceTimerTask(this), 1000, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) timer.cancel();
		handler.removeCallbacksAndMessages(null);
		try {
			unregisterReceiver(commandReceiver);
			unregisterReceiver(usbDetachReceiver);
		} catch (IllegalArgumentException e) {
		}
		if (monitor != null) monitor.stop();
		for (int n = 1; n <= 6; n++) removeInformer(n);
		destroyed = true;
		stopForeground(true);
		super.onDestroy();
	}

	// ******************** связь ********************

	/**
	 * USB, если бортовой компьютер подключен к USB, иначе Bluetooth по сохраненному адресу.
	 */
	void connectDevice() {
		if (monitor == null) return;
		if (monitor.connectUsb(this) != null) return;
		String mac = getSharedPreferences("bt_file", MODE_PRIVATE).getString("BT_MAC", "00:00:00:00:00:00");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (mac.equals("00:00:00:00:00:00") || adapter == null || !adapter.isEnabled()
				|| !BluetoothAdapter.checkBluetoothAddress(mac)) return;
		isConnecting = true;
		connectStarted = System.currentTimeMillis();
		monitor.connect(adapter.getRemoteDevice(mac));
	}

	/** Задача 101: разорвать связь. */
	void resetConnection() {
		isConnecting = false;
		if (monitor != null) monitor.stop();
		clearConnection();
	}

	/** Задача 101: подключиться заново (после ожидания текущего подключения). */
	void reconnect() {
		loadWarningSettings();
		loggingEnabled = false;
		new Thread(new AlertBindDelayTask(this)).start();
	}

	void postBindCallback(Runnable r) {
		handler.post(r);
	}

	/** Сброс обмена при потере связи. */
	void clearConnection() {
		handler.removeCallbacks(timeoutTask);
		busy = false;
		requestPending = false;
		urgentActive = false;
		waitingForAck = false;
		waiting = false;
		workMode = 0;
		pendingAlert = null;
	}

	/**
	 * Таймер (раз в секунду): при связи - очередной статус, иначе попытка подключения.
	 */
	void triggerAlert() {
		handler.post(new Runnable() {
			public void run() {
				if (monitor.getState() == 3) {
					statusDue = true;
					pollStep();
				} else if ((!isConnecting || System.currentTimeMillis() - connectStarted > 15000) && !isReconnecting) {
					connectDevice();
				}
			}
		});
	}

	/** Служба без соединителя: создать его заново и подключиться. */
	void restartService() {
		handler.post(new Runnable() {
			public void run() {
				if (monitor == null) {
					monitor = new DeviceConnector(AlertService_bind.this, messageHandler);
					connectDevice();
				}
			}
		});
	}

	// ******************** запросы экранов ********************

	/** Задача 100/102 без ожидания: запрос уходит сразу. */
	void sendRequest(byte[] data) {
		if (data == null || monitor == null) return;
		workMode = requestType;
		readTimeout = true;
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, REPLY_TIMEOUT);
		monitor.write(data);
	}

	/** Идет свой обмен: запрос экрана ждет его конца (не дольше 150 мс). */
	void queueRequest() {
		pendingAlert = requestData;
		queuedTime = System.currentTimeMillis();
		waitingForAck = true;
		new Thread(new AlertTimeoutTask(this)).start();
	}

	void sendAlert(byte[] data) {
		handler.post(new Runnable() {
			public void run() {
				byte[] d = pendingAlert;
				pendingAlert = null;
				if (d == null || urgentActive || busy) return;
				requestPending = true;
				requestType = 1;
				sendRequest(d);
			}
		});
	}

	/** Срочный запрос при занятом канале: ждет конца обмена (не дольше 150 мс). */
	void queueUrgentRequest() {
		pendingAlert = requestData;
		queuedTime = System.currentTimeMillis();
		waiting = true;
		new Thread(new AlertTimeoutTask2(this)).start();
	}

	void notifyAlert(byte[] data) {
		handler.post(new Runnable() {
			public void run() {
				byte[] d = pendingAlert;
				pendingAlert = null;
				if (d == null || busy || requestPending) return;
				urgentActive = true;
				requestPending = true;
				requestType = 2;
				sendRequest(d);
			}
		});
	}

	/** Пришел ответ: обмен закрыт, следующий свой запрос. */
	void onReplyReceived() {
		handler.removeCallbacks(timeoutTask);
		if (workMode == 0) {
			busy = false;
			waitingForAck = false;
		} else {
			requestPending = false;
		}
		waiting = busy || requestPending;
		workMode = 0;
		// очереди экранов опрашивают флаги раз в 30 мс - дать им место
		handler.removeCallbacks(pollTask);
		handler.postDelayed(pollTask, 40);
	}

	// ******************** свой опрос ********************

	/**
	 * Следующий свой запрос, если канал свободен: этапы чтения 0..11, затем статус раз в секунду.
	 */
	void pollStep() {
		if (monitor == null || monitor.getState() != 3) return;
		if (busy || requestPending || loggingEnabled || stopFlag == 1) return;
		// запрос экрана в очереди: ему первое место (очередь ждет не дольше 150 мс)
		if (pendingAlert != null) {
			if (System.currentTimeMillis() - queuedTime < 300) return;
			pendingAlert = null;
		}
		// этап, трижды оставшийся без своего ответа, пропускается
		if (readStage > 0 && readStage < 12 && readStage == lastStage && stageRepeats >= 3) readStage++;
		byte[] frame;
		// статус - раз в секунду; повтор идентификации (устройство молчит или не подходит) - тоже
		if (readStage >= 12 || (readStage == 0 && lastStage == 0)) {
			if (!statusDue) return;
			statusDue = false;
			frame = readStage >= 12 ? frame(0x01, 0x08) : stageFrame(0);
		} else {
			frame = stageFrame(readStage);
		}
		stageRepeats = readStage == lastStage ? stageRepeats + 1 : 1;
		lastStage = readStage;
		busy = true;
		requestType = 0;
		sendRequest(frame);
	}

	/**
	 * Запрос этапа чтения: 0 идентификация (0xF1), 1 время (0x0B), 2 счетчики 0x01/0x03,
	 * 3-6 журнал поездок 0x1F..0x22, 7 цены, 8-10 таблицы 0x23..0x25, 11 слова 0x01/0x31.
	 */
	byte[] stageFrame(int stage) {
		switch (stage) {
			case 0: return frame(0xF1, 0x00);
			case 1: return timeFrame();
			case 2: return PacketBuilder.build(1);
			case 3: case 4: case 5: case 6: return PacketBuilder.build(31 + stage - 3);
			case 7: return PacketBuilder.build(2);
			case 8: case 9: case 10: return frame(0x03, 0x23 + stage - 8);
			default: return frame(0x01, 0x31);
		}
	}

	static byte[] frame(int command, int code) {
		byte[] f = new byte[] {0x06, 0x4B, (byte) command, (byte) code, 0x00, 0x00};
		return checksum(f);
	}

	/** Установка часов устройства, как в SettingListActivity_B1. */
	static byte[] timeFrame() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		if (year >= 2000) year -= 2000;
		byte[] f = new byte[] {0x0a, 0x4b, 0x0b,
				(byte) cal.get(Calendar.HOUR_OF_DAY), (byte) cal.get(Calendar.MINUTE), (byte) cal.get(Calendar.SECOND),
				(byte) cal.get(Calendar.DATE), (byte) (cal.get(Calendar.MONTH) + 1), (byte) year, 0};
		return checksum(f);
	}

	static byte[] checksum(byte[] f) {
		byte sum = 0;
		f[f.length - 1] = 0;
		for (int i = 0; i < f.length - 1; i++) sum += f[i];
		f[f.length - 1] = (byte) (~sum + 1);
		return f;
	}

	// ******************** раз в секунду ********************

	/**
	 * Уведомление, статистика обмена (задача 6), отсчет warningDelay и повторы предупреждений.
	 */
	void updateNotification() {
		handler.post(new Runnable() {
			public void run() {
				if (warningDelay > 0) {
					warningDelay--;
					if (warningDelay == 0) warningShowing = false;
				}
				for (int i = 0; i < warningShown.length; i++) {
					if (warningShown[i] && warningRepeat[i] > 0) {
						warningTimers[i]++;
						if (warningTimers[i] >= warningRepeat[i]) {
							warningTimers[i] = 0;
							warningShown[i] = false;
						}
					} else {
						warningTimers[i] = 0;
					}
				}
				statistics[0] = mainPending;
				statistics[1] = testPending;
				statistics[2] = mainPending + testPending;
				statistics[3] = responseTime;
				statistics[4] = maxResponseTime;
				Intent intent = new Intent("com.miberix");
				intent.setPackage(getPackageName());
				intent.putExtra("broadcast_task", 6);
				intent.putExtra("broadcast_result_lost", statistics[0]);
				intent.putExtra("broadcast_result_lost_1", statistics[1]);
				intent.putExtra("broadcast_result_lost_all", statistics[2]);
				intent.putExtra("broadcast_result_time", statistics[3]);
				intent.putExtra("broadcast_result_time_max", statistics[4]);
				sendBroadcast(intent);
			}
		});
	}

	/** Сброс одной величины статистики (в начале поездки). */
	void resetStatistic(int i) {
		if (i == 0 || i == 2) mainPending = 0;
		if (i == 1 || i == 2) testPending = 0;
		if (i == 3) responseTime = 0;
		if (i == 4) maxResponseTime = 0;
		statistics[i] = 0;
	}

	// ******************** уведомления и сообщения ********************

	@SuppressLint("NewApi")
	Notification buildNotification(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("link", "Связь", NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
			Notification.Builder builder = new Notification.Builder(this, "link");
			builder.setSmallIcon(R.drawable.logo_bad);
			builder.setContentTitle("Dashmeter");
			builder.setContentText(text);
			builder.setOngoing(true);
			return builder.build();
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setSmallIcon(R.drawable.logo_bad);
			builder.setContentTitle("Dashmeter");
			builder.setContentText(text);
			builder.setOngoing(true);
			return builder.getNotification();
		}
	}

	void startForegroundNotification() {
		startForeground(NOTIFICATION_ID, buildNotification(statusText));
	}

	/**
	 * Состояние связи в уведомлении; notice = 1 - показать и сообщением.
	 */
	void showStatus(String text, int connected, int notice) {
		if (destroyed) return;     // обрыв связи, пришедший после остановки сервиса
		statusText = connected == 1 && deviceName != null && deviceName.length() > 0 ? text + " " + deviceName : text;
		notificationManager.notify(NOTIFICATION_ID, buildNotification(statusText));
		if (notice == 1) showMessage(text);
	}

	void showMessage(final String text) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	// ******************** настройки ********************

	void loadProtocolNames() {
		SharedPreferences shared = getSharedPreferences("Protocols", MODE_PRIVATE);
		int num = shared.getInt("protocol_name0", -1);
		if (num < 0) num = 0;
		protocolNames = new String[num];
		for (int i = 0; i < num; i++) protocolNames[i] = shared.getString("protocol_name" + (i + 1), "");
	}

	/** Интервалы предупреждений (SettingListActivity_P3): 0 отключена, 1 разово, 2.. повтор. */
	void loadWarningSettings() {
		final int[] seconds = {0, 0, 10, 20, 30, 60, 120, 300, 600, 1200};
		SharedPreferences sp = getSharedPreferences("Warn_intervals", MODE_PRIVATE);
		for (int i = 0; i < warningEnabled.length; i++) {
			int v = sp.getInt("Warn_item" + i, 1);
			warningEnabled[i] = v != 0;
			warningRepeat[i] = v >= 0 && v < seconds.length ? seconds[v] : 0;
		}
	}

	/** Задача 105: звуки предупреждений (SettingListActivity_P4). */
	void refreshStatus() {
		SharedPreferences sp = getSharedPreferences("Warn_sound", MODE_PRIVATE);
		for (int i = 0; i < warningSounds.length; i++) warningSounds[i] = sp.getInt("Warn_item" + i, 1);
	}

	/** Дата из TO_date / OSAGO_date наступила (как в SettingListActivity_B9). */
	boolean dateReached(String file) {
		SharedPreferences sp = getSharedPreferences(file, MODE_PRIVATE);
		int y = sp.getInt("Year_item", -1);
		if (y == -1) return false;
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(y, sp.getInt("Month_item", 0), sp.getInt("Day_item", 1));
		return !Calendar.getInstance().before(date);
	}

	boolean checkWarning19() {
		return dateReached("TO_date");
	}

	boolean checkWarning20() {
		return dateReached("OSAGO_date");
	}

	/** Предупреждение с номером журнала n записывается в журнал предупреждений на карте. */
	void registerWarning(int n) {
		if (exchangeLog > 0) {
			SdLogWriter.writeLog("warnings", new Date().toString(), n < warningNames.length ? warningNames[n] : "" + n);
		}
	}

	// ******************** прочитанные блоки ********************

	/**
	 * Счетчики поездок (0x01/0x03) прочитаны. Они остаются в settingsPacket и settingsFirst..Fourth;
	 * других получателей у них нет.
	 */
	void applySettings() {
	}

	/** Журнал поездок прочитан: в save_journal, откуда его берет JournalListActivity_A без связи. */
	void applyTableData() {
		SharedPreferences.Editor ed = getSharedPreferences("save_journal", MODE_PRIVATE).edit();
		for (int i = 0; i < tableData.length; i++) ed.putInt("l_journal" + i, tableData[i]);
		for (int i = 0; i < tableWords.length; i++) ed.putInt("l_journal_st" + i, tableWords[i]);
		ed.commit();
	}

	/** Таблицы (этапы 8-10) прочитаны; остаются в deviationHeader / deviationData. */
	void applyDeviationData() {
	}

	/** Слова 0x01/0x31 прочитаны; остаются в paramWords. */
	void applyParamWords() {
	}

	// ******************** цветовая схема по сигналам автомобиля ********************

	/** Режим 2 (свет фар): 0 - схема 1, 1 - схема 2. */
	void applyModeTwoState(int state) {
		applyColorScheme(state);
	}

	/** Режим 3: по биту 1 байта 3 статуса. */
	void applyModeThreeState(int state) {
		applyColorScheme(state);
	}

	/** Как MainActivity.applyColorScheme: палитра схемы в color0..2 и задача 672. */
	void applyColorScheme(int sch) {
		if (ColorPickerActivity.currentSchema == sch) return;
		ColorPickerActivity.currentSchema = sch;
		SharedPreferences.Editor ed = getSharedPreferences("Setting_color", MODE_PRIVATE).edit();
		ed.putInt("current_schema", sch);
		if (sch == 0) {
			ColorPickerActivity.savedColor0 = ColorPickerActivity.schema1Color0;
			ColorPickerActivity.savedColor1 = ColorPickerActivity.schema1Color1;
			ColorPickerActivity.savedColor2 = ColorPickerActivity.schema1Color2;
		} else {
			ColorPickerActivity.savedColor0 = ColorPickerActivity.schema2Color0;
			ColorPickerActivity.savedColor1 = ColorPickerActivity.schema2Color1;
			ColorPickerActivity.savedColor2 = ColorPickerActivity.schema2Color2;
		}
		ed.putInt("color0", ColorPickerActivity.savedColor0);
		ed.putInt("color1", ColorPickerActivity.savedColor1);
		ed.putInt("color2", ColorPickerActivity.savedColor2);
		ed.commit();
		Intent intent = new Intent("com.miberix");
		intent.setPackage(getPackageName());
		intent.putExtra("broadcast_task", 672);
		intent.putExtra("broadcast_result", 0);
		sendBroadcast(intent);
	}

	// ******************** информеры ********************

	void loadInformerSettings() {
		SharedPreferences sp = getSharedPreferences("Informer_params", MODE_PRIVATE);
		for (int n = 1; n <= 6; n++) informerParam[n] = sp.getInt(informerKeys[n], 0);
		informerSize = sp.getInt("button2", 0);
	}

	TextView informerView(int n) {
		switch (n) {
			case 1: return informerView1;
			case 2: return informerView2;
			case 3: return informerView3;
			case 4: return informerView4;
			case 5: return informerView5;
			default: return informerView6;
		}
	}

	/**
	 * Окно информера n: параметр из Informer_params, позиция из Informer__pos (params_x, params1_x ..
	 * params5_x), перетаскивание и долгое нажатие (скрыть информеры на 20 сек).
	 */
	@SuppressLint("NewApi")
	void showInformer(int n) {
		if (informerState != 1 || informerView(n) != null) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) return;
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		SharedPreferences pos = getSharedPreferences("Informer__pos", MODE_PRIVATE);
		String key = n == 1 ? "params" : "params" + (n - 1);
		params.x = pos.getInt(key + "_x", 0);
		params.y = pos.getInt(key + "_y", (n - 1) * 60);
		LinearLayout layout = new LinearLayout(this);
		TextView view = new TextView(this);
		view.setTextSize(12 + 4 * informerSize);
		view.setTextColor(ColorPickerActivity.savedColor2);
		view.setBackgroundColor(0x80000000);
		layout.addView(view);
		switch (n) {
			case 1: informerView1 = view; informerLayout1 = layout; informerParams1 = params;
				layout.setOnTouchListener(new InformerDragListener3(this, handler, new ToggleInfoPanelTask(this))); break;
			case 2: informerView2 = view; informerLayout2 = layout; informerParams2 = params;
				layout.setOnTouchListener(new InformerDragTouchListener(this, handler, new ClearInformerViewsRunnable(this))); break;
			case 3: informerView3 = view; informerLayout3 = layout; informerParams3 = params;
				layout.setOnTouchListener(new InformerDragListener(this, handler, new InformersOffRunnable(this))); break;
			case 4: informerView4 = view; informerLayout4 = layout; informerParams4 = params;
				layout.setOnTouchListener(new InformerDragListener2(this, handler, new TemporarilyDisableAlertsRunnable(this))); break;
			case 5: informerView5 = view; informerLayout5 = layout; informerParams5 = params;
				layout.setOnTouchListener(new DragTouchListener(this, handler, new AlertPanelHideTask(this))); break;
			default: informerView6 = view; informerLayout6 = layout; informerParams6 = params;
				layout.setOnTouchListener(new InformerTouchListener(this, handler, new ToggleInfoPanelTask(this))); break;
		}
		windowManager.addView(layout, params);
		updateInformer(n);
	}

	void removeInformer(int n) {
		TextView view = informerView(n);
		LinearLayout layout;
		switch (n) {
			case 1: layout = informerLayout1; informerView1 = null; informerLayout1 = null; break;
			case 2: layout = informerLayout2; informerView2 = null; informerLayout2 = null; break;
			case 3: layout = informerLayout3; informerView3 = null; informerLayout3 = null; break;
			case 4: layout = informerLayout4; informerView4 = null; informerLayout4 = null; break;
			case 5: layout = informerLayout5; informerView5 = null; informerLayout5 = null; break;
			default: layout = informerLayout6; informerView6 = null; informerLayout6 = null; break;
		}
		if (layout != null) {
			if (view != null) layout.removeView(view);
			windowManager.removeView(layout);
		}
	}

	/** Текст информера: короткое имя и значение, без связи "- - -". */
	void updateInformer(int n) {
		TextView view = informerView(n);
		if (view == null) return;
		int p = informerParam[n];
		if (p < 0 || p >= Parameter.names.length) p = 0;
		Parameter parameter = new Parameter(p);
		String value = informerLinkState[n] == 3 ? parameter.format(1) : "- - -";
		view.setText(parameter.shortName + " " + value + " " + parameter.unit);
	}

	void setInformerEnabled(int n, boolean on) {
		informerEnabled[n] = on;
		if (on) showInformer(n); else removeInformer(n);
	}

	void setInformerParam(int n, int p) {
		informerParam[n] = p;
		updateInformer(n);
	}

	// задачи 667/671/673/674/877/878: информеры 1..6 вкл/выкл
	void enableTask667(int v) { setInformerEnabled(1, v == 1); }
	void disableTask667() { setInformerEnabled(1, false); }
	void enableTask671(int v) { setInformerEnabled(2, v == 1); }
	void disableTask671() { setInformerEnabled(2, false); }
	void enableTask673(int v) { setInformerEnabled(3, v == 1); }
	void disableTask673() { setInformerEnabled(3, false); }
	void enableTask674(int v) { setInformerEnabled(4, v == 1); }
	void disableTask674() { setInformerEnabled(4, false); }
	void enableTask877(int v) { setInformerEnabled(5, v == 1); }
	void disableTask877() { setInformerEnabled(5, false); }
	void enableTask878(int v) { setInformerEnabled(6, v == 1); }
	void disableTask878() { setInformerEnabled(6, false); }

	// задачи 668/669/675/676/677/680: параметр информеров 1..6 (Journal_setting_B1)
	void handleTask668(int p) { setInformerParam(1, p); }
	void handleTask669(int p) { setInformerParam(2, p); }
	void handleTask675(int p) { setInformerParam(3, p); }
	void handleTask676(int p) { setInformerParam(4, p); }
	void handleTask677(int p) { setInformerParam(5, p); }
	void handleTask680(int p) { setInformerParam(6, p); }

	/** Задача 670: размер информеров - окна пересоздаются. */
	void handleTask670(int size) {
		informerSize = size;
		for (int n = 1; n <= 6; n++) {
			if (informerView(n) != null) {
				removeInformer(n);
				showInformer(n);
			}
		}
	}

	/** Задача 672: цвета изменились. */
	void handleTask672() {
		if (monitor != null && monitor.getState() == 3) {
			handler.post(new ServiceRunnable(this));
		} else {
			for (int n = 1; n <= 6; n++) refreshInformer(n);
		}
	}

	void refreshInformer(int n) {
		TextView view = informerView(n);
		if (view == null) return;
		view.setTextColor(ColorPickerActivity.savedColor2);
		updateInformer(n);
	}

	void refreshFirstIndicator() { refreshInformer(1); }
	void refreshSecondIndicator() { refreshInformer(2); }
	void refreshThirdIndicator() { refreshInformer(3); }
	void refreshFourthIndicator() { refreshInformer(4); }
	void refreshFifthIndicator() { refreshInformer(5); }
	void refreshSixthIndicator() { refreshInformer(6); }

	void setInformerLinkState(int n, int state) {
		informerLinkState[n] = state;
		updateInformer(n);
	}

	// связь установлена (3) / потеряна: состояние информеров
	void startTask1(int s) { setInformerLinkState(1, s); }
	void startTask2(int s) { setInformerLinkState(2, s); }
	void startTask3(int s) { setInformerLinkState(3, s); }
	void startTask4(int s) { setInformerLinkState(4, s); }
	void startTask5(int s) { setInformerLinkState(5, s); }
	void startTask6(int s) { setInformerLinkState(6, s); }
	void cancelTask1() { setInformerLinkState(1, 0); }
	void cancelTask2() { setInformerLinkState(2, 0); }
	void cancelTask3() { setInformerLinkState(3, 0); }
	void cancelTask4() { setInformerLinkState(4, 0); }
	void cancelTask5() { setInformerLinkState(5, 0); }
	void cancelTask6() { setInformerLinkState(6, 0); }

	// новый пакет статуса: значения информеров
	void processDeviation1() { updateInformer(1); }
	void processDeviation2() { updateInformer(2); }
	void processDeviation3() { updateInformer(3); }
	void processDeviation4() { updateInformer(4); }
	void processDeviation5() { updateInformer(5); }
	void processDeviation6() { updateInformer(6); }
}
