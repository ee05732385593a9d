/*
 * Shows a square gauge with fixed colours: a background bitmap scaled to the full view width with
 * two captions, cached in a layer bitmap, and a value string drawn over it on each onDraw. Text
 * goes straight through Canvas.drawText at text sizes that are fractions of one, on a canvas
 * scaled by the view width. The layer is rebuilt whenever the size changes.
 */
package com.miberix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public final class Gauge_trip_old extends View {

    private Bitmap backgroundBitmap;

    private Paint bitmapPaint;
    private Paint line1Paint;
    private Paint valuePaint;
    private Paint line2Paint;
    private Paint alternatePaint;
    private Matrix scaleMatrix;
    private float scale;
    private Bitmap layerBitmap;
    private Paint layerPaint;
    private boolean dirty = false;
    private boolean colorDefault = false;
    private String line1Text = "";
    private String line2Text = "";
    private String valueText = "---";

    /**
     * Only the attribute-taking constructors exist, so the view needs an AttributeSet, such as one
     * supplied during layout inflation.
     */
    public Gauge_trip_old(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        setup();
    }

    public Gauge_trip_old(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        setup();
    }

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
        // Centres the bitmap at (0.5, 0.5) in width units. Because scale is 1/bitmap width, the
        // bitmap spans exactly the view width.
        canvas.translate(0.5f - backgroundBitmap.getWidth() * scale / 2.0f,
                         0.5f - backgroundBitmap.getHeight() * scale / 2.0f);
        canvas.drawBitmap(backgroundBitmap, scaleMatrix, bitmapPaint);
        canvas.restore();
    }

    private void createPaints() {
        line1Paint = new Paint();
        // Alpha is the top byte, so each literal here is fully opaque.
        line1Paint.setColor(0xffffffff); // trip a,aa,bb,ff Alpha,Red,Green,Blue
        line1Paint.setAntiAlias(true);
        line1Paint.setTextSize(0.16f);
        line1Paint.setTextAlign(Paint.Align.CENTER);
        line1Paint.setLinearText(true);
        
        valuePaint = new Paint();
        valuePaint.setColor(0xffffff00); // total a,aa,bb,ff Alpha,Red,Green,Blue
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(0.44f);
        valuePaint.setTextAlign(Paint.Align.CENTER);        
        valuePaint.setLinearText(true);
        
        line2Paint = new Paint();
        line2Paint.setColor(0xffffff00); // trip a,aa,bb,ff Alpha,Red,Green,Blue
        line2Paint.setAntiAlias(true);
        line2Paint.setTextSize(0.3f);
        line2Paint.setTextAlign(Paint.Align.CENTER);
        line2Paint.setLinearText(true);

        alternatePaint = new Paint();
        alternatePaint.setColor(0xff00ffff); // total a,aa,bb,ff Alpha,Red,Green,Blue
        alternatePaint.setAntiAlias(true);
        alternatePaint.setTextSize(0.3f);
        alternatePaint.setTextAlign(Paint.Align.CENTER);
        alternatePaint.setLinearText(true);

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        Resources resources = getContext().getResources();
        backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.sq_1_180);        
        scaleMatrix = new Matrix();
        scale = (1.0f / (float)backgroundBitmap.getWidth()) * 1.0f;
        scaleMatrix.setScale(scale, scale);
        layerPaint = new Paint();
        layerPaint.setFilterBitmap(true);
    }

    private void drawLines(Canvas canvas) {
        // Both captions use line1Paint, white at size 0.16; line2Paint is used only by drawValue.
        canvas.drawText(line1Text, 0.5f, 0.23f, line1Paint);
        canvas.drawText(line2Text, 0.5f, 0.9f, line1Paint);        
    }

    private void rebuildLayer() {
        if (layerBitmap != null) {
            // The old bitmap is recycled but not cleared, and is replaced straight away by a new
            // one the size of the current view.
            layerBitmap.recycle();
        }

        layerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layerBitmap);
        float scale = (float)getWidth();
        layerCanvas.scale(scale, scale);
        drawBackground(layerCanvas);
        drawLines(layerCanvas);
    }

    /**
     * A true colorDefault draws in cyan with alternatePaint. Both other branches use line2Paint in
     * yellow at size 0.3, so the length of valueText does not change the result.
     */
    private void drawValue(Canvas canvas) {
    	
    	if (colorDefault) {
    		canvas.drawText(valueText, 0.5f, 0.645f, alternatePaint);
    	} else if (valueText.length() < 5 ) {
    		canvas.drawText(valueText, 0.5f, 0.645f, line2Paint);
    	} else {
    		canvas.drawText(valueText, 0.5f, 0.645f, line2Paint);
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

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayer(canvas);
        // Only the width is needed, because the canvas is scaled by it on both axes and the view
        // is kept square.
        final float width = getWidth();
        canvas.save();
        canvas.scale(width, width);
        // The current pass has already drawn the old layer, so invalidate requests one more pass
        // to show the rebuilt layer.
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
        // Taking the smaller of the two sizes keeps the view square, at most 300 px when both
        // specs are UNSPECIFIED.
        final int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Casts without a check, so the state must be the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle)state;
        state = bundle.getParcelable("superState");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the base View state is kept under "superState"; the value text and colour choice
        // are not saved.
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
        // The new text shows on the next draw; the cached layer is not touched, because the value
        // is drawn directly in onDraw.
        valueText = value;
        invalidate();
    }
	
}
