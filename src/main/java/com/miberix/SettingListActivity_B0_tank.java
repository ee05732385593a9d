/*
 * Settings list screen for tank values with the same lifecycle, toast, broadcast and signed-value
 * helpers as the plain list screen, but with tank-specific listener and runnable types. It adds
 * empty hooks for sensor updates, ranges, sent commands and data readiness that a subclass can
 * override. onPrepareDialog clears the shared edit fields and sets input hints for dialogs 37 to
 * 39.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class SettingListActivity_B0_tank extends ListActivity{

	static public  String deviceAddressKey = "device_address";
	
	
	int pendingX = 0;
	int pendingY = 0;
	volatile int numberPosition = 0;
	
	volatile int pendingAlert = 0;
	volatile int alertValue = 0;
	volatile float alertValueFloat = 0;

	volatile int pendingFloat = 0;
	volatile float pendingFloat2 = 0;
	// строка MainActivity.responseTable / commandIds, перечитываемая после записи
	volatile int lastIndex = 0;

	
	public String [] choices = null;
	
	Handler handler;
	
	public static SettingListActivity_B0_tank instance;
	
	static protected String defaultText = "";
	protected String blankText = "                                  ";	
	protected int selectedItem = 0;
	
	protected TankLabelAdapter adapter;
	
	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState (outState);
		outState.putInt("NumberPosition", numberPosition);
		outState.putInt("AlertValue", alertValue);
		outState.putFloat("AlertValue_float", alertValueFloat);	
	}
	@Override
	protected void onRestoreInstanceState (Bundle instanceState)
	{
		super.onRestoreInstanceState (instanceState);
		numberPosition = instanceState.getInt("NumberPosition");
		alertValue = instanceState.getInt("AlertValue");
		alertValueFloat = instanceState.getFloat("AlertValue_float");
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
	 * Example: 40000 → 40000 - 65536 = -25536, and values below 32768 stay.
	 */
	protected int toSignedShort (int value)
	{
		int result;
		if (value>=32768) result = value - 65536;
		else result = value;
		return result;
	}
    
	/**
	 * Example: 255 → -1, and 127 stays.
	 */
	protected int toSignedByte (int value)
	{
		int result;
		if (value>=128) result = value - 256;
		else result = value;
		return result;
	}
	
	/**
	 * Empty defaults; a subclass overrides only the callbacks it needs.
	 */
	protected void onSensorUpdate (int sensorIndex, float min, float max) {}
	protected void onCommandSent (int command) {}
	protected void onValueChanged (int value) {}
	protected void onSensorValue (float value) {}
	protected void onSensorRange (float min, float max) {}
	protected void onDataReady() {}
	protected void onDataCleared() {}
	
	
	

	Runnable refreshTask = new TankSendDialogRunnable(this); 
	Runnable saveTask = new TankSendParamRunnable(this);
    Runnable loadTask = new TankShowDialog5Runnable(this);
    Runnable resetTask = new TankShowDialog6Runnable(this);
	Runnable clearTask = new TankShowErrorRunnable(this);
    
    /**
     * Each call starts a separate thread, so repeated calls run TankStatusPoster concurrently.
     */
    public void startBackgroundTask()
    {
		Runnable r = new TankStatusPoster(this);
		new Thread(r).start();
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialogById(id, this);
	}

	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    super.onPrepareDialog(id, dialog);
	    
		// The shared field is not re-pointed at this dialog's view here; it clears whichever field
		// DialogFactory last stored.
		if (DialogFactory.primaryEditText != null)
			DialogFactory.primaryEditText.setText("");
		
	    // Dialogs 37 and 39 take two values: the first field is hinted "литры" (litres), the
	    // second "уе", and leftover text in the second is cleared too.
	    if (id == 37) 
	    {
    		DialogFactory.primaryEditText.setHint("литры");
    		DialogFactory.secondaryEditText.setHint("уе");
    		if (DialogFactory.secondaryEditText != null)
    			DialogFactory.secondaryEditText.setText("");
	    }
	    if (id == 39)
	    {
    		DialogFactory.primaryEditText.setHint("литры");
    		DialogFactory.secondaryEditText.setHint("уе");
    		if (DialogFactory.secondaryEditText != null)
    			DialogFactory.secondaryEditText.setText("");
	    }
	    
	    // Dialog 38 takes one count; the hint gives its range 0 to 7, which nothing here checks.
	    if (id == 38)
	    {
    		DialogFactory.primaryEditText.setHint("кол-во точек (0-7)");
	    }
		
	};


	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// Created on the main thread in onCreate, so posts through it run on the UI thread.
    	handler = new Handler();

        ListView lv = getListView();
    	// These replace ListActivity's own click listener, so onListItemClick above is not reached
    	// by taps.
    	lv.setOnItemLongClickListener(new TankItemLongClickConsumer(this));
        lv.setOnItemClickListener(new TankItemClickListener(this));
       
        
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
    	// Forces the alpha byte to 0xFF so a saved colour without alpha still shows opaque.
    	text.setTextColor(foreground |(0xFF<<24));

        View vi = layout;
        int resid = R.drawable.backrepeat_l;
        vi.setBackgroundResource(resid);
        Drawable d = vi.getBackground();
        if (d != null && d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            // Gives this drawable its own state so REPEAT tiling does not alter other users of the
            // resource.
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
		// Clears the static pointer so later readers of instance do not reach a destroyed
		// activity.
		instance = null;

	}

	
	
	/**
	 * Receivers get the array under broadcast_result, together with task code 100, on action
	 * "com.miberix".
	 */
	protected void broadcastResult(byte []py_array)
	{
		Intent i=new Intent("com.miberix");
		 i.putExtra("broadcast_task", 100);
		 i.putExtra("broadcast_result", py_array);
		 sendBroadcast(i);
	}


}
