/*
 * Runs the app's main screen. It restores saved colour, menu-button and Bluetooth address
 * settings, starts the background services, and chooses a start screen from stored preferences. It
 * also places a draggable menu icon in its own window above the layout. Commands to other
 * components go out as broadcasts with the action "com.miberix", limited to this package, each
 * carrying an integer "broadcast_task" and a "broadcast_result" payload; a receiver registered in
 * onCreate takes the incoming ones. Large public static arrays and counters hold received data and
 * shared state that other classes can read and write directly. The overlay icon must be added in
 * onCreate before onResume, applyColorScheme or refreshMenuIcon update its layout, and it is
 * removed in onDestroy.
 */
package com.miberix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends Activity {

    // чтение/запись настроечных данных
    SharedPreferences prefs;

    // отправка команды другому потоку/окну
    void sendPacket(byte[] packet) {
        // формируем сообщение
        Intent intent = new Intent("com.miberix");
        // setPackage limits delivery to receivers inside this app, so the packet does not reach
        // other installed apps.
        intent.setPackage(getPackageName());
        // Every raw byte packet sent through sendPacket uses task code 100. The other codes this
        // class sends (13, 14, 666, 672) carry an integer or nothing instead of a byte array.
        intent.putExtra("broadcast_task", 100);
        // добавляем данные для обработки
        intent.putExtra("broadcast_result", packet);
        // всю информацию отсылаем
        sendBroadcast(intent);
    }

    // периодическое обновление
    Handler updateHandler;
    /**
     * Created and first posted at the end of onCreate. The runnable is given updateHandler so it
     * can schedule itself again, and onDestroy removes it from the same handler.
     */
    Runnable pollRunnable = null;

    // высота статус бара
    public int getStatusBarHeight() {
        int result = 0;
        // The platform dimension is looked up by name at run time. getIdentifier returns 0 when no
        // such resource exists, so the method then returns 0 instead of throwing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    //для доступа к переменным
    public static int minScreenSize = 500; // размер стороны по минимальной стороне экрана
    /**
     * These values are only defaults. onCreate overwrites the width, height, shorter side, 40 dp
     * size and status bar height from the real display before the overlay icon is placed.
     */
    public static int screenWidth = 100;
    public static int screenHeight = 100;
    public static int gaugeSizeH=100;
    public static int gaugeSizeI=100;
    public static int menuButtonSizePx = 40; // 40 dp в пикселях
    public static int statusBarHeight = 89; // высота статус бара
    static boolean isActive = false; // активность основного окна
    ImageView menuImage; // иконка-кнопка меню
    int menuButtonState; // отображать кнопку
    WindowManager.LayoutParams overlayLayoutParams;
    WindowManager windowManager; // для показа кнопки поверх экрана
    /**
     * Set to 1 or 0 only by the menu cases 0x1 and 0x2 in onOptionsItemSelected.
     */
    private int loggingState=0; // запущено ли в настоящее время логирование Data

    /**
     * Assigned in onCreate from getDefaultAdapter, which returns null on a device without
     * Bluetooth. onStart checks for null before calling isEnabled.
     */
    public static BluetoothAdapter bluetoothAdapter = null;

    // мак адрес
    public static String bluetoothMac = "00:00:00:00:00:00";

    //Buttons
    Gauge_button
            backButton;
    Gauge_button
            backButton1;
    Gauge_button
            backButton2;
    Gauge_button
            backButton3;
    Gauge_button
            backButton4;
    Gauge_button
            backButton5;

    // массив групп данных
    public static int pageTable[][] = new int[9][150];

    public static int slotA=0;
    public static int slotB=0;
    public static int slotC=0;
    public static int slotD=0;
    public static int slotE=0;

    /**
     * final fixes only the array reference; any of its nine elements can still be overwritten.
     */
    public final static int commandCodes[] = {0x14,0x11,0x18,0x12,0x02,0x1A,0x13,0x19,0x46};

    public static int[][] responseTable = new int[4][150];

    public final static int[] commandIds = {0x18,0x54,0x55,0x56};

    // принятые данные
    public static int[] receivedData = new int[256];
    /**
     * receivedData and dataBuffer hold 256 ints each. decodeDeviceName treats receivedData[0] as a
     * packet length and reads name bytes from index 4 onward.
     */
    public static int[] dataBuffer = new int[256];

    // переменная для определения работы с данными
    public static boolean transferActive = false;


    public static ArrayList protocolList = new ArrayList();

    public static int counterK=0;
    public static int counterL=0;
    public static int counterM=0;

    /**
     * Cleared at the start of showInitProgress, before the initialisation packet is sent.
     */
    public static ArrayList messageQueue = new ArrayList();

    /**
     * dataTemplates alone holds 5 * 68 * 240 = 81,600 ints, about 320 KB, allocated when the class
     * loads whether or not it is used.
     */
    public static int[][][] dataTemplates = new int[5][68][240];

    public static int counterY=0;
    public static int counterZ=0;
    public static int counterAa=0;
    public static int counterAb=0;
    public static int counterAd=0;

    // активность окна
    boolean resumed=false;

    // код запроса разрешения на отображение поверх окон
    public static int overlayRequestCode=5469;

    // сохраняем полученный мак-адрес
    final String macKey="mac";
    /**
     * The address is written to two stores: the activity's own preference file under "mac", and
     * "bt_file" under "BT_MAC". Only "bt_file" is read back by loadMacAddress.
     */
    void saveMacAddress()
    {
        // Mode 0 equals MODE_PRIVATE. getPreferences uses a file named after this activity class,
        // so it is separate from "bt_file".
        prefs=getPreferences(0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(macKey, bluetoothMac);
        editor.commit();

        // commit writes synchronously. In onActivityResult the new address is therefore on disk
        // before AlertService_bind is stopped and restarted.
        SharedPreferences.Editor editor1 = getSharedPreferences ("bt_file", Context.MODE_PRIVATE).edit();
        editor1.putString("BT_MAC", bluetoothMac);
        editor1.commit();
    }

    void loadMacAddress()
    {
        // Called in onCreate before the services are started. When no address was ever saved,
        // bluetoothMac gets the same default it was initialised with.
        prefs = getSharedPreferences ("bt_file", Context.MODE_PRIVATE);
        bluetoothMac=prefs.getString("BT_MAC", "00:00:00:00:00:00");
    }

    /**
     * Запрос на разрешение отображения "поверх всех окон"
     */
    public void requestOverlayPermission() {
        // canDrawOverlays exists only from API 23, hence the version guard. The settings screen
        // reports back to onActivityResult with overlayRequestCode, which shows a warning toast if
        // permission is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, overlayRequestCode);
            }
        }
    }

    public void checkEula(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if(!prefs.getBoolean("eula_", false)||
                !bluetoothAdapter.isEnabled()
        ){return;}
    }

    // обработчик BroadcastReceiver
    BroadcastReceiver commandReceiver;

    ProgressDialog initProgressDialog;
    ProgressDialog checkProgressDialog;

    /**
     * initHandler is created by showInitProgress. checkHandler is shared by startPollingStage and
     * startDataCheck, and whichever ran last owns it. uiHandler is created in onCreate and later
     * posts the delayed service start.
     */
    Handler initHandler; // обработчик прогресс бара
    Handler checkHandler; // обработчик прогресс бара
    Handler uiHandler;

    // обработчики событий у кнопок выбора на основном экране
    View.OnClickListener backClickListener = new MultiscreenOpener(this);
    /**
     * Each listener is built once per activity instance by a field initialiser, before onCreate
     * runs, and gets this activity as its argument. onConfigurationChanged attaches the same
     * instances to the newly inflated buttons.
     */
    View.OnClickListener back1ClickListener = new GaugeClickListener(this);
    View.OnClickListener back2ClickListener = new JournalSettingClickListener(this);
    View.OnClickListener back3ClickListener = new ServiceListOpener(this);
    View.OnClickListener back4ClickListener = new JournalListOpener(this);
    View.OnClickListener back5ClickListener = new ServiceListTOOpener(this);
    View.OnLongClickListener backLongClickListener = new LogLongClickListener(this);

    Runnable statusRunnable = new NoAnswerRunnable(this);
    Runnable requestRunnable = new MainRefreshRunnable(this);
    Runnable resetRunnable = new SettingListOpener(this);

    private int pendingCount = 0;
    private boolean isGranted = false;
    private boolean isLowered = false;
    boolean waitingResponse=false; // для проверок прогресс бара
    private String currentUser = null;

    /**
     * Setup order matters here. Colours load first, then the layout, permission requests and
     * licence dialog, services, buttons, the receiver, and the overlay icon. Only then is the
     * start screen chosen, the colour schedule checked and the periodic runnable posted, because
     * later steps use views and fields set by earlier ones.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences prefCOLOUR = getSharedPreferences("Setting_color",	MODE_PRIVATE);
        // Colours are stored as ARGB ints, and every default here has alpha 0xFF, so it is fully
        // opaque. hour1/minute1 and hour2/minute2 mark the start and end of the day window that
        // updateScheduledColorScheme compares with the clock.
        ColorPickerActivity.savedColor0			= prefCOLOUR.getInt("color0", 0xFF98FF00);	//152,255,0
        ColorPickerActivity.savedColor1         = prefCOLOUR.getInt("color1", 0xFF808080);	//128,128,128
        ColorPickerActivity.savedColor2           = prefCOLOUR.getInt("color2", 0xFFFFFFFF);	//255,255,255
        ColorPickerActivity.schema1Color0 		 = prefCOLOUR.getInt("color_1_0", 0xFF98FF00);
        ColorPickerActivity.schema1Color1 		 = prefCOLOUR.getInt("color_1_1", 0xFF808080);
        ColorPickerActivity.schema1Color2 		 = prefCOLOUR.getInt("color_1_2", 0xFFFFFFFF);
        ColorPickerActivity.schema2Color0 		 = prefCOLOUR.getInt("color_2_0", 0xFF98FF00);
        ColorPickerActivity.schema2Color1 		 = prefCOLOUR.getInt("color_2_1", 0xFF808080);
        ColorPickerActivity.schema2Color2 		 = prefCOLOUR.getInt("color_2_2", 0xFFFFFFFF);
        ColorPickerActivity.hour1       =prefCOLOUR.getInt("hour1", 8); //час начала дневной схемы
        ColorPickerActivity.hour2       =prefCOLOUR.getInt("hour2", 20); //час конца дневной схемы
        ColorPickerActivity.minute1 		 =prefCOLOUR.getInt("minute1", 0); //минуты начала дневной схемы
        ColorPickerActivity.minute2 		 =prefCOLOUR.getInt("minute2", 0); //минуты конца дневной схемы
        ColorPickerActivity.mode 		 =prefCOLOUR.getInt("mode", 0); //1 - переключение схемы по расписанию
        ColorPickerActivity.currentSchema 		 =prefCOLOUR.getInt("current_schema", 0); //текущая схема


        // Must run before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.main_n);

        // запросить разрешение на отображение поверх окон
        requestOverlayPermission();

        // проверить состояние готовности документа eula
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //проверить разрешение на внешнее хранилище
        if(!prefs.getBoolean("eula_", false)) {
            // Storage permission is requested only while the "eula_" flag is not yet true, and
            // only on API 23 or later, where runtime permissions exist. The answer comes back to
            // onRequestPermissionsResult under code 123.
            String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (Build.VERSION.SDK_INT>=23){
                requestPermissions(PERMISSIONS,123);
            }
        }

        if(!prefs.getBoolean("eula_", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This second overlay request uses request code 124, not overlayRequestCode.
                // onActivityResult therefore shows no warning toast after this screen closes.
                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(i, 124);
            }
        }

        EulaChecker eulaChecker = new EulaChecker(this);
        eulaChecker.showEula();

        Intent intent = new Intent(this, AlertService_bind.class);

        loadMacAddress(); // прочитать mac-адрес устройства Bluetooth

        // сервис еще не запущен
        boolean b;
        // Scans at most 70 running services and compares class names ignoring case. newService
        // stays true when AlertService_bind is not among them.
        List<ActivityManager.RunningServiceInfo>services = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(70);
        boolean newService = true;
        for (int i = 0; i < services.size(); i++) {
            // проверяем запущен ли
            if (AlertService_bind.class.getName().equalsIgnoreCase(services.get(i).service.getClassName())) {
                newService = false;
                break;
            }
        }
        b = newService;

        if(b==true)
        {
            // AlertService_bind is started only when the scan did not find it. AlertService_upd on
            // the next line is started on every onCreate; starting a service that is already
            // running only delivers another start command to it.
            startService(intent);
        }
        // проверка обновлений ПО (сама решает, пора ли проверять)
        startService(new Intent(this, AlertService_upd.class));

        // инициализация BluetoothAdapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Created on the main thread, so runnables posted to it, such as AlertServiceStartTask,
        // run on the UI thread.
        uiHandler= new Handler();

        // кнопки выбора
        backButton = (Gauge_button)findViewById(R.id.back_but);
        backButton.setOnClickListener(backClickListener);
        backButton1 = (Gauge_button)findViewById(R.id.back_but1);
        backButton1.setOnClickListener(back1ClickListener);
        backButton2 = (Gauge_button)findViewById(R.id.back_but2);
        backButton2.setOnClickListener(back2ClickListener);
        backButton3 = (Gauge_button)findViewById(R.id.back_but3);
        backButton3.setOnClickListener(back3ClickListener);
        // backButton3 is the only button with a long-click handler in addition to its click
        // handler.
        backButton3.setOnLongClickListener(backLongClickListener);
        backButton4 = (Gauge_button)findViewById(R.id.back_but4);
        backButton4.setOnClickListener(back4ClickListener);
        backButton5 = (Gauge_button)findViewById(R.id.back_but5);
        backButton5.setOnClickListener(back5ClickListener);

        // широковещательный приемник для другого окна.
        commandReceiver=new MainBroadcastReceiver(this);

        // фильтр событий, регистрируемый для Receiver
        IntentFilter filter = new IntentFilter("com.miberix");

        // регистрируем "приемник".
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so only
            // broadcasts from this app reach it. Older versions have no such flag and use the
            // two-argument form.
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(commandReceiver, filter);
        }

        menuButtonState=1;
        prefs = getSharedPreferences ("Menu_button_visible", Context.MODE_PRIVATE);
        // The value 1 set just above is always replaced here. With no saved "button0" the state
        // becomes 0, and the icon below uses ic_menu_empty.
        menuButtonState=prefs.getInt("button0", 0); //отображать кнопку


        // The handler and toggle are shared with the touch listener, which receives them so it can
        // post work and switch the icon state while dragging.
        final Handler handler = new Handler();
        final MenuButtonToggle menuButtonToggle = new MenuButtonToggle(this);
        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        // получить размеры экрана
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        screenWidth=outMetrics.widthPixels; // размер по горизонтали
        screenHeight=outMetrics.heightPixels; // размер по вертикали
        minScreenSize= Math.min(screenWidth, screenHeight); // размер стороны по минимальной стороне экрана
        // Converts 40 dp to pixels and rounds to the nearest pixel by adding 0.5 before
        // truncating. At density 2.0 this is 80.5 -> 80; at 1.33 it is 53.2 + 0.5 = 53.7 -> 53.
        menuButtonSizePx = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()) + 0.5f);

        statusBarHeight=getStatusBarHeight(); // высота статус бара

        menuImage=new ImageView(this);

       if(menuButtonState==1) {
            menuImage.setImageResource(R.drawable.ic_menu);
        }
        else {
            menuImage.setImageResource(R.drawable.ic_menu_empty);
        }

        // The icon lives in its own application window sized to its content. FLAG_NOT_FOCUSABLE
        // keeps key input and focus on the activity window underneath.
        overlayLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // prefs now points at "Menu_button_visible", reassigned above. A missing "button1" counts
        // as 1, giving the bottom-right corner; any other stored value puts the icon at the top
        // right.
        if(prefs.getInt("button1",1)==1) {
            overlayLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        else {
            overlayLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }

        // With RIGHT gravity, x is measured from the right edge, so the icon sits 7 pixels in from
        // that edge; y 0 keeps it flush with the chosen top or bottom.
        overlayLayoutParams.x = 7;
        overlayLayoutParams.y = 0;

        // The view must be added here before any updateViewLayout call in onResume,
        // applyColorScheme or refreshMenuIcon, since updating a view that is not attached throws.
        windowManager.addView(menuImage, overlayLayoutParams);
        // перетаскивание иконки menuImage
        menuImage.setOnTouchListener(new MenuButtonTouchListener(this, handler,
                menuButtonToggle));

        // создание нового намерения
        Intent i= new Intent();

        // получим данные последнего открытого экрана
        int screen_type = 0;
        int screen_start_type = 0;

        prefs = getSharedPreferences("last_open_screen", Context.MODE_PRIVATE);
        // "screen_type_start" chooses the start behaviour and "screen_type" records the last
        // screen. onResume writes 0 to "screen_type" whenever this activity comes to the front.
        screen_start_type = prefs.getInt("screen_type_start", 0); // тип открытия главного экрана
        screen_type = prefs.getInt("screen_type", 0); // тип последнего экрана

        // Start type 0 reopens what was open last: screen type 0 stays here, 1 opens a
        // multiscreen, and 2 starts polling. Start types 1 to 5 always open one fixed screen, 6
        // starts polling, and any other value stays on this screen.
        if(screen_start_type==0) { // если выставлено "как закрыто"

            if(screen_type==0) {
            }
            else
            if(screen_type==1) {// если поуказанному типу в файле
                prefs = getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
                int type = prefs.getInt("multiscreen_type", 0);
                // Maps the saved "multiscreen_type" to an activity: 0, 1, 2, 10 and 11 each pick
                // one class, and any other value, including a missing key, falls back to
                // Params_multiscreen.
                if (type == 0) {
                    i.setClass(MainActivity.this, Params_multiscreen.class);
                }
                else if (type == 1) {
                    i.setClass(MainActivity.this, Gauge_multiscreen.class);
                }
                else if (type == 2) {
                    i.setClass(MainActivity.this, Graf_multiscreen.class);
                }
                else if (type == 10) {
                    i.setClass(MainActivity.this, Params_soft_multiscreen.class);
                    }
                else if (type == 11) {
                    i.setClass(MainActivity.this, Params_soft_multiscreen2.class);
                }

                else {
                    i.setClass(MainActivity.this, Params_multiscreen.class);
                }
                startActivity(i);
            }
            else if(screen_type==2) {
                    startPollingStage();
            }
        }

        else if(screen_start_type==1){
            i.setClass(MainActivity.this, Params_multiscreen.class);
            startActivity(i);
            }
        else if(screen_start_type==2) {
            i.setClass(MainActivity.this, Gauge_multiscreen.class);
            startActivity(i);
        }
            else if(screen_start_type==3) { //графики
            i.setClass(MainActivity.this, Graf_multiscreen.class);
            startActivity(i);
        }
            else if(screen_start_type==4) {
            i.setClass(MainActivity.this, Params_soft_multiscreen.class);
            startActivity(i);
        }
            else if(screen_start_type==5) {
            i.setClass(MainActivity.this, Params_soft_multiscreen2.class);
            startActivity(i);
        }
        else if(screen_start_type==6) { //Режим опроса
            startPollingStage();
        }
        // Runs after the buttons and overlay icon exist, because a scheme change redraws the
        // buttons and updates the icon's layout. true is passed as the fromSchedule flag.
        updateScheduledColorScheme(true);
        updateHandler=new Handler();
        pollRunnable=new PeriodicUpdateRunnable(this,updateHandler);
        // Removing first guarantees that only one instance of pollRunnable is queued on
        // updateHandler.
        updateHandler.removeCallbacks(pollRunnable);
        updateHandler.post(pollRunnable);

        }

    // применить цветовую схему sch
    void applyColorScheme(int sch, boolean fromSchedule) {
        // The scheme number is stored for every sch value. Only 0 and 1 copy their colours into
        // the active savedColor0..2 fields and into "color0".."color2". Any other value, for
        // example 2, saves "current_schema" and leaves the active colours unchanged.
        ColorPickerActivity.currentSchema = sch;
        // сохранить флаг в параметрах
        SharedPreferences prefCOLOUR = getSharedPreferences("Setting_color", MODE_PRIVATE);
        SharedPreferences.Editor edCOLOUR = prefCOLOUR.edit();
        edCOLOUR.putInt("current_schema", sch);
        if (sch == 0) {
            ColorPickerActivity.savedColor0 = ColorPickerActivity.schema1Color0;
            ColorPickerActivity.savedColor1 = ColorPickerActivity.schema1Color1;
            ColorPickerActivity.savedColor2 = ColorPickerActivity.schema1Color2;
            edCOLOUR.putInt("color0", ColorPickerActivity.schema1Color0);
            edCOLOUR.putInt("color1", ColorPickerActivity.schema1Color1);
            edCOLOUR.putInt("color2", ColorPickerActivity.schema1Color2);
        } else if (sch == 1) {
            ColorPickerActivity.savedColor0 = ColorPickerActivity.schema2Color0;
            ColorPickerActivity.savedColor1 = ColorPickerActivity.schema2Color1;
            ColorPickerActivity.savedColor2 = ColorPickerActivity.schema2Color2;
            edCOLOUR.putInt("color0", ColorPickerActivity.schema2Color0);
            edCOLOUR.putInt("color1", ColorPickerActivity.schema2Color1);
            edCOLOUR.putInt("color2", ColorPickerActivity.schema2Color2);
        }
        // All puts go out in one synchronous commit, so the "color0" value read back further down
        // is already the new one.
        edCOLOUR.commit();

        if (fromSchedule){
            showAlarmToastLong("Изменена цветовая схема");
        }
        else {
        showAlarmToastLong("Изменена цветовая схема");
        }
        // The buttons are asked to redraw after the new colours are in the shared fields.
        backButton.requestRedraw();
        backButton1.requestRedraw();
        backButton2.requestRedraw();
        backButton3.requestRedraw();
        backButton4.requestRedraw();
        backButton5.requestRedraw();

        // Re-reads the menu icon visibility and corner and applies them to the overlay. This is
        // the same sequence refreshMenuIcon and onResume use.
        SharedPreferences prefMENU = getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);

        menuButtonState=prefMENU.getInt("button0", 0); //отображать кнопку

        if(prefMENU.getInt("button1",1)==1){
            overlayLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        else {
            overlayLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }

        if(menuButtonState==1) {
            menuImage.setImageResource(R.drawable.ic_menu);
        }
        else {
            menuImage.setImageResource(R.drawable.ic_menu_empty);
        }

        // цвет иконки
        int color = getSharedPreferences("Setting_color",	MODE_PRIVATE).getInt("color0", 0xFF30F000);	//48,240,0
        // LightingColorFilter multiplies each RGB channel by the matching channel of color and
        // adds 0. A white pixel becomes exactly color; a 0x808080 pixel under 0x98FF00 becomes
        // about 0x4C8000.
        LightingColorFilter colorFilterImage = new LightingColorFilter(color, 0);
        menuImage.setColorFilter(colorFilterImage);

        // Applies the new gravity to the overlay window already added in onCreate.
        windowManager.updateViewLayout(menuImage, overlayLayoutParams);

        // Announces the scheme change to the app's receivers with task 672 and an integer 0 as the
        // result.
        Intent intent3=new Intent("com.miberix");
        intent3.setPackage(getPackageName());
        intent3.putExtra("broadcast_task", 672);
        intent3.putExtra("broadcast_result", 0);
        // отсылаем широковещательное сообщение.
        sendBroadcast(intent3);
    }

    // переключить цветовую схему по расписанию
    void updateScheduledColorScheme(boolean fromSchedule) {
        // Acts only when mode is 1. Times are compared as minutes since midnight, with the start
        // inclusive and the end exclusive. With 08:00 to 20:00, 19:59 gives 1199 < 1200, so scheme
        // 0; 20:00 gives 1200, so scheme 1. If the start is not earlier than the end, daytime is
        // never true and scheme 1 is always chosen.
        if (ColorPickerActivity.mode == 1) {
            int current = ColorPickerActivity.currentSchema;
            Calendar calendar = Calendar.getInstance();
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            int currentTime = hours * 60 + minutes; // текущее время
            boolean daytime =
                    (currentTime >= (ColorPickerActivity.hour1 * 60 + ColorPickerActivity.minute1)) &&
                            (currentTime < (ColorPickerActivity.hour2 * 60 + ColorPickerActivity.minute2));
            int newSch = daytime ? 0 : 1;
            // Switches only when the computed scheme differs from the current one, so repeated
            // calls from the periodic runnable show the toast once per change.
            if (newSch != current) {
                applyColorScheme(newSch, fromSchedule);
            }
        }
    }

    void refreshMenuIcon() {
        // Repeats the redraw and overlay refresh of applyColorScheme without saving a scheme or
        // sending a broadcast.
        backButton.requestRedraw();
        backButton1.requestRedraw();
        backButton2.requestRedraw();
        backButton3.requestRedraw();
        backButton4.requestRedraw();
        backButton5.requestRedraw();

        prefs = getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);

        menuButtonState=prefs.getInt("button0", 0); //отображать кнопку

        if(prefs.getInt("button1",1)==1){
            overlayLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        else {
            overlayLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }

        if(menuButtonState==1) {
            menuImage.setImageResource(R.drawable.ic_menu);
        }
        else {
            menuImage.setImageResource(R.drawable.ic_menu_empty);
        }

        // цвет иконки
        int color = getSharedPreferences("Setting_color",	MODE_PRIVATE).getInt("color0", 0xFF30F000);	//48,240,0
        LightingColorFilter colorFilterImage = new LightingColorFilter(color, 0);
        menuImage.setColorFilter(colorFilterImage);

        windowManager.updateViewLayout(menuImage, overlayLayoutParams);
    }

    /**
     * Обрабатывает изменения конфигурации устройства (например, при повороте экрана).
     */
   @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is inflated again, so the new button views need their listeners attached. The
        // overlay icon is a separate window and is not affected by setContentView.
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.main_n);
        backButton = (Gauge_button)findViewById(R.id.back_but);
        backButton.setOnClickListener(backClickListener);
        backButton1 = (Gauge_button)findViewById(R.id.back_but1);
        backButton1.setOnClickListener(back1ClickListener);
        backButton2 =(Gauge_button)findViewById(R.id.back_but2);
        backButton2.setOnClickListener(back2ClickListener);
        backButton3 = (Gauge_button)findViewById(R.id.back_but3);
        backButton3.setOnClickListener(back3ClickListener);
        backButton3.setOnLongClickListener(backLongClickListener);
        backButton4 = (Gauge_button)findViewById(R.id.back_but4);
        backButton4.setOnClickListener(back4ClickListener);
        backButton5 = (Gauge_button)findViewById(R.id.back_but5);
        backButton5.setOnClickListener(back5ClickListener);

}

    @Override
    public void onDestroy() {
        // Stops the periodic runnable first so it cannot run against an activity that is being
        // torn down. The overlay view is removed before super.onDestroy.
        updateHandler.removeCallbacks(pollRunnable);
        if (menuImage != null) {
            windowManager.removeView(menuImage);
        }
        super.onDestroy();
        if (commandReceiver != null) {
            // The receiver was registered in onCreate and is unregistered here, once per activity
            // instance.
            unregisterReceiver(commandReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is true only between onResume and onPause.
        resumed=false;
    }

    @Override
    public synchronized void onResume() {
        // Runs every time the activity returns to the foreground, so menu-button and colour
        // preferences changed while it was hidden take effect here.
        super.onResume();
        resumed=true;

        prefs = getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);

        menuButtonState=prefs.getInt("button0", 0); //отображать кнопку

        if(prefs.getInt("button1",1)==1){
            overlayLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        else {
            overlayLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }

        if(menuButtonState==1) {
            menuImage.setImageResource(R.drawable.ic_menu);
            }
        else {
            menuImage.setImageResource(R.drawable.ic_menu_empty);
        }

        // цвет иконки
        int color = getSharedPreferences("Setting_color",	MODE_PRIVATE).getInt("color0", 0xFF30F000);	//48,240,0
        LightingColorFilter colorFilterImage = new LightingColorFilter(color, 0);
        menuImage.setColorFilter(colorFilterImage);

        windowManager.updateViewLayout(menuImage, overlayLayoutParams);

        SharedPreferences prefLAST = getSharedPreferences("last_open_screen",	MODE_PRIVATE);
        SharedPreferences.Editor edLAST = prefLAST.edit();
        // Records the main screen, type 0, as the last open screen, which onCreate reads back when
        // the start type is 0.
        edLAST.putInt("screen_type",			0);
        edLAST.commit();

        backButton.requestRedraw();
        backButton1.requestRedraw();
        backButton2.requestRedraw();
        backButton3.requestRedraw();
        backButton4.requestRedraw();
        backButton5.requestRedraw();
        }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // The flag ends true only if every entry is PERMISSION_GRANTED. An empty
                // grantResults array, which Android delivers when the request is interrupted,
                // leaves it true.
                boolean permissionGranted = true;

                for (int grantResult : grantResults) {
                    permissionGranted = permissionGranted && grantResult == PackageManager.PERMISSION_GRANTED;
                }

                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //EULA
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // bluetoothAdapter is null on a device without Bluetooth, so the null test must come
        // before isEnabled.
        if(!prefs.getBoolean("eula_", false)||
                bluetoothAdapter == null || !bluetoothAdapter.isEnabled()
        ){return;}
    }

    /**
     * Результат работы окна выбора настройки.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The nested if without braces means canDrawOverlays is checked only for results of the
        // overlayRequestCode request.
        if (requestCode == overlayRequestCode)// не дали ему разрешение на отображение
        if (!Settings.canDrawOverlays(this))
            {
                showAlarmToastLong("Для работы Информеров необходимо установить разрешение системы 'Всегда сверху'");
            }

        switch(requestCode) {

            case 1:  // устройства спаренного BT

        // Acts only when the user confirmed a device and its address differs from the one already
        // held. Choosing the same device again does nothing.
        if(resultCode == RESULT_OK){
                    if(!bluetoothMac.equals(
                            data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS))) {
                        // Получить MAC-адрес BT-устройства
                        bluetoothMac=data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        saveMacAddress(); // сохранить переменную bluetoothMac
                        // For any address other than the default one, the service is stopped and a
                        // new start is posted 1500 ms later on uiHandler through
                        // AlertServiceStartTask. The default address only stops the service.
                        if(!bluetoothMac.equals("00:00:00:00:00:00")) {
                            stopService(new Intent(getApplicationContext(), AlertService_bind.class));
                            uiHandler.postDelayed(new AlertServiceStartTask(this), 1500);
                        }
                        else {
                            // "00:00:00:00:00:00"
                            stopService(new Intent(getApplicationContext(), AlertService_bind.class));
                        }
                    }
                }
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Groups 100 and 200 hold the log-on and log-off items, so onPrepareOptionsMenu can show
        // exactly one of them. Item ids 3 to 8 match the cases in onOptionsItemSelected.
        menu.add(100, 0x3, 0x5, "Вкл лог").setIcon(R.drawable.ic_menu_save);
        menu.add(200, 0x4, 0x6, "Откл лог").setIcon(R.drawable.ic_menu_stop);
        menu.add(0, 0x5, 0x6, "Цветовая схема").setIcon(R.drawable.ic_menu_gallery);
        menu.add(0x2, 0x6, 0x6, "Выход").setIcon(R.drawable.ic_menu_close_clear_cancel);
        menu.add(0, 0x7, 0x6, "Настройки Bluetooth");
        menu.add(0, 0x8, 0x6, "Таксометр");
        return super.onCreateOptionsMenu(menu);
    }

    // когда в меню активированы пункты
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        SharedPreferences prefLOG = getSharedPreferences("Log_data_params", Context.MODE_PRIVATE);
        int enable_Data_to_file = prefLOG.getInt("enable_Data_to_file", -1); // вкл/откл логирование

        // Only the stored value 1 counts as logging on. The default -1 and 0 show "Вкл лог" and
        // hide "Откл лог".
        if(enable_Data_to_file==1) {
            menu.setGroupVisible(100, false);
            menu.setGroupVisible(200, true);
        }

        else {
            menu.setGroupVisible(100, true);
            menu.setGroupVisible(200, false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        // On API 33 and above the menu is invalidated after closing, so onPrepareOptionsMenu runs
        // again and reflects the logging flag saved by the last selection.
        if (Build.VERSION.SDK_INT >= 33) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // включить логирование в ручную
            case 0x1: {
                // Sends task 13 with result 1 and changes only loggingState in memory; nothing is
                // written to preferences. Case 0x2 sends the same task with 0.
                Intent intent1=new Intent("com.miberix");
                intent1.setPackage(getPackageName());
                intent1.putExtra("broadcast_task", 13);
                intent1.putExtra("broadcast_result", 1);
                sendBroadcast(intent1);

                loggingState=1;

                Toast.makeText(getApplicationContext(), "Включено логирование Путь: /sdcard/Android/media/com.multitronics/files", Toast.LENGTH_LONG).show();
                break;
            }

            // выключить логирование
            case 0x2: {
                Intent intent2=new Intent("com.miberix");
                intent2.setPackage(getPackageName());
                intent2.putExtra("broadcast_task", 13);
                intent2.putExtra("broadcast_result", 0);
                sendBroadcast(intent2);

                loggingState=0;
                Toast.makeText(getApplicationContext(), "Логирование выключено Путь: /sdcard/Android/media/com.multitronics/files", Toast.LENGTH_SHORT).show();
                break;
            }

            // включить логирование
            case 0x3: {
                // Sends task 14 and also persists "enable_Data_to_file", which
                // onPrepareOptionsMenu reads to decide which logging item to show. Case 0x4 does
                // the same with 0.
                Intent intent3=new Intent("com.miberix");
                intent3.setPackage(getPackageName());
                intent3.putExtra("broadcast_task", 14);
                intent3.putExtra("broadcast_result", 1);
                sendBroadcast(intent3);

                Toast.makeText(getApplicationContext(), "Включено логирование Путь: /sdcard/Android/media/com.multitronics/files", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor edLOG = getSharedPreferences("Log_data_params", Context.MODE_PRIVATE).edit();
                edLOG.putInt("enable_Data_to_file", 1);
                edLOG.commit();
                break;
            }

            // выключить логирование
            case 0x4: {
                Intent intent4=new Intent("com.miberix");
                intent4.setPackage(getPackageName());
                intent4.putExtra("broadcast_task", 14);
                intent4.putExtra("broadcast_result", 0);
                sendBroadcast(intent4);

                Toast.makeText(getApplicationContext(), "Логирование выключено Путь: /sdcard/Android/media/com.multitronics/files", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor edLOG = getSharedPreferences("Log_data_params", Context.MODE_PRIVATE).edit();
                edLOG.putInt("enable_Data_to_file", 0);
                edLOG.commit();
                break;
            }

            case 0x5:

                new Intent();
                Intent intent7 = new Intent();
                intent7.setClass(getApplicationContext(), Journal_setting_B8.class);
                startActivity(intent7);
                break;

            // выйти из приложения
            case 0x6:
                // Broadcasts task 666 with no result extra, stops AlertService_bind, then closes
                // this activity.
                Intent intent5=new Intent("com.miberix");
                intent5.setPackage(getPackageName());
                intent5.putExtra("broadcast_task", 666);
                sendBroadcast(intent5);
                stopService(new Intent(getApplicationContext(), AlertService_bind.class));
                finish();
                break;

            // выбор устройства Bluetooth: результат в onActivityResult, case 1
            case 0x7:
                // Request code 1 is the one onActivityResult handles to store the chosen address.
                startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
                break;

            // таксометр
            case 0x8:
                startActivity(new Intent(this, Taxi_multiscreen.class));
                break;

            default:
                // Unknown ids go to the superclass so system items keep their default handling.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    void showInitProgress(int num) {

        // Clears messages left from an earlier run before the progress dialog and request start.
        messageQueue.clear();

        initProgressDialog = new ProgressDialog(this);
        // установить сообщение
        initProgressDialog.setMessage("Инициализация данных");

        // установить стиль прогресса — линейный
        initProgressDialog.setMax(num);
        // num sets the dialog's maximum. setCancelable(false) keeps the dialog up until code
        // dismisses it, since back cannot close it.
        initProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        initProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        initProgressDialog.setCancelable(false);
        initProgressDialog.show();

        transferActive=false;

        byte[] init;


        // Byte 4 carries the dialog's current progress, which is 0 for a freshly created dialog.
        // The last byte is zeroed before the sum so it does not count toward the checksum.
        init = PacketBuilder.build(22);
        init[4]=(byte)initProgressDialog.getProgress();
        init[init.length-1]=0;

        // контрольная сумма: дополнение суммы байтов до нуля
        byte checksumInit=0;
        // The sum wraps in a byte, and negating it makes the whole packet sum to zero modulo 256.
        // If the other bytes sum to 0x35, the checksum is 0xCB, and 0x35 + 0xCB = 0x100, which
        // wraps to 0.
        for(int counterCheck=0;counterCheck<init.length-1;counterCheck++){
            checksumInit+=init[counterCheck];
        }
        checksumInit=(byte)((~checksumInit)+1);
        init[init.length-1]=checksumInit;

        sendPacket(init);

        // сбросить флаг ожидания ответа
        waitingResponse=false;

        // новый обработчик
        initHandler = new ProgressCheckHandler(this);
        // обрабатывать сообщения с опозданием
        initHandler.sendEmptyMessageDelayed(0, 300);

    }

    /**
     * Clears transferActive before sending packet type 10. TripOpenHandler gets its first message
     * 150 ms later.
     */
    public void startPollingStage() {
        transferActive=false;

        sendPacket(PacketBuilder.build(10));

        // Reassigning checkHandler does not cancel a message already queued on a previous handler
        // held in this field.
        checkHandler = new TripOpenHandler(this);
        // обрабатывать сообщения с опозданием
        checkHandler.sendEmptyMessageDelayed(0, 150);
    }

    /**
     * Sends packet type 21 and opens a cancellable dialog with a maximum of 200.
     * ProgressUpdateHandler receives its first message 200 ms later.
     */
    void startDataCheck() {
        transferActive=false;

        sendPacket(PacketBuilder.build(21));
        checkProgressDialog = new ProgressDialog(this);
        // установить сообщение
        checkProgressDialog.setMessage("Проверка данных");
        // установить стиль прогресса — линейный
        checkProgressDialog.setMax(200);
        checkProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        checkProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        checkProgressDialog.show();

        checkHandler = new ProgressUpdateHandler(this);
        // обрабатывать сообщения с опозданием
        checkHandler.sendEmptyMessageDelayed(0, 200);

    }

    // сохраняем данные в память телефона
    void saveProtocolNames(ArrayList str) {

        // Key "protocol_name0" holds the count and the strings go under keys 1..n. ["A","B"] is
        // stored as 0=2, 1="A", 2="B". Each element is cast to String, so a non-String entry
        // throws ClassCastException. Older keys beyond the new count remain, but loadProtocolNames
        // never reads past the count.
        SharedPreferences prefPACKET = getSharedPreferences("Protocols",MODE_PRIVATE);
        SharedPreferences.Editor edPACKET = prefPACKET.edit();
        // записываем общее число
        edPACKET.putInt("protocol_name0", str.size());
        // записываем все строки
        for(int i=1;i<=str.size();i++) {
            edPACKET.putString("protocol_name" + i, (String)str.get(i-1));
        }
        edPACKET.commit();
    }

    // прочитать сохраненные названия протоколов
    String[] loadProtocolNames() {
        // With no saved count, an empty array is returned. A missing string under a counted key
        // comes back as "", so the array length always equals the stored count.
        SharedPreferences shared = getSharedPreferences("Protocols", MODE_PRIVATE);
        // получим число строк
        int num = shared.getInt("protocol_name0", -1);
        String[] str;
        if (num == -1) {
            // не сохранено – выведем пустые массивы строк
            str = new String[0];
        }
        else {
            // достанем строки
            // создадим массив
            str = new String[num];
            // ключ protocol_name0 хранит количество, строки начинаются с 1
            for (int i = 1; i <= num; i++) {
                str[i-1] = shared.getString("protocol_name" + i, "");
            }
        }
        return str;
    }

    // создаем панель однократного отображения Toast - короткие
    public void showAlarmToast(String message) {
        // Builds the toast from the custom layout, with the alarm image and the message in
        // savedColor2. OR-ing with 0xFF000000 forces full opacity even if the saved colour has a
        // lower alpha.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        // изображение на панели
        ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);
        // заполнение текстовых полей
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);
        // меняем цвет
        text.setTextColor(ColorPickerActivity.savedColor2 | 0xFF000000);
        // mutate gives this background its own drawable state, so changing the tile mode to REPEAT
        // does not affect other views that use the same resource.
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable background = layout.getBackground();
        if(background!=null) {
            if (background instanceof BitmapDrawable){
                BitmapDrawable bmp = (BitmapDrawable)background;
                bmp.mutate(); // this will enable changing the tile mode
                bmp.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
            }
        }
        // Toast
        Toast toast = new Toast(getApplicationContext());
        // позиция изображения на экране
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // указываем продолжительность отображения
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        }

    // создаем панель однократного отображения Toast - длинные
    public void showAlarmToastLong(String message) {
        // Same construction as showAlarmToast; only the duration differs, LENGTH_LONG here.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        // изображение на панели
        ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);
        // заполнение текстовых полей
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);
        // меняем цвет
        text.setTextColor(ColorPickerActivity.savedColor2 | 0xFF000000);
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable background = layout.getBackground();
        if(background!=null) {
            if (background instanceof BitmapDrawable){
                BitmapDrawable bmp = (BitmapDrawable)background;
                bmp.mutate(); // this will enable changing the tile mode
                bmp.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
            }
        }
        // Toast
        Toast toast = new Toast(getApplicationContext());
        // позиция изображения на экране
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // указываем продолжительность отображения
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        }

    // декодировать имя из принятых данных (Windows-1251)
    String decodeDeviceName() {
        // результат
        String bytes = "";
        // receivedData[0] holds the packet length. The name bytes start at index 4, and len0-5 of
        // them are read, stopping early at the first zero byte or at the 16-byte buffer end.
        int len0=receivedData[0];

        // A CharacterCodingException is caught, and the method then returns the initial empty
        // string.
        try{
            // len1 is the number of name bytes: the packet length minus 5. A length of 12 reads 7
            // bytes from indexes 4 to 10; a length of 5 or less reads none, and the result trims
            // to "".
            int len1=len0-5;
            // Unmappable characters are replaced instead of failing. Malformed input keeps the
            // default REPORT action and leads to the catch below.
            CharsetDecoder decoder=Charset.forName("Windows-1251").newDecoder().onUnmappableCharacter(CodingErrorAction.REPLACE);
            // байты для создания строки - инициализация пробелами
            byte[] arrayP={32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32};
            // используем оболочку для более легкого манипулирования значениями
            ByteBuffer bb = ByteBuffer.wrap(arrayP);

            // проверяем каждый байт на 0
            for(int counterT=4; (counterT<len1+4)&&(counterT-4<bb.capacity())&&(receivedData[counterT]!=0); counterT++){
                // кладем в оболочку с правильным указателем
                // так как инициализировали массив, пробелы стоят там, где не записали
                bb.put(counterT-4, (byte)receivedData[counterT]);
            }

            // put with an index does not move the buffer's position, so decode reads all 16 bytes.
            // The bytes not written stay as the initial fill and are removed by trim.
            CharBuffer r =decoder.decode(bb);

            // готовые сведения
            bytes=r.toString();
            // удаляем начальные и конечные пробелы
            bytes = bytes.trim();
        }
        // ошибка определения символов
        catch(CharacterCodingException e) {
        }
        return bytes;
        }
}
