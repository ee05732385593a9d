/*
 * Runs a live readout of parameters the user has chosen for one device. onCreate maps identnumber
 * to a device type through ProtocolInfo, restores the saved selection, and builds the list and a
 * floating menu button. It also registers a receiver for the com.miberix action. startPlay
 * broadcasts a request frame and arms a delayed handler. refreshValues copies
 * MainActivity.receivedData into valueBuffer and rewrites each row's text; after repeated misses
 * it shows dashes and calls stopPlay. stopPlay resets the buttons, cancels both runnables and
 * broadcasts a stop frame. selectedIds, valueTexts and valueDescriptions are filled together, so
 * index i of each describes row i.
 */
package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_B6 extends Activity {
	/**
	 * Picker entries: index 0 is the select-all toggle and index i (i >= 1) is parameter id i-1 of
	 * the device.
	 */
	protected ArrayList menuItems = new ArrayList();
	/**
	 * Chosen parameter ids, sorted after the picker returns; entry i drives row i in
	 * refreshValues.
	 */
	protected ArrayList selectedIds = new ArrayList();

	ListView listView;
	
	DtcAdapter adapter;
	ArrayList rows;
	Map row;
	final String textKey = "text";
	final String imageKey = "image";
	
	Handler listHandler;
	
	Handler playHandler;
	Runnable playRunnable = null;
	
	Handler stopHandler;
	Runnable stopRunnable = null;

	 public static int lastIndex = 0;
	 public static int lastCount = 0;
	 /**
	  * Set in onCreate and cleared in onDestroy, so it refers to the current instance while that
	  * instance is alive.
	  */
	 public static ServiceListActivity_B6 activeInstance;
	 public static int[] scratchValues = new int[18];
	 /**
	  * Copy of the last reply; refreshValues copies receivedData[0] entries into it, so that count
	  * must stay within 255.
	  */
	 public static int[] valueBuffer = new int[255];
	 /**
	  * Set to 1 on return from the picker so that the onResume which follows skips its own
	  * startPlay.
	  */
	 public static int skipReload = 0;

	 protected ArrayList valueTexts = new ArrayList();
	 protected ArrayList valueDescriptions = new ArrayList();
	 protected int identNumber = 0;
	 protected int deviceType = 0;
	 /**
	  * Counts consecutive refreshValues calls with no new reply; reset to 0 when a reply arrives.
	  */
	 protected int timeoutCounter = 0;
	 
	 Runnable pollTask;
	 Runnable refreshTask;
	 public ServiceListActivity_B6 () {
		 timeoutCounter = 0;
		 pollTask = new PlayButtonEnableRunnable(this);
		 refreshTask = new UpdateRunnable(this);
	 }
	
	@SuppressWarnings("unchecked")
	final void fillRows() {
		// Clears and refills the rows list that onCreate handed to the adapter; callers then call
		// notifyDataSetChanged.
		rows.clear();
		// With nothing selected, a single placeholder row says the set is empty and can be
		// configured from the menu.
		if (this.valueTexts.size() == 0) {
			row = new HashMap();
			row.put(textKey, "Набор пуст");
			row.put(imageKey,
					"Настройка набора параметров доступна в меню");
			rows.add(row);
		} else {
			for (int i = 0; i < this.valueTexts.size(); i++) {
				row = new HashMap();
				row.put(textKey, this.valueTexts.get(i));
				row.put(imageKey, this.valueDescriptions.get(i));
				rows.add(row);
			}
		}
		return;
	}
	
	DialogInterface.OnClickListener confirmListener = new SortDialogClickListener(this);
	
	DialogInterface.OnClickListener cancelListener = new DialogCancelListener(this);

	byte[] buildRequestFrame() {
		int ii = 0;
		int mm = this.deviceType;
		int pm = 0;
		
		// Only these device types put the selected parameter codes in the request; every other
		// type sends a count of 0 and no codes.
		if ((mm == 1) || (mm == 6) || (mm == 7) || (mm == 8)
				|| (mm == 9) || (mm == 10) || (mm == 13) || (mm == 14)
				|| (mm == 16) || (mm == 19)) {
			pm = this.selectedIds.size();
		} else {
			pm = 0;
		}

		// Layout: [0] total length, [1..3] 0x4B 0x06 0xD0, [4] 0, [5] code count, then one code
		// per selected id, then a checksum byte; e.g. two ids give a 9-byte frame.
		byte pc[] = new byte[(7 + pm)]; // 0x4B 0x06 0xD0
		pc[0] = (byte) ((7 + pm));
		pc[1] = 0x4B;
		pc[2] = 0x06;
		pc[3] = (byte)0xD0;
		pc[4] = 00;
		pc[5] = (byte) pm;

		for (int j = 0; j < pm; j++) {
			// Each selected id is mapped to its code through ProtocolInfo.parameterCodes for this
			// device type, and the cast keeps the low 8 bits.
			pc[6 + j] = (byte) ProtocolInfo.parameterCodes[mm][((Integer) this.selectedIds
					.get(j)).intValue()];
		}
		pc[0] = (byte) pc.length;
		
		pc[(pc.length - 1)] = (byte) 0;
		
		byte chh = (byte) 0;
		// Byte addition wraps, so chh ends as the low 8 bits of the sum of every byte but the
		// last; e.g. a sum of 0x35 makes the last byte 0xCB.
		for (ii = 0; ii < pc.length - 1; ii++) {
			chh += (byte) pc[ii];
		}
		pc[pc.length - 1] = (byte) (((byte) 0x0) - chh);// дополнение суммы до нуля по модулю 256
		return pc;
	}

	/**
	 * Builds the fixed 6-byte stop command: length 6, then 0x4B 0x06 0xDF 0x00, then the same
	 * zero-sum checksum as the request frame.
	 */
	private byte[] buildStopFrame() {
		// request
		byte ba1[] = { 0x06, 0x4B, 0x06, (byte) 0xDF, 0x00, 0x00 };
		ba1[0] = (byte) ba1.length;
		ba1[(ba1.length - 1)] = (byte) 0;

		byte chh = (byte) 0;
		for (int ii = 0; ii < ba1.length - 1; ii++) {
			chh += (byte) ba1[ii];
		}
		ba1[ba1.length - 1] = (byte) (((byte) 0x0) - chh);// дополнение суммы до нуля по модулю 256
		return ba1;
	}
	
	public void showStatus() {
		int mm = this.deviceType;
		// Device types 1, 7, 8 and 9 get PacketBuilder message 46; all other types get message 47.
		showToast(mm != 1 && mm != 7 && mm != 8 && mm != 9 ? PacketBuilder.getMessage(47) : PacketBuilder.getMessage(46));
	}
	
	public void showToast(String str) {
        LayoutInflater inflater = getLayoutInflater(); 
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));

        ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);
        
        TextView textview = (TextView) layout.findViewById(R.id.textView1);
        textview.setText(str);
        int c1 = ColorPickerActivity.savedColor2;
        // Setting the alpha byte makes the saved colour fully opaque, so a stored transparent
        // value still shows.
        c1 |= 0xFF000000;
        textview.setTextColor(c1);
        
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        Drawable layBg = (Drawable) layout.getBackground();
        if (layBg != null){
			if (layBg instanceof BitmapDrawable) {
				BitmapDrawable btmapDrawable = (BitmapDrawable) layBg;
				// mutate() gives this drawable its own state, so setting the tile mode does not
				// change other users of the same resource.
				btmapDrawable.mutate();
				btmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
	}

	/**
	 * Uses one preferences file per ident: Params_item0 holds the count and Params_item1..n hold
	 * the ids in order, the layout loadSelection reads back.
	 */
	void saveSelection(ArrayList checked, int ident) {
		SharedPreferences sharedPref = getSharedPreferences(
				"list_choose_Params" + ident, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("Params_item0", checked.size());

		for (int i = 1; i <= checked.size(); i++) {
			editor.putInt("Params_item" + i, ((Integer) checked.get(i - 1))
					.intValue());

		}
		editor.commit();
	}

	protected void sendCommand(byte rdd[]) {
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task", 100);
		intent.putExtra("broadcast_result", rdd);
		sendBroadcast(intent);
	}

	int[] loadSelection(int ident) {
		SharedPreferences sharedPref = getSharedPreferences("list_choose_Params" + ident, Context.MODE_PRIVATE);
		int n, index[];
		n = sharedPref.getInt("Params_item0", -1);
		// A missing count comes back as -1 and yields an empty array, so a device that was never
		// configured starts with no parameters.
		if (n == -1) {
			index = new int[0];
		} else {
			index = new int[n];

			for (int i = 1; i <= n; i++) {
				index[i - 1] = sharedPref.getInt("Params_item" + i, 0);
			}
		}
		return index;
	}
	
	public void refreshValues() {
		// transferActive is a one-shot flag: it is cleared here when seen true, so each reply is
		// processed once.
		if (MainActivity.transferActive) {
			timeoutCounter = 0;
			MainActivity.transferActive = false;

			// MainActivity.receivedData содержит принятый ответ
			for (int i = 0; i < MainActivity.receivedData[0]; i++) {
				ServiceListActivity_B6.valueBuffer[i] = MainActivity.receivedData[i];
			}

			for (int i = 0; i < adapter.getCount(); i++) {
		        // Row i is formatted with selectedIds.get(i), so rows and selectedIds must have
		        // the same order and length.
		        String result = ProtocolInfo.formatValue(deviceType, (Integer) selectedIds.get(i), ServiceListActivity_B6.valueBuffer);
		        Map row = (Map) adapter.getItem(i);
		        row.put("text", result);
			}
            adapter.notifyDataSetChanged();
		} else {
    		// Because of the post-increment, ten misses pass and the eleventh triggers; clamping
    		// to 10 keeps every later miss triggering without overflow.
    		if(timeoutCounter++ > 9) {
        		timeoutCounter = 10;
        		for (int i = 0; i < adapter.getCount(); i++) {
                    Map row = (Map) adapter.getItem(i);
                    row.put("text", "- - -");
                }
                adapter.notifyDataSetChanged();
                stopPlay();
        	}
    	}
	}

	public void startPlay() {
		// An empty set only resets the buttons and sends the stop frame, without polling.
		if (this.valueTexts.size() == 0){
			stopPlay();
		} else {
			sendCommand(buildRequestFrame());
			// A new PlayResultHandler is created on every start and receives message 0 550 ms
			// after the request is broadcast.
			delayHandler = new PlayResultHandler(this);
			delayHandler.sendEmptyMessageDelayed(0, 550);
		}
	}

	/**
	 * Called from onPause, the picker, startPlay on an empty set and the timeout path; it needs
	 * playHandler and stopHandler, which onCreate creates before its first call here.
	 */
	public void stopPlay() {
		((Button) findViewById(R.id.button1Play)).setEnabled(true);
		((Button) findViewById(R.id.button2Stop)).setEnabled(false);
		playHandler.removeCallbacks(playRunnable);
		stopHandler.removeCallbacks(stopRunnable);
		sendCommand(buildStopFrame());
	}

	/**
	 * Posted through playRunnable once the start frame was acknowledged: starts the poll loop.
	 */
	void loadScreen() {
		stopHandler.post(stopRunnable);
	}

	void emptyAction() {
	}

	public void openParamPicker() {
		int mItemsSize = menuItems.size();
		final boolean[] checkedItems = new boolean[mItemsSize];
		// Starts at 1 because entry 0 is the select-all toggle, which is left unchecked; entry i
		// is checked when id i-1 is selected.
		for (int i = 1; i < mItemsSize; i++) {
			checkedItems[i] = selectedIds.contains(i - 1);
		}
		
		// Polling stops before the picker opens; onActivityResult restarts it whether the picker
		// returns OK or is cancelled.
		stopPlay();
		String[] my_items = new String[menuItems.size()];

		my_items = (String[]) menuItems.toArray(my_items);
		Intent mdIntent = new Intent(getApplicationContext(), ParametrListActivity_multi.class);
		mdIntent.putExtra("window_header", "Выбор параметров");
		mdIntent.putExtra("list_to_adapter", my_items);
		mdIntent.putExtra("checkedItems_to_adapter", checkedItems);
		mdIntent.putExtra("selectedItemsID_to", selectedIds);
		
		startActivityForResult(mdIntent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				selectedIds = data.getExtras().getIntegerArrayList("selectedItemsID_from");
				// The ids are sorted and saved first, then descriptions and placeholder texts are
				// rebuilt in the same order so the three lists stay aligned by index.
				Collections.sort(selectedIds);
				
				saveSelection(selectedIds, identNumber);
				
				this.valueDescriptions.clear();
				this.valueTexts.clear();
				for (Integer id : (ArrayList<Integer>) selectedIds) {
					this.valueDescriptions.add(ProtocolInfo.parameterNames[this.deviceType][id] + " " + ProtocolInfo.parameterDetails[deviceType][id]);
					this.valueTexts.add("- - -");
				}
				fillRows();
				adapter.notifyDataSetChanged();

				// Both outcomes set skipReload so that the onResume following this callback does
				// not send a second request.
				skipReload = 1;
				startPlay();
			}
			if (resultCode == RESULT_CANCELED) {
				skipReload = 1;
				startPlay();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;
		setContentView(R.layout.param_list_dop);

		Intent intent = getIntent();

		((Button) findViewById(R.id.button1Play)).setEnabled(true);

		((Button) findViewById(R.id.button2Stop)).setEnabled(false);

		identNumber = intent.getIntExtra("identnumber", 0);
		// Only ident numbers 1..255 are accepted; 0 or a larger value ends the activity, and so
		// does a device type of 0.
		if ((identNumber == 0) || (identNumber > 255)) {
			finish();
			return;
		}
		deviceType = ProtocolInfo.deviceTypes[identNumber];

		if (deviceType == 0) {
			finish();
			return;
		}

		// Saved ids are restored into the three lists, and each text starts as dashes until a
		// reply arrives.
		int[] indices = loadSelection(identNumber);
		for (int id : indices) {
			this.selectedIds.add(Integer.valueOf(id));
			this.valueDescriptions.add(ProtocolInfo.parameterNames[deviceType][id] + " " + ProtocolInfo.parameterDetails[deviceType][id]);
			this.valueTexts.add("- - -");
		}

		String[] deviceParmsList = ProtocolInfo.parameterNames[deviceType];
		
		// Because entry 0 is the toggle, parameter name j lands at menu index j+1, the offset
		// openParamPicker relies on.
		menuItems.add("Все отметить/снять");
		for (String param_name : deviceParmsList) {
			menuItems.add(param_name);
		}

		listHandler = new Handler();

		rows = new ArrayList();
		fillRows();

		String[] from = { textKey, imageKey };
		int[] to = { R.id.label_dtc, R.id.label_descr };
		adapter = new DtcAdapter(this, rows, R.layout.dtc_item_custom, from, to);

		listView = (ListView) findViewById(R.id.lvSimple);
		listView.setAdapter(adapter);
		listView.setSelection(0);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Both handlers are created before the openParamPicker call below, because it calls
		// stopPlay, which uses them.
		playHandler = new Handler();
		playRunnable = new LoadScreenRunnable(this);
		playHandler.removeCallbacks(playRunnable);

		stopHandler = new Handler();
		stopRunnable = new RepeatingPollRunnable(this, stopHandler);
		stopHandler.removeCallbacks(stopRunnable);
		
		if (valueTexts.size() == 0) {
			openParamPicker();
		}

		//visible_button
        buttonState = 1;
        SharedPreferences sharedPref = getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);
        // button0 chooses the filled or the empty menu icon; button1 chooses the corner, where 1
        // (the default) means bottom right.
        buttonState = sharedPref.getInt("button0", 0);
        
    	Handler mHandler = new Handler();
        ButtonB6MenuToggleRunnable mMenuToggler = new ButtonB6MenuToggleRunnable (this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        menuButton = new ImageView(this);
        
        if (buttonState == 1) {
            menuButton.setImageResource(R.drawable.ic_menu);
        } else {
        	menuButton.setImageResource(R.drawable.ic_menu_empty);
        }
        
        SharedPreferences preferences_c = getSharedPreferences("Setting_color", Context.MODE_PRIVATE);
        //предпочтения
        int c = preferences_c.getInt("color0", 0xFF30F000);
        // Multiplies the icon's colours by the saved colour (default 0xFF30F000) and adds nothing.
        LightingColorFilter lcf = new LightingColorFilter(c, 0x00000000);
        menuButton.setColorFilter(lcf);
        
        // The button is added as a separate non-focusable application window over the layout,
        // which is why onDestroy removes it through windowManager.
        menuParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
        		WindowManager.LayoutParams.WRAP_CONTENT, 
        		WindowManager.LayoutParams.TYPE_APPLICATION,
        		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        		PixelFormat.TRANSLUCENT);
        
        int position =  sharedPref.getInt("button1", 1);
        if (position == 1) {
        	menuParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
        	menuParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }
    	
        menuParams.x = 7;
        menuParams.y = 0;
        
        windowManager.addView(menuButton, menuParams);
        menuButton.setOnTouchListener(new MenuLongPressTouchListener(this, mHandler, mMenuToggler));
		
        // Listens on the same action that sendCommand broadcasts with.
        resultReceiver = new TaskBroadcastReceiver(this); // приёмник
		
		// регистрируем (включаем) BroadcastReceiver
		IntentFilter filter = new IntentFilter("com.miberix");
		registerReceiver(resultReceiver, filter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialogById(id, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Настроить набор");
		menu.add(0, 2, 0, "Старт");
		menu.add(0, 3, 0, "Пауза");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		if (menuButton != null) windowManager.removeView(menuButton);
		super.onDestroy();
		// After an early finish() in onCreate the handlers and the receiver were never created
		if (playHandler != null) playHandler.removeCallbacks(playRunnable);
		if (stopHandler != null) stopHandler.removeCallbacks(stopRunnable);
		activeInstance = null;
		if (resultReceiver != null) unregisterReceiver(resultReceiver);
	}

	
		BroadcastReceiver resultReceiver;
		WindowManager windowManager;
		    
	    WindowManager.LayoutParams menuParams;
	    ImageView menuButton;       
	    int buttonState;
		
	    Handler delayHandler;
	    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 1, 2 and 3 match the items added in onCreateOptionsMenu: configure the set, start
		// and pause.
		switch (item.getItemId()) {
		case 1:
			openParamPicker();
			break;
		case 2:
			startPlay();
			break;
		case 3:
			stopPlay();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
        super.onPause();
        // Polling stops whenever the activity leaves the foreground, and onResume starts it again.
        stopPlay();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Ids 1 and 11 are cast to ProgressDialog; each gets its own message, and its progress bar
		// is set visible.
		if (id == 1) {
			((ProgressDialog) dialog).setMessage("Выполняется команда");
			
			ProgressBar tx = (ProgressBar) dialog.findViewById(android.R.id.progress);
			tx.setVisibility(View.GONE);
			tx.setVisibility(View.VISIBLE);
		}
		if (id == 11) {
			((ProgressDialog) dialog).setMessage("Считываю DTC");

			ProgressBar tx = (ProgressBar) dialog.findViewById(android.R.id.progress);
			tx.setVisibility(View.GONE);
			tx.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// After a return from the picker, onActivityResult has already restarted polling, so only
		// the flag is cleared.
		if (skipReload == 1) {
			skipReload = 0;
		} else {
			startPlay();
		}
	}

	/**
	 * Button handlers that do the same as the Start and Pause menu items.
	 */
	public void onclickstart(View view) {
		startPlay();
	}

	public void onclickstop(View view) {
		stopPlay();
	}
}
