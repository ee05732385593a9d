/*
 * Shows a settings list whose rows are a detection mode, an active protocol and several
 * implementation variants, and turns each row choice into broadcast traffic. When onValueChanged
 * gets a row index, it broadcasts a request packet and starts a waiting thread. parseBuffers
 * splits reply bytes from MainActivity.receivedData into strings in the shared static items list.
 * Stored lists live in SharedPreferences and are shown through ParametrListActivity or a
 * single-choice dialog. The chosen value returns via onActivityResult to resetAlertFlag, which
 * broadcasts a frame built from the per-row tables, all indexed by numberPosition.
 */
package com.miberix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;

public class SettingListActivity_B2 extends SettingListActivity_B0 {
    /**
     * Short row labels indexed by numberPosition, used as dialog messages and as list headers for
     * rows 0 and 1.
     */
    static final String[] titles = {"Способ определения","Акт.протокол","Вариант реализ. 1",
	        "Вариант реализ. 2",
	        "Вариант реализ. 3","Вариант реализ. 4","Вариант реализ. 5","Вариант реализ. 6",
	        "Вариант реализ. 6","Вариант реализ. 7"};
	    
	    /**
	     * Longer labels for the same rows, handed to the list adapter in onCreate.
	     */
	    static String[] titlesAlt = {"Способ определения","Акт.протокол",
	        "Вариант реализации 1",
	        "Вариант реализации 2",
	        "Вариант реализации 3","Вариант реализации 4","Вариант реализации 5",
	        "Вариант реализации 6",
	        "Вариант реализации 6","Вариант реализации 7"};
	    
		/**
		 * A zero entry makes a row open the parameter list instead of calling showDialog with that
		 * id.
		 */
		static final int[] dialogIds=new int[9];
		
		/**
		 * Packet argument broadcast when a row is chosen; a non-zero entry makes onValueChanged
		 * request data before anything is shown.
		 */
		private static final int[] pollDelays={20,20,20,20,20,20,20,20,20,20};
	  
	    static final int[] codes={0x0b,0x07,0x0f,0x10,0x11,0x12,0x37,0x38,0x39,0x3a};
	    
	    static final int[] modes={1,1,1,1,1,1,1,1,1,1};
	    
	    /**
	     * Together with offsets, types and commandIds, one column per row feeds
	     * ParameterEncoder.buildFrame in resetAlertFlag.
	     */
	    private static final int[] counts={0xa,0xa,0xa,0xa,0xa,0xa,0xa,0xa,0xa,0xa};
	    
	    static private final int[] offsets=new int[12];
	    
	    private static final int[] commandIds ={
	        0x921,0x922,0x923,0x924,0x925,0x926,0x927,0x928,0x929,0x92a};

	    private static final int[] types={1,2,1,1,1,1,1,
	                                      1,1,1};

	    /**
	     * Filled by decodeAndStore and emptied by onDataCleared and reloadList; being static, it
	     * is shared by every instance of the activity.
	     */
	    public static ArrayList items=new ArrayList();
	    
	    /**
	     * All entries are zero, so resetAlertFlag always sets lastIndex to zero.
	     */
	    static final int[] values=new int[10];
	    
	    static final String[] modeNames={"авто","автоOBD","авто VAG","авто Opel","вручную"};
	    static final String[] simpleModeNames={"авто","вручную"};
		private static int[] lookupTable=new int[256];
	    /**
	     * Reset to 0 by requestData and onCreate.
	     */
	    public static int state=1;
	    public static int mode=2;

	    BroadcastReceiver receiver;

	    Runnable pollTask=new RefreshListItemsTask(this);
	   
	    Runnable clearTask2=new NotifyAdapterTask(this);

	    Runnable refreshTask=new UpdateStateTask(this);
	    
	    /**
	     * Marks state and the transfer as inactive, broadcasts a packet built from 20, and leaves
	     * the wait for the reply to a CopyResponseTask thread so the caller returns at once.
	     */
	    public void requestData(){
	        state=0;
	        MainActivity.transferActive=false;
	        broadcastResult(PacketBuilder.build(20));
	        new Thread(new CopyResponseTask(this)).start();
	     }
	     
	    @Override
	    protected void resetAlertFlag(float value) {
	        super.resetAlertFlag(value);
	        // The frame uses the current row's column; for row 2 that is count 0xa, offset 0, type
	        // 1, command 0x923, with the float value truncated to int.
	        broadcastResult(
	            ParameterEncoder.
	            		buildFrame(counts[numberPosition],
	            				   offsets[numberPosition],
	            				   types[numberPosition],
	            				   commandIds[numberPosition], (int) value));
	        
	            lastIndex=values[numberPosition];
	            startBackgroundTask();
	    }
	    
	    void decodeAndStore(ByteBuffer byteBuffer) {
	        try {
	            // A fresh decoder uses the default report actions, so malformed or unmappable
	            // bytes raise the exception caught below.
	            Charset cs=Charset.forName("Windows-1251");
	            CharsetDecoder decoder=cs.newDecoder();
	            CharBuffer charBuffer=decoder.decode(byteBuffer);
	            String s=charBuffer.toString();
	            // Surrounding whitespace is trimmed before the string is stored.
	            s=s.trim();
	            items.add(s);
	        } catch (CharacterCodingException e2) {
	            // undecodable entries are skipped
	        }
	                   
	    }

	    void saveProtocol(ArrayList items, int number) {
	        // A number of -1 selects the current row's variant slot, so row 4 writes
	        // Protocols_var2. Slot 0 holds the count and slots 1 to n hold the strings; ["A","B"]
	        // stores 2, "A", "B".
	        SharedPreferences sharedPreferences=getSharedPreferences("Protocols_var"+((number==-1)?(numberPosition-2):number),
	                0);
	        SharedPreferences.Editor editor=sharedPreferences.edit();
	        editor.putInt("protocol_item"+0, items.size());
	        
	        for (int i = 1; i <=items.size(); i++) {
	                editor.putString("protocol_item"+i, (String) items.get(i-1));
	        }
	        editor.commit();
	    }
	    
	    /**
	     * Reverses saveProtocol: a missing count gives an empty array, and a missing entry becomes
	     * an empty string.
	     */
	    String[] loadProtocol(int savedProtocolNumber) {
	        SharedPreferences sharedPreferences=getSharedPreferences("Protocols_var"+savedProtocolNumber, 0);
	        int len=sharedPreferences.getInt("protocol_item"+0, -1);
	        String[] out;
	        if (len==-1) {
	            out=new String[0];
	        } else {
	            out=new String[len];
	            for (int i = 1; i <=len; i++) {
	                out[i-1]=sharedPreferences.getString("protocol_item"+i, "");
	            }
	        }
	        return out;
	    }
		protected void startLoading() {
			// The wait for the device reply runs on its own thread, not on the caller's.
			new Thread(new WaitResponseTask(this)).start();
	     }
	    /**
	     * Rebuilds items from the variant stored for the current row (numberPosition-2), then
	     * shows it.
	     */
	    void reloadList(int savedProtocolNumber) {
	        items.clear();
	        String[] in=loadProtocol(numberPosition-2);
	        if(in.length!=0){
	            for (int i = 0; i < in.length; i++) {
	                items.add(in[i]);
	            }
	        }
	        openParameterList();
	    }
	    
	    /**
	     * Builds the option list for the current row and opens ParametrListActivity with request
	     * code 1, whose result comes back through onActivityResult.
	     */
	    public void openParameterList() {
	        String title="";
	        ArrayList astr=new ArrayList();
	        
	        if (numberPosition==0) {//для способа определения параметров
	            // Compares two equal literals, so the five-entry modeNames list is what gets
	            // offered.
	            if("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")){
	                astr.add(SettingListActivity_B2.modeNames[0]);
	                astr.add(SettingListActivity_B2.modeNames[1]);
	                astr.add(SettingListActivity_B2.modeNames[2]);
	                astr.add(SettingListActivity_B2.modeNames[3]);
	                astr.add(SettingListActivity_B2.modeNames[4]);
	            }else{
	                astr.add(simpleModeNames[0]);
	                astr.add(simpleModeNames[1]);
	            }
	            
	        }
	        if (numberPosition==1) {//для актуального протокола
	            String[] in=loadProtocolNames();
	            for (int i = 0; i <in.length; i++) {
	                astr.add(in[i]);
	            }
	            int selectedIndex=in.length;
	        }
	        // Row 2 reads Protocols_var0; the first stored string becomes the header and the rest
	        // become options.
	        if (numberPosition>1) {//для вариантов реализации
	            String[] in=loadProtocol(numberPosition-2);
	            if(in.length!=0){
	                title=in[0];
	                for (int i = 1; i < in.length; i++) {
	                    astr.add(in[i]);
	                }
	            }
	        }
	        String[] in;
	        if (astr.size()!=0) {
	            in=new String[astr.size()];
	            for (int i = 0; i < astr.size(); i++) {
	                in[i]=(String) astr.get(i);
	            }
	            // Variant rows keep the header taken from the stored first entry.
	            if (numberPosition<=1) title=titles[numberPosition];
	        } else {
	            // With nothing to show, the header becomes the no-data text and an empty array is
	            // still passed on.
	            title="Нет данных";
	            in=new String[astr.size()];
	        }
	        Intent aIntent=new Intent(getApplicationContext(), ParametrListActivity.class);
	        aIntent.putExtra("window_header", title);
	        aIntent.putExtra("number_indicator_in", 0);
	        aIntent.putExtra("list_to_adapter", in);
	        // alertValue travels with the list so the other screen can mark the current choice.
	        aIntent.putExtra("tip_indicator_in", alertValue);
	        startActivityForResult(aIntent, 1);
	    }
	    @Override
	    protected void onValueChanged(int value
	    		) {
	        super.onValueChanged(value);
	        // Stored before branching so that loading, dialogs and resetAlertFlag all act on the
	        // new row.
	        numberPosition=value;
	        // When counterY is 1 this check wins: only resetTask is posted and nothing is
	        // requested.
	        if (MainActivity.counterY==1) {
	            handler.post(resetTask);
	            Log.e("-", "MainActivity.Ign_on==1");
	        } else{
	            // When counterZ is 0, every row except 0 stops here after logging.
	            if (MainActivity.counterZ==0&&
	                numberPosition!=0) {
	                Log.e("-", "Opredelen==0");
	            } else {
	                // The reply is awaited on the WaitResponseTask thread started by startLoading.
	                if(pollDelays[numberPosition]!=0){
	                    MainActivity.transferActive=false;
	                    broadcastResult(PacketBuilder.build(pollDelays[numberPosition]));
	                    startLoading();
	                    } else{

	                        // Rows 2 to 6 do nothing here; other rows show their dialog or the
	                        // list.
	                        if (numberPosition==2||numberPosition==3||numberPosition==4||
	                        		numberPosition==5||numberPosition==6) {
	                            return;
	                        } else{
	                            if (dialogIds[numberPosition]==0) {
	                                openParameterList();
	                            } else{
	                                showDialog(dialogIds[numberPosition]);
	                            }
	                        }
	                    }
	                }
	            }

	    }

	    /**
	     * Same count-then-entries layout as loadProtocol, but in the Protocols file under
	     * protocol_name keys.
	     */
	    String[] loadProtocolNames() {
	        SharedPreferences sharedPreferences=getSharedPreferences("Protocols", 0);
	        int len=sharedPreferences.getInt("protocol_name"+0, -1);
	        String[] out;
	        if (len==-1) {
	            out=new String[0];
	        } else {
	            out=new String[len];
	            for (int i = 1; i <=len; i++) {
	                out[i-1]=sharedPreferences.getString("protocol_name"+i, "");
	            }
	        }
	        return out;
	    }

	     void parseBuffers( ) {
	         // receivedData[0] bounds the string scan, [4] picks one of four chunks and [5] gives
	         // the total entry count.
	         int readSize=MainActivity.receivedData[0];
	         int len=6;
	         int[] pollIntervals=new int[4];
	         int chipId=MainActivity.receivedData[4];
	         if (chipId>3||chipId<0) return;
	         int length=MainActivity.receivedData[5];
	             // The total is cut into chunks of at most 20; 45 gives 20, 20, 5, 0, and anything
	             // over 80 gives four chunks of 20.
	             if(length!=0){
	             if(length<=20){
	                 pollIntervals[0]=length; pollIntervals[1]=0;
	                 pollIntervals[2]=0; pollIntervals[3]=0;
	                 }else{
	                     if(length<=40){
	                         pollIntervals[0]=20; pollIntervals[1]=(length-20);
	                         pollIntervals[2]=0; pollIntervals[3]=0;
	                     }else{
	                         if(length<=60){
	                             pollIntervals[0]=20; pollIntervals[1]=20;
	                             pollIntervals[2]=(length-40); pollIntervals[3]=0;
	                         }else{
	                             if(length<=80){
	                                 pollIntervals[0]=20; pollIntervals[1]=20;
	                                 pollIntervals[2]=20; pollIntervals[3]=(length-60);
	                             }else{
	                                 pollIntervals[0]=20; pollIntervals[1]=20;
	                                 pollIntervals[2]=20; pollIntervals[3]=20;
	                             }
	                         }
	                     }
	                 }
	             }else{
	               return; 
	             }
	         
	         // The chosen chunk sets how many strings are read; chunk 0 reads one extra, so total
	         // 45 with id 0 reads 21 and with id 2 reads 5.
	         if(pollIntervals[chipId]!=0){
	               if(chipId==0){
	                   length=pollIntervals[chipId]+1;
	             }else{
	                     length=pollIntervals[chipId];
	             }
	         // entries are zero-terminated strings starting at offset 6
	         for (int i = 0; i <length; i++) {
	               int param_len=0;
	             int position=len;
	            // Counts bytes up to the zero terminator, stopping early at readSize.
	            while(position<readSize&&MainActivity.receivedData[position]!=0){
	                   position++; param_len++;
	            }
	            ByteBuffer bb=ByteBuffer.allocate(param_len);
	               for (int j = len; j <len+param_len; j++) {
	                   bb.put(j-len,(byte)MainActivity.receivedData[j]);
	            }
	            decodeAndStore(bb);
	               // Steps past the terminator; bytes 'A','B',0,'C',0 give lengths 2 and 1, and
	               // the offset goes 6, 9, 11.
	               len+=param_len+1;
	           }
	         }
	  }

	      @Override
	      protected void onDataCleared(){
	          // Clears the shared list before the SendCommandsTask thread starts, so replies are
	          // not mixed with old entries.
	          items.clear();
	          new Thread(new SendCommandsTask(this)).start();
	      }
	      @Override
	    public void onActivityResult(int requestCode,
	        int resultCode,
	        Intent data) {
	        int tipNumber;
	        switch (requestCode) {
	            case 1:

	                // Only an OK result from the list screen sends a frame; the chosen index goes
	                // to resetAlertFlag as a float.
	                if (resultCode==Activity.RESULT_OK) {
	                    Bundle extras=data.getExtras();
					    tipNumber= extras.getInt(ParametrListActivity.deviceAddressKey);
	                    resetAlertFlag((float) tipNumber);
	                }
	                break;

	        }
	    }

	    /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	        // Resets the static flags before onDataCleared starts sending, since they outlive
	        // earlier instances.
	        state=0;
	        mode=2;

	         this.onDataCleared();

	         adapter=new LabelPairAdapter(this, titlesAlt);
	         setListAdapter(adapter);

	         //register broadcast receiver
	         receiver=new TaskBroadcastReceiver2(this);
	         // Receives broadcasts with the com.miberix action; onDestroy unregisters this same
	         // receiver.
	         IntentFilter intentFilter=new IntentFilter("com.miberix");
	         registerReceiver(receiver, intentFilter);
	     }

	   /**
	    * An empty body, so a row click does nothing in this class itself.
	    */
	   @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	    }

	    @Override
	     public void onDestroy() {
	         super.onDestroy();
	         // Pairs with the registration in onCreate, so the receiver stays active while the
	         // activity is paused.
	         unregisterReceiver(receiver);
	     }

	    @Override
	    protected void onPrepareDialog(int id, Dialog dialog) {
	        super.onPrepareDialog(id, dialog);
	        // Dialog 3 asks for confirmation, using the row label as its message.
	        if (id==3) {
	            ((AlertDialog) dialog).setMessage(titles[numberPosition]);
	            dialog.setTitle("Выполнить");
	        } 
	        // Dialog 31 words its message by pendingAlert: zero offers switching on, anything else
	        // switching off.
	        if (id==31) {
	            if (pendingAlert==0) {
	                ((AlertDialog) dialog).setMessage(titles[numberPosition]+": Включить");
	            } else{
	                ((AlertDialog) dialog).setMessage(titles[numberPosition]+": Выключить");
	            }
	            dialog.setTitle("Выполнить");
	        }
	        // Dialog 0 rebuilds the same options as openParameterList before each showing, so it
	        // reflects the latest stored data.
	        if (id==0) {
	            ArrayList astr=new ArrayList();
	            
	            if (numberPosition==0) {//для способа определения параметров
	                if("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")){
	                    astr.add(SettingListActivity_B2.modeNames[0]);
	                    astr.add(SettingListActivity_B2.modeNames[1]);
	                    astr.add(SettingListActivity_B2.modeNames[2]);
	                    astr.add(SettingListActivity_B2.modeNames[3]);
	                    astr.add(SettingListActivity_B2.modeNames[4]);
	                }else{
	                    astr.add(simpleModeNames[0]);
	                    astr.add(simpleModeNames[1]);
	                }

	            }
	            if (numberPosition==1) {//для актуального протокола
	                String[] in=loadProtocolNames();
	                for (int i = 0; i <in.length; i++) {
	                    astr.add(in[i]);
	                }
	                int selectedIndex=in.length;
	            }
	            if (numberPosition>1) {//для вариантов реализации
	                String[] in=loadProtocol(numberPosition-2);
	                if(in.length!=0){
	                    dialog.setTitle(in[0]);
	                    for (int i = 1; i < in.length; i++) {
	                        astr.add(in[i]);
	                    }
	                }
	            }
	            
	            // The single-choice adapter replaces the dialog's list each time; alertValue is
	            // then checked and scrolled into view.
	            ArrayAdapter adapter=new ArrayAdapter<String>
	                   (
	                      this.getBaseContext(),
	                      android.R.layout.select_dialog_singlechoice,
	                      android.R.id.text1,astr
	                   );
	             ((AlertDialog) dialog).getListView().setAdapter(adapter);
	             ((AlertDialog) dialog).getListView().setItemChecked(alertValue,true);
	             ((AlertDialog) dialog).getListView().setSelection(alertValue);
	             // An empty list gets the no-data title; variant rows keep the title set from
	             // their stored first entry.
	             if (astr.size()==0) {
	                 dialog.setTitle("Нет данных");
	            } else{
	                 if (numberPosition<=1) dialog.setTitle(titles[numberPosition]);
	             }
	        }
	    }

	   @Override
	   public void onPause() {
	       // Only delegates to the base class, so pausing leaves the receiver and any running
	       // threads untouched.
	       super.onPause();        
	       
	   }
	   
	   @Override
	   public void onResume() {
	        // Only delegates to the base class; nothing is reloaded on resume.
	        super.onResume();
	        
	    }

	}
