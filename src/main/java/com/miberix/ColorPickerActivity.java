/*
 * Lets the user pick one of three colours in one of two stored colour schemes. The launching
 * intent names the colour slot and schema. onCreate loads the stored colour into the ColorPicker
 * view. OK saves it, copies it into static fields, broadcasts it and returns it as the activity
 * result. Colours live in the "Setting_color" preferences under the "color", "color_1_" and
 * "color_2_" key prefixes. The static fields are process-wide, so other classes can read the
 * current colours without touching preferences.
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

public class ColorPickerActivity extends Activity {
    public static String deviceAddressKey = "device_address";
        
    /**
     * Static and overwritten in every onCreate, so all instances share the slot of the most
     * recently created picker; saveColor reads it.
     */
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
    
      
    public static int hour1 = 8;
    public static int hour2 = 20;
    
    public static int minute1 = 0;
    public static int minute2 = 0;
    public static int mode = 0;
    public static int currentSchema = 0;
    
    public static int pickerState = 0;
    
    int selectedIndex = 0;
    
    /**
     * Schema 0 reads the active "color" keys, while schemas 1 and 2 read their own prefixed keys.
     * The defaults match the field initialisers. A slot or schema outside 0 to 2 returns white.
     * Example: schema 2, slot 1 reads "color_2_1" and defaults to grey.
     */
    int loadColor (int color_number) {
        int result = 0xffffffff;
        SharedPreferences sp;
        
        sp = getSharedPreferences("Setting_color", Activity.MODE_PRIVATE);
    	
       	if (schemaNumber == 0) {
    		if (color_number == 0) {
    			result = sp.getInt("color" + color_number, 0xff98ff00);
    		} else if (color_number == 1) {
    			result = sp.getInt("color" + color_number, 0xff808080);
    		} else if (color_number == 2) {
    			result = sp.getInt("color" + color_number, 0xffffffff);
    		}
        	
    	} else if (schemaNumber == 1) {
        	if (color_number == 0) {
        		result = sp.getInt("color_1_" + color_number, 0xff98ff00);
        	} else if (color_number == 1) {
        		result = sp.getInt("color_1_" + color_number, 0xff808080);
        	} else if (color_number == 2) {
        		result = sp.getInt("color_1_" + color_number, 0xffffffff);
        	}	
    	} else if (schemaNumber == 2) {
        	if (color_number == 0) {
        		result = sp.getInt("color_2_" + color_number, 0xff98ff00);
        	} else if (color_number == 1) {
        		result = sp.getInt("color_2_" + color_number, 0xff808080);
        	} else if (color_number == 2) {
        		result = sp.getInt("color_2_" + color_number, 0xffffffff);
        	}	
    	}
        
        return result;
    }
    
    /**
     * Writes the colour to the edited schema's key and static copy. When that schema is also the
     * active one, it updates the "color" key and savedColorN too. With schemaNumber 0 neither
     * block runs, so only the broadcast goes out.
     */
    void saveColor (int color) {
        SharedPreferences sp;
        
        sp = getSharedPreferences("Setting_color", Activity.MODE_PRIVATE);
        int current_schema = 0;
        // "current_schema" is zero-based while schemaNumber is one-based: 0 pairs with schema 1
        // and 1 pairs with schema 2.
        current_schema = sp.getInt("current_schema", 0);
        
        Editor ed = sp.edit();
        if (schemaNumber == 1) {
        	ed.putInt("color_1_" + colorNumber, color);
        	
        	if (colorNumber == 0) {
        		schema1Color0 = color;
        	} else if (colorNumber == 1) {
        		schema1Color1 = color;
        	} else if (colorNumber == 2) {
        		schema1Color2 = color;        		
        	}
        	// the edited schema is the active one: update the active colors too
        	if (current_schema == 0) {
        		ed.putInt("color" + colorNumber, color);
            	if (colorNumber == 0) {
            		savedColor0 = color;
            	} else if (colorNumber == 1) {
            		savedColor1 = color;
            	} else if (colorNumber == 2) {
            		savedColor2 = color;        		
            	}
        	}
        }
        if (schemaNumber == 2) {
        	ed.putInt("color_2_" + colorNumber, color);

        	if (colorNumber == 0) {
        		schema2Color0 = color;
        	} else if (colorNumber == 1) {
        		schema2Color1 = color;
        	} else if (colorNumber == 2) {
        		schema2Color2 = color;        		
        	}
        	if (current_schema == 1) {
        		ed.putInt("color" + colorNumber, color);
            	if (colorNumber == 0) {
            		savedColor0 = color;
            	} else if (colorNumber == 1) {
            		savedColor1 = color;
            	} else if (colorNumber == 2) {
            		savedColor2 = color;        		
            	}
        	}
        }
        ed.commit();
        
     	  // Receivers listening for this action learn the new colour through task code 672 without
     	  // reading preferences.
     	  Intent intent = new Intent("com.miberix");
     	  intent.putExtra("broadcast_task", 672); //color updated
     	  intent.putExtra("broadcast_result", color);
     	  sendBroadcast(intent);
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker);
        
        // Cancelled is the default result, so leaving by Back or Cancel reports RESULT_CANCELED.
        setResult (RESULT_CANCELED);
        
        Intent intent = getIntent();
      	// getExtras() is null when the intent carries no extras, which makes this throw. A missing
      	// key yields 0.
      	colorNumber = intent.getExtras().getInt ("color_number");
      	schemaNumber = intent.getExtras().getInt ("schema_number");
      	
      	Button buttonOK = (Button) findViewById(R.id.buttonOK);
      	Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
      	ColorPicker cp = (ColorPicker) findViewById(R.id.colorPicker1);
      	int selectedColor = loadColor (colorNumber);
      	// ORing with 0xFF000000 forces full opacity, whatever alpha was stored.
      	cp.setColor(0xFF000000|selectedColor, 1);

      	// Both buttons take colour slot 0 of the same schema, not the colour being edited.
      	int currentButtonColor = loadColor (0);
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
     * Saves before setting the result, so preferences and static fields are updated even if the
     * caller ignores the result. The colour travels under the "device_address" key.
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
