/*
 * Backs up and restores the app's settings groups and a 4096-byte microcontroller settings image
 * as files in a user-chosen folder, runs a general reset, and uploads a firmware image to the
 * device block by block. Every frame goes out through sendFrame as a broadcast and ends in a
 * checksum byte that makes all its bytes sum to zero mod 256. Replies are detected by polling
 * MainActivity.transferActive, which each sender clears just before sending. Upload state sits in
 * static g_ fields shared with worker runnables started on threads, and each next step is handed
 * to mainHandler. The firmware path is loadFirmwareFile or loadFirmwareAsset, then startUpload and
 * BootBlock, then sendBlockFrame, advanceChunk with chunk frames, advanceBlock, and finally
 * waitForDevice and sendFinishFrame.
 */
package com.miberix.bootloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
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
import com.miberix.PacketBuilder;
import com.miberix.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class FileexplorerActivity extends Activity{ 
	/**
	 * Writes each of the 21 settings groups to its own numbered file in currentPath, reports one
	 * combined result, then starts saving the microcontroller settings on a worker thread.
	 */
	public void save_eeprom(View view){
		File filezx01 = new File(currentPath + "/" + "mult_settings_up01.sav");
    	boolean rt = savePrefsToFile(filezx01, "Warn_intervals");
		File filezx02 = new File(currentPath + "/" + "mult_settings_up02.sav");
    	// The save call sits left of && so it runs even after an earlier failure; rt is true only
    	// if all 21 writes succeeded.
    	rt = savePrefsToFile(filezx02, "multiscreens") && rt;
		File filezx03 = new File(currentPath + "/" + "mult_settings_up03.sav");
    	rt = savePrefsToFile(filezx03, "Warn_sound") && rt;
		File filezx04 = new File(currentPath + "/" + "mult_settings_up04.sav");
    	rt = savePrefsToFile(filezx04, "Gauge_multiscreen") && rt;
		File filezx05 = new File(currentPath + "/" + "mult_settings_up05.sav");
    	rt = savePrefsToFile(filezx05, "Params_multiscreen") && rt;
		File filezx06 = new File(currentPath + "/" + "mult_settings_up06.sav");
    	rt = savePrefsToFile(filezx06, "Graf_multiscreen") && rt;
		File filezx07 = new File(currentPath + "/" + "mult_settings_up07.sav");
    	rt = savePrefsToFile(filezx07, "Enable_sound") && rt;
		File filezx08 = new File(currentPath + "/" + "mult_settings_up08.sav");
    	rt = savePrefsToFile(filezx08, "Park_sound") && rt;
		File filezx09 = new File(currentPath + "/" + "mult_settings_up09.sav");
    	rt = savePrefsToFile(filezx09, "TO_date") && rt;
		File filezx10 = new File(currentPath + "/" + "mult_settings_up10.sav");
    	rt = savePrefsToFile(filezx10, "OSAGO_date") && rt;
		File filezx11 = new File(currentPath + "/" + "mult_settings_up11.sav");
    	rt = savePrefsToFile(filezx11, "Setting_color") && rt;
		File filezx12 = new File(currentPath + "/" + "mult_settings_up12.sav");
    	rt = savePrefsToFile(filezx12, "List_All_f0") && rt;
		File filezx13 = new File(currentPath + "/" + "mult_settings_up13.sav");
    	rt = savePrefsToFile(filezx13, "List_All_f1") && rt;
		File filezx14 = new File(currentPath + "/" + "mult_settings_up14.sav");
    	rt = savePrefsToFile(filezx14, "List_All_f2") && rt;
		File filezx15 = new File(currentPath + "/" + "mult_settings_up15.sav");
    	rt = savePrefsToFile(filezx15, "List_All_f3") && rt;
		File filezx16 = new File(currentPath + "/" + "mult_settings_up16.sav");
    	rt = savePrefsToFile(filezx16, "List_All_f4") && rt;
		File filezx17 = new File(currentPath + "/" + "mult_settings_up17.sav");
    	rt = savePrefsToFile(filezx17, "List_All_f20") && rt;
		File filezx18 = new File(currentPath + "/" + "mult_settings_up18.sav");
    	rt = savePrefsToFile(filezx18, "List_All_f21") && rt;
		File filezx19 = new File(currentPath + "/" + "mult_settings_up19.sav");
    	rt = savePrefsToFile(filezx19, "List_All_f22") && rt;
		File filezx20 = new File(currentPath + "/" + "mult_settings_up20.sav");
    	rt = savePrefsToFile(filezx20, "List_All_f23") && rt;
		File filezx21 = new File(currentPath + "/" + "mult_settings_up21.sav");
    	rt = savePrefsToFile(filezx21, "List_All_f24") && rt;
    	// The first message is shown when any group could not be written, the second when every
    	// one was written.
    	if(!rt){
    		showToast("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043e\u0439 \u043a\u0430\u0442\u0430\u043b\u043e\u0433, \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u044b\u0439 \u0434\u043b\u044f \u0437\u0430\u043f\u0438\u0441\u0438");    	
    	}else{
    		showToast("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u044b");    	    		
    	}
			
// ===================================================================================================================================

	    // ============================ сохраняем настройки микроконтроллера =========================
    	    Intent intent = new Intent("com.miberix");		  
			// The device save starts even when the app settings could not be written; the dialog's
			// range of 128 is for the worker to advance.
			intent.putExtra("broadcast_task",104);
			sendBroadcast(intent);
    		progressDialog = new ProgressDialog(this);
    		progressDialog.setMessage("\u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u041c\u041a");
    		progressDialog.setMax(128);
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		Resources res =getResources();
    		Drawable drawable = res.getDrawable(R.drawable.custom_progress_bar_horizontal);
    		progressDialog.setProgressDrawable(drawable);

    		progressDialog.setCancelable(false);
    		progressDialog.show(); 

        	// FirmwareUploadRunnable gets this activity and runs off the UI thread, so the
        	// non-cancelable dialog must be closed from that code.
        	new Thread(new FirmwareUploadRunnable(this)).start();

	}
	
	/**
	 * Serializes the whole key-to-value map of the named preferences into file with Java object
	 * serialization; returns true only if writeObject completed.
	 */
	private boolean savePrefsToFile(File file, String name)
	{
		
	    boolean res = false;
	    ObjectOutputStream output = null;
	    try {
	      output = new ObjectOutputStream(new FileOutputStream(file));
	      SharedPreferences pref = getSharedPreferences(name, MODE_PRIVATE);
	      // getAll returns every stored entry of any type; loadPrefsFromFile reads this map back.
	      output.writeObject(pref.getAll());

	      // Reached only when opening and writing both succeeded; an IOException from flush or
	      // close in finally is printed and does not change the result.
	      res = true;
	    } catch (FileNotFoundException e) {
	      e.printStackTrace();      
	    } catch (IOException e) {
	      e.printStackTrace();
	    } finally {
	      // The stream is closed on every path, including after a failed write; output stays null
	      // when the file could not be opened.
	      try {
	        if (output != null) {
	          output.flush();
	          output.close();
	        }
	      } catch (IOException ex) {
	        ex.printStackTrace();
	      }
	    }
	    
	    return res;
	}

	// чтение настроек программы из файла; допускаются только классы, которые пишет savePrefsToFile
	private boolean loadPrefsFromFile(File file, String name)
	{
	    // Replaces the named preferences with the map stored in file; returns true only after the
	    // new values are committed.
	    boolean res = false;
	    ObjectInputStream input = null;
	    try {
	      input = FileexplorerActivity_USB.openSettingsStream(file);
	      SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit();
	      // The group is cleared, so keys not in the file are removed; if reading throws first,
	      // commit is never reached and the stored values stay as they were.
	      editor.clear();
	      // readObject returns the map written by savePrefsToFile; a file holding another kind of
	      // object fails here or in the loop with an unchecked exception, which neither catch
	      // clause handles.
	      Map<String, ?> entries = (Map<String, ?>) input.readObject();
	      for (Map.Entry<String, ?> entry : entries.entrySet()) {
	        Object v = entry.getValue();
	        String key = entry.getKey();
	        // Only Boolean, Float, Integer, Long and String values are restored; an entry of any
	        // other type, such as a string set, is dropped.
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
	      // commit writes synchronously, so the colours read right after in restoreSettings
	      // already see the new values.
	      editor.commit();
	      res = true;
	    } catch (IOException e) {
	      e.printStackTrace();
	    } catch (ClassNotFoundException e) {
	      e.printStackTrace();
	    } finally {
	      try {
	        if (input != null) {
	          input.close();
	        }
	      } catch (IOException ex) {
	        ex.printStackTrace();
	      }
	    }
	    return res;
	}

	//======================= Восстановление настроек (диалог 100) =========================
	// 0 - "Нет", 1 - "Да"
	public static int mode = 0;

	/**
	 * Stores the choice in the static mode field, so it is shared by every instance of this
	 * activity.
	 */
	public void setMode(int number)
	{
		mode = number;
	}

	/**
	 * Loads the 21 app settings groups from their files, reapplies the colours, then loads
	 * mult_settings.sav into buffer and, if it is valid, starts sending it to the device on a
	 * worker thread.
	 */
	public void restoreSettings()
	{
		// Same left-to-right order as in save_eeprom: every file is tried, and rt ends true only
		// if all 21 loaded.
		boolean rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up01.sav"), "Warn_intervals");
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up02.sav"), "multiscreens") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up03.sav"), "Warn_sound") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up04.sav"), "Gauge_multiscreen") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up05.sav"), "Params_multiscreen") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up06.sav"), "Graf_multiscreen") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up07.sav"), "Enable_sound") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up08.sav"), "Park_sound") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up09.sav"), "TO_date") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up10.sav"), "OSAGO_date") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up11.sav"), "Setting_color") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up12.sav"), "List_All_f0") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up13.sav"), "List_All_f1") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up14.sav"), "List_All_f2") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up15.sav"), "List_All_f3") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up16.sav"), "List_All_f4") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up17.sav"), "List_All_f20") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up18.sav"), "List_All_f21") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up19.sav"), "List_All_f22") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up20.sav"), "List_All_f23") && rt;
		rt = loadPrefsFromFile(new File(currentPath + "/" + "mult_settings_up21.sav"), "List_All_f24") && rt;
		if(!rt){
			showToast("\u041d\u0435\u0442 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043d\u044b\u0445 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b");
		}else{
			showToast("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u044b");
			// восстановленные цвета сразу применяются к экрану
			SharedPreferences pref_color = getSharedPreferences("Setting_color", MODE_PRIVATE);
			// The defaults apply only when the restored group has no such key.
			ColorPickerActivity.savedColor0 = pref_color.getInt("color0", 0xFF98FF00);
			ColorPickerActivity.savedColor1 = pref_color.getInt("color1", 0xFF808080);
			ColorPickerActivity.savedColor2 = pref_color.getInt("color2", 0xFFFFFFFF);
			int gcolor = ColorPickerActivity.savedColor0;
			int tcolor = ColorPickerActivity.savedColor2;
			((TextView) findViewById(R.id.loader_textview)).setTextColor(0xFF000000|tcolor);
			// OR with 0xFF000000 forces full alpha, so 0x0098FF00 is shown as 0xFF98FF00 and a
			// stored colour can never make the views invisible.
			pathView.setTextColor(0xFF000000|tcolor);
			findViewById(R.id.loader_Button1).setBackgroundColor(0xFF000000|gcolor);
			findViewById(R.id.loader_Button2).setBackgroundColor(0xFF000000|gcolor);
			findViewById(R.id.loader_Button3).setBackgroundColor(0xFF000000|gcolor);
			findViewById(R.id.loader_Button4).setBackgroundColor(0xFF000000|gcolor);
			findViewById(R.id.loader_Button5).setBackgroundColor(0xFF000000|gcolor);
		}
		// Tasks 101 and then 105 are broadcast whether or not the app settings were restored.
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task",101);
		sendBroadcast(intent);
		intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task",105);
		sendBroadcast(intent);

		// настройки МК: файл ровно 4096 байт, байт 0 - число областей 1..10
		int length = 0;
		boolean ok;
		byte[] data;
		try {
			File file = new File(currentPath + "/" + "mult_settings.sav");
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			// The file length fixes the array size; a missing file throws before this, leaving
			// length at 0 and ok false.
			length = (int) file.length();
			data = new byte[length];
			try {
				dis.readFully(data);
			} finally {
				dis.close();
			}
			ok = true;
		} catch (IOException e) {
			data = new byte[length];
			System.out.println("Error io");
			ok = false;
		}
		// Only a file of exactly buffer.length bytes (4096) is accepted; a shorter, longer or
		// unreadable file gets the same message as an invalid one.
		if (ok && length == buffer.length) {
			// Bytes are copied into the int buffer with sign extension, so 0x80..0xFF become
			// -128..-1.
			for (int i = 0; i < length; i++)
				buffer[i] = data[i];
			// Byte 0 must be 1..10: 0x03 passes, while 0x00, 0x0B and 0x80 (read as -128) are
			// rejected.
			if (buffer[0] <= 0 || buffer[0] > 10) {
				showToast("\u041d\u0435\u0442 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043d\u044b\u0445 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u041c\u041a");
			} else {
				intent = new Intent("com.miberix");
				intent.putExtra("broadcast_task",104);
				sendBroadcast(intent);
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a");
				// FirmwareFlashTask runs on its own thread and is expected to advance the two-step
				// dialog and dismiss it.
				progressDialog.setMax(2);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new FirmwareFlashTask(this)).start();
			}
		} else {
			showToast("\u041d\u0435\u0442 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043d\u044b\u0445 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u041c\u041a");
		}
	}

	//======================= Общий сброс (диалоги 101, 102) =========================
	public void onGeneralResetResult(int result)
	{
		// Only result 1 starts the reset; startGeneralReset runs at once while its argument to
		// post is being evaluated, and post receives its return value.
		if(result == 1)
			mainHandler.post(startGeneralReset());
	}

	public void onEraseResult(int result)
	{
		if(result == 1)
			mainHandler.post(startErase());
	}

	// окно "Общий сброс" и кадр BOOT_frame с контрольной суммой
	void sendBootFrame()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("\u041e\u0431\u0449\u0438\u0439 \u0441\u0431\u0440\u043e\u0441");
		progressDialog.setMax(1);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// frame is the static BOOT_frame itself, not a copy, so its checksum byte is rewritten in
		// place on every call.
		byte[] frame = BOOT_frame;
		frame[frame.length - 1] = 0x00;
		int chk = 0x00;
		for(int i=0;i < frame.length - 1;i++)
			chk += frame[i];
		// Gives the byte that makes the frame sum to 0 mod 256: for BOOT_frame the first eight
		// bytes sum to 84 as signed bytes, and 0xFF - 84 + 1 = 0xAC.
		frame[frame.length - 1] = (byte) (0xFF - chk + 1);
		// Cleared before sending, like every sender here, so a true value seen by later polling
		// comes from after this frame.
		MainActivity.transferActive = false;
		sendFrame(frame);
	}

	// общий сброс: ответ МК - диалог 15, нет ответа - диалог 5
	Runnable startGeneralReset()
	{
		sendBootFrame();
		// OldDialogDismissTask runs off the UI thread and is left to close the reset dialog.
		new Thread(new OldDialogDismissTask(this)).start();
		return null;
	}

	// общий сброс перед загрузкой прошивки, через 3 с - загрузка
	Runnable startErase()
	{
		sendBootFrame();
		// Gives the device three seconds after the reset frame before eraseTask loads the
		// firmware.
		mainHandler.postDelayed(eraseTask, 3000L);
		return null;
	}

	Runnable eraseTask = new Runnable()
	{
		public void run()
		{
			// Closes the reset dialog opened by sendBootFrame, then starts the upload with the
			// file from currentPath or the asset fallback.
			progressDialog.dismiss();
			loadFirmwareFile(1);
		}
	};

	//======================= Программатор =========================================
	public static FileexplorerActivity activeInstance;
	/**
	 * Upload position shared between the senders here and the worker runnables: total blocks,
	 * current block, current chunk and the whole image.
	 */
	static int g_total_blocks;
	static int g_current_block;
	static int g_current_clip;
	static byte[] g_firmware_data;
	// 0 selects PCCarsBT1.rom with 128-byte chunks, otherwise PC801.rom with 32-byte chunks
	static int g_byte = 0;
	/**
	 * Size of one firmware block; the image length minus its 7-byte trailer must be a multiple of
	 * this.
	 */
	static int g_block_size = 4096;
	/**
	 * Chunk limit per block in advanceChunk: once the chunk counter reaches 32 the next block
	 * starts, and with 128-byte chunks 32 × 128 = 4096 = one block.
	 */
	static int g_retry_max = 32;
	/**
	 * Added to the base address read from the image in sendBlockFrame; at Integer.MIN_VALUE this
	 * sets bit 31, so base 0x4000 becomes 0x80004000.
	 */
	static int x_address = Integer.MIN_VALUE;
	public static int firmware = 0;
	/**
	 * Holds the 4096-byte settings image read by restoreSettings, one byte per int with sign
	 * extension.
	 */
	static int[] buffer = new int[4096];
	static int[] buffer32 = new int[32*2];
	static byte[][] firmware_chunks = new byte[128][32];
    
	/**
	 * Block address frame: byte 0 is the length (10), byte 4 the command 0x14, bytes 5..8 the
	 * address little-endian, last byte the checksum.
	 */
	private static final byte[] SIZE_frame = new byte[] {0x0A,(byte) 0xFC,0x01,0x00,0x14,0x00,0x00,0x00,0x00,0x00};
	/**
	 * Checksum already included: 6 - 4 + 1 + 0 + 1 = 4 as signed bytes, and 0xFF - 4 + 1 = 0xFC.
	 */
	static final byte[] GO_frame = new byte[] {0x06,(byte) 0xFC,0x01,0x00,0x01,(byte) 0xFC};
	static final byte[] CONNECT_frame = new byte[] {0x04,0x4B,(byte) 0xEE,(byte) 0xC3};	
	/**
	 * 135 = 6 header bytes + 128 data bytes + 1 checksum, and 39 = 6 + 32 + 1 for the small frame.
	 */
	private static final byte[] WRITE_frame = new byte[135];
	private static final byte[] WRITE_32frame = new byte[39];
	static final byte[] CHECK_frame = new byte[] {0x08,(byte) 0xFC,0x01,0x00,0x05,0x00,0x00,0x00};
	static final byte[] RESET_frame = new byte[] {0x0A,(byte) 0xFC,0x01,0x00,0x0C,0x00,0x00,0x00,0x00,0x00};	
	static final byte[] START_frame = new byte[] {0x0A,(byte) 0xFC,0x01,0x00,0x07,0x00,0x00,0x00,0x00,0x00};
	private static final byte[] BOOT_frame = new byte[] {0x09,(byte) 0x4B,0x02,0x00,(byte) 0xFF,0x00,(byte) 0xAA,(byte) 0x55,0x00};

	static {
		// headers of the write frames, the payload is filled in before sending
		WRITE_frame[0] = (byte) 0x87;
		WRITE_frame[1] = (byte) 0xFC;
		WRITE_frame[2] = 0x01;
		// 0x0A in byte 4 is the write command; byte 5 is set per chunk to its index, and byte 3
		// stays zero.
		WRITE_frame[4] = 0x0A;
		// Byte 0 holds the frame length: 0x27 = 39, just as 0x87 = 135 above.
		WRITE_32frame[0] = 0x27;
		WRITE_32frame[1] = (byte) 0xFC;
		WRITE_32frame[2] = 0x01;
		WRITE_32frame[4] = 0x0A;
	}

	TextView pathView;
	ProgressDialog progressDialog;
	/**
	 * Acquired in onCreate and released in onDestroy, keeping the screen on for the life of the
	 * activity.
	 */
	protected PowerManager.WakeLock wakeLock;
	
	/**
	 * Folder for all backup and firmware files; loaded in onCreate and replaced by the FileChooser
	 * result.
	 */
	String currentPath = "/";
	SharedPreferences prefs;
	Handler handler;
	/**
	 * Created with the activity, so posted steps and eraseTask's delay run on the thread that
	 * created it.
	 */
	final Handler mainHandler = new Handler();
	boolean g_receiver = false;
	
	/**
	 * Holds the last frame sent by the GO, block and chunk senders.
	 */
	byte[] pendingFrame;
	
	final int blocksize = 4096;
	final int half_blocksize = 2048;
	final int chunk_count = 32;
	final int chunk_buffer_size = 64;
	final int base_address = Integer.MIN_VALUE;
	final int device_type = 0;

	Runnable writeTask = new Dialog6ShowRunnable(this);
	Runnable verifyTask = new Dialog5ShowRunnable(this);
	Runnable errorTask = new Dialog9ShowRunnable(this);	
	Runnable writeBlockTask = new Dialog15ShowRunnable(this);	
	Runnable resetTask = new Dialog4ShowRunnable(this);		
	Runnable writeChunkTask = new InvalidDirectoryNotifier2(this);
	Runnable finishTask = new Dialog12ShowRunnable(this);
	Runnable sendBootTask = new FileExplorerCallTask(this);
	Runnable pollTask = new ModeSwitchRunnable(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// requestCode 1 is the FileChooser request from getfile; -1 is Activity.RESULT_OK, so a
		// cancelled chooser keeps the old path.
		if ((requestCode == 1) && (resultCode == -1))
	    {
			currentPath = data.getStringExtra("GetPath");
			pathView.setText(currentPath + "/");
			
			// The chosen path is saved under CUR_Path, which onCreate reads back on the next
			// start.
			prefs = getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("CUR_Path", currentPath);
			editor.commit();
		}
	}
	
	/**
	 * Broadcasts the frame bytes under task 100 with action com.miberix; any frame sent through
	 * here leaves without waiting for a reply.
	 */
	void sendFrame(byte[] frame)
	{
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task",100);
		intent.putExtra("broadcast_result",frame);			 
	    sendBroadcast(intent);				
	}	
	
	//===================================================================	 
    // Обработчики нажатий в GUI:
	//===================================================================	 
	public void getfile(View view) 
	{
		// Opens the folder chooser at the current path; the chosen folder returns through
		// onActivityResult.
		Intent intent = new Intent(FileexplorerActivity.this,FileChooser.class);
		intent.putExtra("GetPath",currentPath);
		
		startActivityForResult(intent,1);
	}	
	
	public void bootfile(View view) 
	{
		showDialog(102);//кнопка - загрузка 	
	}
	
	public void global_reset(View view) 
	{
		showDialog(101);	// глобальный сброс	
	}
	
	public void restore_eeprom(View view) 
	{
		showDialog(100);	// восстановление настроек
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids 100, 101 and 102 from the buttons are all built by DialogFactory for this
		// activity.
		return DialogFactory.createDialogById(id, this);
	}    
	
	//==================================================================================*/
    //								 Уведомления об ошибках
	//==================================================================================*/	
    public void showToast(String message) 
	{ 
	   // Shows the message in a custom toast layout with an icon, the saved text colour at full
	   // alpha, and a tiled background.
	   LayoutInflater inflater = getLayoutInflater();
	   View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup)findViewById(R.id.custom_toast_layout_id));

	   ImageView image = (ImageView) layout.findViewById(R.id.imageView1);
	   image.setImageResource(R.drawable.alarm);

	   TextView text = (TextView) layout.findViewById(R.id.textView1);
	   text.setText(message);
	   text.setTextColor(0xFF000000|ColorPickerActivity.savedColor2);
		   
	   layout.setBackgroundResource(R.drawable.backrepeat_l);
       Drawable background = layout.getBackground();
       if (background != null && background instanceof BitmapDrawable) 
       {
           BitmapDrawable bitmap = (BitmapDrawable) background;
           // mutate gives this drawable its own state, so setting the tile mode does not change
           // other users of the same resource.
           bitmap.mutate(); //make mutable
           bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
       }
	   
	   Toast toast = new Toast(getApplicationContext());
	   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	   toast.setDuration(Toast.LENGTH_SHORT);
	   toast.setView(layout);
	   toast.show();
	}

	//==================================================================================
	//	Загрузка прошивки из файла в выбранной папке, при ошибке - из ресурсов приложения
	//==================================================================================
	public void loadFirmwareFile(int mode)
	{
		// Reads the firmware image from currentPath, and if it cannot be read or has an invalid
		// length falls back to the copy in the app assets.
		int length = 0;
		boolean ok;
		byte[] data;
		try {
			// g_byte 0 selects PCCarsBT1.rom, any other value PC801.rom; loadFirmwareAsset picks
			// its asset the same way.
			String name = g_byte == 0 ? "PCCarsBT1.rom" : "PC801.rom";
			File file = new File(currentPath + "/" + name);
			FileInputStream fis = new FileInputStream(file);
			DataInputStream dis = new DataInputStream(fis);
			length = (int) file.length();
			data = new byte[length];
			try {
				dis.readFully(data);
			} finally {
				dis.close();
			}
			ok = true;
		} catch (IOException e) {
			data = new byte[length];
			System.out.println("Error io");
			ok = false;
		}
		if (ok) {
			// a valid image is a whole number of blocks plus a 7-byte trailer
			if (length > 7 && (length - 7) % g_block_size == 0) {
				// Example: 8 × 4096 + 7 = 32775 bytes passes and gives 8 blocks; 32768 bytes
				// fails, since 32761 is not a multiple of 4096.
				startUpload(length, data, 0);
			} else {
				loadFirmwareAsset();
			}
		} else {
			loadFirmwareAsset();
		}
	}

	/**
	 * Loads the same image name from the app assets and uploads it, with source 1, after the same
	 * length check; on failure it shows one of two messages and stops.
	 */
	void loadFirmwareAsset()
	{
		boolean ok = false;
		byte[] data = null;
		String name = g_byte == 0 ? "PCCarsBT1.rom" : "PC801.rom";
		int length = 0;
		try {
			InputStream stream = getAssets().open(name);
			// The length reported by available() sets the buffer size, and readFully then fills
			// exactly that many bytes.
			length = stream.available();
			data = new byte[length];
			try {
				new DataInputStream(stream).readFully(data);
			} finally {
				stream.close();
			}
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ok) {
			if (length > 7 && (length - 7) % g_block_size == 0) {
				startUpload(length, data, 1);
			} else {
				showToast("\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0444\u0430\u0439\u043b \u0432 \u0440\u0435\u0441\u0443\u0440\u0441\u0430\u0445");
			}
		} else {
			showToast("\u041e\u0448\u0438\u0431\u043a\u0430 \u0447\u0442\u0435\u043d\u0438\u044f \u0438\u0437 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432");
		}
	}

	// source: 0 - file from the selected folder, otherwise the application assets
	void startUpload(int length, byte[] data, int source)
	{
		// The 7 trailer bytes are not counted: 32775 bytes gives (32775 - 7) / 4096 = 8 blocks.
		int blocks = (length - 7) / g_block_size;
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task",104);
		sendBroadcast(intent);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u043f\u0440\u043e\u0448\u0438\u0432\u043a\u0438\n\u041d\u0435 \u043e\u0442\u043a\u043b\u044e\u0447\u0430\u0439\u0442\u0435 \u043f\u0438\u0442\u0430\u043d\u0438\u0435 \u041c\u041a, \u043d\u0435 \u0440\u0430\u0437\u0440\u044b\u0432\u0430\u0439\u0442\u0435 \u0412\u0422 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0434\u043e \u043e\u043a\u043e\u043d\u0447\u0430\u043d\u0438\u044f \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438!");
		// A file from the folder gets the second message; an asset keeps the first.
		if (source == 0) {
			progressDialog.setMessage("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u043f\u0440\u043e\u0448\u0438\u0432\u043a\u0438 \u0438\u0437 \u0444\u0430\u0439\u043b\u0430\n\u041d\u0435 \u043e\u0442\u043a\u043b\u044e\u0447\u0430\u0439\u0442\u0435 \u043f\u0438\u0442\u0430\u043d\u0438\u0435 \u041c\u041a, \u043d\u0435 \u0440\u0430\u0437\u0440\u044b\u0432\u0430\u0439\u0442\u0435 \u0412\u0422 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0434\u043e \u043e\u043a\u043e\u043d\u0447\u0430\u043d\u0438\u044f \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438!");
		}
		// The dialog counts blocks; advanceBlock adds one as each block starts.
		progressDialog.setMax(blocks);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
		progressDialog.setCancelable(false);
		progressDialog.show();
		BootBlock(blocks, 0, data);
	}

	void BootBlock(int blockcnt, int progress, byte[] firmware)
	{
		// Stores the block count and image in the statics, sends CONNECT_frame, and leaves the
		// reply handling to DelayedReadRunnable on its own thread.
		g_total_blocks = blockcnt;
		g_firmware_data = firmware;
		MainActivity.transferActive = false;
    	sendFrame(CONNECT_frame);	
		new Thread(new DelayedReadRunnable(this)).start();	    	
	}

	void connect_DEVICE()		
	{
		// Sends CONNECT_frame like BootBlock, after a task 104 broadcast, and hands the reply to
		// DelayedUpdateRunnable.
		Intent intent = new Intent("com.miberix");
		intent.putExtra("broadcast_task",104);
		sendBroadcast(intent);
		MainActivity.transferActive = false;
        sendFrame(CONNECT_frame);
		new Thread(new DelayedUpdateRunnable(this)).start();	    	
	} 	

	//==================================================================================
	//	Переключение из загрузчика в приложение 
	//==================================================================================
	Runnable sendGoAPPLFrame(int blockcnt, int progress, byte[] firmware, int chunkcnt){
		// Both overloads send GO_frame and record it in pendingFrame; they differ only in the
		// runnable started afterwards to handle the reply.
		pendingFrame = GO_frame;
		MainActivity.transferActive = false;
		sendFrame(pendingFrame);
		new Thread(new ChecksumVerifyRunnable(this)).start();
		return null;
	}

	Runnable sendGoAPPLFrame(){     	
		pendingFrame = GO_frame;
		MainActivity.transferActive = false;
		sendFrame(pendingFrame);
		new Thread(new ModeDetectRunnable(this)).start();
		return null;
	}	

	Runnable sendFinishFrame()		
	{
		// Builds the frame {6, 0xFC, 1, 0, 6, checksum}: the first five sum to 9 as signed bytes,
		// so the checksum is 0xF7.
		byte[] frame = new byte[6];
		frame[0] = (byte) frame.length;
		frame[1] = (byte) 0xFC;
		frame[2] = 0x01;
		frame[3] = 0x00;
		frame[4] = 0x06;
		frame[frame.length - 1] = 0x00;
		int chk = 0x00;
		for(int i=0;i < frame.length - 1;i++)
			chk += frame[i];
		frame[frame.length - 1] = (byte) (0xFF - chk + 1);
		MainActivity.transferActive = false;
    	sendFrame(frame);

		// resetTask is posted for later, while the task 103 broadcast goes out right away.
		mainHandler.post(resetTask);
        Intent intent = new Intent("com.miberix");		  
		intent.putExtra("broadcast_task",103);
		sendBroadcast(intent);    
		
		return null;   		
	}
	
    //==================================================================================
  	//	Передача адреса очередного блока
  	//==================================================================================
	Runnable sendBlockFrame(int blockcnt, int progress, byte[] firmware)
	{  
		// Sends the address of the block about to be written, built from the image's trailing base
		// address plus x_address and the block offset, then waits for the reply on
		// ResponseWaitRunnable.
		g_total_blocks=blockcnt;
		g_current_block=progress;
		g_firmware_data=firmware;  	
		int chk = 0;
		int data_offset = 0;
		// frame is the static SIZE_frame itself, so its address and checksum bytes are overwritten
		// on each call.
		byte[] frame = SIZE_frame;
		PacketBuilder.build(0x26);		
		byte[] iframe = GO_frame;
		
		// Blocks 0 and 1 both get offset 0; block 3 gets (3 - 1) × 4096 = 8192.
		if(g_current_block>0)data_offset = (((g_current_block-1))*g_block_size);
		// the last four bytes of the image hold the base address
		int v1 = data_offset + ((firmware[firmware.length-4]&0xFF) + (firmware[firmware.length-3]&0xFF)*256 + (firmware[firmware.length-2]&0xFF)*65536 + (firmware[firmware.length-1]&0xFF)*16777216 + x_address);		
		
		// Example: trailing bytes 00 40 00 00 give base 0x4000; block 2 adds 4096 and x_address
		// adds 0x80000000, so v1 is 0x80005000, stored in bytes 5..8 as 00 50 00 80.
		frame[0] = (byte) frame.length;
		frame[5] = (byte)( ((v1) >> 0)&0xFF);
		frame[6] = (byte)( ((v1) >> 8)&0xFF);
		frame[7] = (byte)( ((v1) >> 16)&0xFF);
		frame[8] = (byte)( ((v1) >> 24)&0xFF);
				
		frame[frame.length - 1] = 0x00;					
		chk = 0x00;					
		for(int i=0;i < frame.length - 1;i++)
			chk += frame[i];					
		frame[frame.length - 1] = (byte) (0xFF - chk + 1);	
		
		MainActivity.transferActive = false;
		pendingFrame = frame;
		sendFrame(pendingFrame);
    	// ResponseWaitRunnable runs on a new thread and is left to continue the sequence after the
    	// reply.
    	new Thread(new ResponseWaitRunnable(this)).start();	
		
		return null;
	}
    //==================================================================================
  	//	Передача части блока по 32 байта
  	//==================================================================================
	Runnable sendSmallChunkFrame(int blockcnt, int progress, byte[] firmware, int chunkcnt)
	{  
		// Sends 32 bytes of the current block in WRITE_32frame, taken from the block at progress ×
		// 4096 plus (chunkcnt - 1) × 32, then waits on RetryWaitAltRunnable.
		g_total_blocks=blockcnt;
		g_current_block=progress;
		g_firmware_data=firmware;  
		g_current_clip=chunkcnt;
		
		int chk = 0;
		int data_offset = 0;
		
		byte[] frame_32 = WRITE_32frame;		
		int clip_address = 0;
		
		// Unlike sendBlockFrame, the block offset here is progress × 4096, with no minus one.
		data_offset = (((progress))*g_block_size);		
		
		if(chunkcnt>0){
			clip_address = (chunkcnt-1);
			data_offset = (data_offset + (clip_address)*32);	
		}
				
		// Byte 5 is the chunk index chunkcnt - 1; chunk counts 0 and 1 both give index 0 and the
		// same data.
		frame_32[5] = (byte)(clip_address&0xFF);
		
		for (int i=0; i < 32; i++)
		{					
				// Example: block 1, chunk 3 reads image bytes 4160..4191, since 4096 + 2 × 32 =
				// 4160.
				frame_32[6+i] = firmware[data_offset+i];
		}
		
		frame_32[frame_32.length - 1] = 0x00;					
		chk = 0x00;					
		for(int i=0;i < frame_32.length - 1;i++)
			chk += frame_32[i];					
		frame_32[frame_32.length - 1] = (byte) (0xFF - chk + 1);	
		
		MainActivity.transferActive = false;
		pendingFrame = frame_32;
		sendFrame(pendingFrame);
		new Thread(new RetryWaitAltRunnable(this)).start();			

		return null;
	}
    //==================================================================================
  	//	Передача части блока по 128 байт
  	//==================================================================================
	Runnable sendChunkFrame(int blockcnt, int progress, byte[] firmware, int chunkcnt)
	{  
		// Same as sendSmallChunkFrame with 128-byte chunks and WRITE_frame, waiting on
		// RetryWaitRunnable for the reply.
		g_total_blocks=blockcnt;
		g_current_block=progress;
		g_firmware_data=firmware; 
		g_current_clip=chunkcnt;
		
		int chk = 0;
		int data_offset = 0;

		byte[] frame = WRITE_frame;
		PacketBuilder.build(0x26);	
		byte[] iframe = GO_frame;
		// Example: block 1, chunk 3 reads image bytes 4352..4479, since 4096 + 2 × 128 = 4352, and
		// byte 5 becomes 2.
		data_offset = ((progress)*g_block_size);				
		
		int clip_address = 0;
		if(chunkcnt>0){
			clip_address = (chunkcnt-1);						
			data_offset = (data_offset + (clip_address)*128);	
		}
				
		// The checksum covers this index and the 128 data bytes, so it is recomputed on every
		// call.
		frame[5] = (byte)(clip_address&0xFF);
		
		for (int i=0; i < 128; i++)
		{					
				frame[6+i] = firmware[data_offset+i];
		}
		
		frame[frame.length - 1] = 0x00;					
		chk = 0x00;					
		for(int i=0;i < frame.length - 1;i++)
			chk += frame[i];					
		frame[frame.length - 1] = (byte) (0xFF - chk + 1);	
		
		MainActivity.transferActive = false;
		pendingFrame = frame;
		sendFrame(pendingFrame);
		
    	new Thread(new RetryWaitRunnable(this)).start();		

		return null;
	} 
    //==================================================================================
  	//	Переход к следующему блоку (-1 - ошибка)
  	//==================================================================================
	Runnable advanceBlock(int blockcnt, int progress, byte[] firmware)
	{  	
		// Decides what follows a finished block: past the last block it closes the dialog and runs
		// waitForDevice, -1 ends with the error dialog, otherwise it sends the next block's
		// address.
		g_total_blocks=blockcnt;
		g_current_block=progress;
		g_firmware_data=firmware;  
		if(progress>=blockcnt){
			// waitForDevice runs right away while post's argument is evaluated, so its polling
			// sleeps block this thread for up to about 5 seconds.
			progressDialog.dismiss();
			MainActivity.counterAd=0;
			mainHandler.post(waitForDevice());
		}else{
			// progress -1 is the failure signal passed down from advanceChunk.
			if(progress==-1){
				progressDialog.dismiss();
				mainHandler.post(errorTask);
        		Intent intent = new Intent("com.miberix");		  
    			intent.putExtra("broadcast_task",103);
    			sendBroadcast(intent); 
			}else{
				// Example: with 8 blocks, progress 2 moves the bar one step and sends the address
				// for block 3.
				progressDialog.incrementProgressBy(1);
				g_current_block= progress+1;	
				mainHandler.post(sendBlockFrame(g_total_blocks,g_current_block,g_firmware_data));	
			}

		}	
		return null;
	}
    //==================================================================================
  	//	Переход к следующей части блока (-1 - ошибка)
  	//==================================================================================
	Runnable advanceChunk(int blockcnt, int progress, byte[] firmware, int chunkcnt)
	{  		
		// Decides what follows a chunk: past the last block or at the chunk limit it hands over to
		// advanceBlock, -1 reports failure, otherwise it sends the next chunk.
		g_total_blocks=blockcnt;
		g_current_block=progress;
		g_firmware_data=firmware; 
		g_current_clip=chunkcnt;


		if(progress>=blockcnt){
			mainHandler.post(advanceBlock(g_total_blocks,g_current_block,g_firmware_data));
		}else{
			// Example: after chunk 32 with g_retry_max 32 the block is done and advanceBlock gets
			// the same block number.
			if(chunkcnt>=g_retry_max){
				mainHandler.post(advanceBlock(g_total_blocks,g_current_block,g_firmware_data));
			}else{
				// -1 is turned into block progress -1, which advanceBlock treats as an error.
				if(chunkcnt==-1){
					mainHandler.post(advanceBlock(g_total_blocks,-1,g_firmware_data));
				}else{
					g_current_clip = chunkcnt+1;
					// g_byte picks the chunk size the same way it picks the image name: 0 means
					// 128-byte chunks, any other value 32-byte chunks.
					if(g_byte ==0){
						mainHandler.post(sendChunkFrame(g_total_blocks,g_current_block,g_firmware_data,g_current_clip)); 
					}else{
						mainHandler.post(sendSmallChunkFrame(g_total_blocks,g_current_block,g_firmware_data,g_current_clip));
					}
				}
			}
		}
		return null;
	}
    //==================================================================================
  	//	Завершение прошивки и ожидание ответа устройства
  	//==================================================================================
	Runnable waitForDevice()
	{
		// Both frames get their checksum byte here before they are sent; tmp is 14 bytes, with
		// length 0x0E in byte 0, and startFrame is 10.
		byte[] tmp = new byte[] {0x0E,(byte) 0xFC,0x01,0x00,0x04,0x00,0x00,0x04,0x00,(byte) 0xAA,(byte) 0xFF,0x55,0x00,0x00};
		byte[] startFrame = new byte[] {0x0A,(byte) 0xFC,0x01,0x00,0x07,(byte) 0xF8,0x0F,0x04,0x00,0x00};
		tmp[tmp.length - 1] = 0x00;
		int chk = 0x00;					
		for(int i=0;i < tmp.length - 1;i++)
			chk += tmp[i];					
		tmp[tmp.length - 1] = (byte) (0xFF - chk + 1);	
		MainActivity.transferActive = false;
		sendFrame(tmp);
		// Polls every 50 ms up to 50 times, about 2.5 s, for MainActivity.transferActive; an
		// interrupt returns without sending the finish frame.
		int maxdelay = 0;
		do {
			maxdelay++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				return null;
			}
		} while (!MainActivity.transferActive && maxdelay < 50);
		// A reply to the first frame sends startFrame and waits again; without a reply it skips
		// straight to the finish frame.
		if (MainActivity.transferActive) {
			MainActivity.transferActive = false;
			startFrame[startFrame.length - 1] = 0x00;
			chk = 0x00;
			for(int i=0;i < startFrame.length - 1;i++)
				chk += startFrame[i];
			startFrame[startFrame.length - 1] = (byte) (0xFF - chk + 1);
			MainActivity.transferActive = false;
			sendFrame(startFrame);
			maxdelay = 0;
			do {
				maxdelay++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					return null;
				}
			} while (!MainActivity.transferActive && maxdelay < 50);
			if (MainActivity.transferActive) {
				MainActivity.transferActive = false;
				mainHandler.post(sendFinishFrame());
				return null;
			}
			// Without a reply to startFrame the finish frame is still sent, so every path that is
			// not interrupted ends in sendFinishFrame.
			mainHandler.post(sendFinishFrame());
			return null;
		}
		mainHandler.post(sendFinishFrame());
		return null;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Sets up the screen: keeps the display on, loads the saved folder, and colours the title,
        // path and five buttons from ColorPickerActivity.
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_fileexplorer);

        // ===================== запрет на выключение экрана ========================
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps screen and keyboard lit, and ACQUIRE_CAUSES_WAKEUP turns the screen
        // on when acquired.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        wakeLock.acquire();

        int gcolor = ColorPickerActivity.savedColor0;
        int tcolor = ColorPickerActivity.savedColor2;
                        
        // ===================== кнопки и компоненты GUI ============================
        pathView = (TextView) findViewById(R.id.loader_editText);
        handler = new Handler();
        // Static reference to the live activity, cleared in onDestroy, so it is null when no
        // instance exists.
        FileexplorerActivity.activeInstance = this;
        String state = Environment.getExternalStorageState();
        if(!Environment.MEDIA_MOUNTED.equals(state)){
        	// the external storage path is used even when it is not mounted
        }
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        
        prefs = getPreferences(Activity.MODE_PRIVATE);
		// Without a saved CUR_Path the external storage root is used, whether or not it is
		// mounted.
		currentPath = prefs.getString("CUR_Path",sdcard);
        pathView.setText(currentPath + "/");    	
        //---
        TextView ttl = (TextView) findViewById(R.id.loader_textview);
        Button b1 = (Button) findViewById(R.id.loader_Button1);
        Button b2 = (Button) findViewById(R.id.loader_Button2);
        Button b3 = (Button) findViewById(R.id.loader_Button3);
        Button b6 = (Button) findViewById(R.id.loader_Button4);
        Button b7 = (Button) findViewById(R.id.loader_Button5);
        //---

        ttl.setTextColor(0xFF000000|tcolor);
        pathView.setTextColor(0xFF000000|tcolor);
        
        b1.setBackgroundColor(0xFF000000|gcolor);                
        b2.setBackgroundColor(0xFF000000|gcolor);        
        b3.setBackgroundColor(0xFF000000|gcolor);                
        b6.setBackgroundColor(0xFF000000|gcolor);        
        b7.setBackgroundColor(0xFF000000|gcolor);                

        // A null transformation shows the labels as written, not through the theme's default
        // transformation such as all caps.
        b1.setTransformationMethod(null);
        b2.setTransformationMethod(null);
        b3.setTransformationMethod(null);
        b6.setTransformationMethod(null);
        b7.setTransformationMethod(null);
        	
    }    

	@Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Releases the wake lock taken in onCreate; the single acquire is matched by this single
        // release.
        activeInstance = null; 
        wakeLock.release();

    }
   
}
