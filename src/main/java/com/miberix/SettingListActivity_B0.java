/*
 * Settings list screen that wires click and long-click listeners, builds dialogs through
 * DialogFactory by id, shows a styled toast and sends byte-array broadcasts. Alert and position
 * values sit in volatile fields so a write on one thread is seen on others; the runnables built at
 * construction and the thread from startBackgroundTask each receive this activity. Four of those
 * values are saved and restored across recreation. While alive, the activity is published in the
 * static instance field, and handler, made in onCreate, is there for posting back to the UI
 * thread.
 */
package com.miberix;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class SettingListActivity_B0 extends ListActivity{

	static public  String deviceAddressKey = "device_address";
	
	int pendingX = 0;
	int pendingY = 0;
	volatile int numberPosition = 0;
	
	volatile int pendingAlert = 0;
	volatile int alertValue = 0;
	volatile float alertValueFloat = 0;
	volatile float alertValueScreenCurrent = 0;
	// строка таблицы страниц (MainActivity.commandCodes / pageTable), перечитываемая после записи
	volatile int lastIndex = 0;
	
	Handler handler;
	
	/**
	 * Set in onCreate and cleared in onDestroy. Being static, one pointer serves all instances and
	 * names whichever one ran onCreate last.
	 */
	public static SettingListActivity_B0 instance;
	
	static protected String defaultText = "";
	protected String blankText = "                                  ";	
	protected int selectedItem = 0;
	
	protected LabelPairAdapter adapter;
	
	/**
	 * Keys must match onRestoreInstanceState. Without them, a configuration change such as
	 * rotation resets these four values to 0.
	 */
	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState (outState);
		outState.putInt("NumberPosition", numberPosition);
		outState.putInt("AlertValue", alertValue);
		outState.putFloat("AlertValue_float", alertValueFloat);	
		outState.putFloat("AlertValue_Screen_current", alertValueScreenCurrent);
	}
	@Override
	protected void onRestoreInstanceState (Bundle instanceState)
	{
		super.onRestoreInstanceState (instanceState);
		numberPosition = instanceState.getInt("NumberPosition");
		alertValue = instanceState.getInt("AlertValue");
		alertValueFloat = instanceState.getFloat("AlertValue_float");	
		alertValueScreenCurrent = instanceState.getFloat("AlertValue_Screen_current");
	}
	


	@Override
	protected void onListItemClick(ListView l, View v, int position,
			long id) {
		
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	

    /**
     * Only clears MainActivity.transferActive; the float argument is not read.
     */
    protected void resetAlertFlag(float new_alertValueFloat)
    {
	    MainActivity.transferActive = false;
    }

	/**
	 * Maps an unsigned 16-bit value to its two's-complement reading: 65535 → -1, 32768 → -32768,
	 * 32767 stays.
	 */
	protected int toSignedShort (int value)
	{
		int result;
		if (value>=32768) result = value - 65536;
		else result = value;
		return result;
	}
    
	/**
	 * Same for 8 bits: 200 → 200 - 256 = -56, and 127 stays.
	 */
	protected int toSignedByte (int value)
	{
		int result;
		if (value>=128) result = value - 256;
		else result = value;
		return result;
	}
	

	/**
	 * Built once when the activity object is constructed, each bound to this instance, so the same
	 * objects are reused every time they run.
	 */
	Runnable refreshTask = new SendDialogRunnable(this); 
	Runnable saveTask = new SendParamRunnable(this);
    Runnable loadTask = new ShowDialog5Runnable(this);
    Runnable resetTask = new ShowDialog6Runnable(this);
	Runnable clearTask = new ShowErrorRunnable(this);
    
    /**
     * Starts a new thread on every call. Calls are not serialized, so two calls give two
     * concurrent StatusCheckRunnable runs.
     */
    public void startBackgroundTask()
    {
		Runnable r = new StatusCheckRunnable(this);
		new Thread(r).start();
    }
	
	/**
	 * Android calls this once per id and keeps the Dialog. Later showings of that id reuse it and
	 * only pass through onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialogById(id, this);
	}

	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    super.onPrepareDialog(id, dialog);
	    
		// Points the shared edit field at the field of the dialog being shown, then clears it, so
		// text from an earlier dialog does not remain and the prefill goes into this dialog.
		if (dialog.findViewById(R.id.ad_edit_text) != null)
			DialogFactory.primaryEditText = (EditText) dialog.findViewById(R.id.ad_edit_text);
		if (DialogFactory.primaryEditText != null)
			DialogFactory.primaryEditText.setText("");
		
	    if (id == 2) 
	    {
    		EditText dialogText = DialogFactory.primaryEditText;
	    }
		
		
	};
	

	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// The no-argument Handler binds to the looper of the creating thread, and onCreate runs on
    	// the main thread, so work posted through it runs on the UI thread.
    	handler = new Handler();

        ListView lv = getListView();
    	// These listeners replace the one ListActivity installs to call onListItemClick, so taps
    	// arrive at ItemClickListener instead.
    	lv.setOnItemLongClickListener(new ItemLongClickConsumer(this));
        lv.setOnItemClickListener(new ItemClickListener(this));
       
        
        instance = this;


    }


    protected void showCustomToast(String textString)
    {
        
        LayoutInflater inflater = getLayoutInflater(); 
        View layout = inflater.inflate(R.layout.custom_toast,  (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        ImageView image = (ImageView) layout.findViewById(R.id.imageView1); 
        image.setImageResource(R.drawable.alarm); 
        TextView text = (TextView) layout.findViewById(R.id.textView1); 
        text.setText(textString);
    	
    	int foreground = ColorPickerActivity.savedColor2;
    	// Forces full opacity: a stored colour 0x00336699 becomes 0xFF336699, so a colour saved
    	// without alpha still shows.
    	text.setTextColor(foreground |(0xFF<<24));

        View vi = layout;
        int resid = R.drawable.backrepeat_l;
        vi.setBackgroundResource(resid);
        Drawable d = vi.getBackground();
        if (d != null && d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            // mutate gives this drawable its own state, so switching it to REPEAT tiling leaves
            // other users of the same resource unchanged.
            bd.mutate();
            Shader.TileMode tm = Shader.TileMode.REPEAT;
            bd.setTileModeXY(tm, tm);
        }
        Toast toast = new Toast(getApplicationContext()); 
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
        toast.setDuration(Toast.LENGTH_SHORT); 
        toast.setView(layout); 
        toast.show();
	
    }
	@Override
	public void onDestroy()
	{

		super.onDestroy();
		instance = null;

	}

	protected void broadcastResult(byte []py_array)
	{
		Intent i=new Intent("com.miberix");
		 i.putExtra("broadcast_task", 100);
		 i.putExtra("broadcast_result", py_array);
		 sendBroadcast(i);
	}
	protected void onValueChanged(int alertValue) {
		//do nothing here		
	}
	protected void onDataCleared() {
		//do nothing here		
	}
	// выбор в диалоге 0 (SettingChoiceListener)
	protected void selectOption(int which) {
		selectedItem = which;
	}


}
