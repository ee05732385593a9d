/*
 * Shows the same colour picker layout but only returns the chosen colour; it stores and broadcasts
 * nothing. The caller passes the starting colour itself in the "color_number" extra. The buttons
 * take ColorPickerActivity's static savedColor0, so they show that class's in-memory active
 * colour, which is its initial default until that class changes it.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ColorPickerActivity_soft extends Activity {
    public static String deviceAddressKey = "device_address";
        
    static int colorNumber = 0;
    public static int schemaNumber = 1;
    
    //colors of the active schema
    public static int savedColor0 = 0xff98ff00;
    public static int savedColor1 = 0xff808080;
    public static int savedColor2 = 0xffffffff;
    //schema 1
    public static int schema1Color0 = 0xff98ff00;
    public static int schema1Color1 = 0xff808080;
    public static int schema1Color2 = 0xffffffff;
    //schema 2
    public static int schema2Color0 = 0xff98ff00;
    public static int schema2Color1 = 0xff808080;
    public static int schema2Color2 = 0xffffffff;
    
      
    public static int innerMargin = 8;
    public static int outerMargin = 20;
    
    public static int extraValue1 = 0;
    public static int extraValue2 = 0;
    public static int extraValue3 = 0;
    public static int extraValue4 = 0;
    
    int selectedIndex = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker);
        
        setResult (RESULT_CANCELED);
        
        Intent intent = getIntent();
      	// getExtras() is null when no extras are sent, which makes this throw; a missing key gives
      	// 0, which the picker shows as opaque black.
      	colorNumber = intent.getExtras().getInt ("color_number");
      	schemaNumber = intent.getExtras().getInt ("schema_number");
      	
      	Button buttonOK = (Button) findViewById(R.id.buttonOK);
      	Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
      	ColorPicker cp = (ColorPicker) findViewById(R.id.colorPicker1);
      	// here the "color_number" extra carries the color value itself
      	int selectedColor = colorNumber;
      	// The alpha bits are forced to fully opaque before the colour reaches the picker.
      	cp.setColor(0xFF000000|selectedColor, 1);
      	
      	int currentButtonColor = ColorPickerActivity.savedColor0;
      	buttonOK.setBackgroundColor(0xff000000|currentButtonColor);
        buttonCancel.setBackgroundColor(0xff000000|currentButtonColor);
        
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    public void onclickCancel(View v) {
    	finish();
    }
    
    /**
     * Only the picked colour is returned, under the "device_address" key. The caller decides
     * whether and where to store it.
     */
    public void onclickOK(View v) {
    	ColorPicker cp = (ColorPicker) findViewById(R.id.colorPicker1);
    	int selectedColor = cp.getColor();
		Intent data = new Intent();
		data.putExtra(deviceAddressKey, selectedColor);
		setResult (RESULT_OK, data);
		finish();
    }
   
}
