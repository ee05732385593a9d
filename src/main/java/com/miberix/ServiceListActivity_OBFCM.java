/*
 * Displays five lifetime counters decoded from the int array passed in the "serviceMonitor" extra.
 * buildRows reads 32-bit little-endian values from four-element groups starting at index 4, each
 * gated by a flag bit in element 0. onCreate binds the resulting rows to a DtcAdapter.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_OBFCM extends Activity {
	ListView listView;
	/**
	 * Each element holds one byte value. onCreate replaces the array with the intent extra, which
	 * has to be present because buildRows indexes it directly.
	 */
	public static int[] serviceBytes = new int[128];
	final String textKey ="text";
	final String imageKey ="image";
	DtcAdapter listAdapter;    
	ArrayList rowData; 
	Map rowMap;
	private static final  String[]  labels ={
			"Счетчик зажигания за все время", 
			"Время работы за все время, час",
			"Время работы на ХХ за все время, час",
			"Пробег  за все время, км", 
			"Расход за все время, л",
	};
	/**
	 * Bit 0 of element 0 gates the first three rows and bit 1 the last two; a clear bit shows
	 * "---" instead of a number.
	 */
	private void buildRows(){
		String result="";
		rowData =  new ArrayList();
		
		if ((serviceBytes[0] >> 0 & 1) == 0)
		    result = "---";
		  else {
			  // Elements 4 to 7 are combined least significant first, so 1,1,0,0 gives 1+256 =
			  // 257. A top element of 128 or more overflows the int sum to a negative number.
			  result = String.valueOf(serviceBytes[4] + (serviceBytes[5] * 256 + (serviceBytes[6] * 65536 + serviceBytes[7] * 16777216)));
		  }
		  rowMap = new HashMap();
		  rowMap.put(this.textKey, " " + result);
		  rowMap.put(this.imageKey, " "+labels[0]);
		  this.rowData.add(rowMap);

		  if ((serviceBytes[0] >> 0 & 1) == 0)
		    result = "---";
		  else
		    result = String.valueOf((serviceBytes[8] + (serviceBytes[9] * 256 + (serviceBytes[10] * 65536 + serviceBytes[11] * 16777216))) / 3600);
		  rowMap = new HashMap();
		  rowMap.put(this.textKey, " " + result);
		  rowMap.put(this.imageKey, " "+labels[1]);
		  this.rowData.add(rowMap);

		  if ((serviceBytes[0] >> 0 & 1) == 0)
		    result = "---";
		  else
		    result = String.valueOf((serviceBytes[12] + (serviceBytes[13] * 256 + (serviceBytes[14] * 65536 + serviceBytes[15] * 16777216))) / 3600);
		  rowMap = new HashMap();
		  rowMap.put(this.textKey, " " + result);
		  rowMap.put(this.imageKey, " "+labels[2]);
		  this.rowData.add(rowMap);

		  if ((serviceBytes[0] >> 1 & 1) == 0)
		    result = "---";
		  else
		    result = String.valueOf(serviceBytes[16] + (serviceBytes[17] * 256 + (serviceBytes[18] * 65536 + serviceBytes[19] * 16777216)));
		  rowMap = new HashMap();
		  rowMap.put(this.textKey, " " + result);
		  rowMap.put(this.imageKey, " "+labels[3]);
		  this.rowData.add(rowMap);

		  if ((serviceBytes[0] >> 1 & 1) == 0)
			    result = "---";
		  else
			  result = String.valueOf(serviceBytes[20] + (serviceBytes[21] * 256 + (serviceBytes[22] * 65536 + serviceBytes[23] * 16777216)));
		  rowMap = new HashMap();
		  rowMap.put(this.textKey, " " + result);
		  rowMap.put(this.imageKey, " "+labels[4]);
		  this.rowData.add(rowMap);
	}

	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.param_list);
		    Intent intent = getIntent();
		    serviceBytes = intent.getIntArrayExtra("serviceMonitor");
			buildRows();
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
	
	  }
}
