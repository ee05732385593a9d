/*
 * Draws a vertical car outline with up to four coloured dots fanning out from each of eight
 * points, four along the top edge and four along the bottom, one group for each reading passed to
 * setValues. The outline is drawn once into a cached layer bitmap, which is rebuilt when the size
 * changes, and the dots are drawn over it on every onDraw. All drawing uses units of view width,
 * so x runs from 0 to 1 and y from 0 to 2 because onMeasure makes the view twice as tall as it is
 * wide. A reading's band sets both how many dots its group shows (levelOf) and their colour
 * (colorFor), and toggle switches how the closest band is coloured.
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

public final class Gauge_park extends View {

    private Bitmap topViewBitmap;

    private Paint bitmapPaint;
    private Paint dotPaint;

    private Matrix scaleMatrix;
    /**
     * Uniform factor that fits the outline bitmap to 85% of the view width, once the canvas is
     * scaled to width units.
     */
    private float scale;
    private float heightScale;
    private Bitmap layerBitmap;
    private Paint layerPaint;
    private boolean dirty = false;
    
    /**
     * Either 0 or 1, flipped by toggle; only colorFor reads it.
     */
    int mode = 0;
    
    /**
     * Each gauge value starts at 511, which levelOf maps to level 0, so no dots appear until
     * setValues is called.
     */
    private int gaugeValue1 = 511;
    private int gaugeValue2 = 511;
    private int gaugeValue3 = 511;
    private int gaugeValue4 = 511;
    private int gaugeValue5 = 511;
    private int gaugeValue6 = 511;
    private int gaugeValue7 = 511;
    private int gaugeValue8 = 511;
	
    /**
     * Picks the dot colour by band: 61 to 250 gives green, 41 to 60 yellow, and 40 or less red
     * when mode is 0. Otherwise it returns 0, a fully transparent colour, so in mode 1 a reading
     * of 40 or less draws its four dots invisibly. Readings above 250 also return 0, but levelOf
     * gives them level 0, so none of their dots are drawn.
     */
    private int colorFor(int value) {
        int c = 0;
        if (value <= 250) {
        	if ( value > 100 ) {
        		c = 0xff80e807; // green
        	}
        	else if ( value > 60 ) {
        		c = 0xff80e807; // green
        	}                
        	else if ( value > 40 ) {
        		c = 0xffffff00; // yellow
        	}        	
        	else {
            	if ( mode == 0 ) {
            		c = 0xffff0000; // red
            	}
            }
        }
        return c;
    }

    private void drawTopView(Canvas canvas) {
        canvas.save();
        // Shifts the scaled bitmap so its centre sits at x 0.5 and y 1.0, the middle of the
        // width-by-twice-width area. The height is multiplied by the width-based scale because
        // scaleMatrix scales both axes by the same amount.
        canvas.translate(0.5f - topViewBitmap.getWidth() * scale / 2.0f,
                         1.00f - topViewBitmap.getHeight() * scale / 2.0f);
        canvas.drawBitmap(topViewBitmap, scaleMatrix, bitmapPaint);
        canvas.restore();
    }

    public Gauge_park(Context context) {
        super(context);
        init();
    }

    public Gauge_park(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Gauge_park(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        setupPaints();
    }
    
    /**
     * Returns how many dots to show, from 0 to 4, by band: above 250 gives 0, 101 to 250 gives 1,
     * 61 to 100 gives 2, 41 to 60 gives 3, and 40 or less, negatives included, gives 4. For
     * example, 80 gives level 2, so only the two outermost dots of that group are drawn.
     */
    private int levelOf(int lValue) {
    	int tempValue = 4;

        if (lValue > 250) {
        	tempValue = 0;
        } else if (lValue > 100) {
        	tempValue = 1;
        } else if (lValue > 60) {        
        	tempValue = 2;
        } else if (lValue > 40) {
        	tempValue = 3;
        }
        
        return tempValue;
    	
    }    
    
    /**
     * Each group starts at the outer edge with the smallest dot (radius 0.015) and steps inward
     * and toward the centre line, reaching radius 0.04 at the fourth dot. The bottom groups mirror
     * the top ones about y = 1.0: 0.12 against 1.88, 0.48 against 1.52. The paint colour is set
     * once per group before its dots are drawn.
     */
    private void drawDots(Canvas canvas) {
        // up-left
        dotPaint.setColor(colorFor(gaugeValue1));
        if ( levelOf( gaugeValue1 ) > 0 ) canvas.drawCircle(0.125f, 0.12f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue1 ) > 1 ) canvas.drawCircle(0.1786f, 0.24f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue1 ) > 2 ) canvas.drawCircle(0.2322f, 0.36f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue1 ) > 3 ) canvas.drawCircle(0.2858f, 0.48f, 0.04f, dotPaint);
        // up-left-mid
        dotPaint.setColor(colorFor(gaugeValue2));
        if ( levelOf( gaugeValue2 ) > 0 ) canvas.drawCircle(0.375f, 0.12f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue2 ) > 1 ) canvas.drawCircle(0.3929f, 0.24f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue2 ) > 2 ) canvas.drawCircle(0.4108f, 0.36f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue2 ) > 3 ) canvas.drawCircle(0.4287f, 0.48f, 0.04f, dotPaint);
        // up-right-mid
        dotPaint.setColor(colorFor(gaugeValue3));
        if ( levelOf( gaugeValue3 ) > 0 ) canvas.drawCircle(0.625f, 0.12f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue3 ) > 1 ) canvas.drawCircle(0.6072f, 0.24f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue3 ) > 2 ) canvas.drawCircle(0.5894f, 0.36f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue3 ) > 3 ) canvas.drawCircle(0.5716f, 0.48f, 0.04f, dotPaint);
        // up-right(4)
        dotPaint.setColor(colorFor(gaugeValue4));
        if ( levelOf( gaugeValue4 ) > 0 ) canvas.drawCircle(0.875f, 0.12f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue4 ) > 1 ) canvas.drawCircle(0.8215f, 0.24f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue4 ) > 2 ) canvas.drawCircle(0.768f, 0.36f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue4 ) > 3 ) canvas.drawCircle(0.7145f, 0.48f, 0.04f, dotPaint);
        // down-left(5)
        dotPaint.setColor(colorFor(gaugeValue5));
        if ( levelOf( gaugeValue5 ) > 0 ) canvas.drawCircle(0.125f, 1.88f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue5 ) > 1 ) canvas.drawCircle(0.1786f, 1.76f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue5 ) > 2 ) canvas.drawCircle(0.2322f, 1.64f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue5 ) > 3 ) canvas.drawCircle(0.2858f, 1.52f, 0.04f, dotPaint);
        // down-left-mid(6)
        dotPaint.setColor(colorFor(gaugeValue6));
        if ( levelOf( gaugeValue6 ) > 0 ) canvas.drawCircle(0.375f, 1.88f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue6 ) > 1 ) canvas.drawCircle(0.3929f, 1.76f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue6 ) > 2 ) canvas.drawCircle(0.4108f, 1.64f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue6 ) > 3 ) canvas.drawCircle(0.4287f, 1.52f, 0.04f, dotPaint);
        // down-right-mid(7)
        dotPaint.setColor(colorFor(gaugeValue7));
        if ( levelOf( gaugeValue7 ) > 0 ) canvas.drawCircle(0.625f, 1.88f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue7 ) > 1 ) canvas.drawCircle(0.6072f, 1.76f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue7 ) > 2 ) canvas.drawCircle(0.5894f, 1.64f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue7 ) > 3 ) canvas.drawCircle(0.5716f, 1.52f, 0.04f, dotPaint);
        // down-right(8)
        dotPaint.setColor(colorFor(gaugeValue8));
        if ( levelOf( gaugeValue8 ) > 0 ) canvas.drawCircle(0.875f, 1.88f, 0.015f, dotPaint);
        if ( levelOf( gaugeValue8 ) > 1 ) canvas.drawCircle(0.8215f, 1.76f, 0.023f, dotPaint);
        if ( levelOf( gaugeValue8 ) > 2 ) canvas.drawCircle(0.768f, 1.64f, 0.03f, dotPaint);
        if ( levelOf( gaugeValue8 ) > 3 ) canvas.drawCircle(0.7145f, 1.52f, 0.04f, dotPaint);        
    }

    private void setupPaints() {    	    	
    	
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        Resources resources = getContext().getResources();
        topViewBitmap = BitmapFactory.decodeResource(resources, R.drawable.top_view_n);
        scaleMatrix = new Matrix();
        // Multiplying by 1/width and then 0.85 makes the bitmap 0.85 units wide on a canvas
        // already scaled by the view width.
        scale = (1.0f / (float)topViewBitmap.getWidth()) * 0.85f;
        heightScale = (1.0f / (float)topViewBitmap.getHeight()) * 0.85f;
        scaleMatrix.setScale(scale, scale);
        layerPaint = new Paint();
        layerPaint.setFilterBitmap(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xffffff3d);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    private void drawLayer(Canvas canvas) {
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, 0, 0, layerPaint);
        }
    }

    /**
     * The old layer is recycled and cleared before the size check, so a zero-sized view keeps
     * layerBitmap null, and drawLayer then draws nothing.
     */
    private void rebuildLayer() {
        if (layerBitmap != null) {
            layerBitmap.recycle();
            layerBitmap = null;
        }

        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        layerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas layerCanvas = new Canvas(layerBitmap);
        float scale = (float)getWidth();

        float yscale = (float)getHeight();

        // Scales by the width on both axes, so the outline keeps its aspect ratio in the same
        // units drawDots uses.
        layerCanvas.scale(scale, scale);
        drawTopView(layerCanvas);
        layerCanvas.scale(scale, yscale);
    }
    
    public void toggle() {
    	// Keeps mode within 0 and 1, given that it starts at 0.
    	mode = 1 - mode;
    	invalidate(); // redraw view
    }
    
    public void setValues(int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8) {
    	gaugeValue1 = v1;
    	gaugeValue2 = v2;
    	gaugeValue3 = v3;
    	gaugeValue4 = v4;
    	gaugeValue5 = v5;
    	gaugeValue6 = v6;
    	gaugeValue7 = v7;
    	gaugeValue8 = v8;
    	invalidate(); // redraw view
    }

    /**
     * The layer is drawn first in raw pixel coordinates, before the canvas is scaled, so it sits
     * under the dots. The scale is then applied on both axes by the width, to match the dot
     * coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawLayer(canvas);
        float width = getWidth();
        float height = getHeight();
        canvas.save();
        canvas.scale(width, width);
        if (dirty) {
            rebuildLayer();
            invalidate();
            dirty = false;
        }
        drawDots(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int iw = getMeasuredWidth();
        final int ih = getMeasuredHeight();

        // Target width-to-height ratio of 1:2. The content width is capped at half the content
        // height, or the content height is set to twice the content width. With no padding and
        // 600x1000 offered, width 500 is less than 600, so the result is 500x1000. With 400x1000
        // offered, 400 does not exceed 500, so the result is 400x800.
        final float SCALE = 0.5f;
        final int wpad = getPaddingLeft() + getPaddingRight();
        final int hpad = getPaddingTop() + getPaddingBottom();

        final int owidth = iw - wpad;
        final int oheight = ih - hpad;

        int width = (int)((float)oheight * SCALE);
        int height = (int)((float)owidth / SCALE);
        if (owidth > width) {
            width = width + wpad;
            height = oheight + hpad;
        }
        else {
            height = height + hpad;
            width = owidth + wpad;
        }

        final int modew = MeasureSpec.getMode(widthMeasureSpec);
        final int modeh = MeasureSpec.getMode(heightMeasureSpec);

        // A dimension the parent gave in EXACTLY mode is kept as measured by super; only the other
        // modes use the ratio-derived size.
        setMeasuredDimension(modew == MeasureSpec.EXACTLY
                ? getMeasuredWidth() : width,
                modeh == MeasureSpec.EXACTLY
                ? getMeasuredHeight() : height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState, and casts it without a
        // check.
        Bundle bundle = (Bundle) state;
        state = bundle.getParcelable("superState");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the base View state is kept, wrapped under "superState"; the gauge values and mode
        // are not saved.
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", parcelable);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Runs on every size change so the cached outline matches the new pixel size.
        rebuildLayer();
    }
}
