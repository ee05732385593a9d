/*
 * Draws a square Android gauge view that shows a value as large text, as a percentage and as a
 * vertical progress bar. The frame and two labels are kept in a cached bitmap. Callers set colors
 * and thresholds through configure, the scale through setRangeWithColor, and each new reading
 * through setStepLabel or setMyValue; each of these sets fields and requests a redraw. onDraw
 * paints the cache, the text and the bar in a unit space scaled by the view width, then moves the
 * animated hand position toward its target and invalidates until it arrives. The hand state is
 * saved to a Bundle and restored from it.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * Drawing coordinates are in a unit square from (0,0) to (1,1) that onDraw and rebuildCache
 * stretch by the view width; some steps shrink it by a further 0.001, so their numbers are
 * thousandths of the width.
 */
public final class Gauge_04 extends Gauge_0
{
    //global	
    Context context4;

    //properties
    private int      gaugeType        = 1   ; //val is gauge number
    /**
     * Used as the outline of the frame in applyScale and as the base that the inset rects are
     * measured from.
     */
    private RectF    unitRect            ; //rect for gauge with edges at [0,0] and [1,1]
    /**
     * Inset 0.135 inside innerRect on every side, which puts its corners at 0.165 and 0.835.
     */
    private RectF    ringRect            ;
    /**
     * Set by initialize to the unit square inset by 0.03 on each side, from 0.03 to 0.97; half its
     * width, 0.47, is the radius of the face gradient.
     */
    private RectF    innerRect           ;
    /**
     * Given in thousandths of the width, 165 to 835, which is the same square as ringRect scaled
     * by 1000.
     */
    private RectF    outerBandRect       ;
    /**
     * In thousandths, 185 to 815, twenty units inside outerBandRect on each side.
     */
    private RectF    innerBandRect       ;
    private int      tickCount       = 10  ; //number of steps on the scale
    private float    minValue        = 0   ; //min value on scale
    private float    maxValue        = 100 ; //max value on scale
    /**
     * Starts at 50 for the default 0 to 100 scale; setRangeWithColor recomputes it from the new
     * limits.
     */
    private float    midValue        = minValue + ((maxValue - minValue) / 2.0f) ; //half scale value
    private float    highThreshold       ; //values above this get the high color
    private float    lowThreshold        ; //values below this get the low color
    /**
     * Degrees of sweep per scale unit, 2.7 for the default 0 to 100. valueToAngle, drawValue and
     * drawCache all depend on it, so it has to be recomputed whenever minValue or maxValue change,
     * as setRangeWithColor does.
     */
    private float    degreesPerUnit  = 270.0f/(maxValue-minValue) ;
    private String   bottomLabel  = ""   ; //label to display at bottom of gauge
    private String   middleLabel  = ""   ; //label to display at middle of gauge
    /**
     * drawValue shows this text as it is; setStepLabel and setStepLabelColor replace it at once,
     * without waiting for the hand animation.
     */
    private String   valueText3     = "---" ; //value text to display
    private int      intValue         = 0       ;
    private boolean  highEnabled      ; //enable high threshold coloration of value
    private boolean  lowEnabled       ; //enable low threshold and coloration of value 
    /**
     * configure and setRangeWithColor set this flag; onDraw then rebuilds faceBitmap once and
     * clears it.
     */
    private boolean  needsRedraw3        = false ; //false if existing cache can be reused
    /**
     * Sized in pixels to the view and drawn without the unit scale; it is recycled before each
     * rebuild.
     */
    private Bitmap   faceBitmap         ; //cached bitmap of portion of gauge that does not change with value    
    private Paint      facePaint            ;
    private Paint    bottomLabelPaint       ;
    private Paint    middleLabelPaint      ;
    private Paint    outlinePaint          ;
    private Paint    tickPaint          ;
    private Paint    borderPaint       ;
    private Paint    boldTextPaint          ;
    private Paint    ringPaint             ;
    private Paint    valuePaint3            ;
    private Paint    percentPaint              ;
    private Paint    handPaint            ;
    private Paint    progressPaint        ;
    private Paint    centerPaint        ;
    private Paint    pivotPaint        ;
    private Paint    bitmapPaint3        ;

    //colors
    private int      normalColor           ; //color value of normal value text, hand and progress bar
    /**
     * Color fields hold the values exactly as given; each paint built from them ORs in 0xFF000000,
     * so the alpha byte of those paints is always full.
     */
    private int      faceColor             ; //color value of bottom label, outline and ticks
    private int      auxColor              ; //color value of middle label
    private int      highColor             ; //color value of value above high threshold
    private int      lowColor              ; //color value of value below low threshold
    private int      ringColor             ; //color value of gauge border
    /**
     * A level from 0 to 3 set by configure. initialize maps 1, 2 and 3 to stroke widths 0.0135,
     * 0.0235 and 0.0335, and at 0 applyScale draws no frame.
     */
    private int      ringWidthLevel       ; //line thickness
    private Path     arcPath             ;
    private Path     handPath            ; //hand path
    private Path     framePath            ; //main frame path

    private boolean  ready            = true  ;

    //hand animation state
    private boolean  handInitialized  = false ;  
    /**
     * The current animated scale value, which the percentage text and the bar height follow.
     * handTarget, by contrast, is the clamped value last requested.
     */
    private float    handPosition         ;  
    private float    handTarget           ;
    /**
     * animateHand applies the direction of travel separately, so starting from zero this grows as
     * a non-negative speed in scale units per second while the hand closes in.
     */
    private float    handVelocity         ;
    private float    handAcceleration     ; 
    /**
     * -1 marks that there was no previous animation frame; animateHand then records a time instead
     * of computing a time step from a stale one.
     */
    private long     lastMoveTime    = -1L ;

    //================================================================================
    // Constructor
    //================================================================================

    //--------------------------------------------------------------------------------
    //constructor
    //--------------------------------------------------------------------------------
    public Gauge_04(Context context) {
        // Each constructor stores the context and builds the paints; the color fields are still
        // zero at this point, so every paint taken from them comes out opaque black until
        // configure runs.
        super(context);
        context4 = context;
        initialize();
    }

    //--------------------------------------------------------------------------------
    //another constructor
    //--------------------------------------------------------------------------------
    public Gauge_04(Context context, AttributeSet attrs) {
        super(context, attrs);
        context4 = context;
        initialize();
    }

    //--------------------------------------------------------------------------------
    //another constructor
    //--------------------------------------------------------------------------------
    public Gauge_04(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        context4 = context;
        initialize();
    }

    /**
     * Converts value on the scale to angle in degrees
     * 
     * @param value value on the scale
     * @return angle in degrees from the scale minimum
     */
    private float valueToAngle(float value) {
        //this gauge spans 270 degrees
        return (value-minValue)*degreesPerUnit;
    }

    //--------------------------------------------------------------------------------
    //return measured width and height
    //------------------------------------------------------------------------
    private int measureSize(int measureSpecMode, int measureSpecSize) {
        int result = getPreferredSize();

        // The fallback of 300 pixels is used only in UNSPECIFIED mode; EXACTLY and AT_MOST both
        // take the offered size as the result.
        switch (measureSpecMode) {
        case MeasureSpec.EXACTLY:
            result = measureSpecSize;
            break;
        case MeasureSpec.AT_MOST:
            result = measureSpecSize;
        }
        return result;
    }

    //--------------------------------------------------------------------------------
    //create rects, paints and paths from the current settings
    //--------------------------------------------------------------------------------    
    private void initialize() {    	
        // 0,0 to 1,1 corners of large enclosing rect
        unitRect = new RectF(0, 0, 1, 1);

    
        // facePaint for face of gauge
        innerRect = new RectF();
        // The inset of 0.03 on each side gives a square from 0.03 to 0.97 in unit space.
        innerRect.set(unitRect.left+0.03f, unitRect.top+0.03f, unitRect.right-0.03f, unitRect.bottom-0.03f);
        facePaint = new Paint(); 
        // The gradient is centered in the unit square with radius 0.47, and its stops sit near the
        // rim at 0.96 to 0.99 of that radius; MIRROR tiling reflects the pattern beyond the
        // radius.
        facePaint.setShader(new RadialGradient(0.5f, 0.5f, (innerRect.width() / 2.0f), new int[] { 0, 256*5, 0x50000500, }, new float[] { 0.96f, 0.96f, 0.99f }, Shader.TileMode.MIRROR));
        facePaint .setStyle(Paint.Style.FILL);
        
        bottomLabelPaint           = new Paint();
        // Built from the current faceColor, so a later color change reaches this paint only when
        // initialize runs again, as configure does.
        bottomLabelPaint           .setColor    (0xFF000000 | faceColor);
        bottomLabelPaint           .setAntiAlias(true);
        // Text size is in unit-square units, here 0.12 of the view width; drawScaledText3 takes
        // care of drawing with such fractional sizes.
        bottomLabelPaint           .setTextSize(0.12f);
        bottomLabelPaint.setTypeface(Typeface.SANS_SERIF);
        bottomLabelPaint           .setTextAlign(Paint.Align.CENTER);
        bottomLabelPaint           .setLinearText(true);

        // middle label paint
        middleLabelPaint           = new Paint();
        middleLabelPaint           .setColor    (0xFF000000 | auxColor);
        middleLabelPaint           .setAntiAlias(true);
        middleLabelPaint           .setTextSize(0.10f);
        middleLabelPaint.setTypeface(Typeface.SANS_SERIF);
        middleLabelPaint           .setTextAlign(Paint.Align.CENTER);
        middleLabelPaint           .setLinearText(true);
        
        // outlinePaint paint
        outlinePaint               = new Paint();
        outlinePaint               .setStyle        (Paint.Style.STROKE);
        outlinePaint               .setStrokeWidth  (0.01f);
        outlinePaint               .setAntiAlias    (true);
        outlinePaint               .setColor        (0xFF000000 | faceColor);

        // tickPaint paint
        tickPaint                  = new Paint();
        tickPaint                  .setStyle        (Paint.Style.STROKE);
        tickPaint                  .setStrokeWidth  (0.003f);
        tickPaint                  .setAntiAlias    (true);
        tickPaint                  .setColor        (0xFF000000 | faceColor);

        // border paint
        borderPaint                = new Paint();
        borderPaint                .setStyle        (Paint.Style.STROKE);
        borderPaint                .setStrokeWidth  (3.0f);
        borderPaint                .setAntiAlias    (true);
        borderPaint                .setColor        (0xFF000000 | faceColor);

        
        ringRect = new RectF();
        // The 0.135 inset is taken from innerRect, so the total inset from the unit square is
        // 0.165.
        ringRect.set(innerRect.left+0.135f, innerRect.top+0.135f, innerRect.right-0.135f, innerRect.bottom-0.135f);

        outerBandRect = new RectF();
        outerBandRect.set(165, 165, 835, 835);
        
        innerBandRect = new RectF();
        innerBandRect.set(185, 185, 815, 815);

        boldTextPaint = new Paint();
        boldTextPaint.setColor        (0xAF946109);
        boldTextPaint.setAntiAlias    (true);
        boldTextPaint.setTypeface     (Typeface.DEFAULT_BOLD);
        boldTextPaint.setTextAlign    (Paint.Align.CENTER);
        boldTextPaint.setTextSize(0.05f);
        boldTextPaint.setTextScaleX(0.8f);
        
        arcPath = new Path();
        // A half circle of radius 0.26 around the center, starting at 180 degrees; the negative
        // sweep runs counterclockwise.
        arcPath.addArc(new RectF(0.24f, 0.24f, 0.76f, 0.76f), -180.0f, -180.0f);

        // ring paint
        ringPaint                  = new Paint();
        ringPaint                  .setStyle        (Paint.Style.STROKE);
        // This full thickness stays in effect for any ringWidthLevel outside 0 to 3, because none
        // of the branches below match such a level.
        ringPaint                  .setStrokeWidth  (0.0335f);
        ringPaint                  .setAntiAlias    (true);
        ringPaint                  .setColor        (0xFF000000 | ringColor);
        // thickness of ring around whole thing, full thickness 0.0335
        if (ringWidthLevel == 0) {
            // Width 0 is the hairline stroke in Android, but applyScale skips the frame at level
            // 0, so nothing is drawn.
            ringPaint.setStrokeWidth(0);
        } else if (ringWidthLevel == 1) {
            ringPaint.setStrokeWidth(0.0135f);
        } else if (ringWidthLevel == 2) {
            ringPaint.setStrokeWidth(0.0235f);
        } else if (ringWidthLevel == 3) {
            ringPaint.setStrokeWidth(0.0335f);
        }
        
        // valuePaint3
        valuePaint3                 = new Paint();
        // Reset to normalColor every time initialize runs, so a threshold color picked by
        // setStepLabel lasts only until the next configure or setRangeWithColor; the next
        // setStepLabel picks it again.
        valuePaint3                 .setColor        (0xFF000000 | normalColor);
        valuePaint3                 .setAntiAlias    (true);
        // At 0.24 of the width, the value text is twice the size of the percentage text.
        valuePaint3                 .setTextSize(0.24f);
        valuePaint3.setTextAlign(Paint.Align.CENTER);
        valuePaint3                 .setLinearText(true);
        
        // percentPaint
        percentPaint               = new Paint();
        percentPaint               .setColor        (0xFF000000 | normalColor);
        percentPaint               .setAntiAlias    (true);
        percentPaint               .setTextSize(0.12f);
        percentPaint.setTextAlign(Paint.Align.CENTER);
        percentPaint                 .setLinearText(true);
        
        // handPaint
        handPaint                 = new Paint();
        handPaint                 .setAntiAlias    (true);
        handPaint                 .setColor        (0xFF000000 | normalColor);
        handPaint                 .setStyle        (Paint.Style.FILL);
        
        // progressPaint
        progressPaint              = new Paint();
        progressPaint              .setStyle        (Paint.Style.STROKE);
        // drawCache copies only the color of this paint into a fill paint, so this stroke width
        // has no effect on the bar.
        progressPaint              .setStrokeWidth  (60f);
        progressPaint              .setAntiAlias    (true);
        progressPaint              .setColor        (0xFF000000 | normalColor);
        
        handPath = new Path();
        // The hand is a tapered needle: its base is 0.03 wide at the pivot (0.5,0.5) and its tip
        // is 0.012 wide at y 0.18, pointing up.
        handPath.moveTo(0.5f, 0.5f);
        handPath.lineTo(0.485f, 0.5f);
        handPath.lineTo(0.494f, 0.18f);
        handPath.lineTo(0.506f, 0.18f);
        handPath.lineTo(0.515f, 0.5f);
        // Adds a pivot disc of radius 0.015 to the same path, so one fill draws both the needle
        // and the disc.
        handPath.addCircle(0.5f, 0.5f, 0.015f, Path.Direction.CW);

        // centerPaint
        centerPaint                = new Paint();
        centerPaint                .setAntiAlias    (true);
        centerPaint                .setColor        (0xFF493F3C);
        centerPaint                .setStyle        (Paint.Style.FILL);

        // pivotPaint
        pivotPaint                = new Paint();
        pivotPaint                .setAntiAlias    (true);
        pivotPaint                .setColor        (0xFF000000 | faceColor);
        pivotPaint                .setStyle        (Paint.Style.FILL);


        // bitmap paint
        bitmapPaint3               = new Paint();
        bitmapPaint3               .setFilterBitmap (true);
    }

    //--------------------------------------------------------------------------------
    //draw frame around the gauge
    //--------------------------------------------------------------------------------
    private void applyScale(Canvas canvas) {
        // The frame is drawn only at a nonzero level. Its rect is the whole unit square, so half
        // of the stroke falls outside the bitmap and is clipped.
        if (ringWidthLevel != 0) {
            //main frame
            framePath = new Path();
            framePath.reset();
            framePath.addRect(unitRect, Path.Direction.CW);
            canvas.drawPath(framePath, ringPaint);
            canvas.save();
            canvas.restore();
        }

    }
    
    //------------------------------------------------------------------------
    //rebuildCache
    //------------------------------------------------------------------------    
    private void rebuildCache() {
        // The old pixel memory is freed before the field is replaced; drawFaceBitmap reads only
        // the field, so it never sees the recycled bitmap.
        if (faceBitmap != null)
            faceBitmap.recycle();

        // ARGB_8888 keeps an alpha channel, so the parts of the cache with nothing drawn stay
        // transparent over whatever lies behind the view.
        faceBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(faceBitmap);
        // One factor is enough for both axes because onMeasure keeps the view square.
        float scale = getWidth();
        cacheCanvas.scale(scale, scale);
        applyScale(cacheCanvas);
        drawLabels(cacheCanvas);
    }

    //------------------------------------------------------------------------
    //drawLabels
    //------------------------------------------------------------------------
    private void drawLabels(Canvas canvas) {
        // Labels are centered on x; the bottom label's baseline is at 0.95 of the height, and the
        // middle label sits at (0.64, 0.70).
        drawScaledText3(canvas, bottomLabel, 0.5f, 0.95f, bottomLabelPaint);	
        drawScaledText3(canvas, middleLabel, 0.64f, 0.70f, middleLabelPaint);
    }

    //------------------------------------------------------------------------
    //drawScaledText3
    //------------------------------------------------------------------------
    public static void drawScaledText3(Canvas canvas, String text, float x, float y, Paint textPaint3) {
        // On API 15 and lower the text is drawn directly at its fractional size and position.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            canvas.drawText(text, x, y, textPaint3);
        } else {
            // Shrinking the canvas by 1000 while growing the size and the position by 1000 lands
            // the text at the same place and size. For example, size 0.12 at x 0.5 is drawn as
            // size 120 at x 500.
            float textSize = textPaint3.getTextSize();
            float scale = 0.001f;
            int factor = 1000;
            canvas.save();
            canvas.scale(scale, scale);
            textPaint3.setTextSize(textSize * factor);
            canvas.drawText(text, x * factor, y * factor, textPaint3);
            canvas.restore();
            // The paint is shared across draws, so its original size is put back after the text is
            // drawn.
            textPaint3.setTextSize(textSize);
        }
    }

    //------------------------------------------------------------------------
    //drawValue
    //------------------------------------------------------------------------
    private void drawValue(Canvas canvas) {
    	// Centered value text whose baseline is at (0.64, 0.51).
    	drawScaledText3(canvas, valueText3, 0.64f, 0.51f, valuePaint3);
    	// The hand angle over 270 is the fraction of the range covered, truncated to an int. For
    	// example, on a 0 to 100 scale with the hand at 50, the angle is 135 and 135*100/270 gives
    	// 50, shown as "50%".
    	int result = (int) (valueToAngle(handPosition)*100/270);

    	// Every gauge type except 23 and 24 prints the percentage unchanged.
    	if ((gaugeType == 5) || (gaugeType == 38) || (gaugeType == 39) || (gaugeType == 40) || (gaugeType == 41)) {
    		String pText = String.valueOf(result) + "%";
    		drawScaledText3(canvas, pText, 0.18f, 0.14f, percentPaint);
    	} else if ((gaugeType == 23) || (gaugeType == 24)) {
    		// Types 23 and 24 show the distance from the midpoint instead. For example, a hand at
    		// 30 on a 0 to 100 scale gives 30-50, shown as "-20%".
    		String pText = String.valueOf((result-50)) + "%";
    		drawScaledText3(canvas, pText, 0.18f, 0.14f, percentPaint);
    	} else if ((gaugeType == 29)) {
    		String pText = String.valueOf(result) + "%";
    		drawScaledText3(canvas, pText, 0.18f, 0.14f, percentPaint);
    	} else {
    		String pText = String.valueOf(result) + "%";
    		drawScaledText3(canvas, pText, 0.18f, 0.14f, percentPaint);
    	}
     }
    
    //------------------------------------------------------------------------
    //return true if hand is moving or false if it has reached the target
    //------------------------------------------------------------------------
    private boolean isAnimating() {
        // onDraw and animateHand share this 0.01 scale-unit tolerance; a gap smaller than that
        // counts as arrived.
        return Math.abs(handPosition-handTarget) > 0.01f;
    }

    //------------------------------------------------------------------------
    //animate the hand toward new target value
    //------------------------------------------------------------------------    
    private void animateHand() {
        if (isAnimating()) {
            // On the first frame there is no earlier time to measure a step from, so the else
            // branch starts the clock.
            if (lastMoveTime != -1L) {
                //time step in seconds
                float dt = (System.currentTimeMillis()-lastMoveTime)/1000f;
                // Direction is +1 when moving up and -1 when moving down; multiplying the signed
                // distance by it below makes each step add a non-negative amount to the speed.
                float direction = Math.signum(handTarget-handPosition);

                // Below a speed of 50 units per second the pull is 5 times the remaining distance;
                // above it, the pull becomes 20 times.
                if (Math.abs(handVelocity) < 50f) {
                    //acceleration proportional to remaining distance
                    handAcceleration = 5f*(handTarget-handPosition);
                } else {
                    //stronger factor once the hand is fast
                    handAcceleration = 20f*(handTarget-handPosition);
                }
                // Position moves with the speed from before this frame's update. For example, from
                // 0 toward 50 with dt 0.016, the first frame leaves the position at 0 and raises
                // the speed to 250*0.016 = 4; the next frame moves it by 0.064.
                handPosition += handVelocity*dt*direction;
                handVelocity += handAcceleration*dt*direction;
                // A remaining distance below 0.01 in the direction of travel, including a negative
                // one after overshooting, snaps the hand to the target and resets the motion
                // state.
                if ((handTarget-handPosition)*direction < 0.01f) {
                    handPosition     = handTarget;
                    handVelocity     = 0f;
                    handAcceleration = 0f;
                    lastMoveTime     = -1L;
                } else {
                    // The time is stored only while the hand is still moving, so the next frame
                    // measures dt from this frame.
                    lastMoveTime = System.currentTimeMillis();
                }

                //update
                invalidate();
            } else {
                //set a new last move time and continue
                lastMoveTime = System.currentTimeMillis();
                // Recurses only once: the inner call finds lastMoveTime set, computes a dt near
                // zero and then requests the next frame.
                animateHand();
            }
        }
    }

    //------------------------------------------------------------------------
    //draw progress bar
    //------------------------------------------------------------------------
    private void drawCache(Canvas canvas)
    {
        // Until a value has been set, no bar or outline is drawn.
        if (handInitialized)
        {
            //bar height follows the hand angle
            float degrees = valueToAngle(handPosition);

            //fill bar with progress color and outline the full range
            //with the ring color
            canvas.save();
            // Inside the save/restore block, numbers are thousandths of the width, so 40 to 280 is
            // a bar 0.24 wide.
            final float scale = 0.001f;
            canvas.scale(scale, scale);
            RectF rect;
                
            rect = new RectF();
            // The bar grows up from y 780 by the angle's share of 610. For example, at 135 degrees
            // the top is 780 - 135*610/270 = 475, halfway up.
            rect.set(40, 780-(degrees*610/270), 280, 780);
            Paint np = new Paint();
            np.setStyle(Paint.Style.FILL);
            // A fresh fill paint takes just the threshold-dependent color from progressPaint.
            np.setColor(progressPaint.getColor());
            canvas.drawRect(rect, np);
            
            rect = new RectF();
            // The outline covers the full 610-unit height that a 270-degree angle fills, from 170
            // to 780.
            rect.set(40, 170, 280, 780);
            Paint rp = new Paint();
            rp.setAntiAlias(true);
            rp.setColor(0xFF000000 | ringColor);
            rp.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, rp);
      
            canvas.restore();
        }
    }

    //------------------------------------------------------------------------
    //draw cached face bitmap
    //------------------------------------------------------------------------
    private void drawFaceBitmap(Canvas canvas) {
        if (faceBitmap != null) {
            // Drawn at the pixel origin; onDraw calls this before applying its scale because the
            // bitmap is already at view size.
            canvas.drawBitmap(faceBitmap, 0, 0, bitmapPaint3);
        }
    }

    //------------------------------------------------------------------------
    //getPreferredSize
    //------------------------------------------------------------------------
    private int getPreferredSize() {
        // Size in pixels used for both sides when the parent gives no limit.
        return 300;
    }
    
    //------------------------------------------------------------------------
    //setHandTarget
    //------------------------------------------------------------------------
    private void setHandTarget(float value) {
        //interrupt and overwrite current animation targets
        if (value < minValue) {
            // Out-of-range values are clamped. For example, 120 on a 0 to 100 scale becomes a
            // target of 100.
            value = minValue;
        } else if (value > maxValue) {
            value = maxValue;
        }
        handTarget      = value;
        // From now on drawCache draws the bar.
        handInitialized = true;
        // The redraw starts the onDraw and animateHand loop that moves handPosition toward the new
        // target.
        invalidate();
    }

    //--------------------------------------------------------------------------------
    //override default indicator setter to cause redraw
    //--------------------------------------------------------------------------------
    @Override
    public void setMyValue(float value) {
    	// Moves the hand only; the value text and the colors stay as they were.
    	setHandTarget(value);
    }    

    //------------------------------------------------------------------------
    //public setter
    //------------------------------------------------------------------------
    @Override
    public void setStepLabel(float pHand, String pLabel) {

        // The text changes at once, while the percentage and the bar follow the animated hand.
        valueText3 = pLabel;
        // The cast truncates toward zero, so 7.9 becomes 7 and -7.9 becomes -7.
        intValue = (int) pHand;
        
        int tmpNormal = normalColor;
        int tmpHigh = highColor;
        int tmpLow = lowColor;
        
        // Picks one color for the value text, the percentage and the bar. Both comparisons are
        // strict, so a value equal to a threshold keeps the normal color. For example, with low 20
        // and high 80 both enabled, 90 gives the high color, 10 gives the low color and 80 gives
        // normal.
        if (((lowEnabled == false) & (highEnabled == false))) {
            valuePaint3.setColor(0xFF000000 | tmpNormal);
            percentPaint.setColor(0xFF000000 | tmpNormal);
            progressPaint.setColor(0xFF000000 | tmpNormal);
        } else if (((lowEnabled == true) & (highEnabled == false))) {
            if (pHand < lowThreshold) {
                valuePaint3.setColor(0xFF000000 | tmpLow);
                percentPaint.setColor(0xFF000000 | tmpLow);
                progressPaint.setColor(0xFF000000 | tmpLow);
            } else {
                valuePaint3.setColor(0xFF000000 | tmpNormal);
                percentPaint.setColor(0xFF000000 | tmpNormal);
                progressPaint.setColor(0xFF000000 | tmpNormal);
            }
        } else if (((lowEnabled == false) & (highEnabled == true))) {
            if (pHand > highThreshold) {
                valuePaint3.setColor(0xFF000000 | tmpHigh);
                percentPaint.setColor(0xFF000000 | tmpHigh);
                progressPaint.setColor(0xFF000000 | tmpHigh);
            } else {
                valuePaint3.setColor(0xFF000000 | tmpNormal);
                percentPaint.setColor(0xFF000000 | tmpNormal);
                progressPaint.setColor(0xFF000000 | tmpNormal);
            }
        } else if (((lowEnabled == true) & (highEnabled == true))) {
            // With both thresholds enabled the high test runs first, so if highThreshold is below
            // lowThreshold, a value past both gets the high color.
            if (pHand > highThreshold) {
                valuePaint3.setColor(0xFF000000 | tmpHigh);
                percentPaint.setColor(0xFF000000 | tmpHigh);
                progressPaint.setColor(0xFF000000 | tmpHigh);
            } else if (pHand < lowThreshold) {
                valuePaint3.setColor(0xFF000000 | tmpLow);
                percentPaint.setColor(0xFF000000 | tmpLow);
                progressPaint.setColor(0xFF000000 | tmpLow);
            } else {
                valuePaint3.setColor(0xFF000000 | tmpNormal);
                percentPaint.setColor(0xFF000000 | tmpNormal);
                progressPaint.setColor(0xFF000000 | tmpNormal);
            }
        } 
        // The color is chosen from the unclamped value, and only afterwards is the target clamped
        // into range.
        setHandTarget(pHand);
    }

    //------------------------------------------------------------------------
    //public setter
    //------------------------------------------------------------------------
    @Override
    public void setStepLabelColor(float pHand, String pLabel, int tmpColor) {
    	valueText3 = pLabel;
        // This color is used as given, with no alpha forced; the percentage and the bar keep their
        // current colors.
        valuePaint3.setColor(tmpColor);
        handPaint.setColor(tmpColor);
    	setHandTarget(pHand);
    }
    
    //--------------------------------------------------------------------------------
    //public setter
    //--------------------------------------------------------------------------------
    @Override
    public void setRangeWithColor(int pStepCount, float pMin, float pMax, String pB, String pM, int pgT) {
    	
    	// drawValue also reads the stored type to decide how to print the percentage.
    	gaugeType = pgT;
    	
    	if (gaugeType == 5) {

        	SharedPreferences sharePrefs3  = null;
        	// Reads the "multiscreens" preferences from the application-wide context in mode 0,
        	// which is MODE_PRIVATE.
        	sharePrefs3 = Multitronics.getAppContext().getSharedPreferences("multiscreens", 0);
        	// For type 5, the top of the scale comes from the key "bak5" with a default of 80, and
        	// pMax is not used.
        	maxValue = sharePrefs3.getInt("bak" + String.valueOf(gaugeType), 80);

    		tickCount = pStepCount;
    		minValue = pMin;
    		bottomLabel = pB;
    		middleLabel = pM;

    		// reset middle value
    		midValue = minValue + ((maxValue - minValue) / 2.0f);
    		// reset degreesPerUnit
    		degreesPerUnit = 270.0f/((float)(maxValue-minValue));
    		needsRedraw3 = true;
    	} else {
    		tickCount = pStepCount;
    		minValue = pMin;
    		maxValue = pMax;
    		bottomLabel = pB;
    		middleLabel = pM;

    		// reset middle value
    		midValue = minValue + ((maxValue - minValue) / 2.0f);
    		// reset degreesPerUnit
    		degreesPerUnit = 270.0f/((float)(maxValue-minValue));
    		needsRedraw3 = true;
    	}
    	// Rebuilding the paints also returns the value, percentage and bar colors to normalColor
    	// until the next setStepLabel.
    	initialize();
        invalidate();
    }    
    
    //--------------------------------------------------------------------------------
    //apply colors, frame thickness and threshold settings
    //--------------------------------------------------------------------------------
    @Override
    public void configure(
            int     pColor           ,  //color value of normal value text, hand and progress bar
            int     pC2  ,  //color value of bottom label, outline and ticks
            int     pC3   ,  //color value of middle label
            int 	pC4       ,  //color value of value above high threshold
            int     pC5       ,  //color value of value below low threshold
            int     pDarkColor       ,  //color value of gauge border
            int     pRingWidthLevel       ,  //border thickness level 0 to 3
            int     pHighEnable      ,  //high threshold enabled flag: nonzero for true and 0 for false
            float   pHighThreshold   ,  //value above which the high color is used
            int     pLowEnable       ,  //low threshold enabled flag: nonzero for true and 0 for false
            float   pLowThreshold       //value below which the low color is used
            ) {
        //set new controller properties
        normalColor          = pColor            ;
        faceColor            = pC2               ;
        auxColor             = pC3               ;
        highColor            = pC4               ;
    	lowColor             = pC5               ;
        ringColor            = pDarkColor        ;
    	ringWidthLevel       = pRingWidthLevel   ;
        // Any nonzero flag enables the threshold.
        highEnabled          = (pHighEnable == 0) ? false : true ;
        highThreshold        = pHighThreshold    ;
        lowEnabled           = (pLowEnable == 0) ? false : true ;
        lowThreshold         = pLowThreshold     ;
        // The paints are rebuilt here so they pick up the new colors and the new frame width.
        initialize();
        //request redraw
        needsRedraw3 = true;
        // The redraw lets onDraw see needsRedraw3 and rebuild the cached face with the new colors.
        invalidate();
    }	    
    
    //--------------------------------------------------------------------------------
    //draw cached face, value text and progress bar
    //--------------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas) {
         // The bitmap is in pixels, so it is drawn before the unit scale is applied.
         drawFaceBitmap(canvas);
         float scale = (float)getWidth();
         canvas.save();
         // After this scale, drawValue and drawCache work in the unit square.
         canvas.scale(scale, scale);
        
         // This frame has already shown the old bitmap, so after rebuilding, the extra invalidate
         // schedules a frame that shows the new one.
         if (needsRedraw3) {
             rebuildCache();
             invalidate();
             needsRedraw3 = false;
         }
         
         // The bar is drawn after the value text, so where they overlap the bar covers the text.
         drawValue(canvas);
         drawCache(canvas);
         canvas.restore();
         
         //keep cycling as hand moves; onDraw will drop through this if statement
         //when the animation is over
         if (isAnimating()) {
             // Each step ends in invalidate, so onDraw runs again until the hand comes within 0.01
             // of the target.
             animateHand();
         }
    }

    //--------------------------------------------------------------------------------
    //onMeasure
    //--------------------------------------------------------------------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the parent imposes no limits, both sides fall back to 300 pixels.
        int width = getPreferredSize();
        int height = width;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = measureSize(widthMode, widthSize);
        height = measureSize(heightMode, heightSize);

        // keep the gauge square
        width = height = Math.min(width, height);
        // The smaller side wins. For example, an exact width of 400 and an at-most height of 350
        // give 350 by 350.
        setMeasuredDimension(width, height);
    }
    
    //--------------------------------------------------------------------------------
    //restore hand animation state
    //--------------------------------------------------------------------------------    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built by onSaveInstanceState below, with the parent's state
        // stored under "superState".
        Bundle bundle = (Bundle)state;
        Parcelable superState = bundle.getParcelable("superState");
        super.onRestoreInstanceState(superState);
        handInitialized  = bundle.getBoolean("handInitialized");
        handPosition     = bundle.getFloat("handPosition");
        handTarget       = bundle.getFloat("handTarget");
        handVelocity     = bundle.getFloat("handVelocity");
        handAcceleration = bundle.getFloat("handAcceleration");
        // The saved key is "lastHandMoveTime", while the field is named lastMoveTime; the two
        // methods have to keep their keys matched.
        lastMoveTime     = bundle.getLong("lastHandMoveTime");
    }
	    
    //--------------------------------------------------------------------------------
    //save hand animation state
    //--------------------------------------------------------------------------------    
    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is nested inside this Bundle, so the restore can hand it back to super.
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("superState", superState);
        state.putBoolean("handInitialized", handInitialized);
        state.putFloat("handPosition", handPosition);
        state.putFloat("handTarget", handTarget);
        state.putFloat("handVelocity", handVelocity);
        state.putFloat("handAcceleration", handAcceleration);
        state.putLong("lastHandMoveTime", lastMoveTime);

        return state;
    }

    //--------------------------------------------------------------------------------
    //called after layout has been calculated
    //--------------------------------------------------------------------------------    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Called once the view has a size, so the cache is built at the new pixel dimensions; the
        // previous bitmap is recycled inside rebuildCache.
        rebuildCache();
    }

}

//eof
