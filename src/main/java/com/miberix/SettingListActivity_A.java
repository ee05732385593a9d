/*
 * Shows a fixed menu of eleven settings categories and routes each tap by its row position. Most
 * positions open another settings activity, while positions 1 and 3 start a worker thread instead.
 * refreshData empties the shared static decodedStrings before starting the position-1 worker, and
 * decodeHostStrings with addDecodedString fill that list from the reply buffer in
 * MainActivity.receivedData. saveProtocols stores a list of strings in one preferences file per
 * page, and broadcastResult hands a byte array to receivers of the package action.
 */
package com.miberix;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;

public class SettingListActivity_A extends ListActivity {
	
    /**
     * Each array index is the position that openSetting switches on, so reordering entries changes
     * which screen a tap opens.
     */
    public static final String[] menuItems = new String[]
	{"Управление",  //0
	"Протоколы",   //1
	"Границы",   //2
	"Методы",      //3
	"Поправки",    //4
	"Средние",     //5
	"Сроки ТО",    //6
	"Парковка",    //7
	"Предупреждения",    //8
	"Озвучивать предупреждения",    //9
	"Служебные"};    //10

    static public  String deviceAddressKey = "device_address";
    
    ColorItemAdapter adapter;
    
    public static ArrayList decodedStrings = new ArrayList();
   
    int pendingCommand = 0;
    int pendingResult = 0;
    
    
    // splits the zero-terminated strings of the received data (starting at offset 4) into decodedStrings
    void decodeHostStrings()
    {
    	// Byte 0 bounds the valid data and byte 3 sets the string count: the loop reads
    	// receivedData[3]+1 strings, but a value of 0 reads none. Strings start right after this
    	// 4-byte header.
    	int communication_length = MainActivity.receivedData[0];
    	int max_number_of_data_sets = MainActivity.receivedData[3];
    	ByteBuffer ascii;
        int position = 4;
    	int string_length;
    	if(max_number_of_data_sets != 0)
    	{
    		// Example: byte 3 = 1 and bytes from offset 4 = 'A','B',0,'C',0 give two passes, "AB"
    		// (position 4→7) and then "C" (7→9).
    		for(int parameter_index = 0; parameter_index < max_number_of_data_sets+1; parameter_index++)
    		{
    			//scan for the zero terminator
    			string_length = 0;
    			// Stops at the first zero or at communication_length. A string with no terminator
    			// runs to that limit, and any later pass then starts beyond it and adds an empty
    			// string.
    			for(int i = position; i<communication_length; i++)
    			{
	    			if(MainActivity.receivedData[i] == 0)
	    			{
	    				break;
	    			}
    				else string_length++;
    			}//for
    			// The absolute put leaves the buffer position at 0, so the decoder later reads all
    			// string_length bytes without a flip.
    			ascii = ByteBuffer.allocate(string_length);
    			for(int i = position; i<(position+string_length); i++)
    			{
	    			ascii.put(i - position, (byte)MainActivity.receivedData[i]);
	    		}
			    addDecodedString(ascii);
			    position = position+string_length+1;
    		}//for parameter_index...
    	}

    }

    /**
     * position is the menuItems index, and values outside 0–10 fall back to the same screen as 0.
     */
    void openSetting(int index)
    {
    	Intent intentSettingList;
		intentSettingList = new Intent();
    	switch (index) {
		case 0:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_B1.class);
			startActivity(intentSettingList);		
			break;
		// Positions 1 and 3 open no screen; they start background work and this menu stays in
		// front.
		case 1:
			refreshData();
			break;
		case 2:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_B3.class);
			startActivity(intentSettingList);			
			break;
		case 3:
			startRequest();
			break;
		case 4:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_B5.class);
			startActivity(intentSettingList);
			break;
		case 5:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_B6.class);
			startActivity(intentSettingList);
			break;
		case 6:
			if ("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom"))
			{
				intentSettingList.setClass(getApplicationContext(), SettingListActivity_B9.class);
			    startActivity(intentSettingList);					
			}
			else
			{
				intentSettingList.setClass(getApplicationContext(), SettingListActivity_B9S.class);
			    startActivity(intentSettingList);					
			}
			
			break;
		case 7:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_B10.class);
		    startActivity(intentSettingList);
			break;
		case 8:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_P3.class);
		    startActivity(intentSettingList);
			break;
		case 9:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_P4.class);
		    startActivity(intentSettingList);
			break;
		case 10:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_Serv.class);
		    startActivity(intentSettingList);
			break;
		default:
			intentSettingList.setClass(getApplicationContext(), SettingListActivity_B1.class);
			startActivity(intentSettingList);	
			break;
		}

    }
   
	/**
	 * Decodes the bytes as Windows-1251, trims leading and trailing characters up to space, and
	 * appends the result. If decoding throws, the string is dropped, so later list indexes shift
	 * down by one.
	 */
	void addDecodedString(ByteBuffer ascii)
	{
		try {
			String decoded = "";
			Charset charset = Charset.forName("Windows-1251");
			CharsetDecoder decoder = charset.newDecoder();
			CharBuffer charBuffer = decoder.decode(ascii);
			decoded =  charBuffer.toString();
			decoded = decoded.trim();
			decodedStrings.add(decoded);
		} catch (CharacterCodingException ex) {
		}		
	}
	

	/**
	 * Key protocol_item0 holds the count and protocol_item1..n hold the strings in order. Example:
	 * page -1 with ["x","y"] writes Protocols_var0 with item0=2, item1="x", item2="y". commit
	 * writes synchronously before returning.
	 */
	void saveProtocols(ArrayList protocolStrings, int pageIndex)
	{
		if (pageIndex == -1) pageIndex = 0; 
		SharedPreferences preferences = SettingListActivity_A.this.getSharedPreferences("Protocols_var" + pageIndex, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("protocol_item0", protocolStrings.size());
	    for(int idx = 1; idx<=protocolStrings.size(); idx++)
	    {
	    	editor.putString("protocol_item" + idx, (String)protocolStrings.get(idx-1));
	    }

	    editor.commit();
        
	}
	
	protected void broadcastResult(byte []py_array)
	{
		Intent i=new Intent("com.miberix");
		 i.putExtra("broadcast_task", 100);
		 i.putExtra("broadcast_result", py_array);
		 sendBroadcast(i);
	}
	    
	
	void refreshData()
	{
        // Cleared before the worker starts, so strings decoded afterwards do not follow those left
        // from an earlier request.
        decodedStrings.clear();
        Runnable r = new SettingPollRunnable(this);
        new Thread(r).start();
	};
	
	void startRequest()
	{
		Runnable r = new EcuBackupRunnable(this);
        new Thread(r).start();
	};
	
	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener()
	{
		
		public void onItemClick(AdapterView parent, View v, int position, long id)
		    {

		    	openSetting(position);
		        
		    }
	}; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        getListView().setOnItemClickListener(mMessageClickedHandler);
        adapter = new ColorItemAdapter(this, menuItems);
        
        setListAdapter(adapter);


    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();


    }
    
    @Override
    protected void onResume()
    {

    	super.onResume();

    	// Asks the adapter to rebind every row each time this menu returns to the front.
    	adapter.notifyDataSetChanged();
    	
    }
    
}
