/*
 * Shows two line charts per page across eight swipeable pages of live device data, and keeps each
 * chart's parameter, display period and scale in private preferences. Packets arrive through a
 * broadcast receiver and MainActivity.receivedData. refreshDisplay then shifts a 120-sample
 * history of every byte, rebuilds the series of charts in period mode 4 and updates status icons
 * and a fuel label. Static arrays hold the state that the page fragments and runnables share.
 * onCreate must run first, because it builds the parameter descriptors and restores the settings
 * that refreshDisplay and onActivityResult index into. A floating menu icon sits in its own window
 * and is removed in onDestroy.
 */
package com.miberix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class Graf_multiscreen extends FragmentActivity {

	/**
	 * Per-sample values for the top (series0) and bottom (series1) chart of the current page,
	 * rebuilt from history on each processed packet.
	 */
	public static int[] series0=new int[120];
	public static int[] series1=new int[120];
	public static Date lastTime;
	int counter=0;
	PagerListener pageIndicator;
	/**
	 * Row is the byte position in the packet, column is time: column 119 holds the newest packet
	 * and column 0 the oldest.
	 */
	public static int[][] history=new int[256][120];
	/**
	 * One descriptor per entry in SensorParameter2.fullNames. They are created in onCreate and
	 * cleared in onDestroy, so they are only usable while an instance exists.
	 */
	static SensorParameter2[]paramHolders=new SensorParameter2[SensorParameter2.fullNames.length];
	GaugePagerAdapter pagerAdapter;
    int menuButtonState;
    ImageView menuIcon;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    ViewPager pager;
    public static Graf_multiscreen instance;
    /**
     * Per-gauge settings indexed as page*2+row, so 8 pages times 2 charts gives 16 slots: gauge3
     * holds the parameter index into paramHolders, gauge4 holds the period code, gauge5 holds the
     * scale choice.
     */
    static int[]gauge3Values=new int[16];
	static int[]gauge4Values=new int[16];
	static int[]gauge5Values=new int[16];
	Handler uiHandler;
	/**
	 * charts[row][page], with 2 rows and 8 pages; a null entry means that page's chart view is not
	 * currently attached.
	 */
	static LineChartView[][] charts = new LineChartView[2][16/2];
	static int fragmentIndex=0;
	Runnable pollTask = null;
    Handler taskHandler;
    Runnable chartTask = null;
    Handler chartHandler;
    /**
     * Counters that refreshDisplay uses to track how long no data has arrived; refreshDelay is 333
     * while data flows and 2100 while idle.
     */
    static int pendingCount=0;
    static int idleTicks=0;
    static int holdTicks=0;
    static int refreshDelay=333;
    static float[] chartValues=new float[120];
    boolean needsResend=false;
  
    
    /**
     * Registered in onCreate for the system shutdown action and unregistered in onDestroy.
     */
    private BroadcastReceiver shutdownReceiver=new ShutdownReceiver5(this);
    
    /**
     * The intent is limited to this app's package and carries task code 100 with the raw bytes as
     * its result.
     */
    private void sendBroadcastData(byte[] data) {
        Intent intent = new Intent("com.miberix");
        intent.setPackage(getPackageName());
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        sendBroadcast(intent);
    }
    
    /**
     * Writes all 16 slots under numbered keys; commit writes synchronously before returning.
     */
    void saveGauge5(){
    	SharedPreferences prefs=getPreferences(MODE_PRIVATE);
    	SharedPreferences.Editor editor=prefs.edit();
    	for(int i=0;i<gauge5Values.length;i++){
    		editor.putInt("svod_gauge5save"+i, gauge5Values[i]);
    	}
    	editor.commit();
    }
    
    /**
     * Slot 0 stored as -1 is the sign that nothing was saved, so a real value of -1 in slot 0 also
     * makes this report false. On false the array is left untouched.
     */
    boolean loadGauge5(){
    	SharedPreferences prefs=getPreferences(MODE_PRIVATE);
    	if(prefs.getInt("svod_gauge5save"+"0", -1)!=-1){
    		for(int i=0;i<gauge5Values.length;i++){
    			gauge5Values[i]=prefs.getInt("svod_gauge5save"+i, 0);
    		}
    		return true;
    	}
    	return false;
    }
    
    void saveGauge4(){
    	SharedPreferences prefs=getPreferences(MODE_PRIVATE);
    	SharedPreferences.Editor editor=prefs.edit();
    	for(int i=0;i<gauge4Values.length;i++){
    		editor.putInt("svod_gauge4save"+i, gauge4Values[i]);
    	}
    	editor.commit();
    }
    
    boolean loadGauge4(){
    	SharedPreferences prefs=getPreferences(MODE_PRIVATE);
    	if(prefs.getInt("svod_gauge4save"+"0", -1)!=-1){
    		for(int i=0;i<gauge4Values.length;i++){
    			gauge4Values[i]=prefs.getInt("svod_gauge4save"+i, 0);
    		}
    		return true;
    	}
    	return false;
    }
    
    void saveGauge3(){
    	SharedPreferences prefs=getPreferences(MODE_PRIVATE);
    	SharedPreferences.Editor editor=prefs.edit();
    	for(int i=0;i<gauge3Values.length;i++){
    		editor.putInt("svod_gauge3save"+i, gauge3Values[i]);
	    }
    	editor.commit();
    }
    
    boolean loadGauge3(){
    	SharedPreferences prefs=getPreferences(MODE_PRIVATE);
    	if(prefs.getInt("svod_gauge3save"+"0", -1)!=-1){
    		for(int i=0;i<gauge3Values.length;i++){
    			gauge3Values[i]=prefs.getInt("svod_gauge3save"+i, 0);
    		}
    		return true;
    	}
    	return false;
    }
    
    /**
     * Pairs with allowScreenOff; refreshDisplay switches between the two as data stops and
     * resumes.
     */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * These runnables receive this activity; none of them is posted in the code shown here.
     */
    Runnable stepTask = new ChartUpdateRow0(this);

	Runnable holdTask = new ChartUpdateRow1(this);
	Runnable dimTask = new ChartDataRefresher(this);
    
    public void allowScreenOff() {
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * Builds a packet with argument 10 and sends it through the same broadcast channel as
     * sendBroadcastData.
     */
    public void  sendStatusRequest() {
    	 byte[] packet = PacketBuilder.build(10);
    	  sendBroadcastData(packet);
    	
    }
	
    /**
     * Called repeatedly. It either advances the idle counters or consumes one pending packet from
     * MainActivity.receivedData, and it must run on the UI thread because it changes views.
     */
    public void refreshDisplay(){
            
    	 int idx; 
    	 
    	// No new packet: the refresh slows to 2100 and idleTicks stops at 5 so it cannot overflow.
    	if(!MainActivity.transferActive){
     	    refreshDelay=2100;
    		
     	    if(idleTicks++>4){
     		    idleTicks=5;
     		   if(charts[0][fragmentIndex]!=null){
     		    for(idx=0;idx<charts.length;idx++){
     		    }
     		   }
     	    }
     	   // after a long pause without data the screen may turn off
     	   if(holdTicks<540){
    		  holdTicks++;
    	    }else if(holdTicks==540){
    		  // holdTicks counts idle calls up to 540, and the screen-off flag is cleared once as
    		  // it passes 540; after that it stays at 541 until data returns.
    		  holdTicks=541;
    		  allowScreenOff();
    	    }else if(holdTicks>540){
    		  holdTicks=541;
    	    }
     	}else
           {
    		// The first packet after an idle spell resets holdTicks, restores the fast 333 delay
    		// and keeps the screen on again.
    		idleTicks=0;
    		 if(holdTicks>0){
   			   holdTicks=0;
   			   refreshDelay=333;
   			   keepScreenOn();
   		  }
    	    
             
            // Only packets with byte 2 equal to 1 are processed. Every packet clears
            // transferActive.
            MainActivity.transferActive=false;
            if(MainActivity.receivedData[2]==1){
                // Bit 0 of byte 3 decides whether this packet is added to the history; the flags
                // and icons below update either way.
                int packetType=MainActivity.receivedData[3]>>0&1;
                 
                // shift the history one step left and append the newest packet
                if(packetType==1){
                	 
                		 // Columns are walked from 0 upward so each column copies column j+1
                		 // before it is overwritten. At the last column the whole packet is
                		 // written in, so the oldest sample drops off.
                		 for(int j=0;j<history[0].length;j++){
                			 
                			 if(j==(history[0].length-1)){
                				 for(int i=0;i<history.length;i++){
                	                	history[i][j]=MainActivity.receivedData[i];
                	               }
                			 }else{
                	                 for(int i=0;i<history.length;i++){
                	                history[i][j]=history[i][j+1];
                	                }
                	              }
                		  }
                }
                
                // The check uses the top chart of the current page only, but both rows are
                // updated.
                if(charts[0][fragmentIndex]!=null){
                 for(int i=0;i<charts.length;i++){
                        // Example: on page 3 the bottom chart (i=1) uses slot 3*2+1 = 7.
                        int gauge_index=fragmentIndex*2+i;
                        
                        // Only charts in period code 4 are drawn from this history. Code 4 is what
                        // list position 0 maps to in onActivityResult.
                        if(gauge4Values[gauge_index]==4){
                           idx=paramHolders[(gauge3Values[gauge_index])].position;
                        
                        // one-byte value at 71, two-byte little-endian values elsewhere
                        for(int j=0;j<series0.length;j++){
                             if(i==0){
                            	 
                                 // Example of the two-byte case: history[idx]=16 and
                                 // history[idx+1]=2 give 16+256*2 = 528.
                                 if(idx==71){
                                     series0[j]=history[idx][j];
                                 }else{
                                     series0[j]=history[idx][j]+256*history[idx+1][j];
                                 }
                             }
                             else if(i==1){
                                 if(idx==71){
                                     series1[j]=history[idx][j];
                                 }else{
                                     series1[j]=history[idx][j]+256*history[idx+1][j];
                                 }
                             }
                            }
                    // The descriptor for the selected parameter scales its row's series into chart
                    // data.
                    charts[i][fragmentIndex].setChartData(paramHolders[(gauge3Values[gauge_index])].scaleValues(i));
                    }
                  }
                }
                
                // Status flags from bytes 4 and 5 drive the icon and label below.
                int temp1=MainActivity.receivedData[4];
                int temp1_1=MainActivity.receivedData[5];
                int temp1_1_1=temp1>>1&1;
                 int temp1_2=temp1>>2&1;
                 int temp1_2_1=temp1_1>>0&1;
              
                 ImageView im=(ImageView)findViewById(R.id.icon_ce);
                 TextView tv=(TextView)findViewById(R.id.textView1);
                
                 
                 // Bit 4 of byte 4 shows or hides icon_ce.
                 if((temp1>>4&1)==1){
                     im.setVisibility(View.VISIBLE);
                 }else{
                     im.setVisibility(View.INVISIBLE);
                 }
                 
                 // Bit 1 of byte 4 shows the label. Bit 2 of byte 4 and bit 0 of byte 5 pick its
                 // text: both 0 gives the first text, 1 and 0 gives the second, and any other pair
                 // gives the third.
                 if((temp1_1_1)==1){
                     tv.setVisibility(View.VISIBLE);
                    if(((temp1_2==0))&&(temp1_2_1==0))
                 	{
                	   tv.setText("Бен"+"      ");  
                 	}else if(((temp1_2==1))&&(temp1_2_1==0))
                 	   {
                 		tv.setText("ГАЗ"+"      ");
                 	   }else{
                 		   tv.setText("Б+Г"+"      ");
                 	   }
                     
                 }else{
                     tv.setVisibility(View.INVISIBLE);
                 }
                 
                 
              ////// ЧОД ///////////////////// 
                
                int chod=MainActivity.receivedData[68];
                // The icon is visible only when byte 68 equals exactly 1.
                ImageView im1=(ImageView)findViewById(R.id.icon_hod);
                if(chod==1)im1.setVisibility(View.VISIBLE);
                else  im1.setVisibility(View.INVISIBLE);

               // A new transfer is needed before this branch runs again.
               MainActivity.transferActive=false;
            }
        }
    }
	
   @Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   
	   
	   // Request codes match the pickers: 1 is the parameter, 2 the display period, 3 the scale.
	   // num_ind in the result picks row 0 or 1 of the current page.
	   switch (requestCode) {

		case 2:
			if (resultCode == Activity.RESULT_OK) {
				 int ret=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
				 int tempF=0;
				 int num_ind=data.getExtras().getInt("number_indicator_out"); 
				 
				 // Maps the list position to a stored period code: 0→4, 1→0, 2→5, 3→6, 4→1, 5→2,
				 // 6→3, and any other position gives 0. onClick_period_choose applies the reverse.
				 if(ret==0){
					    	tempF=4;
					    }
					    else if(ret==1){
					    	tempF=0;
					   }
					   else if(ret==2){
					    	tempF=5;
					    }
					    else if(ret==3){
					    	tempF=6;
					    }
					    else if(ret==4){
					    	tempF=1;
					    }
					    else if(ret==5){
					    	tempF=2;
					    }
					    else if(ret==6){
					    	tempF=3;
					    }
				 
				// The setting is saved at once, and the chart is reconfigured only if its view
				// exists. Otherwise the fragment reads the new value when it is created.
				gauge4Values[fragmentIndex*2+num_ind]=tempF;
                saveGauge4(); 
				if(charts[num_ind][fragmentIndex]!=null){
					charts[num_ind][fragmentIndex].setData(paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].width,
				    		paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].minValue,paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].maxValue,
				    		paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].shortName,paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].unit,gauge4Values[fragmentIndex*2+num_ind],gauge5Values[fragmentIndex*2+num_ind],paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].displayMode);

				}
				
			}
			break;

		
	   case 1:
	    	if(resultCode==Activity.RESULT_OK){
	    		
	    		 int ret=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
	    		 int num_ind=data.getExtras().getInt("number_indicator_out"); 
	    
	    		 // The returned list position is stored directly as the index into paramHolders.
	    		 gauge3Values[fragmentIndex*2+num_ind]=ret;	 
	    		saveGauge3();
	    	
	    	    if(charts[num_ind][fragmentIndex]!=null){
	    	    charts[num_ind][fragmentIndex].setData(paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].width,
	    		paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].minValue,paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].maxValue,
	    		paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].shortName,paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].unit,
	    		gauge4Values[fragmentIndex*2+num_ind],gauge5Values[fragmentIndex*2+num_ind],paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].displayMode);
	    	    }
	    	}
	     break;
	     
	   case 3:
		   if(resultCode==Activity.RESULT_OK){
	    		
	    		 int ret=data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
	    		 int num_ind=data.getExtras().getInt("number_indicator_out"); 
	    		 
	    		 // The returned scale choice is stored unchanged and passed to setData with the
	    		 // other two settings.
	    		 gauge5Values[fragmentIndex*2+num_ind]=ret;	 
	    		 saveGauge5();
	    		
	    		 if(charts[num_ind][fragmentIndex]!=null){
	    			  charts[num_ind][fragmentIndex].setData(paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].width,
	    			    paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].minValue,paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].maxValue,
	    			    paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].shortName,paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].unit,
	    			    gauge4Values[fragmentIndex*2+num_ind],gauge5Values[fragmentIndex*2+num_ind],paramHolders[(gauge3Values[fragmentIndex*2+num_ind])].displayMode);
	    	         }
		          }
		   
		 break;
	     
	   }
	  }

////////////////// *********** МАСШТАБ  ***************//////////////////

public void onClick_masshtab_choose(View v)
{
	SharedPreferences prefs=  getSharedPreferences("Log_data_params", MODE_PRIVATE);	
	int change_params=prefs.getInt("disable_change_params", -1);
	// When the settings menu has locked changes (value 1), taps on a chart open no picker.
	if(change_params==1)return;
	
    int ind=0;
    // Only Gauge2 and Gauge3 are told apart; any other view id falls back to row 0.
    switch(v.getId())
    {
        case R.id.Gauge2:
           ind=0;
           break;
        case R.id.Gauge3:
           ind=1;
           break;
        
    }
	Intent intent = new Intent(this, ParametrListActivity.class);
	intent.putExtra("number_indicator_in",ind);
	// The current choice is sent so the list can show it; the result comes back in
	// onActivityResult with request code 3.
	intent.putExtra("tip_indicator_in", gauge5Values[fragmentIndex*2+ind]);
	intent.putExtra("window_header", "Выбор масштаба");
	intent.putExtra("list_to_adapter", SensorParameter2.graphModes);
	startActivityForResult(intent, 3);
}

//////////////////*********** ПАРАМЕТРЫ  ***************//////////////////////////////////////


public void onClick_param_choose(View v)
{
	// Same lock check as the scale picker; the result returns with request code 1.
	SharedPreferences prefs=  getSharedPreferences("Log_data_params", MODE_PRIVATE);	
	int change_params=prefs.getInt("disable_change_params", -1);
	if(change_params==1)return;
    int ind=0;
    switch(v.getId())
    {
        case R.id.Gauge2:
           ind=0;
           break;
        case R.id.Gauge3:
           ind=1;
           break;
        
    }
	Intent intent = new Intent(this, ParametrListActivity.class);
	intent.putExtra("number_indicator_in",ind);
	intent.putExtra("tip_indicator_in", gauge3Values[fragmentIndex*2+ind]);
	intent.putExtra("window_header", "Выбор параметра");
	intent.putExtra("list_to_adapter", SensorParameter2.fullNames);
	startActivityForResult(intent, 1);
}

////////////////// *********** ТИП ИНДИКАЦИИ  ***************//////////////////

public void onClick_period_choose(View v) 
{
	// Same lock check; the result returns with request code 2 and is mapped back by
	// onActivityResult.
	SharedPreferences prefs=  getSharedPreferences("Log_data_params", MODE_PRIVATE);	
	int change_params=prefs.getInt("disable_change_params", -1);
    if(change_params==1)return;
    int ind=0;
    switch(v.getId())
    {
        case R.id.Gauge2:
           ind=0;
           break;
        case R.id.Gauge3:
           ind=1;
           break;
        
    }
	Intent intent = new Intent(this, ParametrListActivity.class);
	intent.putExtra("number_indicator_in", ind);
	int tempF=0;
	// Reverse of the mapping in onActivityResult: stored code 4 becomes list position 0, 0 becomes
	// 1, 5 becomes 2, and so on. An unknown code shows position 0.
	if(gauge4Values[ind+fragmentIndex*2]==4){
    	tempF=0;
    }
    else if(gauge4Values[ind+fragmentIndex*2]==0){
    	tempF=1;
    }
    else if(gauge4Values[ind+fragmentIndex*2]==5){
    	tempF=2;
    }
    else if(gauge4Values[ind+fragmentIndex*2]==6){
    	tempF=3;
    }
    else if(gauge4Values[ind+fragmentIndex*2]==1){
    	tempF=4;
    }
    else if(gauge4Values[ind+fragmentIndex*2]==2){
    	tempF=5;
    }
    else if(gauge4Values[ind+fragmentIndex*2]==3){
    	tempF=6;
    }
	intent.putExtra("tip_indicator_in",tempF);
	intent.putExtra("window_header", "Выбор периода индикации");
	intent.putExtra("list_to_adapter",SensorParameter2.intervalOptions);
	startActivityForResult(intent, 2);
}


	@Override
	protected void onCreate (Bundle savedInstanceState) {     
        
		super.onCreate(savedInstanceState);
		
		 
		 // The title bar is removed only when preference button11 is 0, and this has to happen
		 // before setContentView.
		 SharedPreferences prefs=getSharedPreferences("Menu_button_visible",0);
		 if(prefs.getInt("button11", 1)==0){
			  requestWindowFeature(Window.FEATURE_NO_TITLE);
		 }
		  
		setContentView(R.layout.pribory);
		
		instance=this;
		
				
		uiHandler=new Handler();
		 
		 // Each pager page is a fragment that fills the matching column of charts.
		 pagerAdapter = new GaugePagerAdapter(getSupportFragmentManager());
		 pager=(ViewPager)findViewById(R.id.pager);
		 pager.setAdapter(pagerAdapter);
		 
		 CirclePageIndicator indicator=(CirclePageIndicator)findViewById(R.id.indicator);
		 pageIndicator=indicator;
		 indicator.setViewPager(pager);
		 indicator.setSnap(true);
		 
	   ///////////////// ADD BITMAP BACKGROUND  ///////////////////////////////////////////////
		 
		 LinearLayout ll=(LinearLayout)findViewById(R.id.LLCirclePageIndicator);
		 
		 ll.setBackgroundResource(R.drawable.backrepeat_d);
		 Drawable d=ll.getBackground();
		 

		 if (d != null) {
			 if (d instanceof BitmapDrawable) {
		     BitmapDrawable bmp = (BitmapDrawable) d;
		     // mutate keeps the repeat tiling from changing other users of the same drawable.
		     bmp.mutate(); // make mutable
		     bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		  
			 }
		 }
		 
		 int frag_number=0;
		  prefs=  getSharedPreferences("multiscreens", MODE_PRIVATE);		
		  frag_number=prefs.getInt("fragment_number2", 0);
		  
		  // The saved page is applied only if it falls within the 8 chart columns, which keeps
		  // fragmentIndex a valid index.
		  if(frag_number>=0&&frag_number<=7){
			     pageIndicator.setCurrentItem(frag_number);
			     fragmentIndex=frag_number;
		  }
		  
		pageIndicator.setOnPageChangeListener(new GrafPageChangeListener(this));
		
		 // Must come before any refresh or picker result, since both index paramHolders by a
		 // gauge3 value.
		 for(int i=0;i<paramHolders.length;i++){
	          paramHolders[i]=new SensorParameter2(this, i);
	         }
		 
		for(int i=0;i<series0.length;i++){
			series0[i]=0;  
			series1[i]=0;  
		}
		
		lastTime = Calendar.getInstance().getTime();
		
		// With no saved parameters the slots default to their own index. g3 climbs 0..15 in step
		// with i, so slot k gets parameter k.
		if(!loadGauge3()){
			int g3=0;
			for(int i=0;i<gauge3Values.length;i++){
				gauge3Values[g3]=g3;
				if(g3>14)
					g3=0;
				else 
					g3++;
			}
			saveGauge3();
		}
		
		if(!loadGauge4()){
			for(int i=0;i<gauge4Values.length;i++){
				gauge4Values[i]=0;
			}
			saveGauge4();
		}
		
		if(!loadGauge5()){
			for(int i=0;i<gauge5Values.length;i++){
				gauge5Values[i]=0;
			}
			saveGauge5();
		}

		 
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		 broadcastReceiver=new GraphBroadcastReceiver(this);  
		 final IntentFilter intentFilter = new IntentFilter("com.miberix");
		 // On API 33 and later the receiver is registered as not exported, so only broadcasts from
		 // inside the app reach it.
		 if (Build.VERSION.SDK_INT >= 33) {
			 registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
		 } else {
			 registerReceiver(broadcastReceiver, intentFilter);
		 }
		 
	    taskHandler=new Handler();
		pollTask = new GraphRefreshRunnable(this);
	    // Runnables are created and any earlier posts removed; chartTask starts only from
	    // onResume.
	    taskHandler.removeCallbacks(pollTask);

	    chartHandler=new Handler();
	    chartTask = new PeriodicTickRunnable(this, chartHandler);
	    chartHandler.removeCallbacks(chartTask);
	    
	    menuButtonState=1;
	    prefs=getSharedPreferences("Menu_button_visible",0);
	    // Preference button0 equal to 1 shows the visible menu icon, and any other value shows the
	    // empty one.
	    menuButtonState=prefs.getInt("button0", 0);
	    
	    
	    // floating menu button on top of the activity
	    final  Handler handler = new Handler();
	    final MenuButtonToggler  menuToggler = new MenuButtonToggler(this);
	    
    	 windowManager = (WindowManager)getSystemService(WINDOW_SERVICE); 
    	  
    	 menuIcon = new ImageView(this);  
    	 
    	 if(menuButtonState==1){
  		    menuIcon.setImageResource(R.drawable.ic_menu);
  		 }else menuIcon.setImageResource(R.drawable.ic_menu_empty);
    	 
  		 SharedPreferences prefs0=  getSharedPreferences("Setting_color", MODE_PRIVATE);	
  	     int color=prefs0.getInt("color0", 0xFF30F000);
  	     // A multiply of the chosen color with no added offset tints the icon; the default is an
  	     // opaque green.
  	     LightingColorFilter colorLightingFilter=new LightingColorFilter(color,0);
  	     menuIcon.setColorFilter(colorLightingFilter);
  	     
    	  
    	 // The icon gets its own non-focusable window so it floats over the activity without
    	 // taking key focus.
    	 layoutParams = new WindowManager.LayoutParams(
    		        WindowManager.LayoutParams.WRAP_CONTENT,
    		        WindowManager.LayoutParams.WRAP_CONTENT,
    		        
    		        WindowManager.LayoutParams.TYPE_APPLICATION,
    		        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
    		        PixelFormat.TRANSLUCENT
    		        
    		);
    		 
    	 // Preference button1 equal to 1 places the icon bottom-right, and any other value places
    	 // it top-right, 7 pixels in from the edge.
    	 layoutParams.gravity=prefs.getInt("button1", 1)==1?Gravity.BOTTOM|Gravity.RIGHT:Gravity.TOP|Gravity.RIGHT;
    	 
    	 layoutParams.x =7;
    	 layoutParams.y=0;
    	 
    	 windowManager.addView(menuIcon, layoutParams);
    	 menuIcon.setOnTouchListener(new MenuTouchListener6(this, handler,menuToggler));
    	    	
    	    	 IntentFilter ifilter=new IntentFilter ("android.intent.action.ACTION_SHUTDOWN");
    			 registerReceiver (shutdownReceiver, ifilter);
		
	}
	 BroadcastReceiver broadcastReceiver;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 	    
	    // The ids used here are the cases in onOptionsItemSelected. Group 100 (allow) and group
	    // 200 (lock) are toggled in onPrepareOptionsMenu so only one shows.
	    menu.add(0, 1, 0, "Цифры");
	    menu.add(0, 2, 0, "Приборы");
	    menu.add(0, 3, 0, "Графики");
	    menu.add(0, 4, 0, "Пользоват.");
	    menu.add(0, 5, 0, "Пользоват.2");
		menu.add(1, 6, 1, "Горячие");	
		menu.add(1, 7, 1, "Цветовая схема"); 
		menu.add(100, 8, 5, "Настройка разрешена");
		menu.add(200, 9, 6, "Настройка блокирована");
	    
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {		
		super.onOptionsMenuClosed(menu);
		// On API 33 and later the menu is rebuilt after it closes, so the lock/unlock item
		// reflects the last choice.
		if (Build.VERSION.SDK_INT >= 33) {
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	            	
		  SharedPreferences prefs=  getSharedPreferences("Log_data_params", MODE_PRIVATE);	
		     // A lock value of 1 shows the unlock item, and any other value, including unset,
		     // shows the lock item.
		     if(prefs.getInt("disable_change_params", -1)==1){
		   	    menu.setGroupVisible(100, false);
		    	menu.setGroupVisible(200, true);
		     }else{
		  	     menu.setGroupVisible(100, true);
		  	     menu.setGroupVisible(200, false);
		     }
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override   
	public boolean onOptionsItemSelected(MenuItem item) {       
		
	  Intent intent;
	  SharedPreferences prefs;
		
	    // Items 1, 2, 4 and 5 replace this screen and finish it. Items 6 and 7 open on top of it.
	    // Item 3 is this screen and has no case.
	    switch (item.getItemId()) {
	    case 1:    
	       intent= new Intent();
           intent.setClass(this.getApplicationContext(), Params_multiscreen.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
           startActivity(intent);  
           this.finish();  
        break;
	    case 2:    
	       intent= new Intent();
           intent.setClass(this.getApplicationContext(), Gauge_multiscreen.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
           startActivity(intent);  
           this.finish();  
        break;
	   
	    case 4:    
		       // API level 14 is the cut-off below which item 4 only shows a message.
		       if(Build.VERSION.SDK_INT<14){
		        	Toast.makeText(getApplicationContext(),"Не поддерживается в данной версии Андроид ", Toast.LENGTH_SHORT).show();
		        }else{
		           intent= new Intent();
			       intent.setClass(this.getApplicationContext(), Params_soft_multiscreen.class);
			       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			       startActivity(intent);  
			       this.finish();
		        }
        break;
	    case 5:    
		       intent= new Intent();
		       intent.setClass(this.getApplicationContext(), Params_soft_multiscreen2.class);
		       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		       startActivity(intent);  
		       this.finish();
	    break;
	    case 6:     
	    	    intent= new Intent();
	            intent.setClass(this.getApplicationContext(), Hot_param_Activity_A.class);
	            startActivity(intent); 
	    break;
        case 7:    
        	    new Intent();
	            intent= new Intent();
	            intent.setClass(this.getApplicationContext(), Journal_setting_B8.class);
	            startActivity(intent); 
	    break;
        // Item 8 stores lock value 1 and item 9 stores 0, and the picker click handlers read that
        // value.
        case 8:    
                Toast.makeText( getApplicationContext(), "Настройка параметров блокирована", Toast.LENGTH_LONG).show();
        		prefs=  getSharedPreferences("Log_data_params", MODE_PRIVATE);
                SharedPreferences.Editor settings = prefs.edit();
                settings.putInt("disable_change_params",1);
                settings.commit();          
        break;
        case 9:  
                Toast.makeText( getApplicationContext(), "Настройка параметров разрешена", Toast.LENGTH_LONG).show();
                prefs=  getSharedPreferences("Log_data_params", MODE_PRIVATE);
                SharedPreferences.Editor settings1 = prefs.edit();
                settings1.putInt("disable_change_params",0);
                settings1.commit();    
                
        break;
	     }           
	     return super.onOptionsItemSelected(item);    
	}

	public void onLongClick(View v){
		
	}
	
	@Override
	public void onDestroy(){
		 
		 // The floating icon lives in its own window, so it has to be removed explicitly or it
		 // would outlive the activity.
		 if(menuIcon!=null)windowManager.removeView(menuIcon);
		
		   super.onDestroy();	
		   // Clearing instance and the posted runnables stops later callbacks from reaching a
		   // destroyed activity.
		   instance=null;
		   taskHandler.removeCallbacks(pollTask);
		   chartHandler.removeCallbacks(chartTask);    
	  
		
		for (int col = 0; col < 16/2; col++) {
			charts[0][col] = null;
			charts[1][col] = null;
			charts[0][col] = null;
			charts[1][col] = null;
			charts[0][col] = null;
			charts[1][col] = null;
			charts[0][col] = null;
			charts[1][col] = null;
			charts[0][col] = null;
			charts[1][col] = null;
			charts[0][col] = null;
			charts[1][col] = null;
			charts[0][col] = null;
			charts[1][col] = null;
			charts[0][col] = null;
			charts[1][col] = null;
		}
		
		 // The descriptors are dropped here, so static users must not touch them between onDestroy
		 // and the next onCreate.
		 for(int i=0;i<paramHolders.length;i++){
           paramHolders[i]=null;
         }
		 
		 unregisterReceiver(this.broadcastReceiver);
		  
	 	 SharedPreferences prefs=getSharedPreferences("multiscreens",0);
	 	 SharedPreferences.Editor editor = prefs.edit();
	 	    
	 	 editor.putInt("multiscreen_type",2);
	 	 
	 	 // Like onStop, this records this screen type and the current page so onCreate can reopen
	 	 // the same page.
	 	 editor.putInt("fragment_number2", fragmentIndex);
		 
	 	 editor.commit(); 
	 	 
	 	 unregisterReceiver(shutdownReceiver);
	    
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		
		return super.onKeyDown(keyCode, e);	}

	
	  @Override
		public void onPause(){
		   super.onPause();
		   
		   // Both periodic tasks stop while the activity is not in the foreground; onResume
		   // restarts chartTask only.
		   taskHandler.removeCallbacks(pollTask);
		    chartHandler.removeCallbacks(chartTask);
		  }
	  
	  @Override
		public void onResume(){
		   super.onResume();
		   
		   // A one-shot request with task code 678, sent only when needsResend was set and cleared
		   // here so it fires once.
		   if (needsResend) { 
		      needsResend = false;
		      Intent intent = new Intent("com.miberix");
		      intent.setPackage(getPackageName());
		      intent.putExtra("broadcast_task", 678);
		      intent.putExtra("broadcast_result",0);
		      sendBroadcast(intent);
		      }
		    
		    chartHandler.post(chartTask);
		  
		 	 SharedPreferences prefs=getSharedPreferences("last_open_screen",0);
		 	 SharedPreferences.Editor editor = prefs.edit();
		    
		 	 // Records screen type 1 as the last opened screen each time the activity returns to
		 	 // the foreground.
		 	 editor.putInt("screen_type",1);
			 
		 	 editor.commit();
          
		  }



		  @Override
		  public void onStop(){
			 super.onStop();
			
			 // Saving on every stop keeps the page choice even if onDestroy never runs.
			 SharedPreferences prefs=getSharedPreferences("multiscreens",0);
		 	 SharedPreferences.Editor editor = prefs.edit();
		    
			 editor.putInt("multiscreen_type",2);
			   
			 editor.putInt("fragment_number2", fragmentIndex);
			 
			 editor.commit();
			    
			}
    
 }
