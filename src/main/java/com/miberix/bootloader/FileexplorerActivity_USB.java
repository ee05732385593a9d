/*
 * Runs a USB firmware upload and the backup and restore of settings from one screen. Packets are
 * never written to USB here: sendPacket broadcasts them, and each sender first clears
 * MainActivity.transferActive, then either starts a worker thread or polls that flag for a reply.
 * Upload progress sits in static fields (totalBlocks, blockIndex, pageIndex, romData), which
 * sendNextBlock, sendNextPage and the runnable fields read and advance, so a step can be repeated
 * or resumed from the last position. After the last block, startResetSequence and finishUpload
 * close the session. App preferences go to 21 serialized files in directoryPath; device settings
 * come from a 4096-byte file.
 */
package com.miberix.bootloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miberix.ColorPickerActivity;
import com.miberix.DialogFactory;
import com.miberix.MainActivity;
import com.miberix.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FileexplorerActivity_USB extends Activity {

	/**
	 * Points at the running activity from onCreate until onDestroy, and is null otherwise.
	 */
	public static FileexplorerActivity_USB instance = null;
	
	/**
	 * The exact byte length restoreSettings requires of mult_settings.sav; locals named bufferSize
	 * hide this field, which is why restoreSettings compares against this.bufferSize.
	 */
	final int bufferSize = 4096;
	final int chunkSize  = bufferSize / 2;
	final int pageLength = 128;
	final int sectorSize  = 64;
	final int offsetBase = 0x80000000;
	final int startIndex = 0;
	
	/**
	 * Written only by setMode in this class; the mode parameters of loadRomFile and
	 * showLoadProgress hide it inside those methods.
	 */
	public static int mode=0;
	static int deviceType = 0; // 0 - PCCars.rom, 1 - PC811.rom
	/**
	 * pageSize is the byte length of one block, and maxPages = 4096 / 32 = 128 data packets of 32
	 * bytes fill a block. addressOffset equals Integer.MIN_VALUE as an int, so adding it wraps but
	 * still leaves the right low 32 bits for the four address bytes. totalBlocks, blockIndex and
	 * pageIndex carry the upload position between steps.
	 */
	static int totalBlocks,pageSize = 4096,maxPages=pageSize/32,addressOffset = 0x80000000,blockIndex,pageIndex;
	/**
	 * Whole image under upload, 7 + n × 4096 bytes long; sendAddressPacket adds the little-endian
	 * value in its last four bytes to every block address.
	 */
	static byte[] romData;
	/**
	 * After restoreSettings this holds the 4096 bytes of mult_settings.sav, each sign-extended
	 * from byte, so 0x80 to 0xFF appear as -128 to -1.
	 */
	static int[] blockBuffer = new int[4096];
	static int[] scratchBuffer = new int[64];
	
	String directoryPath  = "/"; 
	TextView pathLabel;
	Handler handler;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	boolean pending = false;
	/**
	 * The packet last sent by startHandshakeSequence, sendAddressPacket, sendDataPacket or
	 * sendStartCommand; it refers to the shared static array itself, not a copy.
	 */
	byte[] pendingPacket;

	/**
	 * Created during field initialization on the main thread, so runnables posted to it from
	 * worker threads run on the main thread.
	 */
	final Handler uiHandler = new Handler();
	static byte[][] paramTable = new byte[128][32];
	
	/**
	 * Acquired in onCreate and released in onDestroy, so the screen stays on for as long as the
	 * activity lives.
	 */
	protected PowerManager.WakeLock wakeLock;
	
	/**
	 * Template for the address packet; sendAddressPacket overwrites bytes 5 to 8 and the checksum
	 * in this one shared array on every call.
	 */
	private static final byte[] addressCommand = new byte[] {0x0A, (byte) 0xFC, 0x01, 0x00, 0x14, 0x00, 0x00, 0x00, 0x00, 0x00};
	static final byte[] startCommand = new byte[] {0x06, (byte) 0xFC, 0x01, 0x00, 0x01, (byte) 0xFC};
	/**
	 * Sent as it stands by beginUpload and startCheck; no checksum is computed for it at run time.
	 */
	static final byte[] handshakeCommand = new byte[] {0x04, (byte) 'K', (byte) 0xEE, (byte) 0xC3};
	private static final byte[] bootPacket = new byte[135];
	private static final byte[] dataPacket = new byte[39];
	static final byte[] endPacket = new byte[] {0x08, (byte) 0xFC, 0x01, 0x00, 0x05, 0x00, 0x00, 0x00};
	static final byte[] checksumCommand = new byte[] {0x0A, (byte) 0xFC, 0x01, 0x00, 0x0C, 0x00, 0x00, 0x00, 0x00, 0x00};
	static final byte[] resetPacket = new byte[] {0x0A, (byte) 0xFC, 0x01, 0x00, 0x07, 0x00, 0x00, 0x00, 0x00, 0x00};
	/**
	 * The last byte is a placeholder for the checksum that startErase and startGeneralReset write
	 * into it, which comes to 0xAC for these eight leading bytes.
	 */
	private static final byte[] eraseCommand = new byte[] {0x09, 0x4B, 0x02, 0x00, (byte) 0xFF, 0x00, (byte) 0xAA, 0x55, 0x00};

	// classes that a SharedPreferences.getAll() map written by saveSettings can contain
	private static final Set<String> SETTINGS_CLASSES = new HashSet<String>(Arrays.asList(
			"java.util.HashMap",
			"java.util.HashSet",
			"java.lang.String",
			"java.lang.Boolean",
			"java.lang.Integer",
			"java.lang.Long",
			"java.lang.Float",
			"java.lang.Number"));

	// packet headers: length, command bytes; the rest is filled in before sending
	static {
		bootPacket[0] = (byte) 0x87;
		bootPacket[1] = (byte) 0xFC;
		bootPacket[2] = 0x01;
		bootPacket[4] = 0x0A;

		// 39 bytes in all: five header bytes, the page index at byte 5, 32 image bytes at 6 to 37
		// and the checksum at 38; sendDataPacket fills everything from byte 5 on.
		dataPacket[0] = 0x27;
		dataPacket[1] = (byte) 0xFC;
		dataPacket[2] = 0x01;
		dataPacket[4] = 0x0A;
	}

	
	/**
	 * Closes the current dialog and starts the ROM load from directoryPath. Like each completion
	 * runnable below, it calls dismiss without a null check, so progressDialog must have been
	 * created before it runs.
	 */
	Runnable startTask = new Runnable()
	{
		@Override
		public void run()
		{	
			pending=false;
			progressDialog.dismiss();
	    	loadRomFile(1); 	
		}
	};
	

    /**
     * Does all its work when called and returns null, so a caller that wraps it in uiHandler.post
     * runs the reset on its own thread at once. It shows a one-step dialog, sends the checksummed
     * erase command and leaves the wait for the reply to a UsbResetRunnable thread.
     */
    Runnable startGeneralReset() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Общий сброс");
        progressDialog.setMax(1);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // eraseData is the static eraseCommand array itself, so the checksum is stored there. The
        // sum loop stops before the last byte, so a checksum left by an earlier call does not
        // change the result.
        byte[] eraseData = eraseCommand;
        eraseData[eraseData.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < eraseData.length - 1; i++) {
            checksum += eraseData[i];
        }
        // (~checksum) + 1 is the two's-complement negative, so all nine bytes add up to zero mod
        // 256; the first eight sum to 596, which is 84 mod 256, and the stored byte is 256 − 84 =
        // 0xAC.
        eraseData[eraseData.length - 1] = (byte) ((~checksum) + 1);

        // Cleared before sending so that the reply check starts from false and a true left over
        // from an earlier exchange is not read as the answer to this packet.
        MainActivity.transferActive = false;
        sendPacket(eraseData);

        Thread thread = new Thread(new UsbResetRunnable(this));
        thread.start();
        return null;
    }
	/**
	 * Runs ShowProgressDialog4Task directly and leaves progressDialog, the broadcast and counterAd
	 * untouched, unlike verifyTask.
	 */
	Runnable completeTask = new Runnable()
	{
		@Override
		public void run()
		{		
			new ShowProgressDialog4Task(FileexplorerActivity_USB.this).run();
		}
	};
	
	/**
	 * Shows notice 4 ("OK"), then sets the counter to 255.
	 */
	Runnable verifyTask = new Runnable()
	{
		@Override
		public void run()
		{		
			pending=false;
			progressDialog.dismiss();	
			
			Intent intent = new Intent("com.miberix");		
			intent.putExtra("broadcast_task", 105);
			sendBroadcast(intent);	
			
			new ShowProgressDialog4Task(FileexplorerActivity_USB.this).run();
			MainActivity.counterAd=255;				
		}
	};
	
	Runnable abortTask = new Runnable()
	{
		@Override
		public void run()
		{		
			pending=false;
			progressDialog.dismiss();				
		}
	};

	/**
	 * Continues the page loop from the stored blockIndex and pageIndex; sendNextPage adds one to
	 * pageIndex, so the page after the last one sent goes out next.
	 */
	Runnable resumeTask = new Runnable()
	{	
		@Override
		public void run()
		{	
			pending=false;
			progressDialog.dismiss();	
			uiHandler.post(sendNextPage(totalBlocks, blockIndex, romData,pageIndex));					
		}
	};
	/**
	 * Continues from the stored blockIndex through sendNextBlock, which moves on to the next block
	 * or, past the last one, to the reset sequence.
	 */
	Runnable retryTask = new Runnable()
	{	
		@Override
		public void run()
		{			
			pending=false;
			progressDialog.dismiss();		
			uiHandler.post(sendNextBlock(totalBlocks, blockIndex, romData));			
		}
	};
	Runnable stepTask = new Runnable()
	{	
		@Override
		public void run()
		{			
			pending=false;
			progressDialog.dismiss();
			new ShowProgressDialog5Task(FileexplorerActivity_USB.this).run();
		}
	};
	
	Runnable finishTask = new Runnable()
	{	
		@Override
		public void run()
		{			
			pending=false;
			progressDialog.dismiss();
			showToast("Некорректный файл в ресурсах");		
		}
	};

	Runnable cleanupTask = new Runnable()
	{
		@Override
		public void run()
		{		
			pending=false;
			progressDialog.dismiss();
			showToast("Выберите другой каталог, доступный для чтения.");
		}
	};

	Runnable detectedTask = new FirstStepTask(this);
	Runnable saveErrorTask = new InvalidDirectoryNotifier(this);

    /**
     * Hands the bytes on as a broadcast on action com.miberix with broadcast_task 100 in the
     * broadcast_result extra; whichever receiver handles that task does the sending.
     */
    void sendPacket(byte[] data) {
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        sendBroadcast(intent);
    }

    /**
     * Writes the whole getAll map of the named preferences to the file as one serialized object,
     * replacing the file. Returns true once writeObject has finished without an IOException; the
     * stream is flushed and closed in finally even after a failure, and an error on close is only
     * printed.
     */
    private boolean saveSettings(File file, String name) {
        boolean result = false;
        ObjectOutputStream outputStream = null;

        try {
            outputStream = new ObjectOutputStream(new FileOutputStream(file));
            SharedPreferences prefs = this.getSharedPreferences(name, 0);
            outputStream.writeObject(prefs.getAll());
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns a stream that checks every class descriptor before resolving it. A name outside
     * SETTINGS_CLASSES throws InvalidClassException, which is an IOException, so loadSettings
     * returns false instead of building the object.
     */
    static ObjectInputStream openSettingsStream(File file) throws IOException {
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String className = desc.getName();
                if (!SETTINGS_CLASSES.contains(className)) {
                    throw new InvalidClassException(className, "Unexpected class in settings file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Replaces the named preferences with the map read from the file: clear, put each Boolean,
     * Float, Integer, Long and String value under its key, then commit; values of any other type
     * are not written. If reading fails, the editor is never committed, so the existing
     * preferences stay as they were and the result is false.
     */
    private boolean loadSettings(File file, String name) {
        boolean result = false;
        ObjectInputStream inputStream = null;
        try {
            inputStream = openSettingsStream(file);
            SharedPreferences prefs = this.getSharedPreferences(name, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            Map<String, ?> entries = (Map<String, ?>) inputStream.readObject();

            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                {
                    Object v = entry.getValue();
                    String key = entry.getKey();

                    if (v instanceof Boolean)
                        editor.putBoolean(key, ((Boolean) v).booleanValue());
                    else if (v instanceof Float)
                        editor.putFloat(key, ((Float) v).floatValue());
                    else if (v instanceof Integer)
                        editor.putInt(key, ((Integer) v).intValue());
                    else if (v instanceof Long)
                        editor.putLong(key, ((Long) v).longValue());
                    else if (v instanceof String)
                        editor.putString(key, ((String) v));
                }
            }

            editor.commit();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Stores startCommand in pendingPacket, sends it and leaves the reply to a VerifyChecksumTask
     * thread; it returns null after doing its work on the calling thread.
     */
    Runnable startHandshakeSequence(final int param1, final int param2, final byte[] param3, final int param4) {
        pendingPacket = startCommand;
        MainActivity.transferActive = false;
        sendPacket(pendingPacket);
        Thread thread = new Thread(new VerifyChecksumTask(this));
        thread.start();
        return null;
    }

	
public void setMode(int number)
{
	mode=number;
}

/**
 * Opens an upload: it stores the block count and image in the static state, sends the handshake
 * and leaves the reply to a ReadDelayTask thread.
 */
void beginUpload(final int param1,final int param2,final byte[] param3)
{
	totalBlocks = param1;
	romData = param3;
	MainActivity.transferActive = false;
	sendPacket(handshakeCommand);
	Thread thread = new Thread(new ReadDelayTask(this));
    thread.start();	       	
}

/**
 * Turns the image length into a block count, (length − 7) / 4096. A 12295-byte image gives 3
 * blocks, which is also the dialog maximum, since sendNextBlock adds one step per block. mode 0
 * marks an image read from directoryPath and selects the matching message; loadRomFromAssets
 * passes 1.
 */
void showLoadProgress(final int param1, final byte[] param2,final int mode) {
        int totalLength = (param1 - 7) / pageSize;
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 104);
        sendBroadcast(intent);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Загрузка прошивки\nНе отключайте питание МК, не разрывайте USB соединение до окончания загрузки!");
		if(mode==0)progressDialog.setMessage("Загрузка прошивки из файла\nНе отключайте питание МК, не разрывайте USB соединение до окончания загрузки!");
        progressDialog.setMax(totalLength);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();
	    beginUpload(totalLength, 0, param2);        
}

public void showToast(final String msg)
{
	    LayoutInflater inflater = getLayoutInflater();
	    View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
	 
	    ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
	    image.setImageResource(R.drawable.alarm);
	    TextView text = (TextView) layout.findViewById(R.id.textView1);
	    text.setText(msg);
	    
		// Only the low 24 bits of savedColor2 are used and alpha is forced to 0xFF, so 0x80FFFFFF
		// becomes 0xFFFFFFFF.
		text.setTextColor(0xFF000000 | Color.rgb(
		     (ColorPickerActivity.savedColor2 >> 16) & 0xFF, (ColorPickerActivity.savedColor2 >> 8) & 0xFF,
		      (ColorPickerActivity.savedColor2) & 0xFF));
		
		layout.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable d = layout.getBackground();
		if (d != null) {
    		if (d instanceof BitmapDrawable) {
        		BitmapDrawable bd = (BitmapDrawable) d;
        		// mutate gives this drawable its own state, so setting the repeat tile mode does
        		// not change other views that use the same resource.
        		bd.mutate();
        		bd.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
    		} 
		}	    
	    Toast toast = new Toast(getApplicationContext());
	    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    toast.setDuration(Toast.LENGTH_SHORT);
	    toast.setView(layout);
	    toast.show();	
}
	
    /**
     * Block step. A blockIndex at or past totalBlocks ends the upload with the reset sequence; -1
     * reports failure through ShowProgressDialog9Task and broadcast 103; any other value advances
     * the dialog and sends the address of block blockIndex + 1. The >= test comes first, so -1
     * counts as failure only while totalBlocks is zero or more. With totalBlocks 3, calls with 0,
     * 1 and 2 send blocks 1, 2 and 3, and a call with 3 starts the reset.
     */
    Runnable sendNextBlock(final int param1, int param2, byte[] param3) {
        totalBlocks = param1;
        blockIndex = param2;
        romData = param3;
        if (param2 >= param1) {
            progressDialog.dismiss();
            MainActivity.counterAd = 0;
            // startResetSequence runs right here on the calling thread, before post is reached,
            // and can block for about 5 s while it polls.
            uiHandler.post(startResetSequence());
        } else if (param2 == -1) {
            progressDialog.dismiss();
            uiHandler.post(new ShowProgressDialog9Task(this));
            Intent intent = new Intent("com.miberix");
            intent.putExtra("broadcast_task", 103);
            sendBroadcast(intent);
        } else {
            progressDialog.incrementProgressBy(1);
            blockIndex = param2 + 1;
            uiHandler.post(sendAddressPacket(totalBlocks, blockIndex, romData));
        }
        return null;
    }
    /**
     * Page step inside a block, where pageIndex is the last page sent. If the block index is past
     * the end or pageIndex has reached maxPages (128), control goes back to sendNextBlock; -1
     * becomes a block failure; otherwise page pageIndex + 1 is sent. So pages 1 to 128 go out for
     * each block, 128 × 32 = 4096 bytes.
     */
    Runnable sendNextPage(final int param1, int param2, byte[] param3, int param4) {
        totalBlocks = param1;
        blockIndex = param2;
        romData = param3;
        pageIndex = param4;
        if (param2 >= param1) {
            uiHandler.post(sendNextBlock(totalBlocks, blockIndex, romData));
        } else if (param4 >= maxPages) {
        	uiHandler.post(sendNextBlock(totalBlocks, blockIndex, romData));
        } else if (param4 == -1) {
        	uiHandler.post(sendNextBlock(totalBlocks, -1, romData));
        } else {
        	pageIndex = param4 + 1;
        	uiHandler.post(sendDataPacket(totalBlocks, blockIndex, romData, pageIndex));
        }
        return null;
	}
    
public void restoreSettings() {
    // succeeds only if every settings file was restored
    boolean result = true;
        // Each load runs even after an earlier one fails, so every file that exists is restored
        // and only the final result reflects the missing ones.
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up01.sav"), "Warn_intervals"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up02.sav"), "multiscreens"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up03.sav"), "Warn_sound"))
            result = false;

        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up04.sav"), "Gauge_multiscreen"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up05.sav"), "Params_multiscreen"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up06.sav"), "Graf_multiscreen"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up07.sav"), "Enable_sound"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up08.sav"), "Park_sound"))
            result = false;

        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up09.sav"), "TO_date"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up10.sav"), "OSAGO_date"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up11.sav"), "Setting_color"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up12.sav"), "List_All_f0"))
            result = false;

        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up13.sav"), "List_All_f1"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up14.sav"), "List_All_f2"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up15.sav"), "List_All_f3"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up16.sav"), "List_All_f4"))
            result = false;

        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up17.sav"), "List_All_f20"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up18.sav"), "List_All_f21"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up19.sav"), "List_All_f22"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up20.sav"), "List_All_f23"))
            result = false;
        if (!loadSettings(new File(directoryPath + "/" + "mult_settings_up21.sav"), "List_All_f24"))
            result = false;
        // On success the colors are read back from the Setting_color group that was just restored,
        // using the same defaults, and applied to the loader views at once, since onCreate colors
        // them only when the screen is built.
        if (result == false) {
            showToast("Нет сохраненных настроек программы");
        } else {
            showToast("Настройки программы восстановлены");

            SharedPreferences pref_color;
            pref_color = this.getSharedPreferences("Setting_color", MODE_PRIVATE);
            ColorPickerActivity.savedColor0 = pref_color.getInt("color0", 0xFF98FF00);
            ColorPickerActivity.savedColor1 = pref_color.getInt("color1", 0xFF808080);
            ColorPickerActivity.savedColor2 = pref_color.getInt("color2", 0xFFFFFFFF);
            int e = ColorPickerActivity.savedColor0;
            int g = ColorPickerActivity.savedColor2;
            Button Loader_Button1;
            Button Loader_Button2;
            Button Loader_Button3;
            Button Loader_Button4;
            Button Loader_Button5;
            TextView Loader_text;

            Loader_text = findViewById(R.id.loader_textview);
            Loader_Button1 = findViewById(R.id.loader_Button1);
            Loader_Button2 = findViewById(R.id.loader_Button2);
            Loader_Button3 = findViewById(R.id.loader_Button3);
            Loader_Button4 = findViewById(R.id.loader_Button4);
            Loader_Button5 = findViewById(R.id.loader_Button5);

            Loader_text.setTextColor(0xFF000000 | Color.rgb((g >> 16) & 0xFF, (g >> 8) & 0xFF, g & 0xFF));

            pathLabel.setTextColor(0xFF000000 | Color.rgb((g >> 16) & 0xFF, (g >> 8) & 0xFF, g & 0xFF));

            Loader_Button1.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
            Loader_Button2.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
            Loader_Button3.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
            Loader_Button4.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
            Loader_Button5.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
        }

        // Broadcasts 101 and 105 go out whether or not the preference files were found, and the
        // device settings stage below runs in either case.
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 101);
        sendBroadcast(intent);

        intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 105);
        sendBroadcast(intent);

        int bufferSize = 0;
        byte[] buffer;
        boolean fileLoaded = false;
        try {
            File file = new File(directoryPath + "/" + "mult_settings.sav");
            FileInputStream fileInputStream = new FileInputStream(file);
            DataInputStream dataInputStream = new DataInputStream(fileInputStream);

            // A missing file throws FileNotFoundException, an IOException, so fileLoaded stays
            // false and the branch below reports that no device settings are saved.
            bufferSize = (int) file.length();
            buffer = new byte[bufferSize];
            dataInputStream.readFully(buffer);
            dataInputStream.close();
            fileLoaded = true;
        } catch (IOException e) {
            buffer = new byte[bufferSize];
            System.out.println("Error io");
        }

        // Only a file of exactly 4096 bytes is accepted; any other length is rejected before its
        // contents are looked at.
        if (fileLoaded && bufferSize == this.bufferSize) {
            for (int i = 0; i < bufferSize; i++) {
                blockBuffer[i] = buffer[i];
            }
            // The first byte must be 1 to 10; because bytes are sign-extended, a first byte of
            // 0x80 or higher reads as negative and is rejected as well.
            if (blockBuffer[0] <= 0 || blockBuffer[0] > 10) {
                showToast("Нет сохраненных настроек МК");
            } else {
                Intent broadcastIntent = new Intent("com.miberix");
                broadcastIntent.putExtra("broadcast_task", 104);
                sendBroadcast(broadcastIntent);
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Восстановление настроек");
                progressDialog.setMax(2);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The restore continues in a FirmwareUploader thread behind a dialog with a
                // maximum of 2.
                Thread thread = new Thread(new FirmwareUploader(this));
                thread.start();
            }
        } else {
            showToast("Нет сохраненных настроек МК");
        }
    }

    /**
     * Only result 1 starts the general reset; any other value does nothing.
     */
    public void onGeneralResetResult(final int param1) {
        if (param1 == 1) {
            uiHandler.post(startGeneralReset());
        }
    }

    public void bootfile(View view) {
        showDialog(102);
    }

/**
 * Builds the 10-byte address packet for block blockIndex: address = (blockIndex − 1) × 4096 + the
 * little-endian value in the image's last four bytes + 0x80000000, written little-endian into
 * bytes 5 to 8. For block 3 with trailer bytes 00 10 00 00 this gives 8192 + 4096 + 0x80000000 =
 * 0x80003000, sent as 00 30 00 80. A blockIndex of 0 gets no block term, the same as 1.
 */
Runnable sendAddressPacket(final int param1, final int param2, final byte[] param3) {
        totalBlocks = param1;
        blockIndex = param2;
        romData = param3;
        byte[] cmd = addressCommand;
        int address = 0;
        if (blockIndex > 0) {
            address += (blockIndex - 1) * pageSize;
        }
        // Each byte is masked with 0xFF before scaling so values of 0x80 and above are not
        // sign-extended; the top term can overflow int, which wraps but keeps the low 32 bits that
        // are sent.
        address += ((param3[param3.length - 4] & 0xFF) + (param3[param3.length - 3] & 0xFF) * 256 + (param3[param3.length - 2] & 0xFF) * 65536 + (param3[param3.length - 1] & 0xFF) * 16777216);
        address += addressOffset;

        cmd[0] = (byte) cmd.length;
        cmd[5] = (byte) (address & 0xFF);
        cmd[6] = (byte) ((address >> 8) & 0xFF);
        cmd[7] = (byte) ((address >> 16) & 0xFF);
        cmd[8] = (byte) ((address >> 24) & 0xFF);

        cmd[cmd.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < cmd.length - 1; i++) {
            checksum += cmd[i];
        }
        cmd[cmd.length - 1] = (byte) ((~checksum) + 1);

        MainActivity.transferActive = false;
        pendingPacket = cmd;
        sendPacket(pendingPacket);
        Thread thread = new Thread(new RetryReadTask(this));
        thread.start();
        return null;
    }

    /**
     * Fills the shared dataPacket with page pageIndex of block blockIndex: byte 5 is the page
     * number counted from 0, bytes 6 to 37 are 32 image bytes starting at blockIndex × 4096 +
     * (pageIndex − 1) × 32, and the last byte is the checksum. Block 2, page 3 gives index 2 and
     * copies image bytes 8256 to 8287; pageIndex 0 is handled the same as 1.
     */
    Runnable sendDataPacket(final int param1, final int param2, final byte[] param3, final int param4) {
        totalBlocks = param1;
        blockIndex = param2;
        romData = param3;
        pageIndex = param4;
        byte[] cmd = dataPacket;
        int address = 0;
        int offset = param2 * pageSize;
        int index = 0;
        if (pageIndex > 0) {
            address += (pageIndex - 1) * 32;
            index += (pageIndex - 1);
        }
        cmd[5] = (byte) index;
        for (int i = 0; i < 32; i++) {
            cmd[i + 6] = param3[offset + address + i];
        }

        cmd[cmd.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < cmd.length - 1; i++) {
            checksum += cmd[i];
        }
        cmd[cmd.length - 1] = (byte) ((~checksum) + 1);

        MainActivity.transferActive = false;
        pendingPacket = cmd;
        sendPacket(pendingPacket);
        Thread thread = new Thread(new RetryReadWithDelayTask(this));
        thread.start();
        return null;
    }

/**
 * Broadcasts task 104, sends the handshake and leaves the reply to a DelayedPostTask thread; it
 * changes none of the upload state.
 */
void  startCheck()
{
	Intent intent = new Intent("com.miberix");       						
    intent.putExtra("broadcast_task", 104);
	sendBroadcast(intent);	
	MainActivity.transferActive = false;
    sendPacket(handshakeCommand);
    Thread thread = new Thread(new DelayedPostTask(this));
    thread.start();	 
}
	
/**
 * Only result 1 starts the erase; any other value does nothing.
 */
public void onEraseResult(final int param1) {
        if (param1 == 1) {
            uiHandler.post(startErase());
        }
    }

/**
 * Sends the same packet as startHandshakeSequence, but a DeviceTypeDetector thread handles the
 * reply; deviceType, which picks the ROM file name, is not changed in this method.
 */
Runnable sendStartCommand() {
        pendingPacket = startCommand;
        MainActivity.transferActive = false;
        sendPacket(pendingPacket);
        Thread thread = new Thread(new DeviceTypeDetector(this));
        thread.start();
        return null;
    }

/**
 * Reads the ROM named by deviceType from directoryPath and accepts it only if its length is 7 + k
 * × 4096 with k at least 1. A read error or a wrong length falls back to the packaged asset of the
 * same name. An 8199-byte file is 7 + 2 × 4096 and gives 2 blocks; a 4096-byte file fails the
 * test.
 */
public void loadRomFile(int mode)
	{
	    boolean fileLoaded = false;
	    int bufferSize = 0;
	    byte[] buffer;
	    try {
	        String fileName = deviceType == 0 ? "PCCars.rom" : "PC811.rom";
	        File file = new File(directoryPath + "/" + fileName);
	        FileInputStream fileInputStream = new FileInputStream(file);
	        DataInputStream dataInputStream = new DataInputStream(fileInputStream);

	        bufferSize = (int) file.length();
	        buffer = new byte[bufferSize];
	        dataInputStream.readFully(buffer);
	        dataInputStream.close();
	        fileLoaded = true;
	    } catch (IOException e) {
	        buffer = new byte[bufferSize];
	        System.out.println("Error io");
	    }
	    if (fileLoaded) {
	        if (bufferSize > 7 && ((bufferSize - 7) % pageSize) == 0) {
	            showLoadProgress(bufferSize, buffer, 0);
	        } else {
	            loadRomFromAssets();
	        }
	    } else {
	        loadRomFromAssets();
	    }
	}

    /**
     * Shows the same dialog and sends the same erase packet as startGeneralReset; only the
     * follow-up thread differs, a PrefsResetTask here.
     */
    Runnable startErase() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Общий сброс");
        progressDialog.setMax(1);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();

        byte[] eraseData = eraseCommand;
        eraseData[eraseData.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < eraseData.length - 1; i++) {
            checksum += eraseData[i];
        }
        eraseData[eraseData.length - 1] = (byte) ((~checksum) + 1);

        MainActivity.transferActive = false;
        sendPacket(eraseData);

        Thread thread = new Thread(new PrefsResetTask(this));
        thread.start();
        return null;
    }
	
	/**
	 * Fallback loader: it reads the same file name from the app assets, sizes the buffer by
	 * available() and applies the same 7 + k × 4096 rule. A wrong length or a read error only
	 * shows a toast, with no further fallback.
	 */
	void 	loadRomFromAssets()
	{
	    boolean fileLoaded = false;
	    byte[] buffer=null;
	    int bufferSize = 0;
	    try {
	        String fileName = deviceType == 0 ? "PCCars.rom" : "PC811.rom";
	        InputStream inputStream = getAssets().open(fileName);
	        bufferSize = inputStream.available();
	        buffer = new byte[bufferSize];
	        inputStream.read(buffer);
	        inputStream.close();
	        fileLoaded = true;
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    if (fileLoaded) {
	        if (bufferSize > 7 && ((bufferSize - 7) % pageSize) == 0) {
	            showLoadProgress(bufferSize, buffer, 1);
	        } else {
	            showToast("Неверный файл в ресурсах"); 
	        }
	    } else {
	        showToast("Ошибка чтения из ресурсов");
	    }
	}
	
    /**
     * Sends 06 FC 01 00 06 plus its checksum, then posts verifyTask and broadcasts task 103
     * without waiting for a reply. The five bytes sum to 265, which is 9 mod 256, so the checksum
     * byte is 0xF7.
     */
    Runnable finishUpload() {
        byte[] packet = new byte[6];
        packet[0] = (byte) packet.length;
        packet[1] = (byte) 0xFC;
        packet[2] = 0x01;
        packet[3] = 0;
        packet[4] = 6;

        packet[packet.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            checksum += packet[i];
        }
        packet[packet.length - 1] = (byte) ((~checksum) + 1);

        MainActivity.transferActive = false;
        sendPacket(packet);
        uiHandler.post(verifyTask);
        Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 103);
        sendBroadcast(intent);
        return null;
    }


	/**
	 * Opens FileChooser at the current directory with request code 1; onActivityResult reads the
	 * chosen path back from the GetPath extra.
	 */
	public void getfile(View view){
				
		Intent intent = new Intent(this, FileChooser.class);
		intent.putExtra("GetPath",directoryPath);
        startActivityForResult(intent, 1);		
	}
	

    public void global_reset(View view) {
        showDialog(101);
    }

    /**
     * Closes the upload with two checksummed packets: a 14-byte one with byte 4 set to 4, then a
     * 10-byte one with byte 4 set to 7. After each send it polls MainActivity.transferActive every
     * 50 ms for up to 50 tries, about 2.5 s, so the whole call can block its thread for about 5 s.
     * A timeout on either packet skips the rest and goes to finishUpload, while an interrupt
     * returns without calling it.
     */
    Runnable startResetSequence() {
        byte[] packet1 = new byte[14];
        packet1[0] = 14;
        packet1[1] = (byte) 0xFC;
        packet1[2] = 0x01;
        packet1[4] = 0x04;
        packet1[7] = 0x04;
        packet1[9] = (byte) 0xAA;
        packet1[10] = (byte) 0xFF;
        packet1[11] = 0x55;

        byte[] packet2 = new byte[10];
        packet2[0] = 10;
        packet2[1] = (byte) 0xFC;
        packet2[2] = 0x01;
        packet2[4] = 0x07;
        packet2[5] = (byte) 0xF8;
        packet2[6] = 0x0F;
        packet2[7] = 0x04;

        packet1[packet1.length - 1] = 0;
        byte checksum = 0;
        for (int i = 0; i < packet1.length - 1; i++) {
            checksum += packet1[i];
        }
        packet1[packet1.length - 1] = (byte) ((~checksum) + 1);

        MainActivity.transferActive = false;
        sendPacket(packet1);

        int attempts = 0;
        while (true) {
            attempts++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
            if (MainActivity.transferActive) {
                break;
            }
            if (attempts >= 50) {
                uiHandler.post(finishUpload());
                return null;
            }
        }

        // Cleared again so that the reply seen for packet1 is not taken as the reply to packet2.
        MainActivity.transferActive = false;
        packet2[packet2.length - 1] = 0;
        checksum = 0;
        for (int i = 0; i < packet2.length - 1; i++) {
            checksum += packet2[i];
        }
        packet2[packet2.length - 1] = (byte) ((~checksum) + 1);

        MainActivity.transferActive = false;
        sendPacket(packet2);

        attempts = 0;
        while (true) {
            attempts++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
            if (MainActivity.transferActive) {
                break;
            }
            if (attempts >= 50) {
                uiHandler.post(finishUpload());
                return null;
            }
        }

        MainActivity.transferActive = false;
        uiHandler.post(finishUpload());
        return null;
    }

	
	
	/**
	 * Handles only request 1 with RESULT_OK: the GetPath extra becomes directoryPath, is shown
	 * with a trailing slash and is saved as CUR_Path in this activity's private preferences, which
	 * onCreate reads at the next start.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

         if (requestCode == 1) {
             if(resultCode == RESULT_OK){      
                 directoryPath=data.getStringExtra("GetPath");
                 pathLabel.setText(directoryPath+"/");
                 prefs = getPreferences(MODE_PRIVATE);
                 SharedPreferences.Editor editor = prefs.edit();
                 editor.putString("CUR_Path", directoryPath);
                 editor.commit();
             }
         }
	}
	
	


/**
 * Acquires a wake lock that is held until onDestroy and publishes instance. It then restores
 * directoryPath from CUR_Path, defaulting to the external storage root, and paints the text in
 * savedColor2 and the buttons in savedColor0, both with full alpha.
 */
@Override
public void  onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fileexplorer);
 		   final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
           this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
           this.wakeLock.acquire();
		  int e = ColorPickerActivity.savedColor0;
		  int g = ColorPickerActivity.savedColor2;
 	     pathLabel =(TextView)findViewById(R.id.loader_editText);
         handler = new Handler();
         instance=this;
         
     	if (!android.os.Environment.getExternalStorageState().equals(
    			android.os.Environment.MEDIA_MOUNTED)) {
         }
         String absolutePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		prefs = getPreferences(MODE_PRIVATE);
        directoryPath = prefs.getString("CUR_Path",absolutePath );         
         pathLabel.setText(directoryPath+"/");          
		Button Loader_Button1;
		Button Loader_Button2;
		Button Loader_Button3;
		Button Loader_Button4;
		Button Loader_Button5;
		TextView Loader_text;

		Loader_text = (TextView)findViewById(R.id.loader_textview);
		Loader_Button1=(Button) findViewById(R.id.loader_Button1);
		Loader_Button2=(Button) findViewById(R.id.loader_Button2);
		Loader_Button3=(Button) findViewById(R.id.loader_Button3);
		Loader_Button4=(Button) findViewById(R.id.loader_Button4);
		Loader_Button5=(Button) findViewById(R.id.loader_Button5);

		Loader_text.setTextColor(0xFF000000 | Color.rgb((g >> 16) & 0xFF, (g >> 8) & 0xFF, g & 0xFF ));
		pathLabel.setTextColor(0xFF000000 | Color.rgb((g >> 16) & 0xFF, (g >> 8) & 0xFF, g & 0xFF ));
		Loader_Button1.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
		Loader_Button2.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
		Loader_Button3.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
		Loader_Button4.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));
		Loader_Button5.setBackgroundColor(0xFF000000 | Color.rgb((e >> 16) & 0xFF, (e >> 8) & 0xFF, e & 0xFF));

	}

 
		

/**
 * Dialog ids 100, 101 and 102 come from restore_eeprom, global_reset and bootfile; DialogFactory
 * builds each one for this activity.
 */
@Override
protected Dialog onCreateDialog(int id){
    return DialogFactory.createDialogById(id, this);
}

/**
 * instance goes back to null so it never points at a destroyed activity, and the wake lock
 * acquired in onCreate is released.
 */
@Override
public void  onDestroy() {
    super.onDestroy();	
	instance = null;
	wakeLock.release();
}
	

	


    public void restore_eeprom(View v)
    {
    	showDialog(100);   	
	
    }

    /**
     * Runs two stages one after the other. First the 21 preference groups are written to the same
     * file names restoreSettings reads. Then the device settings save starts in a ConfigSaveTask
     * thread behind a 128-step dialog, whether or not the first stage succeeded.
     */
    public void save_eeprom(View v)
    {
        // succeeds only if every settings file was saved
        boolean result = true;
        // Each save runs even after an earlier one fails, so as many groups as possible are
        // written before the result is reported.
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up01.sav"), "Warn_intervals"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up02.sav"), "multiscreens"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up03.sav"), "Warn_sound"))
            result = false;

        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up04.sav"), "Gauge_multiscreen"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up05.sav"), "Params_multiscreen"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up06.sav"), "Graf_multiscreen"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up07.sav"), "Enable_sound"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up08.sav"), "Park_sound"))
            result = false;

        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up09.sav"), "TO_date"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up10.sav"), "OSAGO_date"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up11.sav"), "Setting_color"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up12.sav"), "List_All_f0"))
            result = false;

        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up13.sav"), "List_All_f1"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up14.sav"), "List_All_f2"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up15.sav"), "List_All_f3"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up16.sav"), "List_All_f4"))
            result = false;

        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up17.sav"), "List_All_f20"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up18.sav"), "List_All_f21"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up19.sav"), "List_All_f22"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up20.sav"), "List_All_f23"))
            result = false;
        if (!saveSettings(new File(directoryPath + "/" + "mult_settings_up21.sav"), "List_All_f24"))
            result = false;
        if (result == false)
        {
            showToast("Выберите другой каталог, доступный для записи");
        }
        else
        {
            showToast("Настройки программы сохранены");
        }

		Intent intent = new Intent("com.miberix");       						
        intent.putExtra("broadcast_task", 104);
		sendBroadcast(intent);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Сохранение настроек МК");
        progressDialog.setMax(128);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread thread = new Thread(new ConfigSaveTask(this));
        thread.start();
    }

	
	
}
