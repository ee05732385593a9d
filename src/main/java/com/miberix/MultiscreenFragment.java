/*
 * Builds one page of a five-page gauge dashboard. All pages share the static slot list
 * Params_soft_multiscreen.widgetList. For each slot on this fragment's pageNumber, onCreateView
 * creates a gauge view, configures it from the slot and the sensor tables, and sizes and places it
 * for the current orientation. It also attaches drag, long-click and click listeners, which share
 * this fragment's touchState, dragging and orientation fields. addGauge only appends a slot, and
 * its view is built when a page view is next created. onCreate must run before onActivityCreated,
 * because it creates the handler.
 */
package com.miberix;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MultiscreenFragment extends Fragment { 
   /**
    * Page index taken from the "num" argument. It decides which slots this fragment draws and
    * which page colour it uses.
    */
   int pageNumber;
   /**
    * Main-thread handler created in onCreate and used in onActivityCreated to post refreshTask.
    */
   Handler handler;
   /**
    * Created when the fragment is constructed, before the handler exists. It holds a reference
    * back to this fragment.
    */
   Runnable refreshTask = new RefreshTask4(this);
  
   /**
    * Copied from Configuration.orientation when the view is created: 1 is portrait and 2 is
    * landscape. It chooses which margin pair the layout reads and DragTouchListener3 writes back.
    */
   int orientation=1;
   /**
    * Gesture mode shared with the listeners. A long click sets 2, which makes DragTouchListener3
    * move the gauge. A click sets 0, and ACTION_UP of a drag resets it to 1.
    */
   int touchState=1;
   /**
    * Set by the first ACTION_MOVE of a drag after the finger offset is captured, and cleared on
    * ACTION_UP so the next drag captures a fresh offset.
    */
   boolean dragging=false;
   int defaultState=1;
   
   /**
    * Inner FrameLayout of the inflated page. Gauges are children of it, placed absolutely through
    * their top and left margins.
    */
   private FrameLayout pageLayout;
   /**
    * Static, so one switch covers every page. When it is 1, the click and long-click listeners do
    * nothing.
    */
   public static int editMode=0;
   /**
    * Holds the same inner frame as pageLayout, not the inflated root that onCreateView returns.
    */
   public FrameLayout rootLayout;   
  
   /**
    * Called by the pager adapter. Keeping the page in the arguments lets a recreated fragment read
    * the same page back in onCreate.
    */
   static MultiscreenFragment newInstance(int num) {
	   MultiscreenFragment fragment1 = new MultiscreenFragment();

       Bundle args = new Bundle();
       args.putInt("num", num);
       fragment1.setArguments(args);

       return fragment1;
   }

   /**
    * Appends a slot with default geometry and colours to the shared list on this fragment's page.
    * No view is added here: onCreateView later builds a fresh gauge for the slot and replaces the
    * one made below.
    */
   public void addGauge (int my_count_widget_mf) {
     
     int wx=Params_soft_multiscreen.displayHeight;
     int wy=Params_soft_multiscreen.displayWidth;    
     
     wx=Params_soft_multiscreen.displayWidth;
     wy=Params_soft_multiscreen.displayHeight;     
     
     if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {wx=Params_soft_multiscreen.displayWidth; wy=Params_soft_multiscreen.displayHeight;}
     if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {wx=Params_soft_multiscreen.displayHeight; wy=Params_soft_multiscreen.displayWidth;}  
     
     // Centres a square one third of screenSize wide. For example, with a 1080x1920 display and
     // screenSize 1080, the half side is 180, x = 540-180 = 360 and y = 960-180 = 780. Using min
     // and max gives the same result whichever way round the display sizes were stored, and the
     // landscape pair below gets the same numbers in swapped order.
     int px_g=Math.min(Params_soft_multiscreen.displayWidth,Params_soft_multiscreen.displayHeight)/2-(Params_soft_multiscreen.screenSize/3)/2;
     int py_g=Math.max(Params_soft_multiscreen.displayWidth,Params_soft_multiscreen.displayHeight)/2-(Params_soft_multiscreen.screenSize/3)/2; 
     
     int py_l=Math.max(Params_soft_multiscreen.displayWidth,Params_soft_multiscreen.displayHeight)/2-(Params_soft_multiscreen.screenSize/3)/2;
     int px_l=Math.min(Params_soft_multiscreen.displayWidth,Params_soft_multiscreen.displayHeight)/2-(Params_soft_multiscreen.screenSize/3)/2;
     
     // The widget count fills both id bytes. For example, a count of 3 gives 0xFFFF0303, and the
     // listeners match gauges by the low byte.
     Gauge_0 gauge_widget = new Gauge_01(getActivity());

     // view id: 0xffff0000 | sensor index * 256 + widget number
     gauge_widget.setId(0xffff0000|(my_count_widget_mf*256+my_count_widget_mf)); 

     ChartSlot my_widget = new ChartSlot(my_count_widget_mf,
    	                                 gauge_widget,
    	                                 my_count_widget_mf,
    	                                 pageNumber,
    	                                 px_g,
       	                                 py_g,
       	                                 py_l,
       	                                 px_l,
       	                                 1,
       	                                 1,
       	                                 0,
       	                                 0xFF101010,
       	                                 0,
       	                                 0xFFFFFFFE,
       	                                 0xFF009CF7,
       	                                 0xFF808080,
       	                                 0xFFFFFFFE,
       	                                 0xFF009CF7,
       	                                 0xFF808080,
       	                                 0xF0FF2225,
       	                                 0xF02225FF,
       	                                 0xFF009CF7,
       	                                 1,
       	                                 0,
       	                                 1000F,
       	                                 0,
       	                                 0F);
     

     // Every page, listener and RefreshTask4 read this static list, so the new slot is visible to
     // all of them at once.
     Params_soft_multiscreen.widgetList.add(my_widget);

    }  
  
   @Override
    public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
       // Posts refreshTask once, 50 ms later, on the main thread. RefreshTask4 does not repost
       // itself, so each activity creation triggers one reading.
       handler.postDelayed(refreshTask, 50);  
    }    
			  
   @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Without arguments, the page defaults to 1.
       pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
       handler = new Handler();      

    }	
  
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
	  
	  // Mode 0 is private. A current_schema of 0 selects the slot's primary colour set, and any
	  // other value selects the alternate set.
	  SharedPreferences pref_color = getActivity().getSharedPreferences("Setting_color", 0);
	  int current_schema = pref_color.getInt("current_schema", 0);
	  
       // Configuration.orientation uses 1 for portrait and 2 for landscape. Any other value keeps
       // the previous field value, which defaults to 1.
       if(getResources().getConfiguration().orientation==1){orientation=1;} 
       if(getResources().getConfiguration().orientation==2){orientation=2;}
      
      
       View rootLayout = inflater.inflate(R.layout.trip2_soft_param, container, false);
       ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

       
       pageLayout = (FrameLayout)rootLayout.findViewById(R.id.Layout_soft_Name);
       this.rootLayout=pageLayout;
       // Clears the inflated background. Page numbers outside 0 to 4 keep no background.
       pageLayout.setBackground(null);
       
       if(pageNumber==0){pageLayout.setBackgroundColor(Params_soft_multiscreen.pageColor0);}
       else if(pageNumber==1){pageLayout.setBackgroundColor(Params_soft_multiscreen.pageColor1);}
       else if(pageNumber==2){pageLayout.setBackgroundColor(Params_soft_multiscreen.pageColor2);}
       else if(pageNumber==3){pageLayout.setBackgroundColor(Params_soft_multiscreen.pageColor3);}
       else if(pageNumber==4){pageLayout.setBackgroundColor(Params_soft_multiscreen.pageColor4);}
       
       View gauge;
       
       
       // Every view is rebuilt from the shared list, so gauges survive the pager destroying and
       // recreating this fragment.
       for (int i=0;i<Params_soft_multiscreen.widgetList.size();i++){
    	   
    	   // Resets any sensor index at or past the end of sensors to 0, for slots on every page,
    	   // and writes it back. This keeps the id and the sensors and sensorRanges lookups below
    	   // in range. For example, with 12 sensors an index of 15 becomes 0.
    	   if(Params_soft_multiscreen.widgetList.get(i).sensorIndex>=Params_soft_multiscreen.sensors.length ){Params_soft_multiscreen.widgetList.get(i).sensorIndex=0;}
    	   
    	   if(Params_soft_multiscreen.widgetList.get(i).page==pageNumber){
    		                 	
               // gaugeType 0 to 4 maps to Gauge_01, Gauge_2, Gauge_03, Gauge_04 and Gauge_05, and
               // any other value falls back to Gauge_01.
               if(Params_soft_multiscreen.widgetList.get(i).gaugeType==0) gauge = new Gauge_01(getActivity());
               else if(Params_soft_multiscreen.widgetList.get(i).gaugeType==1) gauge = new Gauge_2(getActivity());
               else if(Params_soft_multiscreen.widgetList.get(i).gaugeType==2) gauge = new Gauge_03(getActivity());
               else if(Params_soft_multiscreen.widgetList.get(i).gaugeType==3) gauge = new Gauge_04(getActivity());
               else if(Params_soft_multiscreen.widgetList.get(i).gaugeType==4) gauge = new Gauge_05(getActivity());
               else gauge = new Gauge_01(getActivity());
               
               // The new view replaces whatever gauge the slot held, including the one from
               // addGauge, so RefreshTask4 and the listeners reach the view actually shown. For
               // example, sensor 2 and number 7 give the id 0xFFFF0207.
               Params_soft_multiscreen.widgetList.get(i).gauge=(Gauge_0)gauge;
               // view id: 0xffff0000 | sensor index * 256 + widget number
               Params_soft_multiscreen.widgetList.get(i).gauge.setId(0xffff0000|((Params_soft_multiscreen.widgetList.get(i).sensorIndex*256)+Params_soft_multiscreen.widgetList.get(i).number));
               
               
               
               // Only the three colours depend on the schema; the eight style fields are passed
               // the same in both branches.
               if(current_schema==0) Params_soft_multiscreen.widgetList.get(i).gauge.configure(

            		                          Params_soft_multiscreen.widgetList.get(i).primaryColor,
            		                          Params_soft_multiscreen.widgetList.get(i).secondaryColor,
            		                          Params_soft_multiscreen.widgetList.get(i).accentColor,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle1,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle2,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle3,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle4,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle5,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle6,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle7,
            		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle8);
     	       else Params_soft_multiscreen.widgetList.get(i).gauge.configure(
     	    		                          Params_soft_multiscreen.widgetList.get(i).altPrimaryColor,
     	    		                          Params_soft_multiscreen.widgetList.get(i).altSecondaryColor,
     	    		                          Params_soft_multiscreen.widgetList.get(i).altAccentColor,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle1,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle2,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle3,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle4,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle5,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle6,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle7,
     	    		                          Params_soft_multiscreen.widgetList.get(i).gaugeStyle8);
               
               
               // Label and unit come from the sensor entry. Then setRange, setRangeWithColor and
               // setRangeFull are applied in that order, and the last one uses sensorRanges plus
               // the chart colour chosen by chartColorIndex.
               Params_soft_multiscreen.widgetList.get(i).gauge.setLabels(Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].shortName, Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].unit);
               Params_soft_multiscreen.widgetList.get(i).gauge.setRange(Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].valueLength, 
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].minValue,
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].maxValue,
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].shortName,
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].shortUnit);
               Params_soft_multiscreen.widgetList.get(i).gauge.setMyValue(0);
               
               Params_soft_multiscreen.widgetList.get(i).gauge.setRangeWithColor(Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].valueLength, 
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].minValue,
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].maxValue,
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].shortName,
		    			                                   Params_soft_multiscreen.sensors[Params_soft_multiscreen.widgetList.get(i).sensorIndex].shortUnit,
		    			                                   Params_soft_multiscreen.widgetList.get(i).sensorIndex);  
               
           
               Params_soft_multiscreen.widgetList.get(i).gauge.setMyValue(0);
               Params_soft_multiscreen.widgetList.get(i).gauge.setRangeFull(Params_soft_multiscreen.sensorRanges[Params_soft_multiscreen.widgetList.get(i).sensorIndex].width,
            		    		                          Params_soft_multiscreen.sensorRanges[Params_soft_multiscreen.widgetList.get(i).sensorIndex].minValue,
  		   			                                      Params_soft_multiscreen.sensorRanges[Params_soft_multiscreen.widgetList.get(i).sensorIndex].maxValue,
  		   			                                      Params_soft_multiscreen.sensorRanges[Params_soft_multiscreen.widgetList.get(i).sensorIndex].shortName,
  		   			                                      Params_soft_multiscreen.sensorRanges[Params_soft_multiscreen.widgetList.get(i).sensorIndex].unit,
  		   			                                      Params_soft_multiscreen2.mapIndex(Params_soft_multiscreen.widgetList.get(i).chartColorIndex),1,
  		   			                                      Params_soft_multiscreen.sensorRanges[Params_soft_multiscreen.widgetList.get(i).sensorIndex].groupId
  		    			  );
               
               // Every gauge receives the same shared chartData object.
               Params_soft_multiscreen.widgetList.get(i).gauge.setChartData(Params_soft_multiscreen.chartData);
               
               pageLayout.addView(gauge,parms);             
                         
                
               // Adding a view with plain ViewGroup params to a FrameLayout gives it
               // FrameLayout.LayoutParams. The cast and the margin fields rely on that conversion.
               FrameLayout.LayoutParams currParams = (FrameLayout.LayoutParams)gauge.getLayoutParams();
               
               int gauge_width=1;
               int gauge_height=1;
               
               // Both size codes follow the same table. 0 means 80% of a third, 1 a third, 2 80%
               // of half, 3 half, 4 80%, and 5 the full size. Values above 99 are taken as pixels,
               // and anything else gives a third. Width scales screenSize and height scales the
               // usable sw. For example, with screenSize 1080 and offsets 60 and 40, sw is 980,
               // width code 2 gives 540*80/100 = 432, and height code 1 gives 326.
               int sw=Params_soft_multiscreen.screenSize-Params_soft_multiscreen.topOffset-Params_soft_multiscreen.bottomOffset;
               
               //Q=f(w) ширина
               if(Params_soft_multiscreen.widgetList.get(i).widthCode==0){ gauge_width=(Params_soft_multiscreen.screenSize/3)*80/100;}
               else if(Params_soft_multiscreen.widgetList.get(i).widthCode==1){gauge_width=Params_soft_multiscreen.screenSize/3;}
               else if(Params_soft_multiscreen.widgetList.get(i).widthCode==2){gauge_width=(Params_soft_multiscreen.screenSize/2)*80/100;}
               else if(Params_soft_multiscreen.widgetList.get(i).widthCode==3){gauge_width=Params_soft_multiscreen.screenSize/2;}
               else if(Params_soft_multiscreen.widgetList.get(i).widthCode==4){gauge_width=(Params_soft_multiscreen.screenSize*80)/100;}
               else if(Params_soft_multiscreen.widgetList.get(i).widthCode==5){gauge_width=Params_soft_multiscreen.screenSize;}
               else if(Params_soft_multiscreen.widgetList.get(i).widthCode>99){gauge_width=Params_soft_multiscreen.widgetList.get(i).widthCode;}
               else {gauge_width=Params_soft_multiscreen.screenSize/3;}
                        
               //Q=f(h) высота
               if(Params_soft_multiscreen.widgetList.get(i).heightCode==0){ gauge_height=(sw/3)*80/100;}
               else if(Params_soft_multiscreen.widgetList.get(i).heightCode==1){gauge_height=sw/3;}
               else if(Params_soft_multiscreen.widgetList.get(i).heightCode==2){gauge_height=(sw/2)*80/100;}
               else if(Params_soft_multiscreen.widgetList.get(i).heightCode==3){gauge_height=sw/2;}
               else if(Params_soft_multiscreen.widgetList.get(i).heightCode==4){gauge_height=(sw*80)/100;}
               else if(Params_soft_multiscreen.widgetList.get(i).heightCode==5){gauge_height=sw;}
               else if(Params_soft_multiscreen.widgetList.get(i).heightCode>99){gauge_height=Params_soft_multiscreen.widgetList.get(i).heightCode;}
               else {gauge_height=sw/3;}
                                    
               // Gauges are square. Portrait uses the width code for both sides plus the portrait
               // margins, and landscape uses the height code plus the landscape margins.
               if(orientation==1){currParams.topMargin=Params_soft_multiscreen.widgetList.get(i).portraitTop; currParams.leftMargin=Params_soft_multiscreen.widgetList.get(i).portraitLeft; currParams.width=gauge_width;   currParams.height=gauge_width;}
               else {currParams.topMargin=Params_soft_multiscreen.widgetList.get(i).landscapeTop;   currParams.leftMargin=Params_soft_multiscreen.widgetList.get(i).landscapeLeft;   currParams.width=gauge_height;  currParams.height=gauge_height; }
               
               // The mask clears the low four bits of alpha, so 0xFF101010 becomes 0xF0101010.
               // DragTouchListener3 restores this same value after a drag.
               gauge.setBackgroundColor(Params_soft_multiscreen.widgetList.get(i).backgroundColor&0xF0FFFFFF);
               
               gauge.setLayoutParams(currParams); 
               // DragTouchListener3 returns false unless touchState is 2, so the long-click and
               // click listeners still receive ordinary taps. A long click sets 2, and the moves
               // that follow become a drag.
               gauge.setOnTouchListener(new DragTouchListener3(this));
               gauge.setOnLongClickListener(new GaugeLongClickListener2(this));
               gauge.setOnClickListener(new GaugeClickListener3(this));
 
		    		
		      }    		  
    	   
       }
       
       
       
       return rootLayout;    
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
