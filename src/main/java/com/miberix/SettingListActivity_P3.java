/*
 * Shows each warning with its current alert interval in a list and lets the user change it. Each
 * choice is stored as an int per warning slot in the "Warn_intervals" preferences, under
 * "Warn_item" plus the slot number. populateList turns stored values into row labels, and
 * onPrepareDialog builds the choice list for the row in currentIndex. The picked position comes
 * back through onActivityResult to applySelection, which converts it, stores it, broadcasts and
 * redraws. A stored value indexes intervalLabels: 0 is off, 1 is once, and 2 and up are repeat
 * periods.
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingListActivity_P3 extends Activity {

	/**
	 * The full set has 26 entries. populateList drops positions 6, 14 and 22, which leaves 23 rows
	 * to pair with the 23 slots of itemIndexMap.
	 */
	public final static String[] 	itemTitles =	{
											"Высокое Uакб",
											"Низкое Uакб",	
											"Прев. cкорость",
											"Прев. обороты",
											"Остаток бака",
											"Гололед",
											"Эконометр",
											"Выполнить ТО",
											"Разгон",
											"Торможение",
											"Неисправность",
											"Перегрев ОЖ",
											"Габариты",
											"Заправлено в бак",
											"% Впрыск/ расход",
											"Прогрев ДВС",
											"Ближн. Свет",
											"Саж.фильтр",
											"Перегрев АКПП",
											"Время ТО",
											"Время ОСАГО",
											"Тарировка бака",
											"Автоопределение",
											"Перегрев масла ДВС",
											"Износ масла АКПП",
											"Давление кондиционера"
										};

	public final static String[] 	itemTitlesAlt =	{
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
			"Сажевый фильтр",
			"Перегрев АКПП",
			"Пора проходить ТО",
			"Пора проходить ОСАГО",
			"Тарировка бака",
			"Перегрев масла ДВС",
			"Износ масла АКПП",
			"Давление кондиционера"
			         	};
	
	/**
	 * A stored value is a direct index into these labels: 0 is off, 1 is once, and 2 to 9 are the
	 * periods from 10 seconds to 20 minutes. Dialog 10 is filled from this array.
	 */
	final String[] 	intervalLabels =	{
											"Отключена",
											"Разово",
											"10 сек",
											"20 сек",
											"30 сек",
											"1 мин",
											"2 мин",
											"5 мин",
											"10 мин",
											"20 мин"
			   		
										};	
	
	/**
	 * Row labels for repeating warnings. They lack the one-time entry, so a stored value v above 1
	 * is shown at index v-1; for example, stored 4 ("30 сек") reads index 3.
	 */
	final String[] 	shortIntervalLabels =	{
			"Откл.",
			"10 сек",
			"20 сек",
			"30 сек",
			"1 мин",
			"2 мин",
			"5 мин",
			"10 мин",
			"20 мин"		   		
		};	

	/**
	 * Row labels for warnings whose default type is 0 or 1, which offer only off or once.
	 */
	final String[] 	oneTimeIntervalLabels =	{
			"Откл.",
			"Разово"}
	;
	

	/**
	 * Indexed by slot, 26 entries, so slots 0 to 25. saveIntervals writes these same numbers back,
	 * and loadValue returns them when a slot has no usable value.
	 */
	final int[] 	itemTypes = {8,8,8,1,8,2,2,8,0,8,8,1,1,0,1,1,1,1,8,1,1,1,1,8,8,8}; // default interval per warning; above 1 the warning can repeat, otherwise it is off or one-time

	// preference slot (warning number) of each shown row, in list order; the sound list
	// SettingListActivity_P4 shows the same rows and uses the same map
	static final int[] 	itemIndexMap = {0,
			                        1,
			                        5,
			                        6,
			                        2,
			                        7,
			                        11,
			                        16,
			                        17,
			                        3,
			                        4,
			                        9,
			                        12,
			                        14,
			                        15,
			                        10,
			                        18,
			                        19,
			                        20,
			                        21,
			                        23,
			                        24,
			                        25
		    										};
	
	public static int[] 	selectedValues = new int[23];
	public static int 		selectedPosition =-1; 	

	ArrayList<Map<String,String> > items;
	Map<String, String>	itemMap;
	TitleAdapter 	adapter;

	ListView 		listView;

	/**
	 * Row position (not slot) being edited. Dialog 10 and applySelection map it through
	 * itemIndexMap, and it is kept across recreation through the instance state.
	 */
	volatile int	currentIndex = 0;
		
	/**
	 * Map keys of a row; onCreate binds the first to R.id.label_b1 and the second to
	 * R.id.label_b2.
	 */
	final String 	textKey = "text";
	final String 	imageKey = "image";	
	
	/**
	 * Refills items in place, so the adapter built on this same list only needs
	 * notifyDataSetChanged. i walks itemTitles while k counts only kept rows, and k picks the
	 * slot; for example, i = 7 is kept row k = 6, which reads slot 11.
	 */
	private void populateList(){
		items.clear();
		for (int i=0, k=0;i<itemTitles.length;++i) 
		{
			// rows not offered in this list
            if (i == 6)
				continue;
            if (i == 14)
                continue;
            if (i == 22)
                continue;

			itemMap = new HashMap<String, String>();
			itemMap.put(textKey, " "+itemTitles[i]);
			// The label set is chosen by the slot's default type in itemTypes, not by the value
			// stored for it.
			int intervalvalue = loadValue(itemIndexMap[k]);
			if(intervalvalue >1)
				intervalvalue--;  // 1=once, then shift right by one - 0=disabled
			if(itemTypes[itemIndexMap[k]] >1)
				itemMap.put(imageKey, shortIntervalLabels[intervalvalue]+" ");
			else
				itemMap.put(imageKey, oneTimeIntervalLabels[intervalvalue]+" ");
		
		    items.add(itemMap);
            ++k;

		}
	}
	  
	/**
	 * Writes the default of every one of the 26 slots in one commit, replacing whatever was
	 * stored, so each key exists afterwards.
	 */
	void saveIntervals(){
		
	    SharedPreferences sPref = getSharedPreferences("Warn_intervals", MODE_PRIVATE);		    		
		SharedPreferences.Editor editor = sPref.edit();
		for(int i=0;i< itemTypes.length;++i){
			editor.putInt("Warn_item" + i, itemTypes[i]);
		}
		
		editor.commit();			
		
	}
	
	/**
	 * value is the position picked in the list built by onPrepareDialog. For a repeating warning
	 * that list omits "Разово", so position 3 ("30 сек") becomes stored value 4 while position 0
	 * stays 0. For a one-time warning, positions 0 and 1 already equal the stored values.
	 */
	void applySelection(int value){
		
		if(value >0 && itemTypes[ itemIndexMap[currentIndex] ] >1) // repeating warning
			++value; // skip the one-time slot to get the stored interval index
		saveValue(itemIndexMap[currentIndex], value);
		
	    // Announces the change on the com.miberix action with task 101, then redraws the list
	    // with the new value.
	    Intent intent = new Intent("com.miberix");
	    intent.putExtra("broadcast_task", 101);
	    sendBroadcast(intent);
	    
	    populateList();
        adapter.notifyDataSetChanged();
	}
	
	void saveValue(int index, int value){
		
	    SharedPreferences sPref = getSharedPreferences("Warn_intervals", MODE_PRIVATE);		    		
		SharedPreferences.Editor editor = sPref.edit();
		editor.putInt("Warn_item" + index, value);
		editor.commit();					
	}
	
	/**
	 * A missing key reads as -1; that, or a value above 26, rewrites all slots with their defaults
	 * and returns this slot's default. For example, slot 3 then yields 1.
	 */
	int loadValue(int index){
		
	    SharedPreferences sPref = getSharedPreferences("Warn_intervals", MODE_PRIVATE);		    		

	    int intValue = sPref.getInt("Warn_item" + index, -1);
	    
	    if(	intValue == -1 || intValue > itemTypes.length) // missing or out of range: reset to defaults
		{
			saveIntervals();
			intValue = itemTypes[index];
		}
	    			
	    return intValue; 
	    		
	    }		
	

	 /**
	  * The only request code onActivityResult acts on.
	  */
	 static final int REQUEST_CODE_PICK_ITEM_ID = 1;

	 
	  /**
	   * items must exist and be filled before TitleAdapter wraps it, since later refreshes clear
	   * and refill this same list. Row clicks go to ParamItemClickListener2 with this activity.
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
	        
           
	        listView.setOnItemClickListener(new ParamItemClickListener2(this));
	        
	 }

	    
		/**
		 * Only request 1 with RESULT_OK is applied; the chosen position is read as an int extra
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
	     * Dialogs are built by DialogFactory from their id. Android calls onPrepareDialog before
	     * each showing, which refreshes dialog 10.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	    	return DialogFactory.createDialogById(id, this);
	    }
	    
	    @Override
	    protected void onPrepareDialog(int id, Dialog d) {
	        super.onPrepareDialog(id, d);
	        switch(id){
	        case 10:
	        	// Rebuilt on every showing so it fits the current row. A repeating warning gets
	        	// off plus the eight periods, nine items; a one-time warning gets off and once.
	        	// The stored value becomes a list position, the reverse of applySelection; for
	        	// example, stored 4 checks position 3.
	        	ArrayList<String> items = new ArrayList<String>();
	        	int intervalvalue = loadValue(itemIndexMap[currentIndex]);
	        	items.add(intervalLabels[0]);
	        	if(itemTypes[ itemIndexMap[currentIndex] ] >1)
				{
					for(int i=2;i<intervalLabels.length;++i)
						items.add(intervalLabels[i]);
				}
				else
				{
					items.add(intervalLabels[1]);
				}
	        	
	        	ArrayAdapter<String> adapter=new ArrayAdapter<String>(getBaseContext(),
	                    android.R.layout.select_dialog_singlechoice,
	                    android.R.id.text1,
	                    items);

	        	((AlertDialog)d).getListView().setAdapter(adapter);
	        	if(intervalvalue>1)
	        		--intervalvalue;  // 1=once, then shift right by one - 0=disabled
	        	((AlertDialog)d).getListView().setItemChecked(intervalvalue, true);
	        	((AlertDialog)d).getListView().setSelection(intervalvalue);
	        	break;
	        default: break;
	     }
	    }
	    
	    @Override
	    protected void onSaveInstanceState(Bundle savedInstanceState) {
	      // Always call the superclass so it can save the view hierarchy state
	      super.onSaveInstanceState(savedInstanceState);
	      // Remember which warning is being edited
	      savedInstanceState.putInt("NumberWarn", currentIndex);	      
	    }

	    /**
	     * Brings back the row being edited, so a result that arrives after recreation still
	     * updates the right slot.
	     */
	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	      super.onRestoreInstanceState(savedInstanceState);
	      currentIndex = savedInstanceState.getInt("NumberWarn");
	    }  	    	    
	    
	   
}
