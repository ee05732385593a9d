/*
 * Lets the user pick one of three colours for one of two widget colour sets. Schema 0 maps to the
 * "color_w1_" keys and schema 1 to the "color_w2_" keys in the "Setting_color" preferences.
 * onCreate loads the stored colour into the ColorPicker. OK saves it, broadcasts within this app
 * and returns the colour as the result. The broadcast resends W_ConnectivityReceiver.dr so a
 * receiver can redraw with the new colours.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ColorPickerActivity_widget extends Activity {
    public static String deviceAddressKey = "device_address";
        
    /**
     * Static and overwritten in every onCreate, so saveColor uses the slot of the most recently
     * created widget picker.
     */
    static int colorNumber = 0;
    public static int schemaNumber = 0;
    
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
    
    public static int broadcastColors [] = new int [256];
    
    int selectedIndex = 0;
    
    /**
     * Schema 0 maps to the w1 keys and schema 1 to the w2 keys. Slots 0 and 1 default to white and
     * slot 2 to dark grey. Any other schema or slot returns white.
     */
    int loadColor (int color_number) {
        int result = 0xffffffff;
        SharedPreferences sp;
        
        sp = getSharedPreferences("Setting_color", Activity.MODE_PRIVATE);
    	
       	if (schemaNumber == 0) {
    		if (color_number == 0) {
    			result = sp.getInt("color_w1_0", 0xffffffff);
    		} else if (color_number == 1) {
    			result = sp.getInt("color_w1_1", 0xffffffff);
    		} else if (color_number == 2) {
    			result = sp.getInt("color_w1_2", 0xff202020);
    		}
        	
    	} else if (schemaNumber == 1) {
    		if (color_number == 0) {
    			result = sp.getInt("color_w2_0", 0xffffffff);
    		} else if (color_number == 1) {
    			result = sp.getInt("color_w2_1", 0xffffffff);
    		} else if (color_number == 2) {
    			result = sp.getInt("color_w2_2", 0xff202020);
    		}
        	
    	} 

        
        return result;
    }
    
    /**
     * The key is built from the schema prefix plus colorNumber, for example schema 1, slot 2 gives
     * "color_w2_2". A schema other than 0 or 1 writes nothing, but the broadcast is still sent.
     */
    void saveColor (int color) {
        SharedPreferences sp;
        
        sp = getSharedPreferences("Setting_color", Activity.MODE_PRIVATE);
        
        Editor ed = sp.edit();
        if (schemaNumber == 0) {
        	ed.putInt("color_w1_" + colorNumber, color);
        } 
        if (schemaNumber == 1) {
            ed.putInt("color_w2_" + colorNumber, color);
        }
        ed.commit();
        
     	  Intent intent = new Intent("com.miberix");
     	  intent.putExtra("broadcast_task", 21); //widget color updated
     	  intent.putExtra("broadcast_result", W_ConnectivityReceiver.dr); //last status packet: only the colours change
     	  // setPackage limits delivery to receivers inside this app.
     	  intent.setPackage(getPackageName());
     	  sendBroadcast(intent);
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker);
        
        setResult (RESULT_CANCELED);
        
        Intent intent = getIntent();
      	// getExtras() is null when the intent has no extras, which makes this throw; missing keys
      	// yield 0, selecting schema 0 and slot 0.
      	colorNumber = intent.getExtras().getInt ("color_number");
      	schemaNumber = intent.getExtras().getInt ("schema_number");
      	
      	Button buttonOK = (Button) findViewById(R.id.buttonOK);
      	Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
      	ColorPicker cp = (ColorPicker) findViewById(R.id.colorPicker1);
      	int selectedColor = loadColor (colorNumber);
      	// Forcing the top byte to 0xFF keeps the picker's starting colour opaque.
      	cp.setColor(0xFF000000|selectedColor, 1);
      	
      	loadColor (0);
        
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    public void onclickCancel(View v) {
    	finish();
    }
    
    /**
     * Saving happens before finish, so the broadcast goes out even when the caller ignores the
     * result. The colour travels under the "device_address" key.
     */
    public void onclickOK(View v) {
    	ColorPicker cp = (ColorPicker) findViewById(R.id.colorPicker1);
    	int selectedColor = cp.getColor();
		saveColor (selectedColor);
		Intent data = new Intent();
		data.putExtra(deviceAddressKey, selectedColor);
		setResult (RESULT_OK, data);
		finish();
    }
   
}
