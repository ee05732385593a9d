/*
 * Меню диагностики. Каждая строка списка запускает одну команду: запрос уходит широковещательным
 * сообщением (broadcast_task 100), а ответ через 200-550 мс разбирает свой Handler из
 * вспомогательных классов (ServiceAkbHandler, DtcReadHandler, FreezeFrameHandler и т.д.). Результаты
 * лежат в статических полях, откуда их берут обработчики и открываемые экраны.
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_A extends Activity {

	// ключи PacketBuilder для меню диагностики (остальные: 30, 36, 37, 45, 49, 55, 71-77)
	static final int CMD_STATE = 0x2A;        // проверка зажигания/двигателя, ответ [3]
	static final int CMD_FREEZE = 52;         // стоп-кадр (0x34), 98 байт
	static final int CMD_MONITOR = 0x27;      // мониторы, 8 байт с [3]
	static final int CMD_MONITOR_LONG = 0x28; // счетчики OBFCM, 24 байта с [3]
	static final int CMD_AKB = 0x29;          // АКБ, 4 слова с [3]
	static final int CMD_DOP_SEARCH = 0x2E;   // поиск доп.систем, [3] - количество
	static final int CMD_DOP_LIST = 82;       // коды доп.систем протокола (0x52), [3] - количество, коды с [4]
	static final int CMD_DOP_SELECT = 0x30;   // выбор режима доп.систем, [3] - режим

	// строки меню
	static final String[] menuItems = { "Ошибки ЭБУ", "Сброс ошибок ЭБУ", "Стоп-кадр",
			"Мониторы готовности", "Счетчики OBFCM", "АКБ", "Доп. параметры", "Журнал ошибок",
			"Доп. системы", "Поиск доп. систем", "Ошибки доп. систем", "Параметры доп. систем",
			"Настройки" };

	public static ServiceListActivity_A instance;
	public static int dtcCount = 0;
	public static ArrayList<String> dtcCodes = new ArrayList<String>();
	public static ArrayList<String> dtcDescriptions = new ArrayList<String>();
	public static int protocol = 255;
	public static int protocolNeed = 0;
	public static int protocolReset = 0;
	public static int[] freezeFrame = new int[98];
	public static int[] monitorShort = new int[8];
	public static int[] monitorLong = new int[24];
	public static int[] akbData = new int[4];
	public static int extraCount = 0;
	public static ArrayList<Integer> extraSystems = new ArrayList<Integer>();
	public static int systemCount = 0;
	public static int subMode = 0;
	public static ArrayList<Integer> scanIndexes = new ArrayList<Integer>();
	public static ArrayList<Integer> scanCodes = new ArrayList<Integer>();
	public static ArrayList<String> scanNames = new ArrayList<String>();
	/**
	 * 0 - список доп.систем протокола, 1 - поиск (открывает меню системы), 2 - ошибки системы,
	 * 3 - параметры системы.
	 */
	public static int actionIndex = 0;
	public static int selectedProtocol = 255;
	public static int feature1Flag = 0;
	public static int feature2Flag = 0;
	public static int protocolAvailable = 0;
	public static int[] journalData = new int[644];
	public static int[] journalHeader = new int[12];
	public static int pageIndex = 0;
	public static String resultText = "";
	public static byte[] pendingPacket;

	ListView listView;
	ExchangeParamAdapter adapter;
	ArrayList rows;
	ProgressDialog progressDialog;
	ProgressDialog scanDialog;
	ProgressDialog tickDialog;
	Dialog loadDialog;
	Handler progressHandler;
	Handler stageHandler;
	Handler scanHandler;
	Handler uiHandler;
	Handler tickHandler;
	Handler protocolHandler;
	Handler journalHandler;
	Handler pollHandler;
	Handler replyHandler;
	boolean retried = false;

	Runnable showResultRunnable = new ShowResultTextTask(this);
	Runnable nextStageRunnable = new ServiceListRefreshTask(this);
	Runnable finishRunnable = new SettingsLauncher(this);
	Runnable pollRetry = new DataInitTask(this);
	Runnable pollRetryAlt = new DataLoadTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.param_list);

		progressHandler = new Handler();
		uiHandler = new Handler();
		pollHandler = new Handler();

		rows = new ArrayList();
		for (int i = 0; i < menuItems.length; i++) {
			Map row = new HashMap();
			row.put("text", menuItems[i]);
			rows.add(row);
		}
		String[] from = { "text" };
		int[] to = { R.id.label_dtc };
		adapter = new ExchangeParamAdapter(this, rows, R.layout.dtc_param_item_custom, from, to);
		listView = (ListView) findViewById(R.id.lvSimple);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ServiceListItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialogById(id, this);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 1) {
			((ProgressDialog) dialog).setMessage("Выполняется команда");
			ProgressBar pb = (ProgressBar) dialog.findViewById(android.R.id.progress);
			pb.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
		}
	}

	// Передача пакета в сервис связи
	protected void sendPacket(byte[] data) {
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", data);
		sendBroadcast(intent);
	}

	public void showMessage(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
		ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
		image.setImageResource(R.drawable.alarm);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		text.setTextColor(0xFF000000 | ColorPickerActivity.savedColor2);
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable background = layout.getBackground();
		if (background != null && background instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
			bitmapDrawable.mutate();
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	// Пересчет контрольной суммы после правки пакета
	static void fixChecksum(byte[] packet) {
		packet[packet.length - 1] = 0;
		byte sum = 0;
		for (int i = 0; i < packet.length - 1; i++) {
			sum += packet[i];
		}
		packet[packet.length - 1] = (byte) (~sum + 1);
	}

	// Запрос с ожиданием ответа: диалог 1, пакет, обработчик через delay мс
	void request(int command, Handler handler, long delay) {
		showDialog(1);
		MainActivity.transferActive = false;
		sendPacket(PacketBuilder.build(command));
		replyHandler = handler;
		replyHandler.sendEmptyMessageDelayed(0, delay);
	}

	// Выполнение выбранной строки меню
	void selectItem(int position) {
		switch (position) {
			case 0: // Ошибки ЭБУ: протокол, обновление DTC, ожидание, чтение
				MainActivity.transferActive = false;
				sendPacket(PacketBuilder.build(45));
				replyHandler = new ProtocolFeatureHandler(this, 1);
				replyHandler.sendEmptyMessageDelayed(0, 300);
				break;
			case 1: // Сброс ошибок ЭБУ
				MainActivity.transferActive = false;
				sendPacket(PacketBuilder.build(45));
				replyHandler = new ProtocolFeatureHandler(this, 2);
				replyHandler.sendEmptyMessageDelayed(0, 300);
				break;
			case 2: // Стоп-кадр
				request(CMD_STATE, new IgnitionCheckHandler(this), 300);
				break;
			case 3: // Мониторы готовности
				request(CMD_STATE, new EngineCheckHandler(this), 300);
				break;
			case 4: // Счетчики OBFCM
				request(CMD_STATE, new StartEngineCheckHandler(this), 300);
				break;
			case 5: // АКБ
				request(CMD_AKB, new ServiceAkbHandler(this), 400);
				break;
			case 6: // Доп. параметры протокола
				request(45, new ProtocolParamsHandler(this), 400);
				break;
			case 7: // Журнал ошибок: сначала протокол
				retried = false;
				showDialog(1);
				MainActivity.transferActive = false;
				sendPacket(PacketBuilder.build(0x2D));
				protocolHandler = new ProtocolAvailabilityHandler(this);
				protocolHandler.sendEmptyMessageDelayed(0, 500);
				break;
			case 8:
			case 9:
			case 10:
			case 11: // Доп. системы
				actionIndex = position - 8;
				startExtraSearch();
				break;
			case 12: // Настройки: чтение 8 страниц, затем экран настроек
				readPages();
				break;
		}
	}

	// Код ошибки ЭБУ в виде текста (как в списке ошибок)
	String readDtcCode(int code) {
		ServiceListActivity_B1.protocol = protocol;
		return ServiceListActivity_B1.formatCode(code);
	}

	String readDtcDescription(int code) {
		ServiceListActivity_B1.protocol = protocol;
		return ServiceListActivity_B1.lookupDescription(code);
	}

	void proceedAfterIgnition() {
		MainActivity.transferActive = false;
		sendPacket(PacketBuilder.build(CMD_FREEZE));
		replyHandler = new FreezeFrameHandler(this);
		replyHandler.sendEmptyMessageDelayed(0, 550);
	}

	void proceedAfterEngine() {
		MainActivity.transferActive = false;
		sendPacket(PacketBuilder.build(CMD_MONITOR));
		replyHandler = new ServiceMonitorHandler(this);
		replyHandler.sendEmptyMessageDelayed(0, 400);
	}

	void proceedAfterStart() {
		MainActivity.transferActive = false;
		sendPacket(PacketBuilder.build(CMD_MONITOR_LONG));
		replyHandler = new MonitorDataHandler(this);
		replyHandler.sendEmptyMessageDelayed(0, 400);
	}

	// Протокол определен: читаем 7 страниц журнала и заголовок
	void onProtocolReady() {
		showDialog(1);
		pageIndex = 0;
		retried = false;
		MainActivity.transferActive = false;
		pendingPacket = PacketBuilder.build(71);
		progressHandler.post(new DataSendTask(this));
		journalHandler = new JournalLoadHandler(this);
		journalHandler.sendEmptyMessageDelayed(0, 400);
	}

	// Запрос обновления ошибок ЭБУ (37), затем ожидание 55
	void startFeatureOne() {
		request(37, new ErrorCodeHandler(this), 300);
	}

	// Сброс ошибок ЭБУ (36), затем ожидание 55
	void startFeatureTwo() {
		request(36, new ErrorCodeFallbackHandler(this), 300);
	}

	// Диалог длительной операции с опросом командой 55
	void startProgress(Handler handler) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Выполняется процесс ");
		progressDialog.setMax(110);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		MainActivity.transferActive = false;
		sendPacket(PacketBuilder.build(55));
		retried = false;
		stageHandler = handler;
		stageHandler.sendEmptyMessageDelayed(0, 300);
	}

	// после обновления ошибок: ожидание завершения, затем чтение
	void loadInitData() {
		startProgress(new ProgressStepHandler(this));
	}

	// после сброса ошибок: ожидание завершения с итоговым сообщением
	void runDataLoad() {
		startProgress(new ProgressResetHandler(this));
	}

	// Чтение списка ошибок ЭБУ (30) и переход в список
	void startScan() {
		showDialog(1);
		dtcCount = 0;
		dtcCodes.clear();
		dtcDescriptions.clear();
		protocol = selectedProtocol;
		protocolNeed = feature1Flag;
		protocolReset = feature2Flag;
		MainActivity.transferActive = false;
		sendPacket(PacketBuilder.build(30));
		replyHandler = new DtcReadHandler(this);
		replyHandler.sendEmptyMessageDelayed(0, 400);
	}

	// Поиск доп.систем: ожидание на шкале, затем количество найденных
	void startExtraSearch() {
		tickDialog = new ProgressDialog(this);
		tickDialog.setMessage("Поиск доп.систем");
		tickDialog.setMax(1000);
		tickDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		tickDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		tickDialog.setCancelable(false);
		tickDialog.show();
		MainActivity.transferActive = false;
		sendPacket(PacketBuilder.build(CMD_DOP_SEARCH));
		tickHandler = new ProgressTickHandler(this);
		tickHandler.sendEmptyMessageDelayed(0, 320);
	}

	// Найдены доп.системы: список протокола или опрос найденных систем
	void loadExtraSystems() {
		MainActivity.transferActive = false;
		if (actionIndex == 0) {
			extraCount = 0;
			extraSystems.clear();
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Ожидание");
			dialog.setCancelable(false);
			dialog.show();
			loadDialog = dialog;
			sendPacket(PacketBuilder.build(CMD_DOP_LIST));
			replyHandler = new ExtraSystemsHandler(this);
			replyHandler.sendEmptyMessageDelayed(0, 400);
		} else {
			sendPacket(PacketBuilder.build(CMD_DOP_SELECT));
			replyHandler = new ProtocolSelectHandler(this);
			replyHandler.sendEmptyMessageDelayed(0, 300);
		}
	}

	// Опрос систем по номерам 0..count-1 командой 49
	void startSystemScan(int count) {
		scanIndexes.clear();
		scanCodes.clear();
		scanNames.clear();
		scanDialog = new ProgressDialog(this);
		scanDialog.setMessage("Опрос доп.систем");
		scanDialog.setMax(count);
		scanDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		scanDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		scanDialog.setCancelable(false);
		scanDialog.show();
		retried = false;
		MainActivity.transferActive = false;
		byte[] packet = PacketBuilder.build(49);
		packet[4] = 0;
		fixChecksum(packet);
		sendPacket(packet);
		scanHandler = new ScanProgressHandler(this);
		scanHandler.sendEmptyMessageDelayed(0, 300);
	}

	// Название доп.системы по коду
	static String systemName(int code) {
		if (code >= 0 && code < ServiceListActivity_B27.systemNames.length) {
			return ServiceListActivity_B27.systemNames[code];
		}
		return "Доп.система " + code;
	}

	// Название системы из последнего ответа опроса
	String currentItemName() {
		return systemName(MainActivity.receivedData[3]);
	}

	// Выбор системы из списка протокола
	void showPage0() {
		String[] names = new String[extraSystems.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = systemName(extraSystems.get(i));
		}
		showSystemChoice(names, 0);
	}

	// Выбор из найденных систем: меню системы
	void showPage1() {
		showSystemChoice(scanNames.toArray(new String[0]), 1);
	}

	// Выбор из найденных систем: ошибки
	void showPage2() {
		showSystemChoice(scanNames.toArray(new String[0]), 2);
	}

	// Выбор из найденных систем: параметры
	void showPage3() {
		showSystemChoice(scanNames.toArray(new String[0]), 3);
	}

	void showSystemChoice(String[] names, int page) {
		if (names.length == 0) {
			showMessage("Нет доп.систем");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Доп. системы");
		builder.setItems(names, new ExtraSystemSelectListener(this, page));
		builder.create().show();
	}

	// Открытие экрана выбранной доп.системы
	void openExtraSystem(int page, int which) {
		Intent intent = new Intent();
		ArrayList<Integer> codes;
		int number;
		if (page == 0) {
			codes = extraSystems;
			number = which;
		} else {
			codes = scanCodes;
			number = scanIndexes.get(which);
		}
		int code = codes.get(which);
		if (page == 2) {
			intent.setClass(getApplicationContext(), ServiceListActivity_B2.class);
		} else if (page == 3) {
			intent.setClass(getApplicationContext(), ServiceListActivity_B7.class);
		} else {
			intent.setClass(getApplicationContext(), ServiceListActivity_B27.class);
		}
		intent.putExtra("SYSTEM_code", codes);
		intent.putExtra("number_system", number);
		intent.putExtra("number_name", systemName(code));
		intent.putExtra("code_system", code);
		startActivity(intent);
	}

	// Журнал считан хотя бы частично
	boolean isDataComplete() {
		return pageIndex > 1;
	}

	// Протокол журнала сохраняется для следующего открытия
	void openJournal() {
		SharedPreferences.Editor editor = getSharedPreferences("save_number_protocol", Context.MODE_PRIVATE).edit();
		editor.putInt("number_protocol", selectedProtocol);
		editor.commit();
	}

	// Чтение 8 страниц в отдельном потоке
	void readPages() {
		scanDialog = new ProgressDialog(this);
		scanDialog.setMessage("Чтение данных");
		scanDialog.setMax(8);
		scanDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		scanDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		scanDialog.setCancelable(false);
		scanDialog.show();
		new Thread(new ScanLoopTask(this)).start();
	}
}
