/*
 * Lists four readings received as an int array under the intent extra serviceAKB and stored in the
 * static measureValues. buildRows formats entries 0 and 1 as tenths of a volt and entries 2 and 3
 * as signed 16-bit whole degrees. Each value is paired by index with measureLabels and
 * unitSuffixes, and DtcAdapter binds the rows to the list.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_B5 extends Activity {
	 private static final String[] measureLabels = {
	        "Среднее напряжение АКБ",
	        "Минимальное напряжение АКБ",
	        "Минимальная температура воздуха",
	        " Максимальная температура воздуха"
	    };

	    private static final String[] unitSuffixes = {
	        " В",
	        " В",
	        " °С",
	        " °С"
	    };
	    public static int[] measureValues = new int[4];

	    ListView listView;
	    DtcAdapter adapter;
	    ArrayList rows;
	    Map row;
	    final String textKey = "text";
	    final String imageKey = "image";

	    /**
	     * Reads an unsigned 16-bit value as two's complement: 65526 becomes 65526 - 65536 = -10,
	     * while 0..32767 pass through unchanged.
	     */
	    private int toSignedShort(int value) {
	        if (value >= 32768) {
	            value -= 65536;
	        }
	        return value;
	    }

	    private void buildRows() {
	        rows = new ArrayList();
	        
	        for (int k = 0; k < 2; k++) {
	            // Dividing by 10f makes a raw 125 show as "12.5 В" and a raw 120 as "12.0 В".
	            float value = measureValues[k] / 10f;
	            String text = String.valueOf(value) + unitSuffixes[k];
	            row = new HashMap();
	            row.put(textKey, " " + text);
	            row.put(imageKey, " " + measureLabels[k]);
	            rows.add(row);
	        }

	        for (int k = 2; k < 4; k++) {
	            // The raw value is first converted to signed, then cast back to int so the string
	            // has no ".0"; e.g. raw 65526 shows as "-10 °С".
	            float value = (float)toSignedShort(measureValues[k]);
	            String text = String.valueOf((int)value) + unitSuffixes[k];
	            row = new HashMap();
	            row.put(textKey, " " + text);
	            row.put(imageKey, " " + measureLabels[k]);
	            rows.add(row);
	        }
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.param_list);

	        Intent intent = getIntent();
	        measureValues = intent.getIntArrayExtra("serviceAKB");

	        buildRows();
	        
	        String[] from = { textKey, imageKey };
	        int[] to = { R.id.label_dtc, R.id.label_descr };
	        
	        adapter = new DtcAdapter(this, rows, R.layout.dtc_item_custom, from, to);
	        listView = (ListView) findViewById(R.id.lvSimple);
	        listView.setAdapter(adapter);
	        listView.setSelection(0);
	    }
}
