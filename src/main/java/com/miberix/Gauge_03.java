/*
 * Draws a line chart of a float sample array in a square view. Value grid lines carry labels on
 * the right, three time ticks sit along the bottom, and the header shows either the title with the
 * newest value or, while touchActive is set, the value under a dashed cursor. configure and
 * setRangeFull store colors, thresholds, range and format settings, then re-run initialize so the
 * paints pick up the new colors. setChartData copies the samples and picks the line color from the
 * threshold rules. onDraw chooses the vertical range by scaleMode, then calls drawGrid and
 * drawDataLine in that order. onSizeChanged must run before drawing, and setChartData must supply
 * a non-empty array before the first draw.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Gauge_03 extends Gauge_0 
{
    Context context3;
    /**
     * Raw color ints from configure; initialize derives the ...Argb fields from them by OR-ing
     * 0xff000000, which forces full alpha, so a raw 0 becomes opaque black.
     */
    private int lineColor;
    private int gridColor;
    private int axisColor;
    private int highColor;
    private int lowColor;
    private int frameColor;
    /**
     * Values 0 to 3 select the frame stroke width, from none up to 3.35% of view width; any other
     * value keeps the previous stroke width.
     */
    private int frameWidthLevel;
    /**
     * Nonzero makes setChartData compare the newest sample against highThreshold.
     */
    private int alarmMode;
    private float highThreshold;
    /**
     * Nonzero makes setChartData compare the newest sample against lowThreshold.
     */
    private int thresholdMode;
    private float lowThreshold;
    /**
     * Derived from lineColor, so the newest-value text shares the line's base color.
     */
    int textArgb ;
    int axisArgb ;
    int gridArgb;
    int frameArgb;
    int highArgb;
    int lowArgb;

    private int gridDivisions = 4;
    private float minValue = 0;
    private float maxValue = 100;
    private String title = "";
    private String unit = "";
    /**
     * Selects seconds per sample and label spacing in drawGrid, where values 0 to 6 have entries,
     * and also indexes EngineParam.timeOptionsShort.
     */
    private int timeRange = 0;
    /**
     * 0 uses the configured minValue and maxValue as they are; 1 and 2 derive the range from the
     * data in onDraw.
     */
    private int scaleMode = 0;
    /**
     * 0, 1 or 2 digits after the point; any other value leaves the value text empty.
     */
    private int decimals;

    private Paint framePaint;
    private Path framePath;
    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint measurePaint = new Paint();
    private Paint cursorDotPaint = new Paint();
    private Paint cursorLinePaint = new Paint();

    private DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5}, 1);

    /**
     * Holds a pixel x position rather than a sample index; every use passes it through xToIndex
     * first.
     */
    private int touchIndex = 20;
    private int markerIndex = 20;
    private boolean touchActive = false;

    private Paint fillPaint = new Paint();

    private Paint antiAliasPaint = new Paint();

    /**
     * A copy owned by this view, reallocated only when the incoming length changes.
     */
    private float[] chartData;

    /**
     * Reused rectangles for text measurement, so drawing does not allocate a Rect each frame.
     */
    Rect tempBounds = new Rect();
    Rect textBounds = new Rect();

    public Gauge_03(Context context) {
        super(context);
        context3=context;
        initialize();
    }

    public Gauge_03(Context context, AttributeSet attributes) {
        super(context, attributes);
        context3=context;
        initialize();
    }

    public Gauge_03(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        context3=context;
        initialize();
    }

    /**
     * Maps a sample index linearly across the plot. With width 400 the pads are 12 and 60, giving
     * a plot 328 wide, and with 120 samples index 0 lands at x 12 and index 119 at 12 + 328 = 340.
     */
    private float indexToX(float index) {

        return (index / (chartData.length - 1)) * (getWidth() - getPaddingLeft1() - getPaddingRight1()) + getPaddingLeft1();
    }

    /**
     * Inverts the axis because canvas y grows downward: minValue maps to the bottom plot edge and
     * maxValue to the top one. With height 400 the top pad is 60 and the plot 280 tall, so 50 on a
     * 0..100 range gives 280 - 140 + 60 = 200.
     */
    private float valueToY(float value, float maxValue, float minValue) {
        float plotHeight = getHeight() - getPaddingTop1() - getPaddingBottom1();
        return plotHeight - ((value - minValue) / (maxValue - minValue)) * plotHeight + getPaddingTop1();
    }

    /**
     * Linear scan seeded with the first element, so the array must hold at least one value.
     */
    private float minOf(float[] data) {
        float result = data[0];
        for (int i = 1; i < data.length; i++)
            if (data[i] < result)
                result = data[i];
        return result;
    }

    private float maxOf(float[] data) {
        float result = data[0];
        for (int i = 1; i < data.length; i++)
            if (data[i] > result)
                result = data[i];
        return result;
    }

    /**
     * One decade of the 1-2-5 series; niceStep multiplies these entries by growing powers of ten.
     */
    private static final long[] tickSteps = new long[]{0, 1, 2, 5};

    // Picks a tick step from the 1-2-5 series that gives between 1 and 6 divisions
    private int niceStep(float maxValue, float minValue) {
        // Walks the series decade by decade. The 0 entry yields an infinite division count and is
        // passed over. For a range of 100: steps 1, 2 and 5 give 100, 50 and 20 divisions; then
        // units becomes 10, step 10 gives 10 and step 20 gives 5, so 20 is returned.
        long units = 1;
        int index = 0;
        long tickStep = 0;

        int division = 0;
        if (maxValue <= minValue) {
            return 1;
        }

        while(true) {
            tickStep = tickSteps[index] * units;
            division = (int)Math.ceil((maxValue - minValue) / tickStep);

            index++;

            if(index == tickSteps.length) {
                units *= 10;
                index = 0;
            }

            if(division >= 1 && division <= 6) {
                break;
            }
        }

        return(int)tickStep;
    }

    /**
     * Clamps into 0..length-1 so cursor and path lookups stay inside chartData.
     */
    private int clampIndex(int index) {
        return index > chartData.length - 1 ? chartData.length - 1 : index < 0 ? 0 : index;
    }

    /**
     * Pads are fractions of the current view size, so the layout scales with the view. The wide
     * right pad leaves room for the value labels drawn left-aligned from the plot's right edge.
     */
    private float getPaddingLeft1(){
        return 0.03f*getWidth();
    }
    private float getPaddingRight1(){
        return 0.15f*getWidth();
    }
    private float getPaddingTop1(){
        return 0.15f*getHeight();
    }
    private float getPaddingBottom1(){
        return 0.15f*getHeight();
    }

    /**
     * Text sizes follow view width, keeping labels in proportion as the square view scales.
     */
    private float getTextSize1_vertical(){

        return 0.05f*getWidth();
    }
    private float getTextSize2_val(){

        return 0.06f*getWidth();
    }

    private void drawGrid(Canvas canvas, float maxValue, float minValue) {

        framePath = new Path();
        framePath.reset();

        // chartBounds spans the whole view, as set in onSizeChanged, so the frame outlines the
        // entire gauge.
        framePath.addRect(chartBounds, Path.Direction.CW);

        // Recomputes the stroke as a fraction of the current width before drawing; level 0 draws
        // no frame at all.
        if(frameWidthLevel==0) {
            framePaint.setStrokeWidth(0);
        }
        else if(frameWidthLevel==1){
            framePaint.setStrokeWidth(0.0135f*getWidth());
            canvas.drawPath(framePath,framePaint);

        }else if(frameWidthLevel==2){
            framePaint.setStrokeWidth(0.0235f*getWidth());
            canvas.drawPath(framePath,framePaint);

        }else if(frameWidthLevel==3){
            framePaint.setStrokeWidth(0.0335f*getWidth());
            canvas.drawPath(framePath,framePaint);
        }

        int step = niceStep(maxValue, minValue);

        textPaint.setStyle(Style.FILL);
        textPaint.setColor(gridArgb);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setTextSize(getTextSize1_vertical());
        textPaint.setStrokeWidth(1);

        // Starts from minValue truncated to int and stops below maxValue. For a 0..100 range with
        // step 20, lines fall at 0, 20, 40, 60 and 80, and 100 itself gets none.
        for(int currentIndex = (int)minValue; currentIndex < maxValue; currentIndex += step) {
            int y = (int)valueToY(currentIndex, maxValue, minValue);

            // Skips lines below the plot, as happens when truncation moves the start under
            // minValue: a min of 2.5 starts at 2, which maps below the bottom edge.
            if(y <= getHeight() - getPaddingBottom1()) {
                textPaint.setAntiAlias(false);
                textPaint.setColor(gridArgb);
                canvas.drawLine(getPaddingLeft1(), y, getWidth() - getPaddingRight1(), y, textPaint);

                textPaint.setAntiAlias(true);
                textPaint.setColor(gridArgb);
                canvas.drawText(String.valueOf(currentIndex), getWidth() - getPaddingRight1(), y - 2, textPaint);
            }
        }

        if(touchActive) {

            // Three 5 px ticks under the plot at one third, two thirds and the right edge of the
            // plot width.
            for(int point = 1; point < 4; point++) {
                int gridStep =(int)((getWidth() - getPaddingLeft1() - getPaddingRight1())/3f);

                textPaint.setStrokeWidth(2);
                textPaint.setAntiAlias(false);
                textPaint.setColor(gridArgb);
                canvas.drawLine(
                        getPaddingLeft1() + point * gridStep,
                        getHeight() - getPaddingBottom1(),
                        getPaddingLeft1() + point * gridStep,
                        getHeight() - getPaddingBottom1() + 5,
                        textPaint
                );
            }

            Calendar calendar = Calendar.getInstance();
            // The "hh" pattern gives a 1 to 12 hour clock with no AM/PM marker.
            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss");
            // Labels are anchored to the shared lastUpdateTime, not to the current clock.
            Date hie = Params_soft_multiscreen.lastUpdateTime;
            calendar.setTime(hie);

            // Seconds that one sample covers for each timeRange value.
            float thisSeconds=1;
            if(timeRange==0) {thisSeconds=1;}else
                if(timeRange==1) {thisSeconds=10;}else
                    if(timeRange==2) {thisSeconds=30;}else
                        if(timeRange==3) {thisSeconds=60;}else
                            if(timeRange==4) {thisSeconds=0.4f;}else
                                if(timeRange==5) {thisSeconds=2;}else
                                    if(timeRange==6) {thisSeconds=5;}

            // Treats index 119 as the newest sample and steps back thisSeconds per sample.
            // timeRange 1 at index 100 gives 19 * 10 = 190 s earlier; timeRange 4 gives -7.6,
            // truncated to -7 s.
            int ostatok=(clampIndex(xToIndex(touchIndex)));

            // Time of the touched sample, counted back from the last update
            calendar.add(Calendar.SECOND, (int)(thisSeconds*(-1*(119-ostatok))));
            String formattedDate = sdf1.format(calendar.getTime());
            measurePaint.getTextBounds(formattedDate, 0, formattedDate.length(), textBounds);
            // Centers the text on the cursor using the width measured by measurePaint, which has
            // the same size as the grid text; the baseline sits 60% into the bottom pad.
            canvas.drawText(
                    formattedDate,
                    indexToX(xToIndex(touchIndex)) - textBounds.centerX(),
                    getHeight() - getPaddingBottom1() + getPaddingBottom1()*0.6f,
                    textPaint
            );
        }
        else{
            // Without a touch, each tick gets a clock label, with the rightmost tick standing for
            // lastUpdateTime.
            for(int point = 1; point < 4; point++) {
                int gridStep =(int)((getWidth() - getPaddingLeft1() - getPaddingRight1())/3f);

                textPaint.setStrokeWidth(2);
                textPaint.setAntiAlias(false);
                textPaint.setColor(gridArgb);
                canvas.drawLine(
                        point * gridStep + getPaddingLeft1(),
                        getHeight() - getPaddingBottom1(),
                        point * gridStep + getPaddingLeft1(),
                        getHeight() - getPaddingBottom1() + 5,
                        textPaint
                );
                textPaint.setAntiAlias(true);
                textPaint.setStrokeWidth(1);


                {

                    Date now = Calendar.getInstance().getTime();

                    int hour = now.getHours();
                    int minute = now.getMinutes();
                    int second = now.getSeconds();

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss");
                    // Sets lastUpdateTime to now when unset, so this branch and later touch frames
                    // have a time to format.
                    if(Params_soft_multiscreen.lastUpdateTime==null){ Params_soft_multiscreen.lastUpdateTime = Calendar.getInstance().getTime();}
                    Date hie = Params_soft_multiscreen.lastUpdateTime;
                    calendar.setTime(hie);

                    // Seconds between two time labels for the selected range
                    int labelShift=0;
                    // For range 1, 10 s per sample times 40 samples (a third of 120) gives 400 s
                    // between labels.
                    if(timeRange==0) {labelShift=-40;}else
                        if(timeRange==1) {labelShift=-400;}else
                            if(timeRange==2) {labelShift=-1200;}else
                                if(timeRange==3) {labelShift=-2400;}else
                                    if(timeRange==4) {labelShift=-10;}else
                                        if(timeRange==5) {labelShift=-80;}else
                                            if(timeRange==6) {labelShift=-200;}

                    // Point 3 shifts by 0 and point 1 by twice labelShift: with range 0 the labels
                    // read 80 s earlier, 40 s earlier and lastUpdateTime.
                    calendar.add(Calendar.SECOND, labelShift*(3-point));
                    String formattedDate = sdf1.format(calendar.getTime());
                    measurePaint.getTextBounds(formattedDate, 0, formattedDate.length(), textBounds);
                    canvas.drawText(
                            formattedDate,
                            point * gridStep + getPaddingLeft1()- textBounds.centerX(),
                            getHeight() - getPaddingBottom1() + getPaddingBottom1()*0.6f,
                            textPaint
                    );
                }
            }

            textPaint.setColor(textArgb);
            // Prints the selected range name in the bottom-left corner in the text color.
            canvas.drawText(EngineParam.timeOptionsShort[timeRange], getPaddingLeft1(), getHeight() - getPaddingBottom1()+ getPaddingBottom1()*0.6f, textPaint);
        }
    }

    /**
     * Converts a pixel x to a sample index, clamping positions outside the plot to the ends. With
     * the sizes above, x 176 gives 164 / 328 * 119 = 59.5, truncated to 59.
     */
    private int xToIndex(float x) {

        float plotWidth = getWidth() - getPaddingLeft1() - getPaddingRight1();

        float maxIndex = chartData.length - 1;

        if(x < getPaddingLeft1()) {
            return 0;
        }
        else if(x > getWidth() - getPaddingRight1()) {
            return (int)maxIndex;
        }
        else {
            return (int)((x - getPaddingLeft1()) / plotWidth * maxIndex);
        }
    }

    /**
     * Starts at sample 0, then adds a straight segment to each following sample; i + 1 never
     * exceeds length - 1, so clampIndex leaves it unchanged.
     */
    private Path buildPath(float maxValue, float minValue) {
        Path path = new Path();
        path.moveTo(indexToX(0), valueToY(chartData[0], maxValue, minValue));

        for(int i = 0; i < chartData.length - 1; i++) {
            float x1 = indexToX(i + 1);
            float y1 = valueToY(chartData[clampIndex(i + 1)], maxValue, minValue);
            path.lineTo(x1, y1);
        }

        return path;
    }

    /**
     * Strokes with linePaint, whose color setChartData chose from the newest sample.
     */
    private void drawDataLine(Canvas canvas, float maxValue, float minValue) {
        Path data = buildPath(maxValue, minValue);
        canvas.drawPath(data, linePaint);
    }

    private void initialize() {

        // Constructors call this before configure, when the raw colors are still 0, so those first
        // paints are opaque black until configure runs it again.
        textArgb=0xff000000 | lineColor;
        axisArgb=0xff000000 | axisColor;
        gridArgb=0xff000000 | gridColor;
        frameArgb=0xff000000 | frameColor;
        highArgb=0xff000000 | highColor;
        lowArgb=0xff000000 | lowColor;

        setFocusable(true);
        setFocusableInTouchMode(true);
        cursorLinePaint.setColor(gridArgb);
        cursorLinePaint.setPathEffect(dashEffect);
        cursorLinePaint.setStyle(Style.STROKE);
        cursorLinePaint.setStrokeWidth(1);

        cursorDotPaint.setAntiAlias(true);

        cursorDotPaint.setColor(gridArgb);

        cursorDotPaint.setStyle(Style.FILL);

        antiAliasPaint = new Paint();

        antiAliasPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        // zalivka graphika
        fillPaint.setAntiAlias(true);
        // A vertical gradient 100 px tall between two grays that mirrors beyond that height.
        fillPaint.setShader(new LinearGradient(0, 0, 0, 100,
                Color.rgb(150, 150, 150), Color.rgb(200, 200, 200), Shader.TileMode.MIRROR));

        linePaint.setStyle(Style.STROKE);
        linePaint.setStrokeWidth(5.1f);
        linePaint.setColor(0xff000000 | lineColor);
        linePaint.setAntiAlias(true);


        // framePaint is recreated on every call; drawGrid replaces these fractional widths with
        // width-scaled ones before it draws.
        framePaint = new Paint();
        framePaint.setStyle(Style.STROKE);
        framePaint.setStrokeWidth(0.0335f);
        framePaint.setAntiAlias(true);

        framePaint.setColor(0xff000000 | frameColor);

        if(frameWidthLevel==0) {
            framePaint.setStrokeWidth(0);
        }
        else if(frameWidthLevel==1){
            framePaint.setStrokeWidth(0.0135f);
        }else if(frameWidthLevel==2){
            framePaint.setStrokeWidth(0.0235f);
        }else if(frameWidthLevel==3){
            framePaint.setStrokeWidth(0.0335f);
        }


    }

    @Override
    public void setRangeFull(int gridDivisions,float minValue,float maxValue,String title, String unit,int timeRange,int scaleMode,int decimals){
        // In scaleMode 0 these limits are the axis range; in modes 1 and 2 they serve only as
        // reference spans.
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.title = title;
        this.unit = unit;
        this.timeRange = timeRange;
        this.scaleMode=scaleMode;
        this.decimals=decimals;

        initialize();
        invalidate();

    }

    @Override
    public void configure(int trazeyestColor, int froneyestColor, int orientation,
                          int phase1Color, int phase3Color, int systemType, int trunkSide,
                          int calculationType, float highThreshold, int inductionTypeTonic,
                          float lowThreshold) {


        // Parameters map by position: line, grid, axis, high, low and frame colors, then frame
        // width level, alarmMode, highThreshold, thresholdMode and lowThreshold.
        this.lineColor=trazeyestColor;
        this.gridColor=froneyestColor;

        this.axisColor=orientation;
        this.highColor=phase1Color;
        this.lowColor=phase3Color;
        this.frameColor=systemType;

        this.frameWidthLevel=trunkSide;

        this.alarmMode=calculationType;
        this.highThreshold=highThreshold;

        this.thresholdMode=inductionTypeTonic;

        this.lowThreshold=lowThreshold;

        initialize();
        invalidate();

    }

    private RectF chartBounds;

    @Override protected void onSizeChanged(int W, int H, int oldW, int oldH) {
        // The frame rectangle covers the full view, from 0,0 to W,H.
        chartBounds = new RectF(
               0*W,
                0*H,
                W*1f,
                H*1f );

        // Sizes measurePaint like the grid text, so centerX measurements match the drawn labels.
        measurePaint.setTextSize(getTextSize1_vertical());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxValue;
        float minValue;

        // Mode 1 uses the data range but keeps the top at least a quarter of the configured max
        // and the bottom at most 0. A configured max of 100 with data from 3 to 12 gives 0..25.
        if(scaleMode==1){
            maxValue = maxOf(chartData);
            minValue = minOf(chartData);
            if (maxValue < (this.maxValue / 4f)) {
                maxValue = this.maxValue / 4f;
            }
            if (!(minValue < 0)) {
                minValue = 0;
            }
        }
        else if(scaleMode==2){
            maxValue = maxOf(chartData);
            minValue = minOf(chartData);
            //Auto scale
            if ((maxValue - minValue) < ((this.maxValue - this.minValue) * 1f / 5f)) {
                float av = (maxValue - minValue) / 2 + minValue;
                maxValue = av + (this.maxValue - this.minValue) * 1f / 10f;
                minValue = av - (this.maxValue - this.minValue) * 1f / 10f;
                if ((this.minValue >= 0) && (minValue < 0)) {
                    maxValue = (this.maxValue - this.minValue) * 1f / 5f;
                    minValue = 0;
                }
            }
        }
        else{
            maxValue = this.maxValue;
            minValue = this.minValue;
        }

        // The grid is drawn first so the data line lies on top of it.
        drawGrid(canvas, maxValue, minValue);


        drawDataLine(canvas, maxValue, minValue);



        if(touchActive) {

            canvas.drawLine(indexToX(xToIndex(touchIndex)), getPaddingTop1(), indexToX(xToIndex(touchIndex)), getHeight() - getPaddingBottom1(), cursorLinePaint);

            // Reads the sample under the cursor through the same xToIndex and clampIndex steps as
            // the x position, so the dot sits on the line.
            float yPoz = valueToY(chartData[clampIndex(xToIndex(touchIndex))], maxValue, minValue);
            float radiYgraph=getTextSize1_vertical();
            canvas.drawCircle(indexToX(xToIndex(touchIndex)), yPoz,0.3f*radiYgraph, cursorDotPaint);

            textPaint.setStyle(Style.FILL);
            textPaint.setColor(gridArgb);
            textPaint.setTextAlign(Align.LEFT);
            textPaint.setTextSize(getTextSize1_vertical());
            textPaint.setStrokeWidth(1);

            // Centering uses the integer text at grid size, while the drawn text is larger and may
            // show decimals, so the result is only roughly centered.
            String mystring =String.valueOf( (int)(chartData[clampIndex(xToIndex(touchIndex))]));
            measurePaint.getTextBounds(mystring, 0, mystring.length(), textBounds);
            textPaint.setTextSize(getTextSize2_val());

            String myTextValue="";
            if(decimals==0) {
                myTextValue=String.valueOf( (int)(chartData[clampIndex(xToIndex(touchIndex))]));
            }
            else if(decimals==1) {
                myTextValue=String.format("%.1f", (chartData[clampIndex(xToIndex(touchIndex))]));
            }
            else if(decimals==2) {
                myTextValue=String.format("%.2f", (chartData[clampIndex(xToIndex(touchIndex))]));
            }
            // Draws the value 60% of the way down the top pad, above the cursor.
            canvas.drawText("" + myTextValue, indexToX(xToIndex(touchIndex)) - textBounds.centerX(),  getPaddingTop1() * 0.6f, textPaint);
            textPaint.setTextSize(getTextSize1_vertical());


        }
        else{
            textPaint.setStyle(Style.FILL);

            textPaint.setTextAlign(Align.LEFT);
            textPaint.setTextSize(getTextSize1_vertical());
            textPaint.setStrokeWidth(1);

            textPaint.setColor(gridArgb);
            textPaint.setTextSize(getTextSize2_val());
            float khan=getPaddingTop1()*0.6f;
            // The title and unit go in the top-left corner at the larger value size.
            canvas.drawText(title +" " +unit, getPaddingLeft1() , khan, textPaint);

            textPaint.setColor(textArgb);

            String myTextValue="";
            if(decimals==0) {
                myTextValue=String.valueOf( (int)(chartData[ chartData.length - 1 ]));
            }
            else if(decimals==1) {
                myTextValue=String.format("%.1f", (chartData[ chartData.length - 1] ));
            }
            else if(decimals==2) {
                myTextValue=String.format("%.2f", (chartData[ chartData.length - 1] ));
            }

            // Draws the newest sample left-aligned from the plot's right edge, above the value
            // labels.
            canvas.drawText("" + myTextValue, getWidth() - getPaddingRight1(), getPaddingTop1() * 0.6f, textPaint);
            textPaint.setTextSize(getTextSize1_vertical());
            textPaint.setColor(gridArgb);

        }


    }

    private float scrollOffset = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();
        int heightWithoutPadding = (int) (1.0f*(height - getPaddingTop() - getPaddingBottom() ));
        int desiredWidth;
        int desiredHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //Maintain aspect ratio
        float aspectRatio = 1.00f; //w-h
        // With aspect ratio 1 this height simply equals the width without padding.
        int heightBasedOnAspectRatio = (int) (widthWithoutPadding / aspectRatio);

        // A wide area shrinks the desired width to the height, while a tall one takes its height
        // from the width.
        if(widthWithoutPadding > heightWithoutPadding) {
            int myWidth = heightWithoutPadding;
            desiredWidth = myWidth + getPaddingLeft() + getPaddingRight();
            desiredHeight = height;
        }
        else {
            int mHeight = heightBasedOnAspectRatio;
            desiredWidth = width;
            desiredHeight = mHeight + getPaddingTop() + getPaddingBottom();
        }

        int myWidth = desiredWidth;
        int myHeight = desiredHeight;

        // Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            myWidth = getMeasuredWidth();
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            myHeight = getMeasuredHeight();
        }

        //Calculate size based on minimum available space
        int minSpace = Math.min(myWidth, myHeight);

        setMeasuredDimension(minSpace, minSpace);

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // Wraps the superclass state in a Bundle under "superState"; onRestoreInstanceState casts
        // back to Bundle, so the state must come from this method.
        Bundle state = new Bundle();
        state.putParcelable("superState", parcelable);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle)state).getParcelable("superState"));
    }

    @Override
    public void setChartData(float[] data) {

        // Reuses the array when the length matches; either way the values are copied, so later
        // changes to the caller's array do not reach the chart.
        if(chartData == null || chartData.length != data.length) {
            chartData = new float[data.length];
        }

        for(int i = 0; i < data.length; i++) {
            chartData[i] = data[i];
        }

        // The newest sample decides the line color; data must be non-empty for this index.
        float currentTemperature=chartData[chartData.length-1];

        // With both modes on, high 80 and low 10, a newest sample of 85 gives highColor, 5 gives
        // lowColor and 50 gives lineColor. The high test runs first.
        if( (thresholdMode==0) & (alarmMode==0) ){
            linePaint.setColor(0xff000000 | lineColor);
        }
        else if( (thresholdMode!=0) & (alarmMode==0) ){
            if (currentTemperature < lowThreshold) {
                linePaint.setColor( 0xff000000 | lowColor );
            } else {
                linePaint.setColor( 0xff000000 | lineColor );
            }
        }
        else if( (thresholdMode==0) & (alarmMode!=0) ){
            if ( currentTemperature > highThreshold) {
                linePaint.setColor( 0xff000000 | highColor );
            } else {
                linePaint.setColor( 0xff000000 | lineColor );
            }
        }
        else if( (thresholdMode!=0) & (alarmMode!=0) ){
            if ( currentTemperature > highThreshold) {
                linePaint.setColor( 0xff000000 | highColor );
            } else if (currentTemperature < lowThreshold) {
                linePaint.setColor( 0xff000000 | lowColor );
            } else {
                linePaint.setColor( 0xff000000 | lineColor );
            }
        }

        // Requests a redraw so onDraw picks up the new samples and line color.
        invalidate();
    }
}
