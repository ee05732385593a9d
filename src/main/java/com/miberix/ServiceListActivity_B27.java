/*
 * Screen for one selected vehicle control unit: it shows a short action menu and starts diagnostic
 * commands for that unit. Each command is built by CommandDispatcher, sometimes patched with the
 * unit number and a fresh checksum, and broadcast as a byte array. A delayed Handler subclass then
 * follows up each command. Read results land in static lists that buildRows turns into list rows.
 * The system name, number and code arrive as intent extras in onCreate, are kept in static fields,
 * and are forwarded unchanged to the follow-up activities.
 */
package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_B27 extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so send_clear, which calls showDialog through it,
     * only works while an instance is alive.
     */
    public static ServiceListActivity_B27 self;
    public static int progressNumber = 0;
    public static int actionState = 0;
    public static int sysNum = 0;
    public static String paramsName = "Не выбрана";
    public static int codeCount = 0;
    /**
     * Text of the last long-operation result, shown by rTimeout.
     */
    public static String statusMessage = "";
    public static int paramsCode = 0;
    /**
     * Static DTC result lists are shared by every instance and outlive the activity; dtcCodes and
     * dtcDesc are filled in step so that the same index describes the same fault.
     */
    public static ArrayList dtcCodes = new ArrayList<>();
    public static ArrayList dtcAdd = new ArrayList<>();
    public static ArrayList dtcCodeList = new ArrayList<>();
    public static ArrayList dtcDesc = new ArrayList<>();
    public static ArrayList systemCodeList = new ArrayList<>();
    /**
     * Parallel to paramCodes, 41 entries each; index 13, "ABS 5.3", maps to paramCodes[13] = 5,
     * and index 36, "CVT Murano", maps to 18.
     */
    public static final String[] systemNames = {"Иммо АПС-4", "Иммо АПС-6", "Иммо АПС-6.1",
            "Иммо АПС-6.1Люкс", "Отопитель/Климат", "ЭМУР Калуга", "ЭМУР Махачкала", "ЭМУР Mando",
            "СНПБ (подушки)", "Электропак.Приора", "Электропак.Норма", "Электропак.Люкс", "МДВ Калина Люкс",
            "ABS 5.3", "ABS 8/9", "ABS 9У", "Бл.Упр.Стеклоочист.", "СНПБ Ш-Н(подушки)", "Электропакет УАЗ",
            "Пульт клим.уст.УАЗ", "UAZ AWD Dymos", "UAZ AWD Dymos2", "Таката (подушки)", "Bosch ESP9",
            "Bosch ABS/ESP9", "АКПП Jatco AY-K3", "Электропакет Гранта", "Клим.уст. Visteon",
            "АКПП AMT ZF 2180", "ABS Ford", "АКПП Ford", "HEC (приборка) Ford", "ЭГУР Ford",
            "HCM (фары) Ford", "FACM (впрыск) Ford", "AWD Ford", "CVT Murano", "CVT Outlander", "CVT Pajero",
            "АКПП Captiva", "АКПП SsangYong"};
    // parameter table code for each entry of systemNames
    public static final int[] paramCodes = {0, 0, 0, 0, 1, 3, 3, 3, 4, 2, 2, 2, 14, 5, 6, 6, 8, 16, 9, 10, 11,
            11, 7, 12, 12, 15, 13, 17, 15, 200, 200, 200, 200, 200, 200, 200, 18, 19, 19, 20, 21};
    static String sourceExtra = "";
    /**
     * Fixed at 23 ints and shared statically.
     */
    public static int[] valueBuffer = new int[23];
    public static final String[] readMenuTitles = {"Чтение ошибок", "Параметры", "Сброс ошибок"};
    public static final String[] readMenuTitlesCvt = {"Чтение ошибок", "Параметры", "Сброс ошибок", "Сброс счетчика старения масла АКПП"};

    /**
     * Scratch reference reused by buildRows and addDefaultRows; each row gets a fresh HashMap, so
     * rows never share a map.
     */
    Map rowMap;
    WindowManager.LayoutParams windowParams;
    WindowManager windowManager;
    ImageView menuButton;
    int menuButtonVisible;
    ProgressDialog progressDialog;
    Handler uiHandlerB;
    Handler uiHandlerC;
    Handler uiHandlerD;
    Handler uiHandlerE;
    Handler uiHandlerF;
    ListView dtcListView;
    DtcAdapter listAdapter;
    ArrayList rowList;
    boolean mCancelled = false;
    final String keyText = "text";
    final String keyImage = "image";
    /**
     * paramsCode values for which isSystemSupported refuses error reading and clearing; these are
     * the intent's code_system values, not entries of paramCodes.
     */
    private final Integer[] nosoop = {146, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169};

    /**
     * Each runnable is built with a reference to this activity.
     */
    Runnable rPing = new PollingStageRunnable(this);
    Runnable rTimeout = new ActivityStatusRunnable(this);
    Runnable rReload = new ServiceListB27LoadTask(this);
    Runnable rTimeclose = new DataStageRunnable(this);
    Runnable rPing2 = new CheckStageRunnable(this);
    Runnable rnoTimeout = new DataCheckRunnable(this);
    Runnable rReady = new ProtocolNamesRunnable(this);

    protected void retryCommand() {
        resend_53();
    }

    /**
     * Appends to rowList without clearing it first, so callers must clear it themselves, as
     * send_clear does. Row text comes from dtcCodes and the image key holds the matching dtcDesc
     * entry, relying on both lists having equal length; an empty result yields a single "Нет
     * ошибок" row with an empty image value.
     */
    final void buildRows() {
        if (dtcCodes.size() == 0) {
            rowMap = new HashMap();
            rowMap.put(keyText, "Нет ошибок");
            rowMap.put(keyImage, "");
            rowList.add(rowMap);
        } else {
            int i = 0;
            while (i < dtcCodes.size()) {
                rowMap = new HashMap();
                rowMap.put(keyText, dtcCodes.get(i));
                rowMap.put(keyImage, dtcDesc.get(i));
                rowList.add(rowMap);
                i++;
            }
        }
    }

    /**
     * The scan never breaks early, so if two names matched, the later index would win; names are
     * compared after trimming both sides, an unknown name gives 0, and a null name throws.
     */
    int getParamCode(String name) {
        int systemIndex = -1;
        for (int i2 = 0; i2 < systemNames.length; i2++) {
            if (name.trim().equals(systemNames[i2].trim())) {
                systemIndex = i2;
            }
        }
        return systemIndex >= 0 ? paramCodes[systemIndex] : 0;
    }

    /**
     * Uses the same trimmed name lookup as getParamCode, then asks ComponentNames for entry i of
     * that table; an unknown name yields "0000".
     */
    String getSystemParam(int i, String name) {
        int systemIndex = -1;
        for (int i2 = 0; i2 < systemNames.length; i2++) {
            if (name.trim().equals(systemNames[i2].trim())) {
                systemIndex = i2;
            }
        }
        if (systemIndex >= 0) {
            return ComponentNames.lookupCode(paramCodes[systemIndex], i);
        }
        return "0000";
    }

    /**
     * An unknown system name is logged with the "Mylogs" tag and gets the fixed "Нет описания"
     * text instead of a lookup.
     */
    String getDescription(int i, String name) {
        int systemIndex = -1;
        for (int i2 = 0; i2 < systemNames.length; i2++) {
            if (name.trim().equals(systemNames[i2].trim())) {
                systemIndex = i2;
            }
        }
        if (systemIndex >= 0) {
            return ComponentNames.lookupDescription(paramCodes[systemIndex], i);
        }
        Log.e("Mylogs", "! " + name);
        return "Нет описания";
    }

    // The top two bits select the DTC letter, the rest is the hex code padded to four digits
    String formatDtcCode(int i) {
        // Example: 0x4123 masks to 0x4000 in the top bits, divided by 16384 gives 1, so "C"; the
        // low 14 bits give "123", padded to "C0123". 65535 itself and larger values skip the
        // letter and return plain hex, such as "FFFF".
        if (i < 65535) {
            int i2 = (i & 49152) / 16384;
            String str = i2 == 0 ? "P" : i2 == 1 ? "C" : i2 == 2 ? "B" : "U";
            String upperCase = Integer.toHexString(i & 16383).toUpperCase();
            return upperCase.length() == 1 ? String.valueOf(str) + "000" + upperCase : upperCase.length() == 2 ? String.valueOf(str) + "00" + upperCase : upperCase.length() == 3 ? String.valueOf(str) + "0" + upperCase : String.valueOf(str) + upperCase;
        }
        return Integer.toHexString(i).toUpperCase();
    }

    /**
     * Picks the repository by the same top two bits as formatDtcCode, so 0x8005 uses id 4003 and
     * is shown as "B0005". One code entry is added per description, which keeps dtcCodes and
     * dtcDesc parallel; a code with no descriptions adds nothing.
     */
    public void loadDtcsForCode(int responseCode) {
        int dtcPrefix = (responseCode & 49152) / 16384;
        int dtcType = dtcPrefix == 0 ? 4001 : dtcPrefix == 1 ? 4002 : dtcPrefix == 2 ? 4003 : 4004;
        DescriptionListLookup dtcRepo = DescriptionListLookup.getInstance(dtcType);
        ArrayList dtcDescs = dtcRepo.getDescriptions(responseCode);
        for (int i = 0; i < dtcDescs.size(); i++) {
            dtcCodes.add(formatDtcCode(responseCode));
            dtcDesc.add((String) dtcDescs.get(i));
        }
    }

    /**
     * All commands go out through this broadcast, with task 100 and the raw frame in
     * broadcast_result; the receiving side is whatever registered for the "com.miberix"
     * action.
     */
    protected void sendCommand(byte[] data) {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        sendBroadcast(intent);
    }

    /**
     * Wipes all visible and static result data before sending command 50, so a new read never
     * mixes with an old one. ClearDtcHandler is started only after the broadcast and fires after
     * 200 ms.
     */
    void send_clear() {
        self.showDialog(11);
        progressNumber = 0;
        rowList.clear();
        dtcCodes.clear();
        dtcAdd.clear();
        dtcDesc.clear();
        MainActivity.transferActive = false;
        sendCommand(PacketBuilder.build(50));
        uiHandlerE = new ServiceListB27DataHandler(this);
        uiHandlerE.sendEmptyMessageDelayed(0, 200L);
    }

    public void showStyledToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(
                R.layout.custom_toast,
                (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);
        // OR-ing with 0xFF000000 forces full alpha, so a saved color stored without an alpha byte
        // still shows up.
        int colorInt = ColorPickerActivity.savedColor2;
        int combinedColor = 0xFF000000 | colorInt;
        text.setTextColor(combinedColor);
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable background = layout.getBackground();
        if (background != null && (background instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
            // mutate() gives this drawable its own state, so changing the tile mode does not alter
            // other views loaded from the same resource.
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
        }
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    protected int isSystemSupported() {
        // The Integer[] is boxed, so the autoboxed paramsCode is matched by equals; a match shows
        // a toast and returns 0, and callers treat 0 as "do nothing".
        if (Arrays.asList(nosoop).contains(paramsCode)) {
            showStyledToast("Недоступно для выбранной системы");
            return 0;
        }
        return 1;
    }

    private void addDefaultRows() {
        // Exact trimmed name matches pick the four-row menu; any other name, including "CVT
        // Murano" and "CVT Pajero", gets the three standard rows.
        boolean isNiss2 = paramsName.trim().equals("АКПП Niss2");
        boolean isOutlander = paramsName.trim().equals("CVT Outlander");
        boolean isOutlander16 = paramsName.trim().equals("CVT Outlander16");
        boolean isNiss5 = paramsName.trim().equals("АКПП Niss5");
        boolean isCvt = isNiss2 || isOutlander || isOutlander16 || isNiss5;

        if (isCvt) {
            for (int i = 0; i < readMenuTitlesCvt.length; i++) {
                rowMap = new HashMap();
                rowMap.put(keyText, readMenuTitlesCvt[i]);
                rowList.add(rowMap);
            }
        } else {
            for (int i = 0; i < readMenuTitles.length; i++) {
                rowMap = new HashMap();
                rowMap.put(keyText, readMenuTitles[i]);
                rowList.add(rowMap);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int toggleColorValue;
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.param_list_dop_dtc);

        Intent intent = getIntent();

        // systemCodeList, sysNum, paramsName and paramsCode are taken straight from the launching
        // intent and later passed on unchanged by sendCommandTask. A missing number_name extra
        // leaves paramsName null, and the later trim() calls would then throw.
        systemCodeList = (ArrayList) intent.getSerializableExtra("SYSTEM_code");

        TextView sysNameView = (TextView) findViewById(R.id.TextSystemName);
        sysNameView.setText("Не выбрана");

        sysNum = intent.getIntExtra("number_system", 0);
        paramsName = intent.getStringExtra("number_name");
        paramsCode = intent.getIntExtra("code_system", 0);

        sysNameView.setText(paramsName);
        int textColor = 0xFF000000 | ColorPickerActivity.savedColor1;
        sysNameView.setTextColor(textColor);

        uiHandlerD = new Handler();
        uiHandlerF = new Handler();

        rowList = new ArrayList();
        addDefaultRows();
        String[] from = { "text" };
        int[] to = { R.id.label_dtc };
        listAdapter = new DtcAdapter(this, rowList, R.layout.dtc_item_custom, from, to);

        dtcListView = (ListView) findViewById(R.id.lvSimple);
        dtcListView.setAdapter(listAdapter);
        dtcListView.setOnItemClickListener(new ListItemClickListener(this));

        int defaultVisible = 1;
        menuButtonVisible = defaultVisible;
        SharedPreferences btnVisPrefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
        // The stored preference overwrites the default of 1 just assigned; with no saved value the
        // result is 0, which selects the empty menu icon.
        menuButtonVisible = btnVisPrefs.getInt("button0", 0);

        Handler dismissHandler = new Handler();
        MenuButtonToggleRunnable clickHandler = new MenuButtonToggleRunnable(this);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        menuButton = new ImageView(this);

        int iconRes = (menuButtonVisible == defaultVisible) ? R.drawable.ic_menu : R.drawable.ic_menu_empty;
        menuButton.setImageResource(iconRes);
        SharedPreferences colorPrefs = getSharedPreferences("Setting_color", MODE_PRIVATE);
        toggleColorValue = colorPrefs.getInt("color0", 0xFF30F000);
        // The saved color multiplies the icon's colors with nothing added, tinting it; with no
        // saved value the default 0xFF30F000 applies.
        LightingColorFilter colorFilter = new LightingColorFilter(toggleColorValue, 0);
        menuButton.setColorFilter(colorFilter);
        windowParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);

        // button1 defaults to 1, so without a saved value the first gravity branch is taken.
        int btnPos = btnVisPrefs.getInt("button1", 1);
        if (btnPos == defaultVisible) {
            windowParams.gravity = 85;
        } else {
            windowParams.gravity = 53;
        }

        windowParams.x = 7;
        windowParams.y = 0;
        // The menu button is added as a separate window through WindowManager rather than to the
        // layout, so onDestroy must remove it explicitly.
        windowManager.addView(menuButton, windowParams);

        menuButton.setOnTouchListener(new ServiceListB27LongPressListener(this, dismissHandler, clickHandler));
    }

    @Override
    @SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int dialogId) {
        // Dialog ids 1 and 11 must come back as ProgressDialog instances, because onPrepareDialog
        // casts them.
        return DialogFactory.createDialogById(dialogId, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Чтение ошибок");
        menu.add(0, 2, 0, "Сброс ошибок");
        menu.add(1, 3, 0, "Сброс счетчика старения масла АКПП");
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item 1 runs read_53, item 2 runs send_83, and item 3 opens confirmation dialog 35; all
        // still fall through to the superclass.
        switch (menuItem.getItemId()) {
            case 1:
                read_53();
                break;
            case 2:
                send_83();
                break;
            case 3:
                showDialog(35);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isCvt = paramsName.trim().equals("CVT Murano");
        // Group 1 (the CVT oil counter reset) is shown for system 36 or CVT Murano.
        menu.setGroupVisible(1, sysNum == 36 || isCvt);
        boolean result = super.onPrepareOptionsMenu(menu);
        return result;
    }

    @Override
    protected void onDestroy() {
        if (menuButton != null) {
            // The overlay is removed before super.onDestroy, and self is cleared last, so static
            // access through self fails after destruction.
            windowManager.removeView(menuButton);
        }
        super.onDestroy();
        self = null;
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        ProgressBar progressBar;
        super.onPrepareDialog(dialogId, dialog);

        if (dialogId == 1) {
            ((ProgressDialog) dialog).setMessage("Выполняется команда");
            progressBar = (ProgressBar) dialog.findViewById(android.R.id.progress);
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (dialogId == 11) {
            ((ProgressDialog) dialog).setMessage("Считываю DTC");
            progressBar = (ProgressBar) dialog.findViewById(android.R.id.progress);
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (dialogId == 34) {
            TextView dialogText1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
            dialogText1.setText("Выполнить");
            TextView dialogText2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
            // Dialogs 34 and 35 get identical button and warning text.
            dialogText2.setText("Внимание! Сброс производить только после Замены масла CVT\n" +
                    "В противном случае АКПП может выйти из строя!");
        }
        if (dialogId == 35) {
            TextView dialogText1 = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
            dialogText1.setText("Выполнить");
            TextView dialogText2 = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
            dialogText2.setText("Внимание! Сброс производить только после Замены масла CVT\n" +
                    "В противном случае АКПП может выйти из строя!");
        }
    }

    /**
     * OK on dialog 35: resets the CVT oil ageing counter with command 82.
     */
    void confirm() {
        read_82();
    }

    public void onclickchoice(View v) {
    }

    // param_list_dop_dtc is shared with ServiceListActivity_B7, whose buttons name these handlers.
    public void onclickstart(View v) {
    }

    public void onclickstop(View v) {
    }

    protected void sendCommandTask(int command) {
        Intent dtcIntent = new Intent();
        // Cases 0 and 2 are gated by isSystemSupported; case 0 opens ServiceListActivity_B2 and
        // case 1 opens ServiceListActivity_B7, each with the same four extras this screen
        // received, while case 3 only asks for confirmation.
        switch (command) {
            case 0:
                if (isSystemSupported() != 0) {
                    dtcIntent.setClass(getApplicationContext(), ServiceListActivity_B2.class);
                    dtcIntent.putExtra("SYSTEM_code", systemCodeList);
                    dtcIntent.putExtra("number_system", sysNum);
                    dtcIntent.putExtra("number_name", paramsName);
                    dtcIntent.putExtra("code_system", paramsCode);
                    startActivity(dtcIntent);
                    break;
                }
                break;

            case 1:
                dtcIntent.setClass(getApplicationContext(), ServiceListActivity_B7.class);
                dtcIntent.putExtra("SYSTEM_code", systemCodeList);
                dtcIntent.putExtra("number_system", sysNum);
                dtcIntent.putExtra("number_name", paramsName);
                dtcIntent.putExtra("code_system", paramsCode);
                startActivity(dtcIntent);
                break;

            case 2:
                if (isSystemSupported() != 0) {
                    send_83();
                    break;
                }
                break;

            case 3:
                showDialog(35);
                break;
        }
    }
    /**
     * Sends command 82 unchanged, and Task82Handler follows up after 300 ms.
     */
    void read_82() {
        dtcCodes.size();
        showDialog(1);

        MainActivity.transferActive = false;
        sendCommand(PacketBuilder.build(82));
        uiHandlerB = new ReplyHandler(this);
        uiHandlerB.sendEmptyMessageDelayed(0, 300L);
    }

    void read_53() {
        showDialog(1);

        MainActivity.transferActive = false;
        byte[] clearDtcCmd = PacketBuilder.build(53);
        // The unit number is truncated to one byte, so a sysNum above 127 is stored as a negative
        // byte. Because byte 5 changes, the frame's checksum must be recomputed below.
        clearDtcCmd[5] = (byte) sysNum;

        // last byte is a checksum making the byte sum of the command zero
        int lastIndex = clearDtcCmd.length - 1;
        clearDtcCmd[lastIndex] = 0;
        byte checksum = 0;
        for (int k = 0; k < lastIndex; k++) {
            checksum = (byte) (checksum + clearDtcCmd[k]);
        }
        // Two's complement of the running sum: if the other bytes add to 0x35, the checksum is
        // 0xCB, and 0x35 + 0xCB = 0x100, which is 0 in a byte.
        checksum = (byte) (~checksum + 1);
        clearDtcCmd[lastIndex] = checksum;

        sendCommand(clearDtcCmd);
        uiHandlerB = new ServiceListB27MessageHandler(this);
        uiHandlerB.sendEmptyMessageDelayed(0, 300L);
    }
    /**
     * Builds the same patched command-53 frame as read_53 but hands follow-up to CommandHandler
     * after 200 ms; the same path is reached from menu item 2 and from sendCommandTask case 2.
     */
    void send_83() {
        dtcCodes.size();
        showDialog(1);

        MainActivity.transferActive = false;
        byte[] baseCommand = PacketBuilder.build(53);
        baseCommand[5] = (byte) sysNum;
        baseCommand[baseCommand.length - 1] = 0;

        int checksum = 0;

        for (int i = 0; i < baseCommand.length - 1; i++) {
            // Summing into an int and then casting gives the same low byte as the byte-wise sum in
            // read_53, so both produce identical checksums.
            checksum += baseCommand[i];
        }
        byte byteChecksum = (byte) (~checksum + 1);
        baseCommand[baseCommand.length - 1] = byteChecksum;

        sendCommand(baseCommand);
        uiHandlerB = new ServiceListB27ResultHandler(this);
        uiHandlerB.sendEmptyMessageDelayed(0, 200L);
    }
    /**
     * Same frame and 200 ms delay as send_83, but followed by ResendHandler; retryCommand reaches
     * it.
     */
    void resend_53() {
        dtcCodes.size();
        showDialog(1);

        MainActivity.transferActive = false;
        byte[] baseCommand = PacketBuilder.build(53);
        baseCommand[5] = (byte) sysNum;
        baseCommand[baseCommand.length - 1] = 0;

        int checksum = 0;

        for (int i = 0; i < baseCommand.length - 1; i++) {
            checksum += baseCommand[i];
        }
        byte byteChecksum = (byte) (~checksum + 1);
        baseCommand[baseCommand.length - 1] = byteChecksum;

        sendCommand(baseCommand);
        uiHandlerB = new ServiceListB27ToastHandler(this);
        uiHandlerB.sendEmptyMessageDelayed(0, 200L);
    }
    /**
     * Sends command 52 unchanged, and FreezeFrameHandler follows up after 300 ms.
     */
    void send_0a() {
        dtcCodes.size();
        showDialog(1);

        MainActivity.transferActive = false;
        sendCommand(PacketBuilder.build(52));
        uiHandlerB = new ToastReplyHandler(this);
        uiHandlerB.sendEmptyMessageDelayed(0, 300L);
    }

    public void send_p() {
        // A new non-cancelable dialog with a maximum of 110 is created on every call and kept in
        // progressDialog for the handler to update.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Выполняется процесс ");
        progressDialog.setMax(110);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();
        MainActivity.transferActive = false;
        sendCommand(PacketBuilder.build(55));
        // mCancelled is reset only after the command is broadcast and before the handler is
        // scheduled.
        mCancelled = false;
        uiHandlerC = new CommandStatusHandler(this);
        uiHandlerC.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * Identical to send_p except that progress is driven by ProgressHandlerB.
     */
    public void send_p2() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Выполняется процесс ");
        progressDialog.setMax(110);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();
        MainActivity.transferActive = false;
        sendCommand(PacketBuilder.build(55));
        mCancelled = false;
        uiHandlerC = new ProgressHandler2(this);
        uiHandlerC.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * Identical to send_p except that progress is driven by ProgressHandlerC.
     */
    public void send_p3() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Выполняется процесс ");
        progressDialog.setMax(110);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();
        MainActivity.transferActive = false;
        sendCommand(PacketBuilder.build(55));
        mCancelled = false;
        uiHandlerC = new ResetStatusHandler(this);
        uiHandlerC.sendEmptyMessageDelayed(0, 300L);
    }
}
