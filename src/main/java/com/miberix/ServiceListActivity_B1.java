/*
 * Shows a list of diagnostic trouble codes with their descriptions, and lets the user re-read or
 * reset them. onCreate copies the code list, the description list, the protocol number and the
 * reset permission from the launching Intent into static fields. It then builds one map per row
 * with buildItems and binds the rows to a DtcAdapter. It also adds a floating menu button as a
 * window overlay, which onDestroy removes. Commands leave as broadcasts built by PacketBuilder;
 * the caller then starts a handler class after a short delay while a progress dialog is shown, and
 * formatCode and lookupDescription turn a raw code into display text and a description for the
 * current protocol.
 */
package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_B1 extends Activity
{
    /**
     * Static reference to the live activity so helper classes and startLoading can reach it; set
     * in onCreate and set back to null in onDestroy.
     */
    public static ServiceListActivity_B1 instance;
    public static int stage;
    public static int flag;
    /**
     * The code and description lists are parallel: entry i of dtcDescriptions belongs to entry i
     * of dtcCodes. They are static, so startLoading empties them in place, and onCreate replaces
     * them with the Intent extras.
     */
    public static ArrayList dtcCodes;
    public static ArrayList dtcDescriptions;
    /**
     * Selects the branch taken in formatCode and lookupDescription; onCreate reads it from the
     * Protocol extra with a default of 0 and finishes for values outside 0 to 255.
     */
    public static int protocol;
    public static int protocolNeed;
    /**
     * Number of codes in the last read reply.
     */
    public static int itemCount;
    /**
     * Nonzero when the protocol allows a reset; handleCommand refuses command 1 while it is 0.
     */
    public static int resetFlag;
    static String emptyText;
    public static int[] dataBuffer;
    WindowManager windowManager;
    ImageView menuButton;
    int menuVisible;
    ProgressDialog progressDialog;
    Handler checkHandler;
    Handler resultHandler;
    Handler progressHandler;
    Handler loadHandler;
    ListView listView;
    DtcAdapter adapter;
    ArrayList items;
    Map currentItem;
    WindowManager.LayoutParams layoutParams;
    /**
     * Set back to false each time showProgress starts a run, before its result handler is
     * scheduled.
     */
    boolean progressCancelled = false;
    /**
     * Map keys for each row; despite its name, the image key holds the description text, which
     * onCreate binds to label_descr.
     */
    final String keyText = "text";
    final String keyImage = "image";
    Runnable detailStartTask = new ServiceDetailStartTask(this);
    Runnable detailStopTask = new ServiceDetailStopTask(this);
    Runnable detailRefreshTask = new ServiceDetailRefreshTask(this);

    static {
        ServiceListActivity_B1.stage = 0;
        ServiceListActivity_B1.flag = 0;
        ServiceListActivity_B1.dtcCodes = new ArrayList();
        ServiceListActivity_B1.dtcDescriptions = new ArrayList();
        ServiceListActivity_B1.protocol = 255;
        ServiceListActivity_B1.protocolNeed = 0;
        ServiceListActivity_B1.resetFlag = 0;
        ServiceListActivity_B1.emptyText = "";
        // Fixed 23-slot shared buffer, allocated once when the class loads.
        ServiceListActivity_B1.dataBuffer = new int[23];
    }

    /**
     * Appends rows to items without clearing it, so a caller must clear items first, as
     * startLoading does. An empty code list yields a single placeholder row saying there are no
     * errors, with an empty description. Otherwise row i pairs dtcCodes[i] with
     * dtcDescriptions[i], which throws an index error if the description list is shorter.
     */
    final void buildItems() {
        if (ServiceListActivity_B1.dtcCodes.size() == 0) {
            this.currentItem = new HashMap();
            this.currentItem.put("text", "Нет ошибок");
            this.currentItem.put("image", "");
            this.items.add(this.currentItem);
        }
        else {
            for (int i = 0; i < ServiceListActivity_B1.dtcCodes.size(); ++i) {
                this.currentItem = new HashMap();
                this.currentItem.put("text", ServiceListActivity_B1.dtcCodes.get(i));
                this.currentItem.put("image", ServiceListActivity_B1.dtcDescriptions.get(i));
                this.items.add(this.currentItem);
            }
        }
    }
    
    // Formats a raw trouble code as text according to the current protocol
    static String formatCode(final int code_hex) {
        // The raw value packs two fields into one int: the low 16 bits hold the code and bits 16
        // to 23 hold an extra byte, which is read by dividing by 65536 and masking. Protocols not
        // named in any branch fall through to the final else.
        String dtcCode = "";
        if (ServiceListActivity_B1.protocol == 14) {
            // Example for 0xA51234: the byte above the low word is 0xA5, whose low five bits give
            // 5. Its top three bits, 0xA0, times 2048 give 0x50000, and ORed with 0x1234 that
            // makes 332340, so the text is SPN: 332340 FMI: 5.
            final int fmi_code = (code_hex / 65536 & 0x1F);
            final int spn_fmi = (code_hex / 65536 & 0xE0) * 2048 | 0xFFFF & code_hex;
            dtcCode = String.valueOf("SPN: ") + Integer.toString(spn_fmi).toUpperCase() + " FMI: " + Integer.toString(fmi_code).toUpperCase();
        }
        else if (ServiceListActivity_B1.protocol == 65) {
            // Plain uppercase hex with no padding, so 0x1A2 shows as 1A2.
            dtcCode = Integer.toHexString(code_hex).toUpperCase();
        }
        else if (ServiceListActivity_B1.protocol == 17 || ServiceListActivity_B1.protocol == 51) {
            // Example for 0x74123: the low word 0x4123 has top bits 01, giving the letter C, and
            // the remaining 14 bits 0x123 pad to C0123. The byte 0x07 is then appended in hex,
            // giving C0123-7.
            final int proto_code = code_hex & 0xFFFF;
            final int fmi_code = code_hex / 65536 & 0xFF;
            // The top two bits of the 16-bit code pick the letter: 0 gives P, 1 gives C, 2 gives B
            // and 3 gives U. The same mapping and four-digit zero padding repeat in the later
            // branches.
            final int proto_class = (proto_code & 0xC000) / 16384;
            String proto_symbol = "";
            if (proto_class == 0) {
                proto_symbol = "P";
            }
            else if (proto_class == 1) {
                proto_symbol = "C";
            }
            else if (proto_class == 2) {
                proto_symbol = "B";
            }
            else {
                proto_symbol = "U";
            }
            final int code_value = proto_code & 0x3FFF;
            String code_value_hex = Integer.toHexString(code_value).toUpperCase();
            // Pads the hex digits to four; a 14-bit value never needs more than four hex digits,
            // so the final else never has to shorten anything.
            if (code_value_hex.length() == 1) {
                code_value_hex = String.valueOf(proto_symbol) + "000" + code_value_hex;
            }
            else if (code_value_hex.length() == 2) {
                code_value_hex = String.valueOf(proto_symbol) + "00" + code_value_hex;
            }
            else if (code_value_hex.length() == 3) {
                code_value_hex = String.valueOf(proto_symbol) + "0" + code_value_hex;
            }
            else {
                code_value_hex = String.valueOf(proto_symbol) + code_value_hex;
            }
            dtcCode = String.valueOf(code_value_hex) + "-" + Integer.toHexString(fmi_code).toUpperCase();
        }
        else if (ServiceListActivity_B1.protocol == 31 || ServiceListActivity_B1.protocol == 32 || ServiceListActivity_B1.protocol == 33 || ServiceListActivity_B1.protocol == 141 || ServiceListActivity_B1.protocol == 142 || ServiceListActivity_B1.protocol == 151 || ServiceListActivity_B1.protocol == 152) {
            // These protocols show the whole raw value in decimal.
            dtcCode = Integer.toString(code_hex).toUpperCase();
        }
        else if (ServiceListActivity_B1.protocol == 82 || ServiceListActivity_B1.protocol == 83 || ServiceListActivity_B1.protocol == 81 || ServiceListActivity_B1.protocol == 84 || ServiceListActivity_B1.protocol == 85 || ServiceListActivity_B1.protocol == 86 || ServiceListActivity_B1.protocol == 87 || ServiceListActivity_B1.protocol == 88 || ServiceListActivity_B1.protocol == 89 || ServiceListActivity_B1.protocol == 90 || ServiceListActivity_B1.protocol == 91 || ServiceListActivity_B1.protocol == 92 || ServiceListActivity_B1.protocol == 93 || ServiceListActivity_B1.protocol == 94 || ServiceListActivity_B1.protocol == 95 || ServiceListActivity_B1.protocol == 96) {
            // The byte above the low word chooses the style: 1 shows the low word in decimal, and
            // any other value, 0 included, is forced to 2.
            int spn_code = 0xFFFF & code_hex;
            int fmi_code = (0xFF0000 & code_hex) / 65536;
            if (fmi_code < 1 || fmi_code > 2) {
                fmi_code = 2;
            }
            if (fmi_code == 1) {
                dtcCode = Integer.toString(spn_code).toUpperCase();
            }
            else if (fmi_code == 2) {
                // Only values below 16384 get the letter form, and since their top two bits are
                // then zero the letter is always P. So 0x20171 gives P0171, while 0x2C300 falls to
                // the decimal form 49920.
                if (spn_code < 16384) {
                    final int proto_class2 = (spn_code & 0xC000) / 16384;
                    String proto_symbol2 = "";
                    if (proto_class2 == 0) {
                        proto_symbol2 = "P";
                    }
                    else if (proto_class2 == 1) {
                        proto_symbol2 = "C";
                    }
                    else if (proto_class2 == 2) {
                        proto_symbol2 = "B";
                    }
                    else {
                        proto_symbol2 = "U";
                    }
                    final int code_value2 = spn_code & 0x3FFF;
                    String code_value_hex2 = Integer.toHexString(code_value2).toUpperCase();
                    if (code_value_hex2.length() == 1) {
                        code_value_hex2 = String.valueOf(proto_symbol2) + "000" + code_value_hex2;
                    }
                    else if (code_value_hex2.length() == 2) {
                        code_value_hex2 = String.valueOf(proto_symbol2) + "00" + code_value_hex2;
                    }
                    else if (code_value_hex2.length() == 3) {
                        code_value_hex2 = String.valueOf(proto_symbol2) + "0" + code_value_hex2;
                    }
                    else {
                        code_value_hex2 = String.valueOf(proto_symbol2) + code_value_hex2;
                    }
                    dtcCode = code_value_hex2;
                }
                else {
                    dtcCode = Integer.toString(spn_code).toUpperCase();
                }
            }
        }
        else if (ServiceListActivity_B1.protocol == 29) {
            // Only the low 13 bits are shown, in decimal, so 0x2005 shows as 5.
            dtcCode = Integer.toString(code_hex & 0x1FFF).toUpperCase();
        }
        else if (ServiceListActivity_B1.protocol == 116 || ServiceListActivity_B1.protocol == 117 || ServiceListActivity_B1.protocol == 118 || ServiceListActivity_B1.protocol == 139) {
            // Values below 255 show in decimal; larger ones use the letter form of the low 16
            // bits. So 200 shows as 200, and 0x4123 shows as C0123.
            if (code_hex < 255) {
                dtcCode = Integer.toString(code_hex).toUpperCase();
            }
            else {
                final int proto_code = code_hex & 0xFFFF;
                final int proto_class2 = (proto_code & 0xC000) / 16384;
                String proto_symbol2 = "";
                if (proto_class2 == 0) {
                    proto_symbol2 = "P";
                }
                else if (proto_class2 == 1) {
                    proto_symbol2 = "C";
                }
                else if (proto_class2 == 2) {
                    proto_symbol2 = "B";
                }
                else {
                    proto_symbol2 = "U";
                }
                final int code_value2 = proto_code & 0x3FFF;
                String code_value_hex2 = Integer.toHexString(code_value2).toUpperCase();
                if (code_value_hex2.length() == 1) {
                    code_value_hex2 = String.valueOf(proto_symbol2) + "000" + code_value_hex2;
                }
                else if (code_value_hex2.length() == 2) {
                    code_value_hex2 = String.valueOf(proto_symbol2) + "00" + code_value_hex2;
                }
                else if (code_value_hex2.length() == 3) {
                    code_value_hex2 = String.valueOf(proto_symbol2) + "0" + code_value_hex2;
                }
                else {
                    code_value_hex2 = String.valueOf(proto_symbol2) + code_value_hex2;
                }
                dtcCode = code_value_hex2;
            }
        }
        else {
            // Default case: only the low 16 bits count, so 0x0171 shows as P0171 and 0xC300 shows
            // as U0300.
            final int proto_class2 = (code_hex & 0xC000) / 16384;
            String proto_symbol2 = "";
            if (proto_class2 == 0) {
                proto_symbol2 = "P";
            }
            else if (proto_class2 == 1) {
                proto_symbol2 = "C";
            }
            else if (proto_class2 == 2) {
                proto_symbol2 = "B";
            }
            else {
                proto_symbol2 = "U";
            }
            final int code_value2 = code_hex & 0x3FFF;
            String code_value_hex2 = Integer.toHexString(code_value2).toUpperCase();
            if (code_value_hex2.length() == 1) {
                code_value_hex2 = String.valueOf(proto_symbol2) + "000" + code_value_hex2;
            }
            else if (code_value_hex2.length() == 2) {
                code_value_hex2 = String.valueOf(proto_symbol2) + "00" + code_value_hex2;
            }
            else if (code_value_hex2.length() == 3) {
                code_value_hex2 = String.valueOf(proto_symbol2) + "0" + code_value_hex2;
            }
            else {
                code_value_hex2 = String.valueOf(proto_symbol2) + code_value_hex2;
            }
            dtcCode = code_value_hex2;
        }
        return dtcCode;
    }
    
    /**
     * Starts a fresh read. It shows dialog 11 through the static instance, so onCreate must
     * already have run, then resets stage and empties the rows and both shared lists before new
     * data arrives. It sends packet 30 and passes control to ServiceListLoadHandler after 200 ms.
     * Clearing items here is what keeps a later buildItems from duplicating rows.
     */
    void startLoading() {
        ServiceListActivity_B1.instance.showDialog(11);
        ServiceListActivity_B1.stage = 0;
        this.items.clear();
        ServiceListActivity_B1.dtcCodes.clear();
        ServiceListActivity_B1.dtcDescriptions.clear();
        // transferActive is set false before every packet this class sends.
        MainActivity.transferActive = false;
        this.sendBroadcastData(PacketBuilder.build(30));
        (this.loadHandler = new ServiceListLoadHandler(this)).sendEmptyMessageDelayed(0, 200L);
    }
    
    /**
     * Shows a short toast built from a custom layout with a tiled background. The text colour
     * comes from ColorPickerActivity.savedColor2 with the alpha byte forced to 0xFF, so the text
     * is always opaque.
     */
    public void showToast(final String msg) {
        final LayoutInflater inflater = this.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup)this.findViewById(R.id.custom_toast_layout_id));
        final ImageView image = (ImageView)layout.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.alarm);
        final TextView text = (TextView)layout.findViewById(R.id.textView1);
        text.setText(msg);
        text.setTextColor(ColorPickerActivity.savedColor2 | 0xFF000000);
        layout.setBackgroundResource(R.drawable.backrepeat_l);
        final Drawable background = layout.getBackground();
        if (background != null && background instanceof BitmapDrawable) {
            final BitmapDrawable bgBitmap = (BitmapDrawable)background;
            // mutate gives this drawable its own state, so setting the tile mode does not change
            // other drawables loaded from the same resource.
            bgBitmap.mutate();
            bgBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        final Toast toast = new Toast(this.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        toast.setView(layout);
        toast.show();
    }
    
    /**
     * Wraps a packet in a broadcast with action com.miberix, putting task code 100 in
     * broadcast_task and the bytes in broadcast_result. It returns at once; callers start their
     * own handlers after sending.
     */
    protected void sendBroadcastData(final byte[] data) {
        final Intent intent = new Intent("com.miberix");
        intent.putExtra("broadcast_task", 100);
        intent.putExtra("broadcast_result", data);
        this.sendBroadcast(intent);
    }
    
    // Picks the description table for the current protocol and looks the code up in it
    public static String lookupDescription(final int code) {
        // code_l is the key passed to the table. It starts as the raw code and is narrowed per
        // protocol the same way formatCode narrows it, so the shown code and the looked-up code
        // agree.
        int code_l = code;
        if (ServiceListActivity_B1.protocol == 29) {
            code_l = (code & 0x1FFF);
        }
        // By default the protocol number itself is the table id; the branches below override it.
        int protoId = ServiceListActivity_B1.protocol;
        // For this protocol group the table depends on the flag byte and the low word. Flag 1 with
        // a low word below 16384 uses 1281, flag 2 below 16384 uses 2000, and any low word of
        // 16384 or more uses 2001 for either flag. Example: 0x10BB8 gives code_l 3000 and table
        // 1281.
        if (ServiceListActivity_B1.protocol == 82 || ServiceListActivity_B1.protocol == 83 || ServiceListActivity_B1.protocol == 84 || ServiceListActivity_B1.protocol == 85 || ServiceListActivity_B1.protocol == 81 || ServiceListActivity_B1.protocol == 86 || ServiceListActivity_B1.protocol == 87 || ServiceListActivity_B1.protocol == 88 || ServiceListActivity_B1.protocol == 89 || ServiceListActivity_B1.protocol == 90 || ServiceListActivity_B1.protocol == 91 || ServiceListActivity_B1.protocol == 92 || ServiceListActivity_B1.protocol == 93 || ServiceListActivity_B1.protocol == 94 || ServiceListActivity_B1.protocol == 95 || ServiceListActivity_B1.protocol == 96) {
            code_l = (0xFFFF & code);
            int flagBit = (0xFF0000 & code) / 65536;
            // Out-of-range flag bytes, 0 included, are treated as 2, matching formatCode.
            if (flagBit < 1 || flagBit > 2) {
                flagBit = 2;
            }
            if (flagBit == 1) {
                if (code_l < 16384) {
                    protoId = 1281;
                }
                else {
                    protoId = 2001;
                }
            }
            else if (flagBit == 2) {
                if (code_l < 16384) {
                    protoId = 2000;
                }
                else {
                    protoId = 2001;
                }
            }
        }
        // This protocol splits its codes across two tables at 937: code 937 goes to table 3001,
        // and 938 goes to 3002.
        if (ServiceListActivity_B1.protocol == 15) {
            if (code_l <= 937) {
                protoId = 3001;
            }
            else {
                protoId = 3002;
            }
        }
        final WarningStrings descr = WarningStrings.getInstance(protoId);
        return descr.getDescription(code_l);
    }
    
    /**
     * Shows a non-cancelable horizontal progress dialog with a maximum of 80, then sends packet
     * 55. After 300 ms it passes control to ProgressResultHandler, with progressCancelled cleared
     * just before that.
     */
    public void showProgress() {
        (this.progressDialog = new ProgressDialog(this)).setMessage("Выполняется процесс ");
        this.progressDialog.setMax(80);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, the style that uses the maximum and the
        // custom bar drawable.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setProgressDrawable(this.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        MainActivity.transferActive = false;
        this.sendBroadcastData(PacketBuilder.build(55));
        this.progressCancelled = false;
        (this.resultHandler = new ProgressResultHandler(this)).sendEmptyMessageDelayed(0, 300L);
    }
    
    /**
     * Command 1 sends packet 36 only when resetFlag is nonzero; otherwise it shows a toast and
     * returns before any dialog opens. Command 2 sends packet 37. Both then show dialog 1 and
     * start CommandResultHandler after 300 ms, and any other value still opens the dialog and
     * starts the handler without sending anything.
     */
    void handleCommand(final int ind_val) {
        ServiceListActivity_B1.dtcCodes.size();
        MainActivity.transferActive = false;
        if (ind_val == 1) {
            if (ServiceListActivity_B1.resetFlag == 0) {
                this.showToast("Недоступно для данного протокола");
                return;
            }
            this.sendBroadcastData(PacketBuilder.build(36));
        }
        else if (ind_val == 2) {
            this.sendBroadcastData(PacketBuilder.build(37));
        }
        this.showDialog(1);
        (this.checkHandler = new CommandResultHandler(this)).sendEmptyMessageDelayed(0, 300L);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The launch extras go into the static fields before buildItems runs, because buildItems
        // and formatCode read them. The Intent is expected to carry the DTC_code and DTC_descr
        // lists.
        super.onCreate(savedInstanceState);
        ServiceListActivity_B1.instance = this;
        this.setContentView(R.layout.param_list);
        dtcCodes = (ArrayList)this.getIntent().getSerializableExtra("DTC_code");
        dtcDescriptions = (ArrayList)this.getIntent().getSerializableExtra("DTC_descr");
        ServiceListActivity_B1.protocol = this.getIntent().getIntExtra("Protocol", 0);
        if (ServiceListActivity_B1.protocol < 0 || ServiceListActivity_B1.protocol > 255) {
            this.finish();
            return;
        }
        ServiceListActivity_B1.protocolNeed = this.getIntent().getIntExtra("Protocol_need", 0);
        // The Protocol_sbros extra sets resetFlag, which gates the reset command; it defaults to
        // 0.
        ServiceListActivity_B1.resetFlag = this.getIntent().getIntExtra("Protocol_sbros", 0);
        this.progressHandler = new Handler();
        this.items = new ArrayList();
        this.buildItems();
        final String[] from = { "text", "image" };
        final int[] to = { R.id.label_dtc, R.id.label_descr };
        // Row keys text and image are bound to label_dtc and label_descr in that order.
        this.adapter = new DtcAdapter(this, this.items, R.layout.dtc_item_custom, from, to);
        this.listView = (ListView)this.findViewById(R.id.lvSimple);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelection(0);
        // The 1 is overwritten at once by the stored button0 value. That value defaults to 0,
        // which selects the empty icon.
        this.menuVisible = 1;
        final SharedPreferences settings1 = this.getSharedPreferences("Menu_button_visible", 0);
        this.menuVisible = settings1.getInt("button0", 0);
        final Handler longPressHandler = new Handler();
        final MenuButtonToggler2 longPressTask = new MenuButtonToggler2(this);
        this.windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        this.menuButton = new ImageView(this);
        if (this.menuVisible == 1) {
            this.menuButton.setImageResource(R.drawable.ic_menu);
        }
        else {
            this.menuButton.setImageResource(R.drawable.ic_menu_empty);
        }
        final SharedPreferences settings2 = this.getSharedPreferences("Setting_color", 0);
        // The stored colour multiplies the icon's colours through a LightingColorFilter that adds
        // nothing.
        final int rgbColor = settings2.getInt("color0", -13570048);
        final LightingColorFilter toColorFilter = new LightingColorFilter(rgbColor, 0);
        this.menuButton.setColorFilter(toColorFilter);
        // Wrap-content size, window type 2, flag 8 and format -3, which in the Android API are
        // TYPE_APPLICATION, FLAG_NOT_FOCUSABLE and PixelFormat.TRANSLUCENT. The button therefore
        // floats over the activity without taking key focus.
        this.layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
        final int norm_horizontal_menu = settings1.getInt("button1", 1);
        // button1 defaults to 1, giving gravity 85, bottom right; any other value gives 53, top
        // right. Either way the button sits 7 pixels in from the right edge.
        if (norm_horizontal_menu == 1) {
            this.layoutParams.gravity = 85;
        }
        else {
            this.layoutParams.gravity = 53;
        }
        this.layoutParams.x = 7;
        this.layoutParams.y = 0;
        // The overlay is added to the window manager, not the content view, so onDestroy must
        // remove it itself.
        this.windowManager.addView(this.menuButton, this.layoutParams);
        this.menuButton.setOnTouchListener(new MenuLongPressListener(this, longPressHandler, longPressTask));
    }
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Dialog ids 1 and 11, used by handleCommand and startLoading, are built by DialogFactory.
        // onPrepareDialog casts them to ProgressDialog, so the factory has to return that type for
        // those ids.
        return DialogFactory.createDialogById(id, this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Item 1 runs command 2, which sends packet 37, and item 3 runs command 1, which sends
        // packet 36, through onOptionsItemSelected.
        menu.add(0, 1, 0, "Обновить DTC");
        menu.add(0, 3, 0, "Сброс DTC");
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
        if (this.menuButton != null) {
            // Removing the overlay here keeps its window from outliving the activity.
            this.windowManager.removeView(this.menuButton);
        }
        super.onDestroy();
        // Clearing instance after super keeps the static field from holding a destroyed activity.
        ServiceListActivity_B1.instance = null;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                this.handleCommand(2);
                break;
            }
            case 3: {
                this.handleCommand(1);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPrepareDialog(final int id, final Dialog d) {
        super.onPrepareDialog(id, d);
        // The message is set again each time dialog 1 or 11 is shown, because showDialog reuses
        // the same dialog object.
        if (id == 1) {
            final ProgressDialog pd = (ProgressDialog)d;
            pd.setMessage("Выполняется команда");
            // 16908301 is android.R.id.progress; the bar is switched to GONE (8) and back to
            // VISIBLE (0) every time the dialog is prepared.
            final ProgressBar pb = (ProgressBar)d.findViewById(16908301);
            pb.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        }
        if (id == 11) {
            final ProgressDialog pd = (ProgressDialog)d;
            // Same bar toggle as for dialog 1, with the message for reading codes.
            pd.setMessage("Считываю DTC");
            final ProgressBar pb = (ProgressBar)d.findViewById(16908301);
            pb.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        }
    }
}
