/*
 * Gauge that shows a value string whose colour follows configurable high and low limits, inside an
 * optional square frame. Gauge_0's fields and helpers are private, so this class keeps its own
 * copies of them. It overrides onDraw, onMeasure, onSizeChanged and the state methods so that only
 * these copies run. configure stores colours, limits and modes, and setLabels stores the label
 * texts. Both then rebuild all paints through initialize and mark the label cache for rebuilding
 * on the next draw. setValue, setValueColor and setMyValue change only the value text or its
 * paint, then invalidate.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

public class Gauge_01 extends Gauge_0 {	
    private boolean needsRedraw2 = false;
    private boolean colorDefault2 = false;    
    private Paint titlePaint2;
    private Paint valuePaint2;
    private Paint subtitlePaint2;
    private Paint plainValuePaint;
    private Bitmap cacheBitmap2;
    private Paint bitmapPaint2;

    private String topText2 = "";
    private String bottomText2 = "";
    private String valueText2 = "---";
    
    Context context2;
    private int normalColor;
    private int titleColor;
    private int subtitleColor;
    private int highColor;
    private int lowColor;
    private int strokeColor;
    private int strokeLevel;
    private int thresholdMode;
    private RectF frameRect;
    private Path framePath;
    private float highLimit;
    private int colorMode;
    private float lowLimit;
    private float value = 0f;
    private Paint strokePaint;
    
    public Gauge_01(Context context) {
        super(context);

        this.context2 = context;
        // Gauge_0's constructor has already run. This call reaches this class's private
        // initialize, not Gauge_0's, and builds the paints.
        initialize();
    }

    public Gauge_01(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context2 = context;
        initialize();
    }

    public Gauge_01(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context2 = context;
        initialize();
    }

    /**
     * Private copy of the sizing rule: the offered size for AT_MOST or EXACTLY, otherwise 300.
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
    
    /**
     * Rebuilds every paint from the current fields, so it must run after new values are stored. It
     * also resets valuePaint2 to normalColor, so a limit colour chosen by setValue is lost until
     * the next setValue.
     */
    private void initialize() {
        
    	normalColor = this.normalColor;
    	titleColor = this.titleColor; 
    	subtitleColor = this.subtitleColor;		  
    	strokeColor= this.strokeColor;	
    	highColor = this.highColor;
    	lowColor = this.lowColor;
    	
        frameRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        
        titlePaint2 = new Paint();        
        // Before configure runs, every colour field is 0, and OR-ing 0xff000000 turns that into
        // opaque black.
        titlePaint2.setColor(titleColor | 0xff000000);
        titlePaint2.setAntiAlias(true);
        // Sizes are in unit space. At a 300-pixel width, this 0.16 renders at 48 px, the
        // subtitle's 0.1 at 30 px and the value's 0.3 at 90 px.
        titlePaint2.setTextSize(0.16f);
        titlePaint2.setTextAlign(Align.CENTER);
        titlePaint2.setLinearText(true);
        
        subtitlePaint2 = new Paint();        
        subtitlePaint2.setColor(subtitleColor | 0xff000000);
        subtitlePaint2.setAntiAlias(true);
        subtitlePaint2.setTextSize(0.1f);
        subtitlePaint2.setTextAlign(Align.CENTER);
    	subtitlePaint2.setLinearText(true);
    	    	
    	plainValuePaint = new Paint();    	
    	plainValuePaint.setColor(normalColor | 0xff000000);
        plainValuePaint.setAntiAlias(true);
        plainValuePaint.setTextSize(0.44f);
        plainValuePaint.setTextAlign(Align.CENTER);
        plainValuePaint.setLinearText(true);
        
    	valuePaint2 = new Paint();    	
    	valuePaint2.setColor(normalColor | 0xff000000);
        valuePaint2.setAntiAlias(true);
        valuePaint2.setTextSize(0.3f);
        valuePaint2.setTextAlign(Align.CENTER);
        valuePaint2.setLinearText(true);
        
      	strokePaint = new Paint();
    	strokePaint.setStyle(Paint.Style.STROKE);
    	strokePaint.setStrokeWidth(0.0335f);
    	strokePaint.setAntiAlias(true);    	
    	strokePaint.setColor(strokeColor | 0xff000000);
    	// Levels 1 to 3 give widths of 0.0135, 0.0235 and 0.0335, about 4, 7 and 10 px at 300 px
    	// wide. Any other non-zero level keeps the 0.0335 set above. Level 0 makes applyScale skip
    	// the frame.
    	if(strokeLevel == 0)
    		strokePaint.setStrokeWidth(0.0f);
    	else if(strokeLevel == 1) 
    		strokePaint.setStrokeWidth(0.0135f);
    	else if(strokeLevel == 2) 
    		strokePaint.setStrokeWidth(0.0235f);
    	else if(strokeLevel == 3) 
    		strokePaint.setStrokeWidth(0.0335f);

       	bitmapPaint2 = new Paint();    	   
        bitmapPaint2.setFilterBitmap(true);
    }
 
    private void applyScale(Canvas canvas) {   	
    	if(strokeLevel != 0){
	        framePath = new Path();
	        framePath.reset();
	        framePath.addRect(frameRect, Path.Direction.CW);
	    	canvas.drawPath(framePath, strokePaint);
	    	canvas.save();
	    	canvas.restore();
    	}
    }
    
    private void rebuildCache() {
        if (cacheBitmap2 != null) {
            cacheBitmap2.recycle();
        } 
        // The bitmap is sized to the view so drawCache paints it 1:1. Its canvas is then scaled by
        // the width on both axes, giving the unit space used for the frame and the labels.
        cacheBitmap2 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(cacheBitmap2);  		
        float scaleX = (float)getWidth();
        float scaleY = (float)getHeight();
        cacheCanvas.scale(scaleX, scaleX);
        applyScale(cacheCanvas);
        drawLabels(cacheCanvas);
    }

    private void drawLabels(Canvas canvas) {	    		
    		drawScaledText2(canvas, topText2, 0.5f, 0.23f, titlePaint2);
    		drawScaledText2(canvas, bottomText2, 0.5f, 0.9f, subtitlePaint2);    		
    }
    
    // draws text on an upscaled canvas so small unit-space font sizes render correctly
    public static void drawScaledText2(Canvas c, final String text, float x, float y, 
    		final Paint paint2) {
    	    if (Build.VERSION.SDK_INT <= 15) {
    	        c.drawText(text, x, y, paint2);
    	    } else {
    	        final float  textSize = paint2.getTextSize();
    	        c.save();
    	        c.scale(0.001f, 0.001f);
    	        paint2.setTextSize(textSize * 1000);
    	        c.drawText(text, x * 1000, y * 1000, paint2);
    	        c.restore();
    	        paint2.setTextSize(textSize);
    	    }
    }
    
    private void drawValue(Canvas canvas) {    	
		// valuePaint2 carries whatever colour setValue, setValueColor or initialize last gave it.
		// At 300 px wide the text baseline sits at about 193 px.
		drawScaledText2(canvas, valueText2, 0.5f, 0.645f, valuePaint2); 
    }
    
    private void drawCache(Canvas canvas) {
        if (cacheBitmap2 != null) {
            canvas.drawBitmap(cacheBitmap2, 0.0f, 0.0f, bitmapPaint2);
        }
    }

    private int getPreferredSize() {
        return 300;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	drawCache(canvas);
        float scaleX = (float)getWidth();
        float scaleY = (float)getHeight();
        canvas.save();
        canvas.scale(scaleX, scaleX);
        // configure and setLabels set this flag. The old cache was already painted above, so after
        // the rebuild, invalidate requests a frame that shows the new labels. Clearing the flag
        // stops that next frame from rebuilding again.
        if (needsRedraw2) {
            rebuildCache();
            invalidate();
            needsRedraw2 = false;
        }       	
        drawValue(canvas);
        canvas.restore();
    }    

    /**
     * The eleven arguments are read in this order: normal, title, subtitle, high and low colours,
     * then stroke colour, stroke level, threshold mode, high limit, colour mode and low limit.
     */
    @Override
    public void configure(int normalColor, int titleColor, int subtitleColor, int highColor, int lowColor, int strokeColor, int strokeLevel, int thresholdMode, float highLimit, int colorMode, float lowLimit) {
        this.normalColor = normalColor;
    	this.titleColor = titleColor;
    	this.subtitleColor = subtitleColor;		  
    	this.strokeColor= strokeColor;	
    	this.highColor = highColor;
    	this.lowColor = lowColor;
    	this.strokeLevel = strokeLevel;
    	this.thresholdMode = thresholdMode;
    	this.highLimit = highLimit;
    	this.colorMode = colorMode;
    	this.lowLimit = lowLimit;
    	// initialize must follow the field stores, so the rebuilt paints pick up the new colours
    	// and stroke level.
    	initialize();	
        needsRedraw2 = true;
        invalidate();
    }

    @Override
    public void setValue(String text, float x) {

    	this.valueText2 = text;
    	this.value = x;
    	
    	int color1 = this.normalColor;
    	int color2 = this.highColor;
    	int color3 = this.lowColor;
    	
    	// thresholdMode enables the high check and colorMode the low check. Comparisons are
    	// strict, so a value equal to a limit, or NaN, keeps normalColor. E.g. with limits 10 and
    	// 90 and both modes on, 95 gives highColor, 5 gives lowColor and 50 gives normalColor.
    	if((this.colorMode==0)&(this.thresholdMode==0))
        	valuePaint2.setColor(color1 | 0xff000000);
    	else if((this.colorMode!=0)&(this.thresholdMode==0)){
        	if(this.value < lowLimit)
        		valuePaint2.setColor(color3 | 0xff000000);
        	else
        		valuePaint2.setColor(color1 | 0xff000000);
    	} else if((this.colorMode==0)&(this.thresholdMode!=0)){
        	if(this.value > highLimit)
        		valuePaint2.setColor(color2 | 0xff000000);
        	else 
        		valuePaint2.setColor(color1 | 0xff000000);
    	} else if((this.colorMode!=0)&(this.thresholdMode!=0)){
        	if(this.value > highLimit)
        		valuePaint2.setColor(color2 | 0xff000000);
        	else if (this.value < lowLimit)
        		valuePaint2.setColor(color3 | 0xff000000);
        	else
        		valuePaint2.setColor(color1 | 0xff000000);
    	}    	    	
        invalidate();
    	
    }

    @Override
    public void setValueColor(String text, float x, int color) {    	
        
    	this.valueText2 = text;
    	this.value = x;
    	
    	// The colour is used as passed, without the forced 0xff000000 alpha, so its own alpha byte
    	// decides how opaque the text is.
    	valuePaint2.setColor(color);
        invalidate();
    	    	
	}
    
    @Override
    public void setLabels(String topText2, String bottomText2) {
    	
    		this.topText2 = topText2;
    		this.bottomText2 = bottomText2;
    		// Labels live in the cache bitmap, so new text shows only after the flagged rebuild in
    		// onDraw.
    		needsRedraw2 = true;
    		initialize();
    		invalidate();
    }
    
    @Override
    public void setMyValue(String text) {
    	    	    	
       // Only the text changes here; the stored value and the current colour stay as they were.
       this.valueText2 = text;        
       invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {       
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);        
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int chosenWidth = measureSize(measureWidthMode, measureWidth);
        int chosenHeight = measureSize(measureHeightMode, measureHeight);
        int chosenDimension = Math.min(chosenWidth, chosenHeight);
        setMeasuredDimension(chosenDimension, chosenDimension);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {        
        Bundle bundle = (Bundle) state;    
        Parcelable superState = bundle.getParcelable("superState");
        super.onRestoreInstanceState(superState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {    	
        // Gauge_0's onSaveInstanceState already wraps View's state in a Bundle, so this nests a
        // second Bundle. On restore, this class unwraps one level and Gauge_0 unwraps the next, so
        // the two sides must stay symmetric.
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("superState", superState);    
        return state;
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        
        // This override replaces Gauge_0's onSizeChanged, so only cacheBitmap2 is rebuilt on a
        // size change.
        rebuildCache();
        
    }

}
