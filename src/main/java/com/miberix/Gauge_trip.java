/*
 * Shows a square gauge with a large value string between a top caption and a bottom caption.
 * Caption colours and the default value colour come from the static ColorPickerActivity.savedColor
 * fields when the paints are created, with alpha forced to opaque. The captions are rendered into
 * a cached layer bitmap, rebuilt on a size change or after setTexts, and the value is drawn over
 * it on every onDraw. Positions and text sizes are in units of view width, because the canvas is
 * scaled by the width on both axes.
 */
package com.miberix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public final class Gauge_trip extends View {

    private Bitmap backgroundBitmap;

    private Paint bitmapPaint;
    private Paint line1Paint;
    private Paint valuePaint;
    private Paint line2Paint;
    private Paint primaryPaint, secondaryPaint;
    private Matrix scaleMatrix;
    private float scale;
    private Bitmap layerBitmap;
    private Paint layerPaint;
    private boolean dirty = false;
    private boolean colorDefault = false;
    private String line1Text = "";
    private String line2Text = "";
    private String valueText = "---";
    
    Context context;    

    public Gauge_trip(Context _context) {
        super(_context);
        context = _context;
        setup();
    }

    public Gauge_trip(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        context = _context;        
        setup();
    }

    public Gauge_trip(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        context = _context;        
        setup();
    }

    /**
     * AT_MOST and EXACTLY both take the offered size as is; only UNSPECIFIED falls back to the
     * preferred 300 px.
     */
    private int measureSize(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        }
        return getPreferredSize();
    }

    private void setup() {
        createPaints();
    }

    private void drawBackground(Canvas canvas) {
        canvas.save();
        canvas.translate(0.5f - backgroundBitmap.getWidth() * scale / 2.0f,
                         0.5f - backgroundBitmap.getHeight() * scale / 2.0f);
        canvas.restore();
    }
    
    /**
     * On API 15 and below, draws directly at the given coordinates. Otherwise the canvas is shrunk
     * by 0.001 while the coordinates and text size are multiplied by 1000, so the text is laid out
     * at hundreds of units instead of a fraction of one. For example, a size 0.16 paint at (0.5,
     * 0.23) is drawn at size 160 at (500, 230), and after the 0.001 scale it lands at the same
     * place. The paint's size is restored afterwards because the Paint objects are shared fields.
     */
    public static void drawTextScaled(Canvas canvas, String txt, float x, float y, Paint paint) {
    	float scale;
    	
    	if (Build.VERSION.SDK_INT <= 15) {
    		canvas.drawText(txt, x, y, paint);
    	}
    	else {   	
    		float old = paint.getTextSize();
    		
    		canvas.save();
    		scale = 0.001F;
    		canvas.scale(scale, scale);
    		float newx = x * 1000F;
    		float newy = 1000F * y;
    		float infScale = 1000F;
    		paint.setTextSize(old * infScale);
    		canvas.drawText(txt, newx, newy, paint);
    		canvas.restore();
    		
    		paint.setTextSize(old);
    	}

    }

    private void createPaints() {
        line1Paint = new Paint();
        // OR-ing in 0xff000000 forces full opacity whatever alpha the saved colour holds.
        line1Paint.setColor(0xff000000 | ColorPickerActivity.savedColor2); // trip a,aa,bb,ff Alpha,Red,Green,Blue
        line1Paint.setAntiAlias(true);
        line1Paint.setTextSize(0.16f);
        line1Paint.setTextAlign(Paint.Align.CENTER);
        line1Paint.setLinearText(true);
        
        line2Paint = new Paint();
        line2Paint.setColor(0xff000000 | ColorPickerActivity.savedColor1); // units 
        line2Paint.setAntiAlias(true);
        line2Paint.setTextSize(0.1f);
        line2Paint.setTextAlign(Paint.Align.CENTER);        
        line2Paint.setLinearText(true);  
        
        valuePaint = new Paint();
        valuePaint.setColor(0xff000000 | ColorPickerActivity.savedColor0);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(0.44f);
        valuePaint.setTextAlign(Paint.Align.CENTER);        
        valuePaint.setLinearText(true);
        
        primaryPaint = new Paint();
        primaryPaint.setColor(0xff000000 | ColorPickerActivity.savedColor2 ); // trip value color
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTextSize(0.3f);
        primaryPaint.setTextAlign(Paint.Align.CENTER);
        primaryPaint.setLinearText(true);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(0xff000000 | ColorPickerActivity.savedColor0 ); // total value color
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setTextSize(0.3f);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
        secondaryPaint.setLinearText(true);
        
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        Resources resources = getContext().getResources();
        backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.sq_1_180);        
        scaleMatrix = new Matrix();
        // 1/width makes the bitmap exactly one unit, the full view width, across.
        scale = (1.0f / (float)backgroundBitmap.getWidth()) * 1.0f;
        scaleMatrix.setScale(scale, scale);
        layerPaint = new Paint();
        layerPaint.setFilterBitmap(true);
    }

    private void drawLines(Canvas canvas) {
    	
    	// Baselines at 0.23 and 0.90 of the width, centred horizontally because the paints use
    	// CENTER alignment.
    	drawTextScaled(canvas, line1Text, 0.5f, 0.23f, line1Paint);
    	
    	drawTextScaled(canvas, line2Text, 0.5f, 0.90f, line2Paint);    	
    }

    private void rebuildLayer() {
        if (layerBitmap != null) {
            layerBitmap.recycle();
        }

        // The layer is sized to the view in pixels and drawn with a width scale, so it lines up
        // with onDraw's scaled canvas.
        layerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layerBitmap);
        float scale = (float)getWidth();
        layerCanvas.scale(scale, scale);
        drawBackground(layerCanvas);
        drawLines(layerCanvas);
    }

    private void drawValue(Canvas canvas) {
    	
    	// true uses primaryPaint, taken from savedColor2; false uses secondaryPaint, whose colour
    	// setValueColor and setMyValue change.
    	if (colorDefault) {
    		drawTextScaled(canvas, valueText, 0.5f, 0.645f, primaryPaint);
    	} else {
    		drawTextScaled(canvas, valueText, 0.5f, 0.645f, secondaryPaint);
        }         
        
    }

    private void drawLayer(Canvas canvas) {
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, 0, 0, layerPaint);
        }
    }

    private int getPreferredSize() {
        return 300;
    }

    /**
     * Uses col as given, so its alpha byte counts, unlike the colours created with a forced 0xff
     * alpha. The colour lasts until setMyValue resets it to savedColor0.
     */
    public void setValueColor ( String v, int col )
	{	    	
	    	valueText = v;
	    	secondaryPaint.setColor( col );
	
	    	invalidate();
	}
    
    public void setTexts(String t1, String t2) {
        line1Text = t1;
        line2Text = t2;
        // The captions live only in the cached layer, so they need a rebuild, which the next
        // onDraw performs.
        dirty = true;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        drawLayer(canvas);
        final float width = getWidth();
        final float height = getHeight();
        canvas.save();
        canvas.scale(width, width);
        // This pass has already drawn the old layer, so invalidate asks for another pass that
        // shows the rebuilt one.
        if (dirty) {
            rebuildLayer();
            invalidate();
            dirty = false;
        }
        drawValue(canvas);
        canvas.restore();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wmode = MeasureSpec.getMode(widthMeasureSpec);
        final int wsize = MeasureSpec.getSize(widthMeasureSpec);
        final int hmode = MeasureSpec.getMode(heightMeasureSpec);
        final int hsize = MeasureSpec.getSize(heightMeasureSpec);
        final int width = measureSize(wmode, wsize);
        final int height = measureSize(hmode, hsize);
        // The smaller side sets both dimensions, keeping the view square.
        final int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle)state;
        state = bundle.getParcelable("superState");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", parcelable);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        rebuildLayer();
    }

    public void setColorDefault(boolean colorDefault) {
        this.colorDefault = colorDefault;
        invalidate();
    }

    public void setMyValue(String value) {
        valueText = value;
           
        // Each call brings the value colour back to the saved default, undoing any earlier
        // setValueColor.
        secondaryPaint.setColor( 0xff000000 | ColorPickerActivity.savedColor0 );  // AARRGGBB
    	
        invalidate();
    }
	
}
