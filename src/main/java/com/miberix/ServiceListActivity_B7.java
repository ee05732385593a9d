/*
 * Shows a live parameter list for one vehicle system chosen by the launching intent, and lets the
 * user name tyre sensors for system codes 0x99 to 0xA9. onCreate reads the system number, name and
 * code from the intent and rejects codes absent from supportedSystems. For a supported code it
 * fills rows from the VehicleParameters tables at the matching index and sends a start frame.
 * updateValues takes data through the static MainActivity.transferActive flag and receivedData
 * array, formats every row, and stops polling after repeated misses. Every outgoing frame goes out
 * as a broadcast through sendCommand, and the handlers created in onCreate must exist before
 * stopScan runs.
 */
package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

public class ServiceListActivity_B7 extends Activity {
	
	/**
	 * Set in onCreate and cleared in onDestroy, giving static access to the live instance.
	 */
	public static ServiceListActivity_B7 currentInstance=null;
    ProgressDialog progressDialog;

	public static int  pendingCount=0;
	public static int  activeRequest = 0;
	public static int[] codeBuffer = new int[18];	
	/**
	 * Holds the values copied from MainActivity.receivedData by updateValues;
	 * VehicleParameters.formatValue reads each row's value from here.
	 */
	public static int[] dataValues = new int[255];
	Handler timerHandler, progressHandler, dtcHandler;
	public static int loadState=0;
	Handler baseHandler, runHandler;
	ListView listView;
	DtcAdapter listAdapter;    
	ArrayList rowData; 
	Map rowMap;
	public static ArrayList systemCodes = new ArrayList();
	protected ArrayList textItems = new ArrayList();
	protected ArrayList imageItems = new ArrayList();
	public static int systemNumber = 0;
	public static String systemName = "CVT Murano";
	public static int systemCode = 0;
	/**
	 * Index of systemCode within supportedSystems, used as the row of
	 * VehicleParameters.titleTables, unitTables and formatValue; stays -1 until onCreate finds a
	 * supported code.
	 */
	public static int systemIndex = -1;
	static  String resultMessage="";
	Runnable stopRunnable = null;	
	Runnable pollRunnable = null;
	protected ArrayList labelList = new ArrayList();
	protected ArrayList imageList = new ArrayList();
    protected int columnCount=0,queueSize=0;
	final String textKey ="text";
	final String imageKey ="image";
	/**
	 * Counts consecutive updateValues calls that found no new data; reset to 0 whenever data
	 * arrives.
	 */
	protected int pollCount=0;
	/**
	 * The position of each code here becomes systemIndex, so this order has to match the rows of
	 * the VehicleParameters tables. Declaring it Integer[] makes Arrays.asList produce a list of
	 * Integers, so contains and indexOf work with the int systemCode through autoboxing.
	 */
	private final Integer[] supportedSystems = {0x2D, 0x2E, 0x2F, 0x30, 0x4A, 0x5A, 0x64, 0x25,0x16,0x20,0x1f ,0x92,0x98,0x99,0x9A,0x9B,0x9C,0x9D,0x9E,0x9F,0xA0,0xA1,0xA2,0xA3,0xA4,0xA5,0xA6,0xA7,0xA8,0xA9 };
	/**
	 * Rebuilds rowData in place, so the adapter holding the same list only needs
	 * notifyDataSetChanged. labelList feeds the value column and imageList the description column,
	 * index by index. An empty labelList yields one placeholder row.
	 */
	private void fillRows(){
		rowData.clear();
		if(labelList.size() == 0){
			rowMap = new HashMap();
			rowMap.put(textKey, "Набор пуст");
			rowMap.put(imageKey, "Выберите систему");
			rowData.add(rowMap);
		}else 
			for (int i = 0; i < labelList.size(); i++){
				rowMap = new HashMap();
				rowMap.put(textKey, labelList.get(i));
				rowMap.put(imageKey, imageList.get(i));
				rowData.add(rowMap);
			}
	}
	/**
	 * Builds a fixed six-byte stop frame whose last byte makes the sum of all six bytes zero
	 * modulo 256.
	 */
	private byte[] buildStopFrame(){
        byte[] arrayOfByte = new byte[6];
        arrayOfByte[0] = (byte) 6;
        arrayOfByte[1] = 75;
        arrayOfByte[2] = 6;
        arrayOfByte[3] = (byte) 239;
        arrayOfByte[4] = 0;
        arrayOfByte[5] = 0;
	      byte b4 = 0;
	      int i;
	      for(i=0; i<(arrayOfByte.length - 1); i++){
	    	  b4 = (byte)(arrayOfByte[i] + b4);
	      }
	      // Example: 6+75+6+239+0 = 326, which wraps to 70 as a byte; ~70+1 = -70, stored as 186,
	      // and 326+186 = 512, a multiple of 256.
	      arrayOfByte[(arrayOfByte.length - 1)] = (byte)(~b4 + 1);
    	return arrayOfByte;
	}	
  /**
   * Renames the description column of the first five rows from wheel positions saved under "Id0"
   * to "Id4" in the "Tpms_id_name" preferences. A stored 1 to 5 picks a position, any other value
   * keeps the default sensor name, and rows past the fifth show "-".
   */
  protected void refreshSensorNames()
  {
    for (int i = 0; i < this.listAdapter.getCount(); i++)
    {
      SharedPreferences localSharedPreferences = getSharedPreferences("Tpms_id_name", 0);
      int j = localSharedPreferences.getInt("Id" + i, 0);
      String str;
      if (i == 0)
        str="Давление в шине Датчик 1";
      else if (i == 1)
        str="Давление в шине Датчик 2";
      else if (i == 2)
        str="Давление в шине Датчик 3";
      else if (i == 3)
        str= "Давление в шине Датчик 4";
      else if (i == 4)
        str="Давление в шине Датчик 5";
      else
        str="-";
      // a saved wheel position replaces the default sensor name
      if (i <= 4)
      {
        if (j == 1)
          str="Передний левый";
        else if (j == 2)
          str="Передний правый";
        else if (j == 3)
          str="Задний левый";
        else if (j == 4)
          str="Задний правый";
        else if (j == 5)
          str="Запаска";
      }
      ((Map)this.listAdapter.getItem(i)).put("image", str);
    }
    this.listAdapter.notifyDataSetChanged();
  }

  /**
   * Shows a short custom toast with the alarm icon and the message in the saved text colour, over
   * a tiled background.
   */
  public void showToast(String paramString)
  {
    Toast localToast = new Toast(getApplicationContext());
    View localView = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.custom_toast_layout_id));
    
    ((ImageView)localView.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
    TextView localTextView = (TextView)localView.findViewById(R.id.textView1);
    localTextView.setText(paramString);
    // ORing in 0xFF000000 forces full alpha, so a saved colour without alpha bits still shows.
    localTextView.setTextColor(0xFF000000 | ColorPickerActivity.savedColor2);
    localView.setBackgroundResource(R.drawable.backrepeat_l);
    
	Drawable d = localView.getBackground();
    if ((d != null) && ((d instanceof BitmapDrawable))) {
        BitmapDrawable bd = ((BitmapDrawable)d);
        bd.mutate(); // make sure that we aren't sharing state anymore
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    } 

    // 16 is Gravity.CENTER_VERTICAL and duration 0 is Toast.LENGTH_SHORT.
    localToast.setGravity(16, 0, 0);
    localToast.setDuration(0);
    localToast.setView(localView);
    localToast.show();
  }  
    
  /**
   * Sends a frame as a broadcast with action "com.miberix", task code 100 and the bytes under
   * "broadcast_result"; nothing here waits for an answer.
   */
  protected void sendCommand(byte[] paramArrayOfByte)
  {
	Intent localIntent = new Intent("com.miberix");
    localIntent.putExtra("broadcast_task", 100);
    localIntent.putExtra("broadcast_result", paramArrayOfByte);
    sendBroadcast(localIntent);
  }
    public void requestVersion()
    {
      sendCommand(PacketBuilder.build(81));
    }

	/**
	 * Each call either takes one new data block or counts a miss. When transferActive is set, the
	 * method clears the flag and copies receivedData; its first element gives the number of
	 * entries copied, itself included. It then reformats every row from dataValues.
	 */
	public void updateValues()
	{
		int i=0;
		if (MainActivity.transferActive)	{
			this.pollCount=0;
	
			MainActivity.transferActive = false;
			for (int j=0; j<MainActivity.receivedData[0]; j++)
				dataValues[j]=MainActivity.receivedData[j];
				
		    for (i = 0; i < listAdapter.getCount() ; i++)	{
		    	String unitString =VehicleParameters.formatValue(systemIndex, i, dataValues);
		    	((Map)listAdapter.getItem(i)).put("text", unitString);
		    }
		    listAdapter.notifyDataSetChanged();
	  	return;
	    }else {	
	    	// The post-increment compares the old value, so starting from 0 the eleventh miss in a
	    	// row is the first to pass. Clamping to 10 makes every further miss pass again, which
	    	// blanks the rows and resends the stop frame each time.
	    	if (this.pollCount++>9) {
	    		pollCount=10;
			    for (i = 0; i < listAdapter.getCount() ; i++){
			    	((Map)listAdapter.getItem(i)).put("text", "- - -");
			    }
			    listAdapter.notifyDataSetChanged();
			    stopScan();
		    }
	    }
	}
   

	/**
	 * Shows dialog 1 and clears transferActive so a stale block is not taken as the reply, then
	 * sends command 0x35 with systemNumber in byte 5.
	 */
	void startScan(){
		    showDialog(1);
		    MainActivity.transferActive=false;
		    byte[] arrayOfByte = PacketBuilder.build(0x35);
	    	arrayOfByte[5]=(byte) systemNumber;
		    // Byte 5 changed, so the checksum byte is zeroed and recomputed the same way as in
		    // buildStopFrame, keeping the frame's byte sum a multiple of 256.
		    arrayOfByte[(arrayOfByte.length - 1)] = 0;
		    byte b0 = (byte)0;
		    for(int i=0; i<(arrayOfByte.length - 1); i++){	   
		    	b0 = (byte)(arrayOfByte[i] + b0);
		    }
		    arrayOfByte[(arrayOfByte.length - 1)] = (byte)(~b0 + 1);
		    sendCommand(arrayOfByte);
		    // ErrorToastHandler receives message 0 after 300 ms.
		    this.dtcHandler = new ErrorToastHandler(ServiceListActivity_B7.this);
		    this.dtcHandler.sendEmptyMessageDelayed(0, 300);
	  }
	  void onScanFinished(){
		  
	  }
	  // запуск цикла опроса (после ответа на команду старта)
	  void runServiceAction(){
		  timerHandler.post(pollRunnable);
	  }
	   /**
	    * Opens a non-cancelable horizontal progress dialog (style 1) with a maximum of 110. It
	    * clears transferActive, sends command 0x37 and schedules ProgressMessageHandler3 after 300
	    * ms, with progressActive reset to false first.
	    */
	   public void showProgress()
	  {
	    this.progressDialog = new ProgressDialog(this);
	    this.progressDialog.setMessage("Выполняется процесс ");
	    this.progressDialog.setMax(110);
	    this.progressDialog.setProgressStyle(1);
	    this.progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
	    this.progressDialog.setCancelable(false);
	    this.progressDialog.show();
        MainActivity.transferActive=false;
        sendCommand(PacketBuilder.build(0x37));
	    this.progressActive = false;
	    this.progressHandler = new ProgressMessageHandler3(ServiceListActivity_B7.this);
	    this.progressHandler.sendEmptyMessageDelayed(0, 300);
	  }
	   boolean progressActive = false;
	   Runnable startTask =  new B7UpdateRunnable(ServiceListActivity_B7.this);
	   Runnable resumeTask =   new PostJobRunnable(ServiceListActivity_B7.this);
	   Runnable hideTask =  new ServiceStepRunnable(ServiceListActivity_B7.this);
		   
	   Runnable clearTask  =  new MessageShowRunnable(ServiceListActivity_B7.this);
	  /**
	   * Cancels both scheduled runnables before sending the stop frame, so no queued poll runs
	   * after it; runHandler and timerHandler must already exist from onCreate.
	   */
	  public void stopScan(){
		  runHandler.removeCallbacks(stopRunnable);
			timerHandler.removeCallbacks(pollRunnable);
		  sendCommand(buildStopFrame());
	  }
	  WindowManager.LayoutParams layoutParams;
	  WindowManager mWindowManager;
	  ImageView buttonImageView;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    currentInstance = this;
	    setContentView(R.layout.param_list_dop_dtc);
	    Intent intent = getIntent();
	    // The static systemCodes list is replaced by the serializable "SYSTEM_code" extra.
	    systemCodes = (ArrayList)intent.getSerializableExtra("SYSTEM_code");

	    TextView t = (TextView) this.findViewById(R.id.TextSystemName);
	    t.setTextColor(0xFF000000 | ColorPickerActivity.savedColor1);
		systemNumber = intent.getIntExtra("number_system",0);
    	systemName = intent.getStringExtra("number_name");
    	systemCode = intent.getIntExtra("code_system",0);
    	t.setText(systemName);	
    	this.baseHandler = new Handler();
		this.rowData =  new ArrayList();
		fillRows();
		final String[] from = new String[] {
				textKey, 							
				imageKey, 
				};
		final int[] to = { R.id.label_dtc,	
						R.id.label_descr
					};		
		listAdapter = new DtcAdapter(this, rowData, R.layout.dtc_item_custom, from, to);
		listView = (ListView) findViewById(R.id.lvSimple);
	    listView.setAdapter(listAdapter); 
	    listView.setSelection(0);
    	// The handlers and runnables are created before the support check, so the stopScan in
    	// onDestroy finds them even when the activity finishes early.
    	runHandler = new Handler();
		stopRunnable = new ServiceActionRunnable(ServiceListActivity_B7.this);
		runHandler.removeCallbacks(stopRunnable);
		timerHandler = new Handler();
		pollRunnable = new PeriodicTaskRunnable(ServiceListActivity_B7.this, timerHandler);
		timerHandler.removeCallbacks(pollRunnable);
        
        // For an unsupported code the activity shows a toast and finishes before systemIndex is
        // set or the overlay button is added.
        if(!Arrays.asList(supportedSystems).contains(systemCode)){
        	 showToast("Недоступно для выбранной системы");
        	 finish();
        	 return;      	
        }
    	systemIndex = Arrays.asList(supportedSystems).indexOf(systemCode);
    	if(labelList.size() == 0){
    		imageList.clear();
    		labelList.clear();
    	    	// Adds one row per title in the system's table; the description joins the title
    	    	// and its unit, and the value stays "- - -" until updateValues fills it.
    	    	for(int i = 0; i < VehicleParameters.titleTables[systemIndex].length; i++){
    	    		imageList.add(VehicleParameters.titleTables[systemIndex][i] + " " + VehicleParameters.unitTables[systemIndex][i]);
    			    labelList.add("- - -");
    	    	}
    	    	fillRows();
    		    listAdapter.notifyDataSetChanged();
    	    // A value of 1 marks a fresh load; onResume resets it to 0.
    	    loadState=1;
    	    startScan();    	
    	}
		  
		  menuVisible = 1;
		  SharedPreferences visibleMenu = getSharedPreferences("Menu_button_visible", 0);
		  // The value from preference "button0" (default 0) replaces the 1 set above; 1 shows the
		  // menu icon, any other value shows the empty icon.
		  menuVisible = visibleMenu.getInt("button0",0); 
			Handler handler = new Handler();
			Runnable menuToggle = new MenuButtonToggleRunnable2(ServiceListActivity_B7.this);
			
			mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);	
			buttonImageView =new ImageView(this);	
			if (menuVisible == 1)  
				  buttonImageView.setImageResource(R.drawable.ic_menu);
		    else 
		    	  buttonImageView.setImageResource(R.drawable.ic_menu_empty);
			SharedPreferences settingsColor = getSharedPreferences("Setting_color", 0);
			int iVal = settingsColor.getInt("color0",0xFF30F000);
			// Multiplies the icon by the saved "color0" (default 0xFF30F000) and adds no colour.
			LightingColorFilter lightingCF = new LightingColorFilter(iVal, 0);
			buttonImageView.setColorFilter(lightingCF);
			
			// The button is a separate non-focusable window over the activity, so keys and focus
			// stay with the activity. "button1" equal to 1 (the default) pins it bottom-right,
			// otherwise top-right, 7 px from the right edge.
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			if (visibleMenu.getInt("button1",1) == 1)
				  layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM; // Initial Position of button
			else layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
			layoutParams.x=7;
			layoutParams.y=0; 
			// Because the view is added straight to the window manager, onDestroy has to remove
			// it.
			mWindowManager.addView(buttonImageView, layoutParams);
			buttonImageView.setOnTouchListener(new LongPressTouchListener(ServiceListActivity_B7.this, handler, menuToggle));
	  }
	  int menuVisible;
	  //вызов диалогов
	@Override
    protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialogById(id, ServiceListActivity_B7.this);
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Only codes 0x99 to 0xA9 get item 1, which opens Journal_setting_tpms.
		if ( systemCode>=0x99&&systemCode<=0xA9){
		    menu.add(0, 1, 0, "Переименование датчиков" );	}

    return super.onCreateOptionsMenu(menu);
    }
	
	  @Override
	protected void onDestroy() {
	      // buttonImageView stays null when onCreate finishes early for an unsupported code, so
	      // the removal is skipped in that case.
	      if (buttonImageView != null) mWindowManager.removeView(buttonImageView);  	
				 super.onDestroy();
		         stopScan();
			  this.runHandler.removeCallbacks(this.stopRunnable);
			  this.timerHandler.removeCallbacks(this.pollRunnable);
			  currentInstance=null;
			  }
 
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		     
		        switch (item.getItemId()) {
		        case 1:
		        	Intent localIntent = new Intent();
		            localIntent.setClass(getApplicationContext(), Journal_setting_tpms.class);
		            startActivity(localIntent);	
		            break;
		        case 2: 
		        	startScan();
		        	break;
		        case 3: stopScan();
		        	break;
		          default: return super.onOptionsItemSelected(item);
		        }	
				return super.onOptionsItemSelected(item);
		 
		    }

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Runs each time dialog 1 or 11 is shown, so a reused dialog gets its message set again.
		if(id == 1){
			((ProgressDialog) dialog).setMessage("Выполняется команда");			
			ProgressBar progressBar = ((ProgressBar) dialog.findViewById(android.R.id.progress));
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
		}
		if(id == 11){
			((ProgressDialog) dialog).setMessage("Считываю DTC");			
			ProgressBar progressBar = ((ProgressBar) dialog.findViewById(android.R.id.progress));
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();	
		if (loadState == 1)    loadState=0;	  
        // Uses the same code range as the menu item, so names changed in Journal_setting_tpms
        // appear on return.
        if ( systemCode>=0x99&&systemCode<=0xA9){
        	refreshSensorNames();
        }
	}
    public void onclickchoice(View v) {       
     }
    public void onclickstart(View v) {
    	startScan();     
     }  
    public void onclickstop(View v) {
    	stopScan();
    }      
	  }
