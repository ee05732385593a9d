/*
 * Shows a recorded journal of warning events as a list and can export those entries to a text
 * file. Each row pairs a warning name with the time it was logged, or a dash if none was. The
 * journal arrives as an int array in the launching intent and is shared through static fields. A
 * floating menu button is laid over the window through WindowManager for as long as the activity
 * lives. Per-warning repeat intervals are edited through dialog 10 and a started activity, then
 * stored in SharedPreferences and announced by broadcast.
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JournalListActivity_B3 extends Activity {

    /**
     * Row labels by journal position: index i here matches journalValues[i], and positions 6 and
     * 14 are never shown or exported.
     */
    public static final String[] itemNames = { "Высокое Uакб", "Низкое Uакб", "Превыш. Скорость", "Превыш. обороты", "Остаток бака", "Гололед",
            "Эконометр", "Выполнить ТО", "Разгон", "Торможение", "Неисправность", "Перегрев ОЖ", "Габариты", "Заправлено в бак", "% Впрыск/ расход", "Прогрев ДВС",
            "Ближн. Свет", "Сажевый фильтр","Перегрев АКПП","Перегрев масла ДВС","Износ масла АКПП","Давление кондиционера"};

    /**
     * Replaced in onCreate by the intent extra, so its length afterwards is whatever the sender
     * passed; the list and export code read as many entries as itemNames has.
     */
    public static int journalValues[] = new int[27];

    ListView listView;
    Map currentItem;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    ImageView menuButton;
    int buttonVisible;
    /**
     * Position in warnIndexMap of the warning whose interval is being edited; kept across
     * recreation by onSaveInstanceState.
     */
    volatile int warnIndex = 0;
    /**
     * Stored interval codes index this array: 0 is off, 1 is once, and 2 to 9 are the timed
     * repeats.
     */
    final String[] warnIntervalsFull = {"Отключена","Разово","10 сек","20 сек","30 сек","1 мин","2 мин","5 мин","10 мин","20 мин"};
    final String[] warnIntervalsShort = {"Отключена","10 сек","20 сек","30 сек","1 мин","2 мин","5 мин","10 мин","20 мин"};
    final String[] warnModes = {"Отключена","Разово"};

    /**
     * Default interval code per preference slot, which also decides the choice set: a default
     * above 1 marks an item that repeats on a timer, otherwise it offers only off or once.
     */
    final int[] warnDefaults      = {8,8,8,1,8,2,2,8,0,8,8,1,1,0,1,1,1,1,8,1,1,1,1,8,8,8};
    /**
     * Maps warnIndex to a preference slot number, used both for the Warn_itemN key and for the
     * warnDefaults entry.
     */
    final int[] warnIndexMap      = {0,1,5,6,2,7,11,16,17,3,4,9,12,14,15,10,18,23,24,25};
    public static int  selectedIndex = -1;

    TitleAdapter adapter;
    ArrayList items;
    /**
     * Set at the end of onCreate and cleared in onDestroy, so other code sees either the live
     * instance or null.
     */
    public static JournalListActivity_B3 current;
    final String textKey = "text";
    final String imageKey = "image";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.param_list);

        // Must run before buildItemList, which reads journalValues to build the rows.
        journalValues=getIntent().getIntArrayExtra("journal7");

        this.buildItemList();

        String[] from = new String[] { textKey, imageKey };
        int[] to = new int[] { R.id.label_b1, R.id.label_b2};
        adapter = new TitleAdapter(this, items, R.layout.custom_title, from, to);

        listView = (ListView) findViewById(R.id.lvSimple);
        listView.setAdapter(adapter);
        listView.setSelection(0);
        listView.setOnItemClickListener(new JournalItemClickB3(this));

        buttonVisible=1;
        SharedPreferences menuPrefs;
        menuPrefs = getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
        // A value of 1 shows the menu icon; anything else, including the default 0, shows the
        // empty icon.
        buttonVisible = menuPrefs.getInt("button0", 0);
        final Handler handler = new Handler();
        MenuToggleB3Task  menuToggle1 = new MenuToggleB3Task(this);
        windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        menuButton = new ImageView(this);
        if (buttonVisible==1)
            menuButton.setImageResource(R.drawable.ic_menu);
        else
            menuButton.setImageResource(R.drawable.ic_menu_empty);

        SharedPreferences sPref;
        sPref = getSharedPreferences("Setting_color", MODE_PRIVATE);
        Integer colorInt = 0xFF30F000;
        colorInt = sPref.getInt("color0", colorInt);
        // LightingColorFilter multiplies each channel by the saved color and adds nothing, which
        // tints the icon; with no saved color the tint is green.
        android.graphics.ColorFilter filterA = new LightingColorFilter(colorInt, 0);
        menuButton.setColorFilter(filterA);

        // A non-focusable application overlay, so key input keeps going to the activity while the
        // button floats above it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // button1 defaults to 1, which places the button bottom-right; any other value moves it
        // top-right, 7 px in from the edge.
        if (menuPrefs.getInt("button1", 1)==1) layoutParams.gravity=Gravity.BOTTOM | Gravity.RIGHT;
        else layoutParams.gravity=Gravity.TOP | Gravity.RIGHT;

        layoutParams.x = 7;
        layoutParams.y = 0;
        // The view lives outside the activity layout, so onDestroy has to remove it or it stays on
        // screen after the activity ends.
        windowManager.addView(menuButton, layoutParams);
        menuButton.setOnTouchListener(new ActivityB3MenuTouchListener(this, handler, menuToggle1));
        current = this;

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return DialogFactory.createDialogById(id, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Сохранить в файл .txt");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if(menuButton!=null)windowManager.removeView(menuButton);
        super.onDestroy();
        current = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 1:
                exportWarnings();
                break;
        }
    return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds one map per shown row, with the label under textKey and the value text under
     * imageKey, the keys TitleAdapter binds to label_b1 and label_b2. For example, 32893 gives 125
     * seconds; 125/60 = 2 and 125%60 = 5, so the row shows 02:05.
     */
    private void buildItemList() {
        String textInt; int minutes; int seconds;
        items = new ArrayList();

        for (int i=0;i< itemNames.length;i++){
            if((i!=6) && (i!=14)){
            // values from 32768 up carry a time in seconds, shown as mm:ss
            if(journalValues[i]<32768){ currentItem = new HashMap();
                currentItem.put(textKey, " "+itemNames[i]);
                currentItem.put(imageKey, " ----- ");
                items.add(currentItem);}
            else  {
                    minutes=(journalValues[i]-32768)/60; seconds=(journalValues[i]-32768)%60;
                    textInt= String.format("%02d", minutes)+":"+String.format("%02d", seconds);
                    currentItem = new HashMap();
                    currentItem.put(textKey, " "+itemNames[i]);
                    currentItem.put(imageKey, " "+textInt);
                    items.add(currentItem);
                }
            }
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Dialog 10 is prepared on every show, so its choices are rebuilt for whichever item
        // warnIndex points at.
        if (id == 10) {
            ArrayList<String> listd = new ArrayList<String>();
            int valueWarn = loadWarnInterval(warnIndexMap[warnIndex]);
            listd.add(warnIntervalsFull[0]);
            // Timed items list off plus the eight timed entries from index 2 on, leaving out once;
            // other items list only off and once.
            if(warnDefaults[warnIndexMap[warnIndex]]>1){
                for (int i=2;i<warnIntervalsFull.length;i++) listd.add(warnIntervalsFull[i]);
            }
            else listd.add(warnIntervalsFull[1]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, listd);
            ((AlertDialog) dialog).getListView().setAdapter(adapter);
            // Turns the stored code into a list position: timed codes drop by one because once is
            // absent, so stored 5 (1 min) becomes position 4, while codes 0 and 1 map straight
            // through.
            if (valueWarn>1)valueWarn--;
            ((AlertDialog) dialog).getListView().setItemChecked(valueWarn, true);
            ((AlertDialog) dialog).getListView().setSelection(valueWarn);
        }
    }

    /**
     * Writes the default for every slot into Warn_intervals, one key per slot.
     */
    void saveDefaults() {
        SharedPreferences.Editor editor = getSharedPreferences("Warn_intervals", MODE_PRIVATE).edit();
        for (int i=0; i<warnDefaults.length; i++){
            editor.putInt("Warn_item"+i, warnDefaults[i]);
        }
        editor.commit();
    }

    void setSelectedIndex(int indx) { selectedIndex = indx; }

    void saveWarnInterval(int itemIndex, int warnValue) {
        SharedPreferences.Editor editor = getSharedPreferences("Warn_intervals", MODE_PRIVATE).edit();
        editor.putInt("Warn_item"+itemIndex, warnValue);
        editor.commit();
    }

    /**
     * Reverses the shift made in onPrepareDialog: for a timed item, chosen position 4 becomes code
     * 5; position 0 stays off for every item.
     */
    void applyWarnInterval(int warnValue) {
        if(warnValue>0){
            if(warnDefaults[warnIndexMap[warnIndex]]>1)warnValue++;
        }
        saveWarnInterval(warnIndexMap[warnIndex], warnValue);
        // The broadcast is sent only after the new value is committed, so receivers that read the
        // preferences see it.
        Intent in = new Intent("com.miberix");
        in.putExtra("broadcast_task", 101);
        sendBroadcast(in);
    }

    /**
     * A result of -1 means the key is missing; in that case the whole default table is written and
     * this slot's default is returned.
     */
    int loadWarnInterval(int itemIndex) {
        SharedPreferences pref = getSharedPreferences("Warn_intervals", MODE_PRIVATE);
        int value = pref.getInt("Warn_item"+itemIndex, -1);
        if (value == -1) {
            saveDefaults();
            value = warnDefaults[itemIndex];
        }
        return value;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the item under edit, so that after recreation dialog 10 and applyWarnInterval
        // still target the same slot.
        this.warnIndex = savedInstanceState.getInt("NumberWarn");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("NumberWarn", warnIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1:
                if(resultCode== Activity.RESULT_OK){
                    // Only request code 1 with RESULT_OK is handled; the extra holds the chosen
                    // list position, not yet a stored code.
                    int warnResult = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    applyWarnInterval(warnResult);
                }
                break;
            default: {}
        }
    }
    /**
     * Collects each recorded entry as a line of the form mm:ss;name, using the same 32768 offset
     * and the same skip of positions 6 and 14 as buildItemList.
     */
    private void exportWarnings(){
        String tdate = (new SimpleDateFormat("dd_MM_yyyy")).format(new Date());
        String ttime = (new SimpleDateFormat("HH_mm_ss")).format(new Date());
        String text = "";
        String converted;
        int valueWarn;
        int minutes, seconds;
        int resultWriteToFile = 0;
        boolean emptyFile = true;
        for (int i=0; i<JournalListActivity_B3.itemNames.length; i++){
            if( (i!=6) && (i !=14) ) {
                if (JournalListActivity_B3.journalValues[i] >= 32768){
                    emptyFile = false;
                    valueWarn = JournalListActivity_B3.journalValues[i] - 32768;
                    minutes = valueWarn / 60;
                    seconds = valueWarn % 60;
                    converted = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                    text += converted + ";" + JournalListActivity_B3.itemNames[i] + "\n";
                }
            }
        }
        // When nothing was recorded, no file is written.
        if( emptyFile ) {
            Toast.makeText(JournalListActivity_B3.this, "Нет записей", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name carries the date and the time to the second; result 0 reports failure, 1
        // reports success, and any other value reports that there are no records.
        resultWriteToFile = SdLogWriter.writeWarningRecord("warnings "+tdate+" "+ttime +".txt",",", text);
        if( resultWriteToFile == 0 ){
            Toast.makeText(JournalListActivity_B3.this, "Не выполено", Toast.LENGTH_SHORT).show();
        } else if( resultWriteToFile == 1 ) {
            Toast.makeText(JournalListActivity_B3.this, "Файл warnings "+tdate+" "+ttime+".txt сохранен", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(JournalListActivity_B3.this, "Нет записей", Toast.LENGTH_SHORT).show();
        }
    }
}
