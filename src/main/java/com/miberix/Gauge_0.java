/*
 * Draws a square gauge face in unit coordinates. Both canvas axes are scaled by the view width, so
 * (0.5, 0.645) is the horizontal centre, 0.645 widths down. Label text is rendered into a cached
 * ARGB bitmap when the size changes. Each onDraw paints that cache and then the value text on top.
 * Measurement always yields a square, and saved state is wrapped in a Bundle under "superState".
 * Gauge_01 extends this class and overrides its drawing, measuring and sizing methods and several
 * public setters.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class Gauge_0 extends View {

    private boolean needsRedraw = false;
    private boolean colorDefault = false;
    private float scale;
    private Bitmap overlayBitmap;
    private Bitmap cacheBitmap;
    private Paint bitmapPaint;
    private Paint titlePaint;
    private Paint valuePaint;
    private Paint subtitlePaint;
    private Paint colorPaint ;
        
    private String topText = "";
    private String bottomText = "";
    private String valueText = "---";    
    Context context;
    /**
     * This holds the runtime class name, so a Gauge_01 instance stores "com.miberix.Gauge_01"
     * rather than this class's name.
     */
    public String className;

    public Gauge_0(Context context) {
        super(context);

        this.context = context;
        initialize();
        className = this.getClass().getName();
    }

    public Gauge_0(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initialize();
        className = this.getClass().getName();
    }

    public Gauge_0(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    	this.context = context;
        initialize();
        className = this.getClass().getName();
    }

    /**
     * AT_MOST and EXACTLY both take the offered size. Only UNSPECIFIED falls back to
     * getPreferredSize, which returns 300.
     */
    private int measureSize(int measureSpecMode, int measureSpecSize) {
        int result;
        if ((measureSpecMode == MeasureSpec.AT_MOST) || (measureSpecMode == MeasureSpec.EXACTLY)) {
            result = measureSpecSize;
        } else {
            result = getPreferredSize();
        }

        return result;
    }
    
    private void initialize() {
    	
    }

 

    private void applyScale(Canvas canvas) {
        if (overlayBitmap == null) {
            return;
        }
        canvas.save();

        float translateX = (0.5f - ((overlayBitmap.getWidth() * scale) / 2.0f));
        float translateY = (0.5f - ((overlayBitmap.getHeight() * scale) / 2.0f));

        canvas.translate(translateX, translateY);

        canvas.restore();
    }
    
    // draws text on an upscaled canvas so small unit-space font sizes render correctly
    public static void drawScaledText(Canvas c, final String text, float x, float y,
    	    final Paint paint) {
    	    // On API 15 and below the text is drawn directly. Above that, the canvas is shrunk by
    	    // 1000 while the text size and position are grown by 1000. E.g. size 0.16 becomes 160,
    	    // drawn at (500, 230) for (0.5, 0.23), which lands on the same unit-space point. The
    	    // paint's size is restored afterwards, so callers keep their unit-space value.
    	    if (Build.VERSION.SDK_INT <= 15) {
    	        c.drawText(text, x, y, paint);
    	    } else {
    	        final float  textSize = paint.getTextSize();
    	        c.save();
    	        c.scale(0.001f, 0.001f);
    	        paint.setTextSize(textSize * 1000);
    	        c.drawText(text, x * 1000, y * 1000, paint);
    	        c.restore();
    	        paint.setTextSize(textSize);
    	    }
    }

    private void rebuildCache() {

        // The previous cache is recycled before it is replaced, so its pixel memory is released at
        // once.
        if (cacheBitmap != null) {

            cacheBitmap.recycle();
        }

        // The bitmap matches the view in pixels, so drawCache can paint it at (0, 0) without
        // scaling.
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas cacheCanvas = new Canvas(cacheBitmap);

        float scaleX = (float)getWidth();
        float scaleY = (float)getHeight();

        // The width is used for both axes, so one unit equals the width. onMeasure requests a
        // square, so the width and height match when that request is honoured.
        cacheCanvas.scale(scaleX, scaleX);


        applyScale(cacheCanvas);

        drawLabels(cacheCanvas);
    }

    private void drawLabels(Canvas canvas) {


    		// At a 300-pixel width, these labels land at y = 69 and y = 270.
    		drawScaledText(canvas, topText, 0.5f, 0.23f, titlePaint);
    		drawScaledText(canvas, bottomText, 0.5f, 0.9f, subtitlePaint);
 
    }
    
    private void drawValue(Canvas canvas) {

    	// colorDefault chooses colorPaint over valuePaint. setColorDefault sets this flag and
    	// invalidates.
    	if(colorDefault)    		
    		drawScaledText(canvas, valueText, 0.5f, 0.645f, colorPaint);
    	else
    		drawScaledText(canvas, valueText, 0.5f, 0.645f, valuePaint);

    }
    
    private void drawCache(Canvas canvas) {

        if (cacheBitmap != null) {

            canvas.drawBitmap(cacheBitmap, 0.0f, 0.0f, bitmapPaint);
        }
    }
        
    private int getPreferredSize() {
        return 300;
    }

    @Override
    protected void onDraw(Canvas canvas) {

    	// The cache is painted before the canvas is scaled, because it is already at pixel size.
    	drawCache(canvas);

        float scaleX = (float)getWidth();
        float scaleY = (float)getHeight();

        canvas.save();
        canvas.scale(scaleX, scaleX);
 
        // When a rebuild is pending, this frame has already painted the old cache, so invalidate
        // asks for a further frame that shows the new one.
        if (needsRedraw) {

            rebuildCache();
            invalidate();
            needsRedraw = false;
        }

        drawValue(canvas);

        canvas.restore();
    }
    
    public void setSegments(float minValue, int numSegments) {
    	

    }
    
    public void setStepLabel(float value, String label) {
    	

    }

    public void setStepLabelColor(float value, String label, int color) {
    	
    	
    }

    public void setRange(int percent, float value1, float value2, 
    		String label1, String label2) {
    	

    }
    
    public void setRangeWithColor(int percent, float value1, float value2, 
    		String label1, String label2, int color) {

    	
    }
    
    public void setRangeFull(int percent, float value1, float value2, 
    		String label1, String label2, int color1, int color2, int color3) {

    	
    }
    
    public void configure(int numSegments, int color0, int color1, int color2, int step,
    		int color3, int color4, int color5, float value1, int color6, float value2) {
    	
    	
    }
    
    public void setChartData(float[] posX) {

    	
    }

    public void setValue(String label, float value) {
    	
    	
    }

    public void setValueColor(String label, float value, int color) {    	
    	    	
	}

    public void setLabelColor(String text, int color) {
	    	
	}
    
    public void setLabels(String topText, String bottomText) {
	    	
	}
    
    public void setMyValue(float x) {
    	

    }

    public void setMyValue(String text) {
    	

    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth = measureSize(measureWidthMode, measureWidth);
        
        int chosenHeight = measureSize(measureHeightMode, measureHeight);

        // The smaller side wins. E.g. width EXACTLY 720 with height AT_MOST 1200 gives 720 by 720,
        // and both UNSPECIFIED give 300 by 300.
        int chosenDimension = Math.min(chosenWidth, chosenHeight);
        
        setMeasuredDimension(chosenDimension, chosenDimension);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {        

        // The cast relies on the state having come from onSaveInstanceState below, which always
        // returns a Bundle.
        Bundle bundle = (Bundle) state;
        
        Parcelable superState = bundle.getParcelable("superState");
        
        super.onRestoreInstanceState(superState);

    }

    @Override
    protected Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();

        Bundle state = new Bundle();
        state.putParcelable("superState", superState);        
        
        return state;
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        
        // The cache bitmap is sized to the view, so it is rebuilt whenever the size changes.
        rebuildCache();

    }

    public void setColorDefault(boolean isDefault) {
        colorDefault = isDefault;
        invalidate();     
    }    

}
