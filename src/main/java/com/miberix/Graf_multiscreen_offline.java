/*
 * Shows eight pages of two line charts each, draws them from a rolling history of received
 * packets, and lets the user pick a parameter, display period and scale for each of the 16
 * windows. The three choice arrays are saved to the activity's preferences. Packets arrive in
 * MainActivity.receivedData with MainActivity.transferActive raised. Each refreshDisplay call
 * either handles that packet or counts one idle call toward letting the screen turn off. Handling
 * a packet means shifting it into dataBuffer, rebuilding the channel arrays for the visible page
 * and updating the status icons. Choices are made in ParametrListActivity and come back through
 * onActivityResult, addressed as window number plus pageIndex*2; onCreate also adds a floating
 * menu button straight to the WindowManager, which onDestroy removes.
 */
package com.miberix;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class Graf_multiscreen_offline extends FragmentActivity {

	/**
	 * Static handle to the running activity, set in onCreate and cleared in onDestroy, so it is
	 * null whenever no instance is alive.
	 */
	public static Graf_multiscreen_offline instance = null;
    int modeFlag = 0;
		
	/**
	 * Rolling packet history: row i holds byte i of each packet and the 120 columns run oldest to
	 * newest, with the latest packet in column 119 after each shift in refreshDisplay.
	 */
	public static int[][] dataBuffer = new int[256][120];
	
	Runnable mainTask = null, menuTask = null;
	
	ImageView menuButton;
	int menuVisible;


	//---Переменные для построения графика------------------------
	public static int[] channel1Values = new int[120];
	/**
	 * channel1Values and channel2Values hold the 120 decoded samples for window 0 and window 1 of
	 * the current page; refreshDisplay refills them just before calling getChartData.
	 */
	public static int[] channel2Values = new int[120];
	static float[] chartPoints = new float[120];
	public static Date currentDate;
	/**
	 * One SensorParameter2 per entry of SensorParameter2.fullNames, each built in onCreate with
	 * its own index and nulled in onDestroy; the values in paramIndices are indices into this
	 * array.
	 */
	static SensorParameter2[] paramList = new SensorParameter2[SensorParameter2.fullNames.length];
	
	BroadcastReceiver dataReceiver;
	
	/**
	 * Entries are list positions returned by ParametrListActivity and are used directly as array
	 * indices, for example paramList[paramIndices[ii]].
	 */
	static int[] paramIndices = new int[16];   //для выбора параметров графиков
	static int[] periodIndices= new int[16];   // для периодов индикации всех каналов
	static int[] scaleIndices= new int[16];   //для выбора масштаба графика
	//paramIndices[i],periodIndices[i],scaleIndices[i] - i=0..15 : 8 экранов по 2 окна
	//-----------------------------------------------------------
	
	static LineChartView[][] charts = new LineChartView[2][8];// Ссылки на виды-диаграммы LineChartView
	
	/**
	 * Changed only by the page-change listener set up in onCreate; handlers use it to turn window
	 * 0 or 1 into slot pageIndex*2 or pageIndex*2+1.
	 */
	static int pageIndex = 0;// номер текущей страницы фрагмента
	static int prevPage = 0;// номер предыдущей страницы фрагмента
	//----------------------------------------------------------------------------
	OfflineGaugePagerAdapter pagerAdapter;
	ViewPager pager;
	PagerListener pageIndicator;
	
    @SuppressWarnings( "deprecation" )
	private BroadcastReceiver shutdownReceiver = new ShutdownReceiver( this );
	Runnable firstTask = new Chart0DataRunnable( this );
	
	Runnable secondTask = new Chart1DataRunnable( this );
	
	Runnable thirdTask = new AllChartsDataRunnable( this );
	
    Handler handler;
    Handler mainHandler;
    Handler menuHandler;
	
	/**
	 * Broadcasts the bytes under the action "com.miberix" with task code 100, the same action that
	 * onCreate registers dataReceiver for.
	 */
	private void sendResult(byte[] data) {
		Intent intent = new Intent("com.miberix");
		intent.putExtra( "broadcast_task", 100 );
		intent.putExtra( "broadcast_result", data );
		this.sendBroadcast(intent);
	}
	
	/**
	 * Stores each entry under "svod_gauge5save" plus its position, e.g. entry 3 under
	 * "svod_gauge5save3", and commits synchronously so the values are written before returning.
	 */
	void saveScaleIndices() {
		 SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE); 
		    
		    SharedPreferences.Editor editor = sharedPref.edit();
	        for( int i=0;i<scaleIndices.length;i++ )
	        	editor.putInt("svod_gauge5save"+i, scaleIndices[i]);	 
	        editor.commit();
	}
	
	boolean loadScaleIndices() {
		 SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE); 
		
		 // Entry 0's key marks a saved set: if it is absent (default -1) nothing is read and false
		 // tells onCreate to write defaults; otherwise all 16 entries are read, any absent one
		 // becoming 0.
		 if( sharedPref.getInt( "svod_gauge5save0", -1 )!= -1 ){
		    for( int i=0;i<scaleIndices.length;i++ )
		    	scaleIndices[i]=sharedPref.getInt("svod_gauge5save"+i, 0);
		    
		    return true;
		 }
		 
		    return false;
	}
	
	/**
	 * Same scheme as saveScaleIndices, under the "svod_gauge4save" prefix.
	 */
	void saveIndicatorPeriods() {
		 SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE); 
		    
		    SharedPreferences.Editor editor = sharedPref.edit();
	        for( int i=0;i<periodIndices.length;i++ )
	        	editor.putInt("svod_gauge4save"+i, periodIndices[i]);	 
	        editor.commit();
	}

	/**
	 * Mirrors loadScaleIndices for the period keys.
	 */
	boolean loadIndicatorPeriods() {
		 SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE); 
		 if( sharedPref.getInt( "svod_gauge4save0", -1 )!= -1 ){
		 for( int i=0;i<periodIndices.length;i++ )
			 periodIndices[i]=sharedPref.getInt("svod_gauge4save"+i, 0);
	   
		 return true;
		 }
		 
		 return false;
			 
	}
	
	/**
	 * Same scheme again, under the "svod_gauge3save" prefix.
	 */
	void saveParamIndices() {
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE); 
	    
	    SharedPreferences.Editor editor = sharedPref.edit();
        for( int i=0;i<paramIndices.length;i++ )
        	editor.putInt("svod_gauge3save"+i, paramIndices[i]);	 
        editor.commit();
	}
	
	boolean loadParamIndices() {
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE); 
		 if( sharedPref.getInt( "svod_gauge3save0", -1 )!= -1 ){
		 for( int i=0;i<paramIndices.length;i++ )
			 paramIndices[i]=sharedPref.getInt("svod_gauge3save"+i, 0);
	    
		 return true;
		 }
		 
		 return false;			
	}
	
	public void keepScreenOn(){
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
	}
	
	public void allowScreenOff(){
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	
	/**
	 * Builds the packet for command code 10 with PacketBuilder and broadcasts it through
	 * sendResult.
	 */
	public void sendCommand() {
		byte d[];

		d = PacketBuilder.build( 10 );
		sendResult(d);
	}
	
	WindowManager.LayoutParams menuLayoutParams;
	/**
	 * Both counters tally refreshDisplay calls that find no new packet; they are static, so their
	 * values outlive a single activity instance.
	 */
	static int idleCounter = 0, hideCounter = 0;
	WindowManager windowManager;

	
	/**
	 * Each call handles at most one pending packet, because MainActivity.transferActive is cleared
	 * as soon as it is seen. Without a packet, the call only advances the idle counters.
	 */
	public void refreshDisplay() {
	
		if ( MainActivity.transferActive == true ) {
			idleCounter = 0;

			// A packet after an idle stretch resets the count and, if counting had started, puts
			// the keep-screen-on flag back in case allowScreenOff had cleared it.
			if (hideCounter > 0) {
				hideCounter = 0;
				keepScreenOn();
			}
				   
			    // Runs only when byte 2 of the received packet equals 1; transferActive is cleared
			    // for every packet, so none is checked again on the next refresh.
			    MainActivity.transferActive = false;
			    if ( MainActivity.receivedData[2] == 1 ) {	

				   	// The packet enters the history only when bit 0 of byte 3 is set; otherwise
				   	// charts are redrawn from the unchanged buffer.
				   	if ( ( ( MainActivity.receivedData[3] >> 0 ) & 1 )==1  ) {
				   		for ( int j = 0; j < dataBuffer[0].length;j++ ) {
				   			// Every row moves one column left, dropping column 0, and all 256
				   			// bytes of the new packet fill the last column, so receivedData must
				   			// hold at least 256 entries.
				   			if ( j == dataBuffer[0].length-1 ) {
				   				for ( int i=0; i < dataBuffer.length; i++ )
				   					dataBuffer[i][j] = MainActivity.receivedData[i];
				   			} else {
				   				for ( int i=0; i < dataBuffer.length; i++)
				   					dataBuffer[i][j] = dataBuffer[i][j + 1];
				   			}
						}						
				    }
				   	
						
					// The null test on window 0's chart of the current page gates both windows;
					// charts entries are null until set and again after onDestroy.
					if ( charts[ 0 ][ pageIndex ] != null ) {
						for (int i = 0; i < charts.length; i++) {
							int ii;
							ii = pageIndex * 2 + i;
							// Only windows whose period index is 4 are redrawn from dataBuffer
							// here; windows with other periods are not touched by this method.
							if ( periodIndices[ ii ] == 4 ) {
								int param = paramList[ paramIndices[ii] ].position;				   											
								
								for ( int j=0; j < channel1Values.length; j++) {	
									if (i == 0) {
										// Samples span two rows, low byte first: with row param =
										// 52 and row param+1 = 1, a sample is 52 + 1*256 = 308.
										// Position 71 is read from its own row only.
										if ( param != 71 )
									        channel1Values[ j ] = dataBuffer[ param][ j ]+ dataBuffer[ param + 1][ j ]* 256;
										else
											channel1Values[ j ] = dataBuffer[ param][ j ];
									} else if( i== 1 ) {
										if ( param != 71 )
									        channel2Values[ j ] = dataBuffer[ param][ j ]+ dataBuffer[ param + 1][ j ]* 256;
										else
											channel2Values[ j ] = dataBuffer[ param][ j ];
									}
								}
								// getChartData is passed the window number, so window 0 reads
								// channel1Values and window 1 channel2Values; the fill above must
								// finish first.
								charts[ i ][ pageIndex ].setChartData(paramList[ paramIndices[ ii ] ].getChartData(i) );							
							}
						}
					}
					// Worked example: byte 4 = 0x16 (binary 10110) gives visChk 1, ChkState 1 and
					// rNS 1, so the label shows ГАЗ and the CE icon is visible.
					int av = MainActivity.receivedData[4];
			        int visChk = (av>>1)&1;   //видимость надписи ГАЗ/Бен
			        int ChkState = (av>>2)&1; //1 - ГАЗ, 0 - Бен
		            int rNS = (av>>4)&1;      //видимость значка CE
		            
				    ImageView ic_ce = (ImageView) findViewById(R.id.icon_ce);
					TextView gaz_benz = (TextView) findViewById(R.id.textView1);
					
		            
		    	    if ( rNS == 1 ) {
		            	ic_ce.setVisibility(View.VISIBLE);
		            } else {
		               	ic_ce.setVisibility(View.INVISIBLE);
		            }
		           		            
		            if ( visChk == 1 ) {
		            	gaz_benz.setVisibility(View.VISIBLE);
		            	if( ChkState == 1 )
		            		gaz_benz.setText("ГАЗ      ");
		            	else
		            		gaz_benz.setText("Бен      ");
		            } else {
		            	gaz_benz.setVisibility(View.INVISIBLE);
		            }
		            // The icon shows only when byte 68 is exactly 1; any other value, including
		            // other non-zero ones, hides it.
		            int hod = MainActivity.receivedData[68];
		            ImageView ic_hod = (ImageView) findViewById(R.id.icon_hod); 

			        if ( hod == 1 ) {
		            	ic_hod.setVisibility(View.VISIBLE);
		            } else {
		            	ic_hod.setVisibility(View.INVISIBLE);
		            }		            
					MainActivity.transferActive = false;
				 }
			} else {
				// idleCounter climbs past 9 and then stays at 10 on every later idle call.
				if ( idleCounter++ > 9) {
					idleCounter = 10;
					
					if ( charts[ 0 ][ pageIndex ] != null ) {
						for (int i = 0; i < charts.length; i++) {							
						} 
					}
				} 
				// After 540 consecutive idle calls hideCounter is 540. On the 541st it becomes 541
				// and the keep-screen-on flag is cleared once; later calls hold it at 541, so
				// allowScreenOff is not repeated.
				if (hideCounter < 540)
					hideCounter++;
				else if (hideCounter == 540) {
					hideCounter = 541;
					allowScreenOff();
				} else if (hideCounter > 540)
					hideCounter = 541;
			}
	}

	/* event handlers*/

	public void onClick_masshtab_choose(View view) {

		// Any view other than Gauge2 or Gauge3 falls back to window 0.
		int number_indicator_out = 0;
		switch (view.getId()) {
			case R.id.Gauge2:
				number_indicator_out = 0;
				break;
			case R.id.Gauge3:
				number_indicator_out = 1;
				break;
		}
		Intent intent = new Intent(this, ParametrListActivity.class);
		intent.putExtra( "number_indicator_in",number_indicator_out);

		// The current scale is sent so the list can mark it; the choice returns under request code
		// 3 in onActivityResult.
		intent.putExtra( "tip_indicator_in",scaleIndices[number_indicator_out+pageIndex*2]);
		intent.putExtra( "window_header", "Выбор масштаба");
		intent.putExtra( "list_to_adapter",SensorParameter2.graphModes);
		this.startActivityForResult(intent, 3);
	}

    /**
     * Request 1 sets the parameter, 2 the period and 3 the scale, each at slot
     * number_indicator_out + pageIndex*2. Each case saves only its own array, then reconfigures
     * the chart if it exists. A result other than RESULT_OK changes nothing. pageIndex is read
     * when the result arrives, so the slot belongs to the page shown at that moment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if ( resultCode == RESULT_OK ) {
                	int tip_indicator_out = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                	int number_indicator_out = data.getExtras().getInt("number_indicator_out");

                	// For example, window 1 on page 3 writes paramIndices[7].
                	paramIndices[number_indicator_out + pageIndex*2] = tip_indicator_out;
                    saveParamIndices();
                    // setData takes all settings of the slot together, so every case resends
                    // parameter, period and scale even though only one of them changed.
                    if ( charts[number_indicator_out][pageIndex] != null )
                        charts[number_indicator_out][pageIndex].setData(paramList[paramIndices[number_indicator_out+pageIndex*2]].width,
                                paramList[paramIndices[number_indicator_out+pageIndex*2]].minValue,
                                paramList[paramIndices[number_indicator_out+pageIndex*2]].maxValue,
                                paramList[paramIndices[number_indicator_out+pageIndex*2]].shortName,
                                paramList[paramIndices[number_indicator_out+pageIndex*2]].unit,periodIndices[number_indicator_out+pageIndex*2],scaleIndices[number_indicator_out+pageIndex*2],
                                paramList[paramIndices[number_indicator_out+pageIndex*2]].displayMode );
                }
                break;
            case 2: 
            	if ( resultCode == RESULT_OK ) {
                	int tip_indicator_out = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                	int number_indicator_out = data.getExtras().getInt("number_indicator_out");
                	
                    periodIndices[number_indicator_out+pageIndex*2] = tip_indicator_out;
                	saveIndicatorPeriods();
                	if ( charts[number_indicator_out][pageIndex] != null )
                		charts[number_indicator_out][pageIndex].setData(paramList[paramIndices[number_indicator_out+pageIndex*2]].width,
                				paramList[paramIndices[number_indicator_out+pageIndex*2]].minValue,paramList[paramIndices[number_indicator_out+pageIndex*2]].maxValue,
                				paramList[paramIndices[number_indicator_out+pageIndex*2]].shortName,paramList[paramIndices[number_indicator_out+pageIndex*2]].unit,
                				 periodIndices[number_indicator_out+pageIndex*2],scaleIndices[number_indicator_out+pageIndex*2],paramList[paramIndices[number_indicator_out+pageIndex*2]].displayMode);
                }
                break;
            case 3: 
            	if ( resultCode == RESULT_OK ) {
                	int tip_indicator_out = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                	int number_indicator_out = data.getExtras().getInt("number_indicator_out");
                	
                	scaleIndices[number_indicator_out+pageIndex*2] = tip_indicator_out;
                	saveScaleIndices();
                	if ( charts[number_indicator_out][pageIndex] != null )
                		charts[number_indicator_out][pageIndex].setData(paramList[paramIndices[number_indicator_out+pageIndex*2]].width,
                				paramList[paramIndices[number_indicator_out+pageIndex*2]].minValue,paramList[paramIndices[number_indicator_out+pageIndex*2]].maxValue,
                				paramList[paramIndices[number_indicator_out+pageIndex*2]].shortName,paramList[paramIndices[number_indicator_out+pageIndex*2]].unit,
                				 periodIndices[number_indicator_out+pageIndex*2],scaleIndices[number_indicator_out+pageIndex*2],paramList[paramIndices[number_indicator_out+pageIndex*2]].displayMode);
                }
                break;
        }
    }

	
	/**
	 * Opens the parameter list with the window's current parameter marked; the choice returns
	 * under request code 1.
	 */
	public void onClick_param_choose( View view ) {
		int number_indicator_out = 0;
		
		switch ( view.getId() ) {
		case R.id.Gauge2:
			number_indicator_out = 0;
			break;
		case R.id.Gauge3:
			number_indicator_out = 1;
			break;
		}
		Intent intent = new Intent(this, ParametrListActivity.class);
		intent.putExtra( "number_indicator_in",number_indicator_out);
		
		intent.putExtra( "tip_indicator_in",paramIndices[number_indicator_out+pageIndex*2]);
		intent.putExtra( "window_header", "Выбор параметра"); 
		intent.putExtra( "list_to_adapter",SensorParameter2.fullNames);	    
	    this.startActivityForResult(intent, 1);
	
	}
	
	 
	/**
	 * Opens the list of interval labels with the window's current period marked; the choice
	 * returns under request code 2.
	 */
	public void onClick_period_choose( View view ) {
		int number_indicator_out = 0;
		
		switch ( view.getId() ) {
			case R.id.Gauge2:
				number_indicator_out = 0;
				break;
			case R.id.Gauge3:
				number_indicator_out = 1;
				break;
		}
		Intent intent = new Intent(this, ParametrListActivity.class);
		intent.putExtra( "number_indicator_in",number_indicator_out);
				
		intent.putExtra( "tip_indicator_in",periodIndices[number_indicator_out+pageIndex*2]);	
		intent.putExtra( "window_header", "Выбор периода индикации"); 
		intent.putExtra( "list_to_adapter",SensorParameter2.intervalLabels);
		this.startActivityForResult(intent, 2);
			    
	}
	
	
	/**
	 * Builds the pager and page indicator, the parameter table and the saved window settings. It
	 * then registers the data and shutdown receivers and adds the floating menu button. Both tasks
	 * are created here, but only menuTask is started, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int i;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pribory);
	
		instance = this;
		handler = new Handler();
	    
	    pagerAdapter = new OfflineGaugePagerAdapter(getSupportFragmentManager());
	    pager = (ViewPager) findViewById( R.id.pager );
	    pager.setAdapter( pagerAdapter );
	    pageIndicator = (CirclePageIndicator) findViewById( R.id.indicator );
	    pageIndicator.setViewPager( pager );
	    ((CirclePageIndicator) pageIndicator).setSnap(true);
    	
    	LinearLayout LLCirclePageIndicator = (LinearLayout) findViewById(R.id.LLCirclePageIndicator);
        
    	LLCirclePageIndicator.setBackgroundResource( R.drawable.backrepeat_d );
        
        // take its background Drawable and set TileModeXY to REPEAT
        Drawable bmp = LLCirclePageIndicator.getBackground();
        // mutate gives this view its own drawable state, so switching it to REPEAT tiling does not
        // change other users of the same resource.
        if ( bmp != null && bmp instanceof BitmapDrawable ) {
        	((BitmapDrawable) bmp).mutate();
        	((BitmapDrawable) bmp).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT ); 
        }
	    
	    pageIndicator.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {}
            @Override
            public void onPageScrollStateChanged( int state ) {}
            @Override
            public void onPageSelected( int index ) {
        	   prevPage = pageIndex;
        	   pageIndex = index;
            }
        });		    
		
		for (i = 0; i < paramList.length; i++) {
			paramList[i] = new SensorParameter2( this, i);
		}
		
		for( i = 0; i < channel1Values.length; i++ ) {
			channel1Values[ i ] = 0;
			channel2Values[ i ] = 0;
		}
		
		currentDate = Calendar.getInstance().getTime();

//Loading array from Settings in every index position			
		if ( loadParamIndices() == false ) {
			int mm = 0;
			for( int m=0;m < paramIndices.length;m++ ){
				paramIndices[mm] = mm;
			if ( mm > 14 ) {
	    			mm = 0;
	    		} else {
	    			mm++;				    		
	    		}
			}	    
			saveParamIndices();	   
		}
	  
	    // Missing periods and scales default to index 0 for every window and are saved at once, so
	    // the next start loads them.
	    if( loadIndicatorPeriods() == false ) {
	    	for( i=0;i< periodIndices.length; i++ )
	    		periodIndices[i ] = 0;
	    	
	    	saveIndicatorPeriods();
	    }	
	    
	    if ( loadScaleIndices() == false ) {
	    	for ( i = 0; i < scaleIndices.length; i++ )
	    		scaleIndices[ i ] = 0;
	    	
	    	saveScaleIndices();
	    }
//End of loading from Settings	
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Receives "com.miberix" broadcasts until onDestroy unregisters it.
		dataReceiver = new OfflineGraphReceiver(this);
		IntentFilter intFilt = new IntentFilter("com.miberix");
		registerReceiver(dataReceiver, intFilt);

		mainHandler = new Handler();
		mainTask = new OfflineRefreshRunnable( this );
		mainHandler.removeCallbacks(mainTask);

		Runnable menuTask2;
		
		menuHandler = new Handler();
		// menuTask is posted in onResume and removed in onPause and onDestroy; it also receives
		// menuHandler itself.
		menuTask2 = new OfflinePeriodicRunnable(this, menuHandler);
		menuTask = menuTask2;
		menuHandler.removeCallbacks(menuTask2);
		
		menuVisible = 1;

		// button0 chooses the icon (1 shows ic_menu; otherwise, including the default 0, the empty
		// icon). button1 places the button bottom right when 1 or absent, and top right otherwise.
		SharedPreferences menuPref = getSharedPreferences("Menu_button_visible", Context.MODE_PRIVATE);
		menuVisible = menuPref.getInt("button0", 0);
		
		Handler handler = new Handler();
		final Runnable hider = new OfflineMenuButtonToggler(this);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		menuButton = new ImageView(this);
		if ( menuVisible == 1 ) {
			menuButton.setImageResource(R.drawable.ic_menu);
		} else { 
			menuButton.setImageResource(R.drawable.ic_menu_empty);
		}
		
		SharedPreferences pref = getSharedPreferences("Setting_color", Context.MODE_PRIVATE);
		// The tint comes from "Setting_color" with the default shown; LightingColorFilter
		// multiplies the icon's colours by it and adds nothing.
		int color = pref.getInt("color0",-13570048);
		
		LightingColorFilter lightingColorFilter = new LightingColorFilter(color, 0);
		menuButton.setColorFilter(lightingColorFilter);

		// Overlay window sized to the icon that never takes focus, so key input stays with the
		// activity underneath.
		menuLayoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		if ( menuPref.getInt( "button1", 1 ) == 1 ) {
		   menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		} else {
		   menuLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		}
		
		// With RIGHT gravity, x is measured inward from the right edge, putting the button 7
		// pixels from it.
		menuLayoutParams.x = 7;
		menuLayoutParams.y = 0;

		// The button lives in the WindowManager, not the activity layout, so onDestroy has to
		// remove it explicitly.
		windowManager.addView(menuButton, menuLayoutParams);

		// The touch listener gets the local handler and the hider task that toggles the button.
		menuButton.setOnTouchListener(new MenuTouchListener(this, handler, hider));
// register ShutdownReceiver for the system shutdown broadcast
		registerReceiver( shutdownReceiver,	new IntentFilter( Intent.ACTION_SHUTDOWN ) );
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Takes down the overlay, stops both tasks, drops the static chart and parameter references
	 * and unregisters both receivers.
	 */
	@Override
	public void onDestroy( ) {
		if ( menuButton != null )
			windowManager.removeView( menuButton );
	
		super.onDestroy();
		instance = null;
		mainHandler.removeCallbacks( mainTask );
	    menuHandler.removeCallbacks( menuTask );
	    
	    // Clears all eight page slots of both windows.
	    for( int i=0;i<charts.length;i++ ) {
	    	charts[ i ][ 0 ] = null;
	    	charts[ i ][ 1 ] = null;
	    	charts[ i ][ 2 ] = null;
	    	charts[ i ][ 3 ] = null;
	    	charts[ i ][ 4 ] = null;
	    	charts[ i ][ 5 ] = null;
	    	charts[ i ][ 6 ] = null;
	    	charts[ i ][ 7 ] = null;
	   	}	
		
	    for( int j=0;j<paramList.length;j++ )
	    	paramList[ j ] = null;
		
	    unregisterReceiver( dataReceiver );
	    unregisterReceiver( shutdownReceiver );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void onLongClick(View v) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	
	/**
	 * On API 33 and above the options menu is rebuilt each time it closes.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
			if(Build.VERSION.SDK_INT >= 33)
				invalidateOptionsMenu();
		
	}
	
	/**
	 * Stops both tasks while the activity is in the background; only menuTask is posted again in
	 * onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mainHandler.removeCallbacks(mainTask);
		menuHandler.removeCallbacks(menuTask);
	}
	
	/**
	 * Restarts menuTask and records screen_type 1 in "last_open_screen" each time the activity
	 * comes to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		menuHandler.post(menuTask);
//Set shared data if user last recently opened graph_multiscreen		
		SharedPreferences screenPref;
		screenPref=getSharedPreferences("last_open_screen", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=screenPref.edit();
		ed.putInt("screen_type", 1);
		ed.commit();
	}
	
	/**
	 * Saves multiscreen_type 2 and the current page under fragment_number2 in "multiscreens"
	 * whenever the activity stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		 SharedPreferences sP;
		 sP = getSharedPreferences("multiscreens", Context.MODE_PRIVATE);
		 SharedPreferences.Editor edit = sP.edit(); 
		 edit.putInt("multiscreen_type", 2);
		 edit.putInt("fragment_number2", pageIndex );	 
		 edit.commit();		
	}

}
