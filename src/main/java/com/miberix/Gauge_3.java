/*
 * Draws a square line chart of the most recent sample array, with horizontal value gridlines, time
 * labels below the plot and, optionally, a cursor that reads out one sample. setRangeFull stores
 * the configured range, labels, time range and number format. setChartData copies the samples.
 * Each call ends with invalidate, and onDraw then chooses a vertical range according to scaleMode
 * and calls drawGrid before drawCurve. All margins and text sizes are fractions of the current
 * view size, and every drawing step shares and reconfigures the single textPaint. onMeasure keeps
 * the view square. Samples must be set before the first draw, because onDraw reads chartData.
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
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Gauge_3 extends Gauge_0
{

	/**
	 * Each constructor keeps the context and then calls initialize, so the colors are read from
	 * the saved picker values once, when the view is created.
	 */
	public Gauge_3(Context context) {
		super(context);
		context5 = context;
		initialize();
	}
	
	public Gauge_3(Context context, AttributeSet attrs) {
		super(context, attrs);
		context5 = context;
		initialize();
	}
	
	public Gauge_3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		context5 = context;
		initialize();
	}
	
	private int paddingMode = 4;

	private float minValue = 0;
    private float maxValue = 100;
    private String unitText = "";
    private String labelText = "";
    private int timeRange = 0;
    /**
     * onDraw also handles the value 2, which zooms in on narrow data; any value other than 1 or 2
     * falls back to the fixed configured range.
     */
    private int scaleMode = 0; //0-norm 1-0max
    
    /**
     * Margins scale with the view. For a 400 px square: left 12 px, right 60 px, top and bottom 60
     * px, which leaves a 328 x 280 px plot area.
     */
    private float getPaddingLeft1()
    {
    	 return 0.03f*getWidth();
    }
    
    private float getPaddingTop1()
    {
    	 return 0.15f*getHeight();
 
    }
    
    private float getPaddingRight1()
    {
    	return 0.15f*getWidth();
    }
    
    private float getPaddingBottom1()
    {
    	return 0.15f*getHeight();

    }
    
    /**
     * Label sizes follow the width. At 400 px the axis labels are 20 px and the value readouts are
     * 24 px.
     */
    private float getTextSize1_vertical()
    {
    	return 0.05f*getWidth();
    }
    
    private float getTextSize2_val()
    {
    	return 0.06f*getWidth();
    }
	
	@Override
	public void setRangeFull(int chartTyp, float minValue, float maxValue, String valueMeasure, String nameOfSignal, int timeRange, int scaleMode, int decimalPoint ) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.unitText = valueMeasure;
		this.labelText = nameOfSignal;
		this.timeRange = timeRange;
		this.scaleMode=scaleMode;
		this.decimalMode = decimalPoint;
		invalidate();
	}

    
    private Paint textPaint = new Paint();
    private Paint curvePaint = new Paint();

    private Paint measurePaint = new Paint();
    private Paint markerPaint = new Paint();
    private Paint cursorPaint = new Paint();
    /**
     * Draws dashes of 5 px on and 5 px off for the cursor line, with the pattern shifted by 1 px.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[] { 5, 5 }, 1);
    /**
     * cursorPosition is a pixel x coordinate. Every use snaps it to a sample through indexForX.
     */
    private int cursorPosition=20;
    private int sampleWidth=20;

    private boolean showCursor=false;
    private Paint gradientPaint = new Paint();
    private Paint backgroundPaint = new Paint();     
    private RectF outerRect;
    private RectF innerRect;
    
    
    
	/**
	 * The leading 0 gives a step of zero on the first try at each decade. The float division then
	 * yields Infinity, which casts to Integer.MAX_VALUE, so niceStep always moves past it.
	 */
	private static final long[] STEP_MULTIPLIERS = { 0, 1, 2, 5 };
	int axisColor;
	int accentColor;
	int gridColor;
	private int decimalMode;

Context context5;
	/**
	 * OR-ing with 0xff000000 forces full opacity, so any alpha in the saved colors is ignored.
	 */
	private void initialize() {

int e = ColorPickerActivity.savedColor0;
int f = ColorPickerActivity.savedColor1;
int g = ColorPickerActivity.savedColor2;

axisColor=0xff000000 | e; 
accentColor=0xff000000 | f;
gridColor=0xff000000 | g;
        /* Allow this view to have focus. */
        setFocusable(true);
        setFocusableInTouchMode(true);

        cursorPaint.setColor(gridColor);
        cursorPaint.setPathEffect(dashEffect);
        cursorPaint.setStyle(Style.STROKE);
        cursorPaint.setStrokeWidth(1);

        markerPaint.setAntiAlias(true);
        markerPaint.setColor(gridColor);
        markerPaint.setStyle(Style.FILL);
        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
        
        gradientPaint.setAntiAlias(true);
        gradientPaint.setShader(new LinearGradient(0, 0, 0, 100, Color.rgb(150, 150, 150), Color.rgb(200, 200, 200), Shader.TileMode.MIRROR));

        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(5.1f);
        curvePaint.setColor(0xff000000 | e);
        curvePaint.setAntiAlias(true);
        
    }

    /**
     * Gridlines start at minVal truncated to an int and step by niceStep, stopping before maxVal.
     * For the range 0..100 that gives lines at 0, 20, 40, 60 and 80.
     */
    private void drawGrid(Canvas canvas, float maxVal, float minVal) {
        int stepSize = niceStep(maxVal, minVal);
   
        textPaint.setStyle(Style.FILL);
        textPaint.setColor(gridColor);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setTextSize(getTextSize1_vertical());
        textPaint.setStrokeWidth(1);
        for (int i = (int) minVal; i < maxVal; i += stepSize) {

        	int y = (int) toPixelY(i, maxVal, minVal);
        	// Truncation can place the first line below minVal. For example, 2.7 becomes 2, which
        	// maps below the plot's bottom edge, and this check skips it.
        	if (y<=(getHeight()-getPaddingBottom1()))
        	{
	           
	            textPaint.setAntiAlias(false);
	            textPaint.setColor(gridColor);
	     
	            canvas.drawLine(getPaddingLeft1(), y, getWidth() - (getPaddingRight1()), y,textPaint);
	     
	            textPaint.setAntiAlias(true);
	            textPaint.setColor(gridColor);
	            canvas.drawText(String.valueOf(i), getWidth() - getPaddingRight1(), y - 2,textPaint);
 
        	}

        }
        
        if (showCursor==true)
        {

 // Draws three 5 px ticks under the plot, at one, two and three thirds of the plot width.
 for (int i=1;i<4;i++)
 {
 	int X = (int)((getWidth()-getPaddingLeft1()-getPaddingRight1())/3f);
 	textPaint.setStrokeWidth(2);
 	textPaint.setAntiAlias(false);
 	textPaint.setColor(gridColor);
    canvas.drawLine(getPaddingLeft1()+i*X, getHeight() - getPaddingBottom1() , getPaddingLeft1()+i*X,5f+(getHeight()-getPaddingBottom1()),textPaint);

 }



 Calendar cal = Calendar.getInstance();
 SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
 cal.setTime(Params_soft_multiscreen2.lastUpdate);
 // coef is the number of seconds per sample for the selected time range.
 float coef=1;
 if (timeRange==0)//2min
 {
 coef=1;

 }
 else  if (timeRange==1)//20min
 {
 coef=10;

 }
 else  if (timeRange==2)//1h
 {
 coef=30;
 }
 else  if (timeRange==3)//2h
 {
 coef=60;
 }
 else  if (timeRange==4)
   {
    coef=0.4f;
   }
 else  if (timeRange==5)
   {
    coef=2;
   }
 else  if (timeRange==6)
   {
    coef=5;
   }
 // The offset counts samples back from index 119, so the newest sample is treated as index 119.
 // For timeRange 1 (coef 10) at index 59, the label is 600 s before lastUpdate; for timeRange 4 at
 // index 0, -47.6 truncates to -47 s.
 cal.add(Calendar.SECOND, (int)(-coef*(119-clampIndex(indexForX(cursorPosition)))));
            
 String date = sdf.format(cal.getTime());




 // Centering uses measurePaint, whose text size onSizeChanged sets equal to the axis label size
 // used by textPaint here.
 measurePaint.getTextBounds(date, 0, date.length(), textBoundsRect);
 canvas.drawText(date,
 		toPixelX(indexForX(cursorPosition)) - textBoundsRect.centerX(),
         getHeight() - getPaddingBottom1()+ .6f * getPaddingBottom1(),
         textPaint);

        }
        else
        {

            for (int i=1;i<4;i++)
            {
            	int X = (int)((getWidth()-getPaddingLeft1()-getPaddingRight1())/3f);
            	textPaint.setStrokeWidth(2);
            	textPaint.setAntiAlias(false);
            	textPaint.setColor(gridColor);
               canvas.drawLine(X*i+getPaddingLeft1(), getHeight() - getPaddingBottom1() ,X*i+ getPaddingLeft1(),5f+(getHeight()-getPaddingBottom1()),textPaint);
      	
               	textPaint.setAntiAlias(true);
               	textPaint.setStrokeWidth(1);

          Date currentTime = Calendar.getInstance().getTime();
          int hours = currentTime.getHours();
          int mins = currentTime.getMinutes();
          int secs=currentTime.getSeconds();
          Calendar cal = Calendar.getInstance();
          SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
          // Writes the current time into the shared static field, so later draws and other readers
          // see it.
          if (Params_soft_multiscreen2.lastUpdate==null)
          {
        	  Params_soft_multiscreen2.lastUpdate=Calendar.getInstance().getTime();
          }
          
          cal.setTime(Params_soft_multiscreen2.lastUpdate);
          // coef is the negative gap in seconds between adjacent labels. For ranges 0 to 3, three
          // gaps span the whole window, e.g. 3 x 40 s = 120 s.
          int coef=0;
          if (timeRange==0)//2min
          {
          coef=-40;

          }
          else  if (timeRange==1)//20min
          {
          coef=-400;

          }
          else  if (timeRange==2)//1h
          {
          coef=-1200;
          }
          else  if (timeRange==3)//2h
          {
          coef=-2400;
          }
          else  if (timeRange==4)
        	  {
        	  coef=-10;
        	  }
          else  if (timeRange==5)
          {
          coef=-80;
          }
          else  if (timeRange==6)
          {
          coef=-200;
          }
          // i = 3 labels the right edge with lastUpdate itself. For timeRange 0, i = 1 is 80 s
          // earlier. The "hh" pattern gives a 12-hour clock with no AM/PM marker.
          cal.add(Calendar.SECOND, coef*(3-i));
          String date = sdf.format(cal.getTime());
          measurePaint.getTextBounds(date, 0, date.length(), textBoundsRect);
          canvas.drawText(date,
        		  getPaddingLeft1()+i*X - textBoundsRect.centerX(),
                  getHeight() - getPaddingBottom1()+ .6f * getPaddingBottom1(),
                  textPaint);
          //time-120sec step 40
          //time-20min step 400 sec
          //time-1 h step 1200 sec
          //time-2h step 2400 sec
          
          
            }
            
            textPaint.setColor(axisColor);
            // The short name of the time range goes under the left end of the plot in the axis
            // color, so timeRange must be a valid index into that array.
            canvas.drawText(EngineParam.timeOptionsShort[timeRange],
           		 getPaddingLeft1(),
                    getHeight() - getPaddingBottom1()+ .6f * getPaddingBottom1(),
                    textPaint);

            
           
        }
    }

    /**
     * Requires a non-empty array, and a one-element array returns its only value. The same holds
     * for minOf.
     */
    private float maxOf(float[] values) {
        float maxValue = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] > maxValue) {
                maxValue = values[i];
            }
        }
        return maxValue;
    }

    private float minOf(float[] values) {
        float minValue = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] < minValue) {
                minValue = values[i];
            }
        }
        return minValue;
    }

    /**
     * With 120 samples, 130 becomes 119 and -3 becomes 0.
     */
    private int clampIndex(int index){
        if(index <= chartData.length-1 && index>=0){
            return index;
        }
        if(index > chartData.length-1){
            return chartData.length-1;
        }
        if(index <0){
            return 0;
        }
        return 0;
    }


    /**
     * Sample 0 falls on the left margin and the last sample on the right margin. With a plot 328
     * px wide and 120 samples, the step is about 2.76 px.
     */
    private float toPixelX(float dataPointIndex){
        float step = (getWidth() - getPaddingLeft1() - getPaddingRight1()) / (float) (chartData.length - 1);
        return getPaddingLeft1() + dataPointIndex * step;
    }

    // Maps a horizontal pixel position to the nearest lower data index
    private int indexForX(float x){
        // For x = 100 with a left margin of 12, a plot width of 328 and 120 samples: 88 / 328 x
        // 119 = 31.9, which truncates to index 31.
        float chartWidth = getWidth() - getPaddingLeft1() - getPaddingRight1();
        float lastIndex = chartData.length - 1;
        if (x < getPaddingLeft1()) {
            return 0;
        }
        if (x > getWidth() - getPaddingRight1()) {
            return (int) lastIndex;
        }
        return (int) ((x - getPaddingLeft1()) / chartWidth * lastIndex);
    }

    /**
     * min maps to the plot's bottom edge and max to its top. With a plot 280 px high, a top margin
     * of 60 and the range 0..100, the value 25 lands at 280 - 70 + 60 = 270.
     */
    private float toPixelY(float value, float max, float min) {
        float range = max - min;
        float chartHeight = getHeight() - getPaddingTop1() - getPaddingBottom1();
        return chartHeight - ((value - min) / range * chartHeight) + getPaddingTop1();
    }

    /**
     * Tries the steps 1, 2, 5, 10, 20, 50 and so on, and returns the first that gives between 1
     * and 6 intervals. For the range 0..10 it returns 2; for 0..100 it returns 20. An empty or
     * inverted range returns 1.
     */
    private int niceStep(float maxValue, float minValue) {
    	int axisSteps = 3;    	
        long step = 1;
        int nextMultiplierIndex = 0;
        long stepValue;
        int stepCount;
        if (maxValue <= minValue) {
            return 1;
        }
        do{
            stepValue = STEP_MULTIPLIERS[nextMultiplierIndex] * step;
            stepCount = (int)Math.ceil((maxValue - minValue) / stepValue);
            nextMultiplierIndex++;
            if(nextMultiplierIndex == STEP_MULTIPLIERS.length){
                step *= 10;
                nextMultiplierIndex = 0;
            } 

        }while(stepCount < 1 || stepCount > axisSteps*2);
        return (int) stepValue;
    }


    
    /**
     * Builds one polyline with a segment to each following sample. Values outside max..min are not
     * clipped, so the line can cross into the margins.
     */
    private Path buildCurvePath(float max, float min){
        Path path = new Path();
        path.moveTo(toPixelX(0),toPixelY(chartData[0],max,min));

            for(int i = 0; i<=chartData.length-2;i++){
                path.lineTo(
                        toPixelX(i + 1),
                        toPixelY(chartData[clampIndex(i+1)],max, min));
            }
        return path;
    }





    private void drawCurve(Canvas canvas, float maxVal, float minVal) {
        Path path = buildCurvePath(maxVal,minVal);
    
     canvas.drawPath(path, curvePaint);
    }



    Rect textBounds = new Rect();
	Rect textBoundsRect = new Rect();
	private boolean drawBorder = false;
  private boolean antiAliasAxis = false;
    private boolean showLabels=false;
    private boolean showGrid=false;
    private boolean showValues=false;
    private float offsetX = 0;


    
    
	@Override
	protected void onDraw(Canvas canvas) {

        float maxVal;
        float minVal;

        // Data-driven range. The top is at least a quarter of the configured maximum, and the
        // bottom stays at 0 unless the data goes negative; NaN also fails the test and gives 0.
        // For example, with a configured max of 100 and data from 3 to 12, the range becomes
        // 0..25.
        if (scaleMode==1)
{
   maxVal = maxOf(chartData);
   minVal = minOf(chartData);





    if (maxVal<maxValue/4)
    {
    	maxVal =maxValue/4;
    }

    if (!(minVal<0))
    {
        minVal=0;

    }
}        else        if (scaleMode==2)
{

   maxVal = maxOf(chartData);
   minVal = minOf(chartData);

    float dif=maxVal-minVal;
    // Zooms only when the data spans less than a fifth of the configured range; otherwise the
    // data's own min and max are used.
    if (dif<1f*(maxValue-minValue)/5f)
    {


        // These steps move minVal to the data midpoint and then open a window of a tenth of the
        // configured range on each side. For configured 0..100 and data 40..44, the midpoint is 42
        // and the window is 32..52.
        float X=(maxVal-minVal)/1f;
    		maxVal =minVal+X/1;
            minVal=minVal+(maxVal-minVal)/2f;
            maxVal=minVal+1f*(maxValue-minValue)/10f;
            minVal=minVal-1f*(maxValue-minValue)/10f;
			  // For a non-negative configured range, a window that would dip below zero is
			  // replaced by 0 up to a fifth of the range. For example, data 2..6 gives -6..14,
			  // which becomes 0..20.
			  if (minValue>=0)
			   	if (minVal<0)
			   	{
			   		
			   		maxVal=1f*(maxValue-minValue)/5f;
			   		minVal=0;
			   	}


    }

}
else
{
	


    maxVal = maxValue;
    minVal = minValue;
}

      
          drawGrid(canvas,maxVal,minVal);
        drawCurve(canvas,maxVal,minVal);

        if (showCursor==true)
        {
            //cursor line
        

        canvas.drawLine(toPixelX(indexForX(cursorPosition)), (float)getPaddingTop1(),toPixelX(indexForX(cursorPosition)) ,
        		getHeight() - getPaddingBottom1(),cursorPaint);
     
        // The marker sits on the snapped sample, not at the raw cursor pixel, and its radius is
        // 0.3 of the axis label size.
        canvas.drawCircle(toPixelX(indexForX(cursorPosition)), toPixelY(chartData[clampIndex(indexForX(cursorPosition))],maxVal,minVal), .3f*getTextSize1_vertical(), markerPaint);
    
   
        textPaint.setStyle(Style.FILL);
        textPaint.setColor(gridColor);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setTextSize(getTextSize1_vertical());
        textPaint.setStrokeWidth(1);
        
        String prom=String.valueOf((int) (chartData[clampIndex(indexForX(cursorPosition))]));
        measurePaint.getTextBounds(prom, 0, prom.length(), textBoundsRect);
     
        textPaint.setTextSize(getTextSize2_val());
		String valueForScreen5 = "";
		// Mode 0 truncates toward zero, while modes 1 and 2 round using the default locale's
		// decimal separator. Any other mode draws an empty string.
		if (decimalMode==0)
		{
			valueForScreen5 =String.valueOf((int) (chartData[clampIndex(indexForX(cursorPosition))]));
		}
		else
		if (decimalMode==1)
		{
			valueForScreen5 = String.format("%.1f", (float) (chartData[clampIndex(indexForX(cursorPosition))]));
		}
		else		if (decimalMode==2)
		{			valueForScreen5 = String.format("%.2f", (float) (chartData[clampIndex(indexForX(cursorPosition))]));
		}				
        canvas.drawText(""+ valueForScreen5,
        		toPixelX(indexForX(cursorPosition))-textBoundsRect.centerX(),
                getPaddingTop1()*.6f,                textPaint
                );	
           // Restores the axis label size, because drawGrid and this method share textPaint.
           textPaint.setTextSize( getTextSize1_vertical());


        }
        else
        {

            textPaint.setStyle(Style.FILL);
            textPaint.setTextAlign(Align.LEFT);
            textPaint.setTextSize(getTextSize1_vertical());
            textPaint.setStrokeWidth(1);
            textPaint.setColor(gridColor);
            textPaint.setTextSize(getTextSize2_val());
            // Without a cursor, the top margin shows the unit and name on the left and the newest
            // sample, the last element, on the right.
            canvas.drawText(""+ unitText+" " +labelText,
            		getPaddingLeft1(),
                    getPaddingTop1()*.6f,                    textPaint                   
                   );
            textPaint.setColor(axisColor);


    		String valueForScreen5 = "";
    		if (decimalMode==0)
    		{
    			valueForScreen5 =String.valueOf((int) (chartData[chartData.length - 1]));
    		}
    		else
    		if (decimalMode==1)
    		{
    			valueForScreen5 = String.format("%.1f", (float) (chartData[chartData.length - 1]));
    		}
    		else		if (decimalMode==2)
    		{			valueForScreen5 = String.format("%.2f", (float) (chartData[chartData.length - 1]));
    		}				
    		canvas.drawText(""+ valueForScreen5,
            		getWidth() - getPaddingRight1(),
                    getPaddingTop1()*.6f,                    textPaint                   
                   );
                    textPaint.setTextSize( getTextSize1_vertical());
                    textPaint.setColor(gridColor);


        }
        

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Shrinks the longer content side to match the shorter one. Then, for each dimension, it
        // uses the exact size when the spec is EXACTLY and the fitted size otherwise, and takes
        // the smaller of the two for both sides. For example, a measured 600 x 400 with no padding
        // becomes 400 x 400.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int chosenWidth = getMeasuredWidth();
        int chosenHeight = getMeasuredHeight();

        int contentWidth = chosenWidth - getPaddingLeft() - getPaddingRight();
        int contentHeight = (int)((chosenHeight - getPaddingTop() - getPaddingBottom()) * 1f);
        int fittedHeight = (int)(contentWidth / 1f);
        if(contentWidth > contentHeight){
            chosenWidth = getPaddingLeft() + contentHeight + getPaddingRight();
        }
        else
        {
            chosenHeight = getPaddingTop() + fittedHeight + getPaddingBottom();
        }

        int chartSize = Math.min(
                View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY ? getMeasuredWidth() : chosenWidth,
                View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY ? getMeasuredHeight() : chosenHeight);

        setMeasuredDimension(chartSize,chartSize);
	}


    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the parent's state is saved, wrapped in a Bundle. Samples, range and cursor are not
        // kept across recreation.
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", superState);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle produced by onSaveInstanceState above.
        Bundle savedInstanceState = (Bundle) state;
        Parcelable superState = savedInstanceState.getParcelable("superState");
        super.onRestoreInstanceState(superState);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	
		float width = (w);
		float height = (h);
		// The gradient runs from dark grey at the top to black at the bottom, over the new height.
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, 1*height, Color.rgb(48, 48, 48),Color.rgb(0, 0, 0), Shader.TileMode.CLAMP));
		
	        // outerRect is inset 0.7% from each edge, and innerRect is inset a further 1% of the
	        // mean of width and height.
	        float frameWidth = 0.007f*width ;
	        float frameHeight = 0.007f*height ;

	        float frameX = 0.993f*width;
	        float frameY = 0.993f*height;

	        outerRect = new RectF(frameWidth, frameHeight, frameX, frameY);

	        // Initialize the display square
	        innerRect = new RectF();
	        float borderSize = 0.01f*(width+height)/2;
	        float disLeft = outerRect.left + borderSize;
	        float disTop = outerRect.top + borderSize;
	        float disRight = outerRect.right - borderSize;
	        float disBottom = outerRect.bottom - borderSize;
	        innerRect.set(disLeft, disTop, disRight, disBottom);
	    	
	 
	        // measurePaint keeps its default text size until the first size change, so text
	        // centering depends on this having run.
	        measurePaint.setTextSize(getTextSize1_vertical());
	 	        
				
	}
	
    private float[] chartData;
    @Override
    public void setChartData(float[] chartData) {
        if (this.chartData == null || this.chartData.length != chartData.length) {
            this.chartData = new float[chartData.length];
        }
        
            for (int i=0; i<chartData.length; i++ )
            	this.chartData[i] = chartData[i];
            
		invalidate();
	}
}
