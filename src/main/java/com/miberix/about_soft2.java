/*
 * Shows a second software screen: three centred images at their own size and a close button tinted
 * with the colour picker's saved colour, whose listener is given this activity.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

public class about_soft2 extends Activity { 
	private final int delayMs = 5000;
	private Handler delayHandler = new Handler();
	private Runnable finishTask = new AboutSoft2Finisher(this);
    String label = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.about_soft2);  // Вывод активити
		ImageView iv_soft1 =  (ImageView) findViewById(R.id.ImageView_soft1);
		ImageView iv_soft3 =  (ImageView) findViewById(R.id.ImageView_soft3);
		ImageView iv_soft4 =  (ImageView) findViewById(R.id.ImageView_soft4);
		// CENTER shows each image unscaled; with adjustViewBounds each view keeps its drawable's
		// aspect ratio.
		iv_soft1.setScaleType(ImageView.ScaleType.CENTER);
		iv_soft3.setScaleType(ImageView.ScaleType.CENTER);
		iv_soft4.setScaleType(ImageView.ScaleType.CENTER);
		iv_soft1.setAdjustViewBounds(true);
		iv_soft3.setAdjustViewBounds(true);
		iv_soft4.setAdjustViewBounds(true);		
		iv_soft1.setImageResource(R.drawable.soft2_20200410_l);
		iv_soft3.setImageResource(R.drawable.soft2_20200504_p_1);
		// Unlike the third image in about_soft, this one keeps its default full alpha and stays
		// visible.
		iv_soft4.setImageResource(R.drawable.soft2_20200504_p_2);
		Button closeButton = findViewById(R.id.button_soft1);
		closeButton.setOnClickListener(new AboutSoft2CloseListener(this));
		// OR with 0xff000000 sets the alpha to 255, so a saved colour with zero alpha, such as
		// 0x00112233, still shows as 0xff112233.
		closeButton.setBackgroundColor(ColorPickerActivity.savedColor0 | 0xff000000); // Цвет значка
    } // create
@Override
      protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return this intent instead of the starting one.
        setIntent(intent);
    } // onNewIntent

    @Override
    public void onResume() {
        super.onResume();
    } // onResume
} //// public class
