/*
 * Shows each warning with its sound mode and lets the user change it, storing an int per warning
 * slot in the "Warn_sound" preferences under "Warn_item" plus the slot number. A position picked
 * in a dialog arrives through onActivityResult and is stored as-is by applySelection. It is then
 * announced with broadcast task 105 and shown once the list is rebuilt. A stored value indexes
 * soundLabels: 0 off, 1 melody, 2 voice, 3 TTS voice.
 */
package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingListActivity_P4 extends Activity {

	 /**
	  * There is one row per warning, in the interval list's row order; row i keeps its sound in
	  * "Warn_sound" under the warning's slot SettingListActivity_P3.itemIndexMap[i].
	  */
	 public final static String[] 	itemTitles =	{
											"Высокое Uакб",
											"Низкое Uакб",	
											"Прев. cкорость",
											"Прев. обороты",
											"Остаток бака",
											"Гололед",
											"Выполнить ТО",
											"Разгон",
											"Торможение",
											"Неисправность",
											"Перегрев ОЖ",
											"Габариты",
											"Заправлено в бак",
											"Прогрев ДВС",
											"Ближн. Свет",
											"Саж.фильтр",
											"Перегрев АКПП",
											"Время ТО",
											"Время ОСАГО",
											"Тарировка бака",
											"Перегрев масла ДВС",
											"Износ масла АКПП",
											"Давление кондиционера"
										};
	
	/**
	 * A stored sound value is used directly as an index here, so populateList needs values 0 to 3.
	 */
	final String[] 	soundLabels =	{
											"Откл",
											"Мелодия",
											"Голос",
											"Голос TTS"
			   		
										};	

	/**
	 * Defaults indexed by slot: 26 entries, all 1, so each warning starts with the melody.
	 * saveSounds writes them, and loadSound falls back to them.
	 */
	final int[] 	soundValues =	{
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1,
													1

			   		
												};	


	public static int 		selectedPosition =-1; 	

	ArrayList<Map<String,String> > items;
	Map<String, String>	itemMap;
	TitleAdapter 	adapter;

	ListView 		listView;

	/**
	 * Row position being edited; applySelection maps it to a slot through
	 * SettingListActivity_P3.itemIndexMap, and it is kept across recreation through the instance
	 * state.
	 */
	volatile int	currentIndex = 0;
		
	final String 	textKey = "text";
	final String 	imageKey = "image";	
	
	/**
	 * Unlike the interval screen, no rows are skipped. Row i reads the sound slot of its warning.
	 */
	private void populateList(){
		items.clear();
		for (int i=0;i<itemTitles.length;++i) 
		{
			itemMap = new HashMap<String, String>();
			itemMap.put(textKey, " "+itemTitles[i]);
			// Unlike the interval screen, the stored value picks the label with no shift, e.g. 2
			// shows "Голос".
			int soundValue= loadSound(SettingListActivity_P3.itemIndexMap[i]);
			itemMap.put(imageKey, soundLabels[soundValue]+" ");
			
		    items.add(itemMap);

		}
	}
	  
	/**
	 * Writes all 26 default slots in one commit, replacing whatever was stored in them.
	 */
	void saveSounds(){
		
	    SharedPreferences sPref = getSharedPreferences("Warn_sound", MODE_PRIVATE);		    		
		SharedPreferences.Editor editor = sPref.edit();
		for(int i=0;i< soundValues.length;++i){
			editor.putInt("Warn_item" + i, soundValues[i]);
		}
		
		editor.commit();			
		
	}
	
	/**
	 * value is the dialog position, saved unchanged as the sound index; for example, position 3
	 * stores 3 ("Голос TTS"). The list is then rebuilt and the adapter notified, so the row shows
	 * the new label.
	 */
	void applySelection(int value){
		
		saveSound(SettingListActivity_P3.itemIndexMap[currentIndex], value);
		
	    Intent intent = new Intent("com.miberix");
	    intent.putExtra("broadcast_task", 105);
	    sendBroadcast(intent);
	    
	    populateList();
        adapter.notifyDataSetChanged();
	}
	
	void saveSound(int index, int value){
		
	    SharedPreferences sPref = getSharedPreferences("Warn_sound", MODE_PRIVATE);		    		
		SharedPreferences.Editor editor = sPref.edit();
		editor.putInt("Warn_item" + index, value);
		editor.commit();					
	}
	
	/**
	 * A missing key reads as -1, which resets all slots to their defaults and returns this slot's
	 * default of 1. Any other stored value is returned as it is.
	 */
	int loadSound(int index){
		
	    SharedPreferences sPref = getSharedPreferences("Warn_sound", MODE_PRIVATE);		    		

	    int intValue = sPref.getInt("Warn_item" + index, -1);
	    
	    if(	intValue == -1) // no such value
		{
			saveSounds();
			intValue = soundValues[index];
		}
	    			
	    return intValue; 
	    		
	    }		
	

	 static final int REQUEST_CODE_PICK_ITEM_ID = 1;

	 
	  /**
	   * items must exist and be filled before TitleAdapter wraps it, because later refreshes clear
	   * and refill the same list. Row clicks go to ParamItemClickListenerP4 with this activity.
	   */
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.param_list);

	        getIntent();   

			items = new ArrayList<Map<String, String>  >();	        
	        populateList();
	        
	        String[] from = {textKey,imageKey};
	        int[] to = {R.id.label_b1, R.id.label_b2};
	        adapter = new TitleAdapter(this, items, R.layout.custom_title, from, to);
	   	 
	        listView = (ListView) findViewById(R.id.lvSimple);

	        listView.setAdapter(adapter);
	        
	        listView.setSelection(0);
	        
	        listView.setOnItemClickListener(new ParamItemClickListenerP4(this));
	        
	 }

	    
		/**
		 * Only request 1 with RESULT_OK is applied; the chosen position comes from the int extra
		 * under ParametrListActivity.deviceAddressKey.
		 */
		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	switch (requestCode) {
	    	case REQUEST_CODE_PICK_ITEM_ID:
	    		if (resultCode == RESULT_OK) {
	    			applySelection(data.getExtras().getInt(ParametrListActivity.deviceAddressKey));
	    		}
	    		break;
	    		
	    		
	    	}
		}
		
	    /**
	     * Dialogs are built by DialogFactory from their id; this screen has no onPrepareDialog, so
	     * it does not refresh a dialog before showing it.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	    	return DialogFactory.createDialogById(id, this);
	    }
	    
	    @Override
	    protected void onSaveInstanceState(Bundle savedInstanceState) {
	      // Always call the superclass so it can save the view hierarchy state
	      super.onSaveInstanceState(savedInstanceState);
	      // Remember which warning is being edited
	      savedInstanceState.putInt("NumberWarn", currentIndex);	      
	    }

	    /**
	     * Brings back the row being edited, so a result that arrives after recreation updates the
	     * right slot.
	     */
	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	      super.onRestoreInstanceState(savedInstanceState);
	      currentIndex = savedInstanceState.getInt("NumberWarn");
	    }  	    	    
	    
	   
}
