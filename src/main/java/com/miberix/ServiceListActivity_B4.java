/*
 * Shows a snapshot of saved fault data as a two-column list. onCreate stores the int array from
 * the launching intent in the static freezeData. buildRows then turns that array into text/label
 * maps, which DtcAdapter binds to the label_dtc and label_descr views. The first row is always the
 * fault code, followed by one row for each parameter index 0..40 whose flag
 * EngineParameterDecoder.readBit reports as non-zero.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_B4 extends Activity {
	public static int[] freezeData = new int[98];
	
	ListView listView;
	DtcAdapter adapter;
	ArrayList rows;
	Map row;
	final String textKey = "text";
	final String imageKey = "image";
	
	private void buildRows() {
		rows = new ArrayList();
		row = new HashMap();
		// The fault code is split little-endian over freezeData[3] (low byte) and freezeData[4]
		// (high byte); e.g. 0x33 and 0x01 give 0x33 + 1*256 = 0x133.
		row.put(textKey, " " + formatFaultCode(freezeData[3] + freezeData[4] * 256));
		row.put(imageKey, " Код ошибки");
		rows.add(row);
		for (int k = 0; k < 41; k++) {
			if (EngineParameterDecoder.readBit(freezeData, k) != 0) {
				String value = EngineParameterDecoder.formatParameter(freezeData, k);
				row = new HashMap();
				row.put(textKey, " " + value);
				// lastName and lastUnit are static fields read immediately after formatParameter,
				// so this call stays paired with the formatParameter call for the same k.
				row.put(imageKey, " " + EngineParameterDecoder.lastName + " " + EngineParameterDecoder.lastUnit);
				rows.add(row);
			}
		}
		if(rows.size()== 1) {
			row = new HashMap();
			row.put(textKey, " Нет данных");
			row.put(imageKey, " ");
			rows.add(row);
		}
	}
	
    String formatFaultCode(int code) {
        String p = "";
        
        // The top two bits pick the letter (0 P, 1 C, 2 B, 3 U) and the low 14 bits become
        // upper-case hex padded to four digits; e.g. 0x0133 gives t=0 and "133", so the result is
        // "P0133".
        int t = (code & 49152) / 16384;
        if(t==0) {
        	p="P";
        } else if(t == 1){
        	p="C";
        } else if(t == 2){
        	p="B";
        } else {
        	p="U";
        }
        String s0 = Integer.toHexString(code & 16383).toUpperCase();
        Log.e("Code_parser",":  "+s0+" "+s0.length());
        if(s0.length()== 1) {
        	return p+="000"+s0;
        } else if(s0.length()== 2) {
        	return p+="00"+s0;
        } else if(s0.length()== 3) {
        	return p+="0"+s0;
        } else {
        	return p+=""+s0;
        }
        
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.param_list);

        Intent intent = getIntent();
        freezeData = intent.getIntArrayExtra("serviceFreeze");

        buildRows();
        
		String[] from = { textKey, imageKey };
		int[] to = { R.id.label_dtc, R.id.label_descr };
		
		adapter = new DtcAdapter(this, rows, R.layout.dtc_item_custom, from, to);
		listView = (ListView) findViewById(R.id.lvSimple);
		listView.setAdapter(adapter);
	    listView.setSelection(0);
    }

}
