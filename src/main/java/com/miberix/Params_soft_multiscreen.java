/*
 * Пользовательский экран 1 (multiscreen_type 10): пять страниц MultiscreenFragment со свободно
 * расставленными индикаторами (цифры, прибор, график, уровень, дуга). Индикаторы хранятся в
 * статическом списке widgetList (ChartSlot) и в настройках List_All_f0..List_All_f4 (по файлу на
 * страницу, там же цвет фона страницы и цвет указателя). Касание индикатора открывает его
 * редактор Journal_setting_P1 (запрос 10), долгое нажатие включает перетаскивание.
 * Каждый такт SoftPeriodicUpdater посылает запрос 10, а через 250 мс SoftRefreshTask вызывает
 * updateIndicators, который читает MainActivity.receivedData. История графиков приходит от
 * сервиса (задачи 330/331/332) через SoftBroadcastReceiver и ChartUpdateTask; для периода 0
 * (0.25 сек) она копится здесь по кадрам, как на экране 2.
 */
package com.miberix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Params_soft_multiscreen extends FragmentActivity
{
	MultiscreenPagerAdapter pagerAdapter;
	PagerListener pageIndicator;
	ViewPager pager;

	// Все индикаторы всех пяти страниц
	static ArrayList<ChartSlot> widgetList = new ArrayList<ChartSlot>();
	static int currentPage = 0;

	static SensorParameter[] sensors = new SensorParameter[SensorParameter.longNames.length];
	static EngineParam[] sensorRanges = new EngineParam[EngineParam.longNames.length];

	// История графиков: lastValues - ответы сервиса (332), valueBuffer - накопленная по кадрам (период 0)
	public static int[][] lastValues = new int[EngineParam.longNames.length][120];
	public static int[][] valueBuffer = new int[EngineParam.longNames.length][120];
	public static int[][] rawHistory = new int[130][120];
	public static Date lastUpdateTime = Calendar.getInstance().getTime();
	static float[] chartData = new float[120];

	static int refreshIntervalMs = 333;
	static int missedTicks = 0, idleCounter = 0;

	// Размеры экрана для расстановки индикаторов
	static int displayWidth = 100, displayHeight = 100, screenSize = 100, topOffset = 0, bottomOffset = 0;
	static int orientation = 1;
	static float dragOffsetX = 0, dragOffsetY = 0;

	// Цвет фона страницы и цвет указателя страниц
	static int pageColor0 = 0xFF101010, pageColor1 = 0xFF101010, pageColor2 = 0xFF101010, pageColor3 = 0xFF101010, pageColor4 = 0xFF101010;
	static int colorCl0 = 0xFFFFFFFF, colorCl1 = 0xFFFFFFFF, colorCl2 = 0xFFFFFFFF, colorCl3 = 0xFFFFFFFF, colorCl4 = 0xFFFFFFFF;

	// Значения редактируемого индикатора: заполняет GaugeClickListener3, правит Journal_setting_P1,
	// onActivityResult (запрос 10) переносит их обратно в индикатор
	static int selectedPage = 0;
	static int selectedIndicatorType = 0;
	static int selectedFillColor = 0xFFFFFFFF;
	static int selectedColorR = 0xFF101010;
	static int defaultTipSize = 1, defaultSizeTwo = 1;
	static int defaultType = 0;
	static int defaultFon = 0xFF101010;
	static int defaultColP0 = 0xFFFFFFFE, defaultColT1 = 0xFF009CF7, defaultColE2 = 0xFF808080;
	static int defaultColP0Alt = 0xFFFFFFFE, defaultColT1Alt = 0xFF009CF7, defaultColE2Alt = 0xFF808080;
	static int defaultColMax3 = 0xF0FF2225, defaultColMin4 = 0xF02225FF, defaultColR5 = 0xFF009CF7;
	static int defaultRimSize = 1, defaultEnMax = 0, defaultEnMin = 0;
	static float defaultValueMax = 1000F, defaultValueMin = 0F;
	static int defaultPeriod = 0;

	Handler mainHandler, uiHandler, updateHandler;
	Runnable refreshTask = new ChartUpdateTask(this);
	Runnable pollTask = null, updateRunnable = null;
	boolean resumePending = false;
	BroadcastReceiver broadcastReceiver;
	private BroadcastReceiver shutdownReceiver = new SoftShutdownReceiver(this);

	WindowManager windowManager;
	ImageView overlayButton;
	int overlayMode;
	WindowManager.LayoutParams overlayParams;

	/**
	 * Запрос к блоку уходит широковещательно: задача 100, байты в "broadcast_result".
	 */
	private void sendData(byte[] sendBytes) {
		Intent broadcastIntent = new Intent("com.miberix");
		broadcastIntent.setPackage(getPackageName());
		broadcastIntent.putExtra("broadcast_task", 100);
		broadcastIntent.putExtra("broadcast_result", sendBytes);
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Запрос текущих данных (пакет 10).
	 */
	public void sendRefreshRequest() {
		sendData(PacketBuilder.build(10));
	}

	int getLockState() {
		SharedPreferences indEdit = getSharedPreferences("Log_data_params", 0);
		int res = indEdit.getInt("disable_change_params", -1);
		int ret = 0;
		if (res == 1) ret = 1;
		return ret;
	}

	// Красные флажки параметров: байты 7..10 ответа, как на экране 2
	boolean isFlagged(int i) {
		boolean f0 = false;
		if (i == 0 && (((MainActivity.receivedData[7] >> 2) & 1) == 1)) f0 = true;
		if (i == 1 && (((MainActivity.receivedData[7] >> 3) & 1) == 1)) f0 = true;
		if (i == 5 && (((MainActivity.receivedData[7] >> 4) & 1) == 1)) f0 = true;
		if (i == 6 && (((MainActivity.receivedData[9] >> 0) & 1) == 1)) f0 = true;
		if (i == 8 && (((MainActivity.receivedData[7] >> 0) & 1) == 1)) f0 = true;
		if (i == 8 && (((MainActivity.receivedData[7] >> 1) & 1) == 1)) f0 = true;
		if (i == 9 && (((MainActivity.receivedData[8] >> 3) & 1) == 1)) f0 = true;
		if (i == 27 && (((MainActivity.receivedData[9] >> 2) & 1) == 1)) f0 = true;
		if (i == 29 && (((MainActivity.receivedData[9] >> 3) & 1) == 1)) f0 = true;
		if (i == 39 && (((MainActivity.receivedData[10] >> 7) & 1) == 1)) f0 = true;
		return f0;
	}

	static int getPageColor(int page) {
		if (page == 0) return pageColor0;
		if (page == 1) return pageColor1;
		if (page == 2) return pageColor2;
		if (page == 3) return pageColor3;
		return pageColor4;
	}

	static int getPointerColor(int page) {
		if (page == 0) return colorCl0;
		if (page == 1) return colorCl1;
		if (page == 2) return colorCl2;
		if (page == 3) return colorCl3;
		return colorCl4;
	}

	static void setPageColors(int page, int pageColor, int pointerColor) {
		if (page == 0) { pageColor0 = pageColor; colorCl0 = pointerColor; }
		else if (page == 1) { pageColor1 = pageColor; colorCl1 = pointerColor; }
		else if (page == 2) { pageColor2 = pageColor; colorCl2 = pointerColor; }
		else if (page == 3) { pageColor3 = pageColor; colorCl3 = pointerColor; }
		else if (page == 4) { pageColor4 = pageColor; colorCl4 = pointerColor; }
	}

	/**
	 * Сохраняет индикаторы в List_All_f0..List_All_f4, по файлу на страницу. Ключ - имя поля плюс
	 * номер индикатора в странице, "count" - их число; там же цвета страницы.
	 */
	void saveWidgets() {
		for (int page = 0; page < 5; page++) {
			Editor ed = getSharedPreferences("List_All_f" + page, 0).edit();
			ed.clear();
			int count = 0;
			for (int k = 0; k < widgetList.size(); k++) {
				ChartSlot w = widgetList.get(k);
				if (w.page != page) continue;
				ed.putInt("index" + count, w.number);
				ed.putInt("trip_param" + count, w.sensorIndex);
				ed.putInt("left_1" + count, w.portraitLeft);
				ed.putInt("top_1" + count, w.portraitTop);
				ed.putInt("top_2" + count, w.landscapeTop);
				ed.putInt("left_2" + count, w.landscapeLeft);
				ed.putInt("size" + count, w.widthCode);
				ed.putInt("size_2" + count, w.heightCode);
				ed.putInt("type" + count, w.gaugeType);
				ed.putInt("fon" + count, w.backgroundColor);
				ed.putInt("period" + count, w.chartColorIndex);
				ed.putInt("col_p0" + count, w.primaryColor);
				ed.putInt("col_t1" + count, w.secondaryColor);
				ed.putInt("col_e2" + count, w.accentColor);
				ed.putInt("col_p0_2" + count, w.altPrimaryColor);
				ed.putInt("col_t1_2" + count, w.altSecondaryColor);
				ed.putInt("col_e2_2" + count, w.altAccentColor);
				ed.putInt("col_max3" + count, w.gaugeStyle1);
				ed.putInt("col_min4" + count, w.gaugeStyle2);
				ed.putInt("col_r5" + count, w.gaugeStyle3);
				ed.putInt("rim_size" + count, w.gaugeStyle4);
				ed.putInt("en_max" + count, w.gaugeStyle5);
				ed.putFloat("value_max" + count, w.gaugeStyle6);
				ed.putInt("en_min" + count, w.gaugeStyle7);
				ed.putFloat("value_min" + count, w.gaugeStyle8);
				count++;
			}
			if (count > 0) ed.putInt("count", count);
			ed.putInt("color_page", getPageColor(page));
			ed.putInt("color_cl", getPointerColor(page));
			ed.commit();
		}
	}

	/**
	 * Читает индикаторы всех страниц; false, если ни на одной странице нет ни одного.
	 */
	boolean loadWidgets() {
		boolean found = false;
		widgetList.clear();
		for (int page = 0; page < 5; page++) {
			SharedPreferences sp = getSharedPreferences("List_All_f" + page, 0);
			setPageColors(page, sp.getInt("color_page", getPageColor(page)), sp.getInt("color_cl", getPointerColor(page)));
			int count = sp.getInt("count", 0);
			for (int k = 0; k < count; k++) {
				ChartSlot w = new ChartSlot(sp.getInt("index" + k, 0),
						new Gauge_01(this),
						sp.getInt("trip_param" + k, 0),
						page,
						sp.getInt("left_1" + k, 0),
						sp.getInt("top_1" + k, 0),
						sp.getInt("top_2" + k, 0),
						sp.getInt("left_2" + k, 0),
						sp.getInt("size" + k, 1),
						sp.getInt("size_2" + k, 1),
						sp.getInt("type" + k, 0),
						sp.getInt("fon" + k, 0xFF101010),
						sp.getInt("period" + k, 0),
						sp.getInt("col_p0" + k, 0xFFFFFFFE),
						sp.getInt("col_t1" + k, 0xFF009CF7),
						sp.getInt("col_e2" + k, 0xFF808080),
						sp.getInt("col_p0_2" + k, 0xFFFFFFFE),
						sp.getInt("col_t1_2" + k, 0xFF009CF7),
						sp.getInt("col_e2_2" + k, 0xFF808080),
						sp.getInt("col_max3" + k, 0xF0FF2225),
						sp.getInt("col_min4" + k, 0xF02225FF),
						sp.getInt("col_r5" + k, 0xFF009CF7),
						sp.getInt("rim_size" + k, 1),
						sp.getInt("en_max" + k, 0),
						sp.getFloat("value_max" + k, 1000F),
						sp.getInt("en_min" + k, 0),
						sp.getFloat("value_min" + k, 0F));
				widgetList.add(w);
				found = true;
			}
		}
		return found;
	}

	public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void allowScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Один такт вывода. MainActivity.transferActive отмечает свежий кадр в MainActivity.receivedData;
	 * после разбора он сбрасывается. Без свежих кадров после пяти тактов значения гаснут ("---"),
	 * опрос замедляется до 2100 мс, а после 540 тактов экрану разрешается погаснуть.
	 */
	public void updateIndicators() {
		if (MainActivity.transferActive) {
			missedTicks = 0;
			if (idleCounter > 0) {
				idleCounter = 0;
				refreshIntervalMs = 333;
				keepScreenOn();
			}
			if (MainActivity.receivedData[2] == 1) {
				if (((MainActivity.receivedData[3] >> 0) & 1) == 1) {
					// сдвиг истории кадров на одну точку и запись нового кадра в конец
					for (int j = 0; j < rawHistory[0].length; j++) {
						for (int m = 0; m < rawHistory.length; m++) {
							if (j == rawHistory[0].length - 1)
								rawHistory[m][j] = MainActivity.receivedData[m];
							else
								rawHistory[m][j] = rawHistory[m][j + 1];
						}
					}
					// графики с периодом 0 строятся по истории кадров
					for (int i = 0; i < widgetList.size(); i++) {
						ChartSlot w = widgetList.get(i);
						if (w.gauge != null && w.gaugeType == 2 && w.chartColorIndex == 0) {
							int index = w.sensorIndex;
							int x = sensorRanges[index].position;
							for (int j = 0; j < valueBuffer[index].length; j++) {
								// смещение 71 - один байт, остальные - 16 бит младшим байтом вперёд
								if (x == 71)
									valueBuffer[index][j] = rawHistory[x][j];
								else valueBuffer[index][j] = rawHistory[x][j] + rawHistory[x + 1][j] * 256;
							}
							lastUpdateTime = Calendar.getInstance().getTime();
							w.gauge.setChartData(sensorRanges[index].getValues(index, 1));
						}
					}
				}
				for (int i = 0; i < widgetList.size(); i++) {
					ChartSlot w = widgetList.get(i);
					if (w.gauge == null || w.page != currentPage) continue;
					int index = w.sensorIndex;
					// Параметр 3 показывается как л/100 км только при байте 11 больше 5, иначе как л/час (параметр 4)
					if (index == 3 && MainActivity.receivedData[11] <= 5) index = 4;
					String text = sensors[index].formatValue(1);
					float value = sensors[index].decodeValue(1);
					if (w.sensorIndex == 3) {
						w.gauge.setLabels(sensors[index].shortName, sensors[index].unit);
					}
					if (w.gaugeType == 0) {
						if (isFlagged(index)) w.gauge.setValueColor(text, value, 0xFFFE0000);
						else w.gauge.setValue(text, value);
					} else if (w.gaugeType == 1) {
						w.gauge.setMyValue(value);
					} else if (w.gaugeType == 3 || w.gaugeType == 4) {
						if (isFlagged(index)) w.gauge.setStepLabelColor(value, text, 0xFFFE0000);
						else w.gauge.setStepLabel(value, text);
					}
				}
			}
			int flags4 = MainActivity.receivedData[4];
			int flags5 = MainActivity.receivedData[5];
			int fuelShown = (flags4 >> 1) & 1;
			int gasBit = (flags4 >> 2) & 1;
			int mixBit = 1 & (flags5 >> 0);
			ImageView imageView_CE = (ImageView) findViewById(R.id.icon_ce);
			TextView textview_BG = (TextView) findViewById(R.id.textView1);
			if (((flags4 >> 4) & 1) == 1)
				imageView_CE.setVisibility(View.VISIBLE);
			else imageView_CE.setVisibility(View.INVISIBLE);
			if (fuelShown == 1) {
				textview_BG.setVisibility(View.VISIBLE);
				if (gasBit == 0 && mixBit == 0) {
					textview_BG.setText("Бен      ");
				} else if (gasBit == 1 && mixBit == 0) {
					textview_BG.setText("ГАЗ      ");
				} else {
					textview_BG.setText("Б+Г      ");
				}
			} else {
				textview_BG.setVisibility(View.INVISIBLE);
			}
			ImageView imageView_MS = (ImageView) findViewById(R.id.icon_hod);
			if (MainActivity.receivedData[68] == 1)
				imageView_MS.setVisibility(View.VISIBLE);
			else imageView_MS.setVisibility(View.INVISIBLE);
			MainActivity.transferActive = false;
		} else {
			refreshIntervalMs = 2100;
			if (missedTicks++ > 4) {
				missedTicks = 5;
				for (int i = 0; i < widgetList.size(); i++) {
					ChartSlot w = widgetList.get(i);
					if (w.gauge == null) continue;
					if (w.gaugeType == 0) w.gauge.setValue("---", 0);
					else if (w.gaugeType == 3 || w.gaugeType == 4) w.gauge.setStepLabel(0, "---");
				}
			}
			if (idleCounter < 540) {
				idleCounter = idleCounter + 1;
			} else if (idleCounter == 540) {
				idleCounter = 541;
				allowScreenOff();
			} else {
				idleCounter = 541;
			}
		}
	}

	/**
	 * Пересоздаёт видимые страницы, чтобы они перестроили индикаторы из widgetList.
	 */
	void rebuildPages() {
		List<Fragment> fragments = pagerAdapter.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
				getSupportFragmentManager().beginTransaction().attach(fragment).commitAllowingStateLoss();
			}
		}
		new PageIndicatorListener(this).onPageSelected(currentPage);
	}

	/**
	 * Возвращает страницу текущего экрана или null.
	 */
	public MultiscreenFragment getVisibleFragment() {
		List<Fragment> fragments = pagerAdapter.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null && ((MultiscreenFragment) fragment).pageNumber == currentPage) {
				return (MultiscreenFragment) fragment;
			}
		}
		return null;
	}

	// Оформление индикатора из полей редактора (без параметра, размера, типа и порогов)
	static void applyStyle(ChartSlot w) {
		w.backgroundColor = defaultFon;
		w.primaryColor = defaultColP0;
		w.secondaryColor = defaultColT1;
		w.accentColor = defaultColE2;
		w.altPrimaryColor = defaultColP0Alt;
		w.altSecondaryColor = defaultColT1Alt;
		w.altAccentColor = defaultColE2Alt;
		w.gaugeStyle1 = defaultColMax3;
		w.gaugeStyle2 = defaultColMin4;
		w.gaugeStyle3 = defaultColR5;
		w.gaugeStyle4 = defaultRimSize;
	}

	/**
	 * Ответ редактора Journal_setting_P1 (запрос 10): под ParametrListActivity.deviceAddressKey
	 * 0 - применить правку к индикатору, 1 - удалить его, 2 - применить и оформление перенести на
	 * все индикаторы страницы. Индикатор ищется на текущей странице по младшему байту id.
	 */
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		if (reqCode != 10 || resCode != Activity.RESULT_OK || data == null) return;
		int enter_Id = data.getExtras().getInt("tip_indicator_Id");
		int exit_param = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
		ChartSlot target = null;
		for (int i = 0; i < widgetList.size(); i++) {
			ChartSlot w = widgetList.get(i);
			if (w.page == currentPage && w.gauge != null && (w.gauge.getId() & 0xff) == (enter_Id & 0xff)) {
				target = w;
			}
		}
		if (exit_param == 1) {
			if (target != null) widgetList.remove(target);
		} else {
			if (target != null) {
				if (selectedIndicatorType >= 0 && selectedIndicatorType < sensors.length)
					target.sensorIndex = selectedIndicatorType;
				target.widthCode = defaultTipSize;
				target.heightCode = defaultSizeTwo;
				target.gaugeType = defaultType;
				target.chartColorIndex = defaultPeriod;
				applyStyle(target);
				target.gaugeStyle5 = defaultEnMax;
				target.gaugeStyle6 = defaultValueMax;
				target.gaugeStyle7 = defaultEnMin;
				target.gaugeStyle8 = defaultValueMin;
			}
			if (exit_param == 2) {
				for (int i = 0; i < widgetList.size(); i++) {
					if (widgetList.get(i).page == currentPage) applyStyle(widgetList.get(i));
				}
			}
			setPageColors(currentPage, selectedColorR, selectedFillColor);
		}
		saveWidgets();
		rebuildPages();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler();
		uiHandler = new Handler();
		displayWidth = MainActivity.screenWidth;
		displayHeight = MainActivity.screenHeight;
		screenSize = MainActivity.minScreenSize;
		topOffset = MainActivity.statusBarHeight;
		bottomOffset = MainActivity.menuButtonSizePx;
		SharedPreferences buttonReader = getSharedPreferences("Menu_button_visible", 0);
		// requestWindowFeature действует только до setContentView
		if (buttonReader.getInt("button11", 1) == 0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.pribory);

		MultiscreenFragment.editMode = getLockState();
		for (int i = 0; i < sensors.length; i++) {
			sensors[i] = new SensorParameter(i);
		}
		for (int i = 0; i < sensorRanges.length; i++) {
			sensorRanges[i] = new EngineParam(this, i);
		}
		lastUpdateTime = Calendar.getInstance().getTime();
		// Без сохранённых индикаторов открывается экран с описанием
		if (!loadWidgets()) {
			Intent startIntent = new Intent();
			startIntent.setClass(getApplicationContext(), about_soft.class);
			startActivity(startIntent);
		}

		pagerAdapter = new MultiscreenPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator = indicator;
		indicator.setViewPager(pager);
		indicator.setSnap(true);
		LinearLayout layout = (LinearLayout) findViewById(R.id.LLCirclePageIndicator);
		layout.setBackgroundResource(R.drawable.backrepeat_d);
		Drawable bckg = layout.getBackground();
		if (bckg != null && bckg instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable) bckg;
			bmp.mutate();
			bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		SharedPreferences indEdit = getSharedPreferences("multiscreens", 0);
		int startScreen = indEdit.getInt("fragment_number10", 0);
		if (startScreen >= 0 && startScreen <= 4) {
			pageIndicator.setCurrentItem(startScreen);
			currentPage = startScreen;
		}
		PageIndicatorListener pageListener = new PageIndicatorListener(this);
		pageIndicator.setOnPageChangeListener(pageListener);
		pageListener.onPageSelected(currentPage);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		broadcastReceiver = new SoftBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.miberix");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
		pollTask = new SoftRefreshTask(this);
		uiHandler.removeCallbacks(pollTask);
		updateHandler = new Handler();
		updateRunnable = new SoftPeriodicUpdater(this, updateHandler);
		updateHandler.removeCallbacks(updateRunnable);

		overlayMode = buttonReader.getInt("button0", 0);
		Handler menuHandler = new Handler();
		SoftMenuButtonToggler longPressTask = new SoftMenuButtonToggler(this);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		overlayButton = new ImageView(this);
		if (overlayMode == 1)
			overlayButton.setImageResource(R.drawable.ic_menu);
		else
			overlayButton.setImageResource(R.drawable.ic_menu_empty);
		int inp = getSharedPreferences("Setting_color", 0).getInt("color0", 0xFF30F000);
		overlayButton.setColorFilter(new LightingColorFilter(inp, 0));
		overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		if (buttonReader.getInt("button1", 1) == 1)
			overlayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		else overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;
		overlayParams.x = 7;
		overlayParams.y = 0;
		// окно кнопки меню снимается в onDestroy
		windowManager.addView(overlayButton, overlayParams);
		overlayButton.setOnTouchListener(new SoftMenuTouchListener(this, menuHandler, longPressTask));

		IntentFilter shutdownFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
		shutdownFilter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
		registerReceiver(shutdownReceiver, shutdownFilter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Цифры");
		menu.add(0, 2, 0, "Приборы");
		menu.add(0, 3, 0, "Графики");
		menu.add(0, 4, 0, "Пользоват.2");
		menu.add(0, 5, 0, "Добавить");
		menu.add(1, 6, 1, "Горячие");
		menu.add(1, 7, 1, "Цветовая схема");
		menu.add(100, 8, 5, "Настройка разрешена");
		menu.add(200, 9, 6, "Настройка блокирована");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent startIntent1;
		switch (item.getItemId()) {
			case 1:
				startIntent1 = new Intent();
				startIntent1.setClass(getApplicationContext(), Params_multiscreen.class);
				startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startIntent1);
				finish();
				break;
			case 2:
				startIntent1 = new Intent();
				startIntent1.setClass(getApplicationContext(), Gauge_multiscreen.class);
				startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startIntent1);
				finish();
				break;
			case 3:
				startIntent1 = new Intent();
				startIntent1.setClass(getApplicationContext(), Graf_multiscreen.class);
				startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startIntent1);
				finish();
				break;
			case 4:
				startIntent1 = new Intent();
				startIntent1.setClass(getApplicationContext(), Params_soft_multiscreen2.class);
				startIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startIntent1);
				finish();
				break;
			case 5:
				if (MultiscreenFragment.editMode == 1) {
					Toast.makeText(Params_soft_multiscreen.this, "Разблокируйте Настройку параметров в меню", Toast.LENGTH_SHORT).show();
					return false;
				}
				// Новый номер - наименьший свободный на текущей странице
				int newIndex = 0, newPosition = 0;
				for (int i0 = 0; i0 < widgetList.size(); i0++) {
					if (widgetList.get(i0).page == currentPage && widgetList.get(i0).number > newIndex) {
						newIndex = widgetList.get(i0).number;
					}
				}
				newPosition = newIndex + 1;
				for (int i = 0; i <= newIndex; i++) {
					boolean unique = true;
					for (int i0 = 0; i0 < widgetList.size(); i0++) {
						if (widgetList.get(i0).page == currentPage && widgetList.get(i0).number == i) {
							unique = false;
						}
					}
					if (unique) {
						newPosition = i;
						break;
					}
				}
				// Номер индикатора занимает младший байт id, больше 255 на странице не поместится
				if (newPosition < 256) {
					MultiscreenFragment page = getVisibleFragment();
					if (page != null) {
						page.addGauge(newPosition);
						saveWidgets();
						getSupportFragmentManager().beginTransaction().detach(page).commitAllowingStateLoss();
						getSupportFragmentManager().beginTransaction().attach(page).commitAllowingStateLoss();
					}
				}
				else Toast.makeText(Params_soft_multiscreen.this, "Достигнут предел количества индикаторов", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				startIntent1 = new Intent();
				startIntent1.setClass(getApplicationContext(), Hot_param_Activity_A.class);
				startActivity(startIntent1);
				break;
			case 7:
				Intent intent7 = new Intent();
				intent7.setClass(getApplicationContext(), Journal_setting_B8.class);
				startActivity(intent7);
				break;
			case 8:
				Toast.makeText(getApplicationContext(), "Настройка параметров блокирована", Toast.LENGTH_LONG).show();
				Editor lockEditor = getSharedPreferences("Log_data_params", 0).edit();
				lockEditor.putInt("disable_change_params", 1);
				lockEditor.commit();
				MultiscreenFragment.editMode = 1;
				break;
			case 9:
				Toast.makeText(getApplicationContext(), "Настройка параметров разрешена", Toast.LENGTH_LONG).show();
				Editor unlockEditor = getSharedPreferences("Log_data_params", 0).edit();
				unlockEditor.putInt("disable_change_params", 0);
				unlockEditor.commit();
				MultiscreenFragment.editMode = 0;
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Показан только один из пунктов "разрешена"/"блокирована", по сохранённому состоянию
		if (getLockState() == 1) {
			menu.setGroupVisible(100, false);
			menu.setGroupVisible(200, true);
			MultiscreenFragment.editMode = 1;
		} else {
			menu.setGroupVisible(100, true);
			menu.setGroupVisible(200, false);
			MultiscreenFragment.editMode = 0;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Перерисовка, отложенная широковещательным 672, пока экран был не на виду
		if (resumePending) {
			resumePending = false;
			Intent broadcastIntent = new Intent("com.miberix");
			broadcastIntent.setPackage(getPackageName());
			broadcastIntent.putExtra("broadcast_task", 678);
			broadcastIntent.putExtra("broadcast_result", 0);
			sendBroadcast(broadcastIntent);
		}
		updateHandler.post(updateRunnable);
		Editor indEditEditor = getSharedPreferences("last_open_screen", 0).edit();
		indEditEditor.putInt("screen_type", 1);
		indEditEditor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		updateHandler.removeCallbacks(updateRunnable);
		uiHandler.removeCallbacks(pollTask);
		mainHandler.removeCallbacks(refreshTask);
	}

	@Override
	public void onStop() {
		super.onStop();
		Editor indEditEditor = getSharedPreferences("multiscreens", 0).edit();
		indEditEditor.putInt("multiscreen_type", 10);
		indEditEditor.putInt("fragment_number10", currentPage);
		indEditEditor.commit();
	}

	@Override
	public void onDestroy() {
		if (overlayButton != null)
			windowManager.removeView(overlayButton);
		super.onDestroy();
		updateHandler.removeCallbacks(updateRunnable);
		uiHandler.removeCallbacks(pollTask);
		mainHandler.removeCallbacks(refreshTask);
		// Сохранить до очистки списка, иначе пустой список затрёт расстановку
		saveWidgets();
		widgetList.clear();
		unregisterReceiver(broadcastReceiver);
		Editor indEditEditor = getSharedPreferences("multiscreens", 0).edit();
		indEditEditor.putInt("multiscreen_type", 10);
		indEditEditor.putInt("fragment_number10", currentPage);
		indEditEditor.commit();
		unregisterReceiver(shutdownReceiver);
	}
}
