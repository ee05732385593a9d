/*
 * Trip screen that decodes counters from MainActivity's shared receive buffer and shows them on
 * gauges in a paged view. refreshDisplay does the main work. When MainActivity.transferActive is
 * set, it unpacks the packet into values and clears the flag; with no data it counts idle calls
 * and eventually lets the screen turn off. It then writes the results to the current page's
 * gauges. toggleRun and the dialog 7 title share the values[0] and running state. A floating menu
 * button is added to the window in onCreate and removed in onDestroy.
 */
package com.miberix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class Taxi_multiscreen extends FragmentActivity {
    static final String[] modeLabels = {
            "\u041a\u0440\u0443\u043F\u043D\u043E",
            "\u041F\u043E\u0434\u0440\u043E\u0431\u043D\u043E"
    };
    /**
     * Indexed as [gauge][page]: page 0 uses rows 0 to 2 and the other page uses rows 0 to 5. The
     * array is static, so onDestroy nulls every slot to drop the views. refreshDisplay skips
     * updating while slot [0][currentPage] is null.
     */
    static Gauge_trip[][] gauges = new Gauge_trip[6][2];
    Handler handler;
    Handler timerHandler;
    DetailPagerAdapter pagerAdapter;
    /**
     * Static page index used as the gauge column; reset to 0 in onDestroy.
     */
    static int currentPage = 0;
    ViewPager pager;
    PagerListener pageIndicator;
    ProgressDialog progressDialog;
    Handler progressHandler;
    WindowManager windowManager;
    WindowManager.LayoutParams overlayParams;
    ImageView menuButton;
    /**
     * A value of 1 shows the ic_menu image on the overlay button; any other value shows
     * ic_menu_empty.
     */
    int buttonVisible;
    static MeasureInfo[] pageStates = new MeasureInfo[6];
    Runnable refreshTask = null;
    Runnable tickTask = null;
    /**
     * values[0] is a state flag from the packet that also drives toggleRun and the dialog 7 title.
     * values[1] to values[6] are 32-bit counters decoded in refreshDisplay.
     */
    int[] values = new int[8];
    /**
     * While this is non-zero, refreshDisplay still copies values[0] but leaves the counters in
     * values[1] to values[6] unchanged.
     */
    int running = 0;

    /**
     * Incremented on every sendPeriodicRequest call; only even counts send a packet.
     */
    static int sendCounter = 0;
    /**
     * Counts refreshDisplay calls that arrive without fresh data. It is capped at 541 once the
     * screen-on flag has been dropped.
     */
    static int idleTicks = 0;

    void sendBroadcastBytes(byte[] data) {
        Intent i = new Intent("com.miberix");
        i.putExtra("broadcast_task", 100);
        i.putExtra("broadcast_result", data);
        sendBroadcast(i);
    }

    Runnable updateTask = new OpenSettingsRunnable(this);

    static final Random random = new Random();

    public void keepScreenOn()  {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sends command 28 on every second call: counts 0, 2 and 4 send, while 1, 3 and 5 do not. If
     * the counter wraps past Integer.MAX_VALUE, the parity still alternates, because Java's %
     * keeps the sign and odd negatives give -1.
     */
    public void sendPeriodicRequest() {
        int idx = sendCounter++;
        if (idx % 2 == 0) {
            sendBroadcastBytes(PacketBuilder.build(28));
        }
    }

    /**
     * Consumes one packet if MainActivity.transferActive is set, otherwise advances the idle
     * count, and in both cases redraws the current page from values. Clearing transferActive
     * afterwards marks the packet as handled, so the same bytes are never decoded twice.
     */
    public void refreshDisplay() {
        String trip_dist;
        if (MainActivity.transferActive) {
            // Fresh data after an idle spell restores the keep-screen-on flag, which may have been
            // cleared at tick 540.
            if (idleTicks > 0) {
                idleTicks = 0;
                keepScreenOn();
            }

            // receivedData[2] selects the packet kind. Only kind 1 is decoded; kind 2 is accepted
            // but changes nothing.
            if (MainActivity.receivedData[2] == 1) {
                values[0] = MainActivity.receivedData[3];
                if (running == 0) {
                    // little-endian 32-bit values from the received packet
                    if (values[0] == 0) {
                        values[1] = 0;
                    } else {
                        // Each value is byte0 + byte1*256 + byte2*65536 + byte3*16777216; for
                        // example, bytes 16, 39, 0, 0 give 16 + 39*256 = 10000. The fields are not
                        // stored in byte order: values[1] comes from bytes 20 to 23, while
                        // values[3] comes from bytes 4 to 7.
                        values[1] = MainActivity.receivedData[20] + MainActivity.receivedData[21] * 256
                                + MainActivity.receivedData[22] * 65536 + MainActivity.receivedData[23] * 16777216;
                    }
                    values[2] = MainActivity.receivedData[12] + MainActivity.receivedData[13] * 256
                            + MainActivity.receivedData[14] * 65536 + MainActivity.receivedData[15] * 16777216;
                    values[3] = MainActivity.receivedData[4] + MainActivity.receivedData[5] * 256
                            + MainActivity.receivedData[6] * 65536 + MainActivity.receivedData[7] * 16777216;
                    values[4] = MainActivity.receivedData[16] + MainActivity.receivedData[17] * 256
                            + MainActivity.receivedData[18] * 65536 + MainActivity.receivedData[19] * 16777216;
                    values[5] = MainActivity.receivedData[8] + MainActivity.receivedData[9] * 256
                            + MainActivity.receivedData[10] * 65536 + MainActivity.receivedData[11] * 16777216;
                    values[6] = MainActivity.receivedData[24] + MainActivity.receivedData[25] * 256
                            + MainActivity.receivedData[26] * 65536 + MainActivity.receivedData[27] * 16777216;
                }
            } else if (MainActivity.receivedData[2] == 2) {
            }
            MainActivity.transferActive = false;
        } else if (idleTicks < 540) {
            idleTicks++;
        } else if (idleTicks == 540) {
            idleTicks = 541;
            allowScreenOff();
        } else if (idleTicks > 540) {
            idleTicks = 541;
        }
        // values[2] and values[4] are formatted as seconds into HH:MM with minutes truncated; for
        // example, 3725 gives 01:02. Hours above 99 print with more digits.
        trip_dist = String.format("%02d",(values[2] / 3600)) + ":" + String.format("%02d" , ((values[2] % 3600) / 60));
        String host_dist = String.format("%02d",(values[4] / 3600)) + ":" + String.format("%02d" , ((values[4] % 3600) / 60));
        // The integer division runs before the float step, so the last two digits are dropped:
        // 12345 / 100 = 123, * 10 = 1230, / 100.0 = 12.3. The result therefore keeps one decimal
        // place.
        float fuel0 = values[3] / 100 * 10 / 100.0F;
        float fuel1 = values[5] / 100 * 10 / 100.0F;
        if(gauges[0][currentPage] != null){
            if(currentPage==0){
                // values[1], and values[6] on the other page, are shown divided by 10 with
                // truncation; for example, 157 shows as 15.
                gauges[0][currentPage].setMyValue(String.valueOf(values[1]/10));
                gauges[1][currentPage].setMyValue(trip_dist);
                gauges[2][currentPage].setMyValue(String.valueOf(fuel0));
                // A zero state flag puts this page's gauges into their default colour; any
                // non-zero value switches them to the other colour.
                if(values[0]==0){
                    gauges[0][currentPage].setColorDefault(true);
                    gauges[1][currentPage].setColorDefault(true);
                    gauges[2][currentPage].setColorDefault(true);
                }else{
                    gauges[0][currentPage].setColorDefault(false);
                    gauges[1][currentPage].setColorDefault(false);
                    gauges[2][currentPage].setColorDefault(false);
                }
            }else {
                gauges[0][currentPage].setMyValue(String.valueOf(values[1]/10));
                gauges[1][currentPage].setMyValue(trip_dist);
                gauges[2][currentPage].setMyValue(String.valueOf(fuel0));
                gauges[3][currentPage].setMyValue(host_dist);
                gauges[4][currentPage].setMyValue(String.valueOf(fuel1));
                gauges[5][currentPage].setMyValue(String.valueOf(values[6]/10));
                if(values[0]==0){
                    gauges[0][currentPage].setColorDefault(true);
                    gauges[1][currentPage].setColorDefault(true);
                    gauges[2][currentPage].setColorDefault(true);
                    gauges[3][currentPage].setColorDefault(true);
                    gauges[4][currentPage].setColorDefault(true);
                    gauges[5][currentPage].setColorDefault(true);
                }else{
                    gauges[0][currentPage].setColorDefault(false);
                    gauges[1][currentPage].setColorDefault(false);
                    gauges[2][currentPage].setColorDefault(false);
                    gauges[3][currentPage].setColorDefault(false);
                    gauges[4][currentPage].setColorDefault(false);
                    gauges[5][currentPage].setColorDefault(false);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    protected void readSettingsWithProgress() {
        progressDialog.setMessage("\u0421\u0447\u0438\u0442\u044B\u0432\u0430\u044E \u043D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438");
        progressDialog.setMax(8);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        Drawable progressDrawable = getResources().getDrawable(R.drawable.custom_progress_bar_horizontal);
        progressDialog.setProgressDrawable(progressDrawable);

        if (progressDialog != null) {
            progressDialog.show();
        }

        new Thread(new DataLoadRunnable(this)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taxi);

        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        progressDialog = new ProgressDialog(this);
        progressHandler = new Handler();

        this.pager = (ViewPager) this.findViewById(R.id.pager);
        this.pager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        this.pageIndicator = indicator;
        indicator.setViewPager(this.pager);
        indicator.setSnap(true);

        LinearLayout llIndicator = (LinearLayout)this.findViewById(R.id.LLCirclePageIndicator);
        llIndicator.setBackgroundResource(R.drawable.backrepeat_d);

        Drawable d = llIndicator.getBackground();

        // The drawable is mutated before its tile mode is set, so the REPEAT setting does not
        // spread to other users of the same drawable resource.
        if (d!=null && d instanceof BitmapDrawable) {
            BitmapDrawable bmp = (BitmapDrawable)d;
            bmp.mutate();
            bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        pageIndicator.setOnPageChangeListener(new PageChangeListener4(this));

        // pageStates is static, so every create replaces all six entries with fresh MeasureInfo
        // objects numbered 0 to 5.
        for(int i = 0; i < pageStates.length; i++) {
            pageStates[i] = new MeasureInfo(i);
        }

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.handler = new Handler();

        refreshTask = new TaxiRefreshRunnable(this);

        this.handler.removeCallbacks(refreshTask);

        // tickTask is only built here; onResume posts it and onPause removes it.
        this.timerHandler = new Handler();
        this.tickTask = new RefreshLoopRunnable(this, timerHandler);

        this.timerHandler.removeCallbacks(this.tickTask);

        // The 1 is overwritten at once by the stored preference, whose fallback is 0. Without a
        // saved value, the button therefore shows the empty image.
        this.buttonVisible = 1;
        SharedPreferences  settings = this.getSharedPreferences("Menu_button_visible", MODE_PRIVATE);
        this.buttonVisible = settings.getInt("button0", 0);

        Handler handler1 = new Handler();
        MenuToggleRunnable toggleRunnable = new MenuToggleRunnable(this);

        this.windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
        this.menuButton = new ImageView(this);
        if(this.buttonVisible==1){
            this.menuButton.setImageResource(R.drawable.ic_menu);
        }else{
            this.menuButton.setImageResource(R.drawable.ic_menu_empty);
        }
        // LightingColorFilter multiplies each channel by the stored colour and adds nothing,
        // tinting the icon. The fixed number is the fallback used when no colour is stored.
        int color = this.getSharedPreferences("Setting_color", MODE_PRIVATE).getInt("color0", -13570048);
        LightingColorFilter filter = new LightingColorFilter(color, 0);
        this.menuButton.setColorFilter(filter);
        // The button lives in its own non-focusable translucent window, so it floats over the
        // activity content without taking key focus.
        this.overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // button1 equal to 1, which is also its fallback, pins the button bottom-right; any other
        // value pins it top-right. x = 7 then offsets it from the right edge.
        if (settings.getInt("button1", 1) == 1)
            this.overlayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        else
            this.overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;

        this.overlayParams.x = 7;
        this.overlayParams.y = 0;
        this.windowManager.addView(this.menuButton, this.overlayParams);
        // The touch listener receives handler1 and toggleRunnable, both created above, so the
        // listener is the only holder of them.
        this.menuButton.setOnTouchListener(new MenuTouchListener3(this, handler1, toggleRunnable));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        return DialogFactory.createDialogById(id, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "\u041D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438");
        menu.add(0, 2, 0, "\u0421\u0431\u0440\u043E\u0441");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The overlay view was added directly to the WindowManager. It must be removed here, or
        // its window outlives the activity.
        if (this.menuButton != null)
            this.windowManager.removeView(this.menuButton);
        super.onDestroy();
        this.handler.removeCallbacks(refreshTask);
        this.timerHandler.removeCallbacks(this.tickTask);
        // Static state is reset so that the next instance starts on page 0 with no stale gauge
        // views.
        currentPage = 0;
        for(int i=0;i<gauges.length;i++) {
            gauges[i][0] = null;
            gauges[i][1] = null;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * A long press opens dialog 7, whose title onPrepareDialog picks from the current run state.
     */
    public void onLongClick(View view) {
        showDialog(7);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 starts the settings read with a progress dialog; item 2 sends command 27
        // directly.
        switch(item.getItemId()) {
            case 1:
                readSettingsWithProgress();
                break;
            case 2:
                sendBroadcastBytes(PacketBuilder.build(27));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.refreshTask);
        this.timerHandler.removeCallbacks(this.tickTask);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // The title follows the same three states as toggleRun: flag 0 with running 0, flag 0 with
        // running non-zero, and a non-zero flag. The message line is emptied every time.
        if (id == 7) {
            TextView title = (TextView) dialog.getWindow().findViewById(R.id.ad_text1);
            TextView msg = (TextView) dialog.getWindow().findViewById(R.id.ad_text2);
            msg.setText("");
            if (values[0] == 0) {
                if (running == 0) {
                    dialog.setTitle("\u041F\u043E\u0435\u0445\u0430\u043B\u0438");
                    title.setText("\u041F\u043E\u0435\u0445\u0430\u043B\u0438");
                } else {
                    dialog.setTitle("\u041E\u0431\u043D\u0443\u043B\u0438\u0442\u044C");
                    title.setText("\u041E\u0431\u043D\u0443\u043B\u0438\u0442\u044C");
                }
            } else {
                dialog.setTitle("\u0421\u0442\u043E\u043F");
                title.setText("\u0421\u0442\u043e\u043F");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only values[0] survives recreation, under the key State. running and the counters start
        // again from zero until the next packet.
        this.values[0] = savedInstanceState.getInt("State");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the refresh loop each time the screen comes forward; onPause removes it again.
        this.timerHandler.post(this.tickTask);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("State", this.values[0]);
    }

    /**
     * Steps through the run states. With flag 0 and running 0, it sends the parameter packet. With
     * flag 0 and running 1, it only clears running. With a non-zero flag, it sets running to 1 and
     * sends the same packet. The next state depends on values[0] from the next packet, not on this
     * method.
     */
    protected void toggleRun(float toggle_button) {
        if (this.values[0] == 0) {
            if (this.running == 0) {
                sendBroadcastBytes(ParameterEncoder.buildFrame(6, 144, 0, 0, 0));
                return;
            }
            this.running = 0;
            return;
        }
        this.running = 1;
        sendBroadcastBytes(ParameterEncoder.buildFrame(6, 144, 0, 0, 0));
    }
}
