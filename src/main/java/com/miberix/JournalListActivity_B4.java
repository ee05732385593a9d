/*
 * Shows the seven-slot fault journal passed in the launching intent as a list. It formats each
 * stored fault code according to the static protocol number and can export the non-empty entries
 * to a text file. onCreate copies the intent arrays and protocol into static fields, builds row
 * maps with buildRows and binds them through SettingIconTextAdapter. buildRows and exportDtcFile
 * both depend on formatCode and describeCode, which read that same protocol value. Menu actions
 * and the parameter dialog reach the rest of the app only by broadcasting byte frames. A menu
 * button is attached directly to the WindowManager in onCreate and removed again in onDestroy, and
 * the static me reference is set only between those two calls.
 */
package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JournalListActivity_B4 extends Activity
{
   android.widget.ListView    listView;
   ArrayList                  rows;
   Map                        row;
   SettingIconTextAdapter     listAdapter;
   WindowManager.LayoutParams param;
   WindowManager              wm;
   /**
    * Seven records of 92 ints each (7 × 92 = 644), all replaced by the intent array in onCreate.
    * Only the first eight ints of each record are read here: bytes 0–1 are a minute count, byte 2
    * the day, byte 3 the month and bytes 4–7 the code.
    */
   public static int[]        journalRecords = new int[644];
   public static int[]        journalExtra   = new int[92];
   public static int[]        journalHeader  = new int[12];
   /**
    * Selects the formatting branch in formatCode and the table in describeCode. The default 255
    * matches no explicit branch, so it gets the letter-prefix format.
    */
   public static int          protocol       = 255;
   ImageView                  btn;
   int                        menuVisible;
   Handler                    handler;
   final String               textKey        = "text";
   final String               imageKey       = "image";
   /**
    * Month abbreviations for months 1–12. Index 0 is blank and is used for month 0 and for any
    * month byte above 12, which callers clamp to 0.
    */
   static final String[]      nm             = { "   ", "Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек" };
   public static JournalListActivity_B4 me;

   /**
    * Always produces exactly seven rows, one per slot, so list position i is journal slot i + 1
    * even when the slot is empty.
    */
   private void buildRows( )
   {
      int    x1;
      int    x2;
      int    x3;
      int    x4;
      int    x5;
      int    ii;
      int    b1;
      int    b2;
      String s1;
      String s2;
      String s3;
      rows = new ArrayList( );
      for (int i = 0; i < 7; i++)
      {
         // A slot counts as empty only when bytes 4–7 are all zero. The time and date bytes are
         // ignored for this test.
         if ((journalRecords[4 + (i * 92)] == 0) && (journalRecords[5 + (i * 92)] == 0) && (journalRecords[6 + (i * 92)] == 0) && (journalRecords[7 + (i * 92)] == 0)) // пустая запись
         {
            row = new HashMap( );
            row.put( textKey, "      ----" );
            row.put( imageKey, (i + 1) + " " );
            rows.add( row );
         }
         else
         {
            row = new HashMap( );
            x1 = journalRecords[0 + (i * 92)];
            x2 = journalRecords[1 + (i * 92)];
            x3 = journalRecords[2 + (i * 92)];
            x4 = journalRecords[3 + (i * 92)];
            if (x4 > 12)
               x4 = 0;
            // The code is three little-endian bytes; byte 7 is used only in the emptiness test.
            // For example, bytes 0x23, 0x01, 0x05 give 0x050123.
            x5 = journalRecords[4 + (i * 92)] + (journalRecords[5 + (i * 92)] * 256) + (journalRecords[6 + (i * 92)] * 65536);
            s1 = formatCode( x5 ) + " ";
            s2 = s1 + describeCode( x5 );
            // Bytes 0–1 form a little-endian minute count that is shown as hours:minutes. For
            // example, 44 + 2 × 256 = 556, which becomes 09:16.
            ii = (x2 * 256) + x1;
            b1 = ii / 60;
            b2 = ii % 60;
            s1 = String.format( "%02d", b1 ) + ":" + String.format( "%02d", b2 );
            s3 = String.format( "%02d", x3 ) + " " + nm[x4];
            // Row text is laid out as time, day and month, formatted code, then description, for
            // example "09:16  05 Мар P0123 …".
            s1 = s1 + "  " + s3 + " " + s2;
            row.put( textKey, s1 );
            row.put( imageKey, (i + 1) + " " );
            rows.add( row );
         }
      }
   }

   /**
    * Writes one semicolon-separated line per record, in the form slot;day month
    * hh:mm;code;description, into a file whose name carries the current date and time.
    */
   private void exportDtcFile( )
   {
      int    code;
      // The date and time come from two separate Date objects, so each reads the clock at a
      // slightly different moment.
      String date_eng = new SimpleDateFormat( "dd_MM_yyyy" ).format( new Date( ) );
      String time_eng = new SimpleDateFormat( "HH_mm_ss" ).format( new Date( ) );
      String s0       = "";
      String s1       = "";
      String s2;
      String s3;
      int    x1;
      int    x2;
      int    x3;
      int    x4;
      boolean journalClear = false;
      for (int i = 0; i < 7; i++)
      {
         // Unlike buildRows, export stops at the first empty slot, so records stored after a gap
         // are never written.
         if ((journalRecords[4 + (i * 92)] != 0) || (journalRecords[5 + (i * 92)] != 0) || (journalRecords[6 + (i * 92)] != 0) || (journalRecords[7 + (i * 92)] != 0)) //запись не пустая
         {
            x1 = journalRecords[0 + (i * 92)];
            x2 = journalRecords[1 + (i * 92)];
            x3 = journalRecords[2 + (i * 92)];
            x4 = journalRecords[3 + (i * 92)];
            if (x4 > 12)
               x4 = 0;
            s1 = "";
            s1 += String.format( "%02d", x3 ) + " " + nm[x4];
            s1 += " ";
            s1 += String.format( "%02d", ((x2 * 256) + x1) / 60 ) + ":";
            s1 += String.format( "%02d", ((x2 * 256) + x1) % 60 );
            code = journalRecords[4 + (i * 92)] + (journalRecords[5 + (i * 92)] * 256) + (journalRecords[6 + (i * 92)] * 65536);
            s2 = formatCode( code );
            s3 = describeCode( code );
            s0 += (i + 1) + ";";
            s0 += s1 + ";";
            s0 += s2 + ";";
            s0 += s3;
            s0 += "\n";
            // This flag becomes true once at least one record has been written to s0, which
            // decides between the empty-journal toast and the file write.
            journalClear = true;
         }
         else
            // records after the first empty one are not exported
            break;
      }
      if (journalClear == false)
         Toast.makeText( this, "Нет записей", Toast.LENGTH_SHORT ).show( );
      else
      {
         // Any return value other than 0 (not done) or 1 (saved) is reported with the same message
         // as an empty journal.
         int resp = SdLogWriter.writeDtcRecord( "DTCs " + date_eng + " " + time_eng + ".txt", ",", s0 );
         if (resp == 0)
            Toast.makeText( this, "Не выполнено", Toast.LENGTH_SHORT ).show( );
         else if (resp == 1)
            Toast.makeText( this, "Файл " + "DTCs " + date_eng + " " + time_eng + ".txt" + " сохранен", Toast.LENGTH_SHORT ).show( );
         else
            Toast.makeText( this, "Нет записей", Toast.LENGTH_SHORT ).show( );
      }
   }

   /**
    * Turns a 24-bit code into display text. The form depends on protocol, and any protocol without
    * an explicit branch falls through to the letter-prefix format at the end.
    */
   String formatCode( int code )
   {
      String sheet = "";
      if (protocol == 14)
      {
         // The failure field is bits 16–20. The top three bits of byte 2 (mask 0xe0) times 2048
         // move into bits 16–18 of the number and join the low 16 bits. For example, byte 2 = 0x23
         // gives FMI 3 and adds 65536 to the number.
         int fmi = (code / 65536) & 0x1f;
         sheet = "SPN: " + Integer.toString( ((code & 0xffff) + (((code / 65536) & 0xe0) * 2048)) ).toUpperCase( ) + " FMI: " + Integer.toString( fmi ).toUpperCase( );
      }
      else if (protocol == 0x41)
      {
         sheet = Integer.toHexString( code );
         sheet = sheet.toUpperCase( );
      }
      else if ((protocol == 17) || (protocol == 51))
      {
         String   cc  = "P";
         String   ss;
         String   cc2;
         // Bits 14–15 of the low word pick the letter P, C, B or U. The low 14 bits become four
         // hex digits and byte 2 is appended after a dash, so 0x050123 becomes "P0123-5".
         int      ii  = ((code & 65535) & 0xc000) / 0x4000;
         int      jj  = 0x0000ffff & code;
         int      kk  = (0xff & (code / 65536));
         if (ii == 0)
            cc = "P";
         else if (ii == 1)
            cc = "C";
         else if (ii == 2)
            cc = "B";
         else
            cc = "U";
         ss  = Integer.toHexString( (jj & 0x3fff) );
         ss  = ss.toUpperCase( );
         cc2 = "";
         if (ss.length( ) == 1)
            cc2 = "000" + ss;
         else if (ss.length( ) == 2)
            cc2 = "00" + ss;
         else if (ss.length( ) == 3)
            cc2 = "0" + ss;
         else
            cc2 = ss;
         sheet = cc + cc2 + "-" + Integer.toHexString( kk ).toUpperCase( );
      }
      else if ((protocol == 0x1f) || (protocol == 0x20) || (protocol == 0x21) || (protocol == 0x8d) || (protocol == 0x8e) || (protocol == 0x97) || (protocol == 0x98))
      {
         sheet = Integer.toString( (code) );
         sheet = sheet.toUpperCase( );
      }
      else if (((protocol == 0x52) || (protocol == 0x53) || (protocol == 0x51) || (protocol == 0x54) || (protocol == 0x55) || (protocol == 0x56) || (protocol == 0x57) || (protocol == 0x58) ||
            (protocol == 0x59) || (protocol == 0x5a) || (protocol == 0x5b) || (protocol == 0x5c) || (protocol == 0x5d) || (protocol == 0x5e) || (protocol == 0x5f) || (protocol == 0x60)))
      {
         String   cc    = "P";
         String   ss;
         String   cc2;
         int      ii;
         int      jj    = 65535 & code;
         // Byte 2 acts as a module selector. Any value other than 1 is treated as 2, so
         // describeCode must apply the same mapping to stay consistent.
         int      kk    = 16711680 & code;
         int      modId = (kk / 65536);
         if ((modId < 1) || (modId > 2))
            modId = 2;
         if (modId == 1)
            sheet = Integer.toString( (jj) ).toUpperCase( );
         else if (modId == 2)
         {
            // Because jj is below 16384 here, bits 14–15 are zero, so this branch always produces
            // the letter P. Larger values are shown in decimal instead.
            if (jj < 16384)
            {
               ii = (jj & 0xc000) / 0x4000;
               if (ii == 0)
                  cc = "P";
               else if (ii == 1)
                  cc = "C";
               else if (ii == 2)
                  cc = "B";
               else
                  cc = "U";
               ss  = Integer.toHexString( (jj & 0x3fff) );
               ss  = ss.toUpperCase( );
               cc2 = "";
               if (ss.length( ) == 1)
                  cc2 = "000" + ss;
               else if (ss.length( ) == 2)
                  cc2 = "00" + ss;
               else if (ss.length( ) == 3)
                  cc2 = "0" + ss;
               else
                  cc2 = ss;
               sheet = cc + cc2;
            }
            else
            {
               sheet = Integer.toString( (jj) ).toUpperCase( );
            }
         }
      }
      else if ((protocol == 0x1d))
      {
         // Only the low 13 bits are shown, matching the mask describeCode applies before its
         // lookup.
         sheet = Integer.toString( (code & 0x1fff) ).toUpperCase( );
      }
      else if (((protocol == 0x74) || (protocol == 0x75) || (protocol == 0x76) || (protocol == 0x8b)) && (code < 255))
      {
         sheet = Integer.toString( (code) ).toUpperCase( );
      }
      else
      {
         String   cc  = "P";
         String   ss;
         String   cc2;
         int      ii;
         int      jj  = (code & 65535);
         // The default format uses bits 14–15 for the letter and the low 14 bits as zero-padded
         // hex. For example, 0x4123 gives ii = 1 and the text "C0123".
         ii = (jj) & 0xC000;
         ii = ii / 0x0004000;
         if (ii == 0)
            cc = "P";
         else if (ii == 1)
            cc = "C";
         else if (ii == 2)
            cc = "B";
         else
            cc = "U";
         ss  = Integer.toHexString( (jj & 0x3fff) );
         ss  = ss.toUpperCase( );
         cc2 = "";
         if (ss.length( ) == 1)
            cc2 = "000" + ss;
         else if (ss.length( ) == 2)
            cc2 = "00" + ss;
         else if (ss.length( ) == 3)
            cc2 = "0" + ss;
         else
            cc2 = ss;
         sheet = cc + cc2;
      }
      return sheet;
   }

   /**
    * Clears MainActivity.transferActive, broadcasts the command frame and then starts the worker
    * thread. All happen on every call, with no check for a thread already running.
    */
   protected void requestRefresh( )
   {
      MainActivity.transferActive = false;
      sendBroadcastResult( PacketBuilder.build( 0x46 ) );
      startWorker( );
   }

   /**
    * Every outgoing frame goes out on the "com.miberix" action with task 100, and the frame
    * bytes travel in the "broadcast_result" extra.
    */
   private void sendBroadcastResult( byte[] result )
   {
      Intent intent;
      intent = new Intent( "com.miberix" );
      intent.putExtra( "broadcast_task", 100 );
      intent.putExtra( "broadcast_result", result );
      sendBroadcast( intent );
   }

   protected void startWorker( )
   {
      new Thread( new WaitForAckRunnable( this ) ).start( );
   }

   public void showCustomToast( String aMessage )
   {
      LayoutInflater inflater = getLayoutInflater( );
      View           layout   = inflater.inflate( R.layout.custom_toast, (ViewGroup) findViewById( R.id.custom_toast_layout_id ) );
      ImageView      image    = (ImageView) layout.findViewById( R.id.imageView1 );
      image.setImageResource( R.drawable.alarm );
      TextView text = (TextView) layout.findViewById( R.id.textView1 );
      text.setText( aMessage );
      int c = ColorPickerActivity.savedColor2;
      // Forces full alpha so the saved color is always opaque, whatever alpha bits it was stored
      // with.
      c |= 0xff000000;
      text.setTextColor( c );
      layout.setBackgroundResource( R.drawable.backrepeat_l );
      Drawable background = (Drawable) layout.getBackground( );
      if (background != null)
      {
         if (background instanceof BitmapDrawable)
         {
            BitmapDrawable myBitmapDrawable = (BitmapDrawable) background;
            // mutate() gives this drawable its own state, so setting tile mode does not change
            // other drawables loaded from the same resource.
            myBitmapDrawable.mutate( );
            myBitmapDrawable.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
         }
      }
      Toast t = new Toast( getApplicationContext( ) );
      t.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
      t.setDuration( Toast.LENGTH_SHORT );
      t.setView( layout );
      t.show( );
   }

   private Handler  mHandler = new Handler( );
   /**
    * After the clear command is broadcast, onOptionsItemSelected posts this runnable 50 ms later.
    */
   private Runnable mPerform = new FinishActivityRunnable( this );

   /**
    * Picks the WarningStrings table id, which starts out as the protocol number, then looks up the
    * description for the code in that table.
    */
   public String describeCode( int x5 )
   {
      String   s1;
      int      modId = protocol;
      // Uses the same 13-bit mask as formatCode, so the lookup key matches the displayed number.
      if (protocol == 0x1d)
         x5 = x5 & 0x1fff;
      if ((protocol == 0x52) || (protocol == 0x53) || (protocol == 0x54) || (protocol == 0x55) || (protocol == 0x51) ||
            (protocol == 0x56) || (protocol == 0x57) || (protocol == 0x58) || (protocol == 0x59) || (protocol == 0x5a) || (protocol == 0x5b) || (protocol == 0x5c) ||
            (protocol == 0x5d) || (protocol == 0x5e) || (protocol == 0x5f) || (protocol == 0x60))
      {
         int kk;
         int jj = 65535 & x5;
         kk = 16711680 & x5;
         modId = (kk / 65536);
         // The module byte is mapped exactly as in formatCode. The table then depends on the
         // module and on whether the low word is below 16384, which is the same split formatCode
         // uses between letter and decimal output.
         if ((modId < 1) || (modId > 2))
            modId = 2;
         if (modId == 1)
         {
            if (jj < 16384)
               modId = 0x0501;
            else
               modId = 0x07d1;
         }
         else if (modId == 2)
         {
            if (jj < 16384)
               modId = 0x07d0;
            else
               modId = 0x07d1;
         }
         // the description is looked up by the low 16 bits only
         x5 = jj;
      }
      // Protocol 15 splits its codes across two tables at 937. Codes up to and including 937 use
      // the first table.
      if (protocol == 15)
      {
         if (x5 <= 937)
            modId = 0x0bb9;
         else
            modId = 0x0bba;
      }
      WarningStrings wsts = WarningStrings.getInstance( modId );
      s1 = wsts.getDescription( x5 );
      return s1;
   }

   /**
    * Clears MainActivity.transferActive before sending, then encodes the value truncated to int
    * into a frame with fixed identifiers.
    */
   protected void sendParameter( float readFloat )
   {
      MainActivity.transferActive = false;
      int nId        = 10;
      int baseIndex  = 0;
      int byteMapLen = 1;
      int byteMap    = 0x0a00;
      byte[] outFrame = ParameterEncoder.buildFrame( nId, baseIndex, byteMapLen, byteMap, (int) readFloat );
      sendBroadcastResult( outFrame );
   }

   static int    alertValue   = 0;
   static final int SHOW_PARAM_LIST_ID = 1;

   /**
    * Opens a two-choice list, with index 0 meaning "Нет" and index 1 meaning "Да". The current
    * alertValue is passed as the preselected entry.
    */
   public void launchParamList( )
   {
      String[]       options;
      ArrayList      _options = new ArrayList( );
      final String[] m        = { "Нет", "Да" };
      for (int i = 0; i < m.length; i++)
      {
         _options.add( m[i] );
      }
      options = new String[_options.size( )];
      for (int i = 0; i < _options.size( ); i++)
      {
         options[i] = (String) _options.get( i );
      }
      Intent i = new Intent( getApplicationContext( ), ParametrListActivity.class );
      i.putExtra( "window_header", "Использовать журнал ошибок" );
      i.putExtra( "number_indicator_in", 0 );
      i.putExtra( "list_to_adapter", options );
      i.putExtra( "tip_indicator_in", alertValue );
      startActivityForResult( i, SHOW_PARAM_LIST_ID );
   }

   public void onActivityResult( int requestCode, int resultCode, Intent data )
   {
      switch (requestCode)
      {
         case SHOW_PARAM_LIST_ID:
            // A cancelled dialog sends nothing. Otherwise the chosen list index is sent as the
            // parameter value.
            if (resultCode == RESULT_OK)
            {
               Bundle extras = data.getExtras( );
               int result = extras.getInt( ParametrListActivity.deviceAddressKey );
               alertValue = result;
               sendParameter( (float) result );
            }
            break;
      }
   }

   public void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );
      setContentView( R.layout.param_list );
      Intent i = getIntent( );
      // These assignments overwrite the static arrays, so every later read by buildRows and
      // formatCode sees this intent's data.
      journalRecords = i.getIntArrayExtra( "journal7" );
      journalHeader  = i.getIntArrayExtra( "journal8" );
      protocol       = i.getIntExtra( "protocol", 255 );
      handler        = new Handler( );
      buildRows( );
      String[] from = { textKey, imageKey };
      int[]    to   = { R.id.label_b1, R.id.label_b3 };
      listAdapter = new SettingIconTextAdapter( this, rows, R.layout.setting_item_b3, from, to );
      this.listView = (android.widget.ListView) findViewById( R.id.lvSimple );
      this.listView.setAdapter( listAdapter );
      this.listView.setSelection( 0 );
      this.listView.setOnItemClickListener( new JournalItemClickListener2( this ) );
      menuVisible = 1;
      SharedPreferences Setting_menu_button_visibility = getSharedPreferences( "Menu_button_visible", 0 );
      // Preference button0 chooses the icon: 1 gives the visible menu icon, and any other value,
      // including the default 0, gives the empty icon.
      menuVisible = Setting_menu_button_visibility.getInt( "button0", 0 );
      Handler                            myHandler = new Handler( );
      Runnable                           run       = new JournalListMenuToggleRunnable( this );
      wm  = (WindowManager) getSystemService( WINDOW_SERVICE );
      btn = new ImageView( this );
      if (menuVisible == 1)
      {
         btn.setImageResource( R.drawable.ic_menu );
      }
      else
         btn.setImageResource( R.drawable.ic_menu_empty );
      SharedPreferences Setting_main_menu_button_color = getSharedPreferences( "Setting_color", 0 );
      int               my_main_menu_button_color      = Setting_main_menu_button_color.getInt( "color0", 0xff30f000 );
      // A LightingColorFilter with add 0 multiplies each icon channel by the saved color. The
      // default is 0xff30f000 when no color has been saved.
      LightingColorFilter colorFilter = new LightingColorFilter( my_main_menu_button_color, 0x0 );
      btn.setColorFilter( colorFilter );
      param = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
            );
      // Preference button1 places the button: 1 (the default) puts it at the bottom right, and any
      // other value puts it at the top right.
      int menu_button_position = Setting_menu_button_visibility.getInt( "button1", 1 );
      if (menu_button_position == 1)
         param.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      else
         param.gravity = Gravity.TOP | Gravity.RIGHT;
      param.x = 7;
      param.y = 0;
      // The button lives in its own window outside the activity layout, which is why onDestroy has
      // to remove it explicitly.
      wm.addView( btn, param );
      btn.setOnTouchListener( new JournalListMenuTouchListener( this, myHandler, run ) );
      me = this;
   }

   @Override
   public boolean onCreateOptionsMenu( Menu menu )
   {
      menu.add( 0, 1, 0, "Очистить журнал ошибок и выйти" );
      menu.add( 0, 2, 0, "Использовать журнал" );
      menu.add( 0, 3, 0, "Сохранить в файл .txt" );
      return super.onCreateOptionsMenu( menu );
   }

   @Override
   public boolean onOptionsItemSelected( MenuItem item )
   {
      switch (item.getItemId( ))
      {
         case 1:
            // Broadcasts the clear command, then defers mPerform by 50 ms rather than running it
            // immediately.
            sendBroadcastResult( PacketBuilder.build( 0x44 ) );
            mHandler.postDelayed( mPerform, 50 );
            break;
         case 2:
            requestRefresh( );
            break;
         case 3:
            exportDtcFile( );
            break;
         case 4:
            Uri        uri = Uri.parse( "smsto:" );
            Intent     it  = new Intent( Intent.ACTION_SENDTO, uri );
            CharSequence message = "1 Here is the share content body 2" +
                  "Here is the share content body 3" +
                  "Here is the share content body ";
            it.putExtra( "sms_body", message );
            try
            {
               startActivity( it );
            }
            catch (ActivityNotFoundException exx){}
            break;
      }
      return super.onOptionsItemSelected( item );
   }

   public void onDestroy( )
   {
      // A view added through WindowManager is not removed when the activity goes away, so it has
      // to be taken off here.
      if (btn != null)
         wm.removeView( btn );
      super.onDestroy( );
      me = null;
   }

   protected void onSaveInstanceState( Bundle outState )
   {
      super.onSaveInstanceState( outState );
      // Keeps the selected list choice across recreation so launchParamList can preselect it
      // again.
      outState.putInt( "AlertValue", alertValue );
   }

   protected void onRestoreInstanceState( Bundle savedInstanceState )
   {
      super.onRestoreInstanceState( savedInstanceState );
      alertValue = savedInstanceState.getInt( "AlertValue" );
   }

   @Override
   protected Dialog onCreateDialog( int id )
   {
      Dialog dialog = null;
      dialog = DialogFactory.createDialogById( id, this );
      return dialog;
   }

   public void onResume( )
   {
      super.onResume( );
   }

   public void onPause( )
   {
      super.onPause( );
   }

   Runnable refreshRunnable = new ShowDialogFiveRunnable( this );
   Runnable updateRunnable  = new LoadResultCountRunnable( this );
   Runnable notifyRunnable  = new NoResponseToastRunnable( this );
}
