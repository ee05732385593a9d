/*
 * Custom view that draws one series of float samples as a line chart, with a value grid, time
 * labels along the bottom and, while a touch cursor is shown, a dashed marker with the sample
 * value. setData stores the configured range, labels, time range and scale mode, and setChartData
 * copies the samples; both request a redraw. onDraw picks the vertical range from scaleMode, then
 * drawGrid and drawSeries map samples through xForIndex and yForValue into the area left by the
 * padding helpers, which are fixed fractions of the view size. onTouchEvent stores the touch
 * position and toggles cursorVisible, which switches both drawGrid and onDraw between their two
 * layouts.
 */
package com.miberix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public 
class LineChartView extends View 
{
	private 			int divisionCount 		= 4;
	private 			float minValue			= 0;
	private 			float maxValue			= 100;
	private 			String title			= "";
	private 			String unit				= "";
	private 			int  timeRangeIndex		= 0;
	/**
	 * Chooses how onDraw derives the vertical range: 1 and 2 follow the data, and any other value
	 * uses minValue and maxValue as given.
	 */
	private				int scaleMode			= 0;
	/**
	 * Digits after the point in the shown sample value; 0, 1 and 2 are formatted, and any other
	 * value shows an empty label.
	 */
	private				int decimalPlaces;


	private Paint			textPaint 			= new Paint();
					 private Paint			linePaint 			= new Paint();
					 /**
					  * Used only to measure label text for centering; its size is set in
					  * onSizeChanged to textSizeVertical.
					  */
					 private Paint			textMeasurePaint 	= new Paint();
					 private Paint			markerPaint		 	= new Paint();
					 private Paint			cursorPaint		 	= new Paint();
		private RectF     plotBounds;
		private RectF innerBounds;
		 /**
		  * Dash pattern of 5 px on and 5 px off for the cursor line.
		  */
		 private DashPathEffect dashEffect = new DashPathEffect(new float[] {5, 5}, 1);
		 /**
		  * Samples, oldest first; the last entry is shown as the current value. onDraw reads it
		  * without a check, so setChartData must supply a non-empty array before the first draw.
		  */
		 private float[] 	chartData;
		 /**
		  * Last touch position in view pixels, updated on every touch event; touchX selects the
		  * sample under the cursor through indexForX.
		  */
		 private int touchX 				= 20;
		 private int     touchY 				= 20;
		 private boolean cursorVisible 		= false;
		 private Paint gradientPaint 		= new Paint();	 
		 private Paint backgroundPaint 		= new Paint();
		 private GestureDetector gestureDetector;
		 Rect   spareBounds 	= new Rect();
		 Rect   labelBounds 	= new Rect();
		 
		 /**
		  * touchDown holds between down and up or cancel, and dragging is raised by a horizontal
		  * move of more than 5 px from downX. longPressPending, gestureLocked and scrollLocked are
		  * cleared both on down and on up or cancel.
		  */
		 boolean touchDown 		= false;
		 boolean dragging 		= false;
		 boolean longPressPending 	= false;
		 boolean gestureLocked 	= false;
		 boolean scrollLocked 	= false;
		 private float downX    = 0;
		 int labelColor;
		 int accentColor;
		 int primaryColor;
		 Context context;
		 
		/**
		 * Posted 220 ms after each down and removed on the next down and on up or cancel, so at
		 * most one is pending.
		 */
		private Runnable longPressTask = new LineChartViewResetTask(this);
		/**
		 * Step mantissas tried in order and multiplied by growing powers of ten; the zero entry
		 * gives an infinite count, so niceStep passes over it.
		 */
		private static final long[] niceSteps = 
			{0, 1, 2, 5};

	public LineChartView(Context context, AttributeSet attr) 
	{
		super(context, attr);
		this.context=context;		
		// Or-ing in 0xFF000000 forces full opacity whatever alpha bits the saved color holds.
		this.labelColor = 0xFF000000|(int)ColorPickerActivity.savedColor0;
		this.accentColor = 0xFF000000|(int)ColorPickerActivity.savedColor1;
		this.primaryColor = 0xFF000000|(int)ColorPickerActivity.savedColor2;
		setFocusable(true);		
		setFocusableInTouchMode(true);
		this.cursorPaint.setColor(this.primaryColor);
		this.cursorPaint.setPathEffect(this.dashEffect);
		this.cursorPaint.setStyle(Paint.Style.STROKE);
		this.cursorPaint.setStrokeWidth(1);
		
		this.markerPaint.setAntiAlias(true);
		this.markerPaint.setColor(primaryColor);
		this.markerPaint.setStyle(Paint.Style.FILL);
		this.backgroundPaint = new Paint();
		this.backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		this.gradientPaint.setAntiAlias(true);
		// The gradient spans the first 100 px vertically and mirrors beyond that, so it repeats
		// down taller shapes.
		this.gradientPaint.setShader(new LinearGradient(0, 0, 0, 100,
				Color.rgb(150, 150, 150),
				Color.rgb(200, 200, 200),
				Shader.TileMode.MIRROR));
		
		this.linePaint.setStyle(Paint.Style.STROKE);
		this.linePaint.setStrokeWidth(5.1f);
		this.linePaint.setColor(0xFF000000|(int)ColorPickerActivity.savedColor0);
		this.linePaint.setAntiAlias(true);
	}

	/**
	 * Index 0 lands on the left padding edge and the last index on the right padding edge. With
	 * width 1000 and 120 samples the plot is 820 px wide, so index 119 gives 1 * 820 + 30 = 850.
	 */
	private float xForIndex(float index) {
		float fraction 		= (float) (index / (chartData.length - 1));
		float graphWidth 	= getWidth() - paddingLeft() - paddingRight();
		return fraction * graphWidth + paddingLeft();
	}

	/**
	 * The axis is flipped so larger values sit higher: minValue lands on the plot bottom and
	 * maxValue on its top. With height 1000 the plot is 700 px tall, and for range 0..100 the
	 * value 50 gives 700 - 350 + 150 = 500.
	 */
	private float yForValue(float value, float maxValue, float minValue) {
		float graphHeight = getHeight() - paddingTop() - paddingBottom();
		return graphHeight - (value - minValue) / (maxValue - minValue)
				* graphHeight + paddingTop();
	}

	/**
	 * Linear scan seeded with the first element, so the array must be non-empty.
	 */
	private float maxOf(float[] array) {
		float max = array[0];
		for (int i = 1; i < array.length; i++) {
			if (array[i] > max) {
				max = array[i];
			}
		}
		return max;
	}

	/**
	 * Same scan as maxOf but for the smallest value; it also needs a non-empty array.
	 */
	private float minOf(float[] array) {
		float min = array[0];
		for (int i = 1; i < array.length; i++) {
			if (array[i] < min) {
				min = array[i];
			}
		}
		return min;
	}

	/**
	 * Inverse of xForIndex, truncating toward zero and pinned to 0 left of the plot and to the
	 * last index right of it. With width 1000 and 120 samples, x = 440 gives (440 - 30) / 820 *
	 * 119 = 59.5, which truncates to index 59.
	 */
	private int indexForX(float x) {
		float graphWidth 	= getWidth() - paddingLeft() - paddingRight();
		int minimum 		= 0;
		int maximum 		= chartData.length - 1;
		return x < paddingLeft() ? minimum: x > getWidth() - paddingRight() ? (int) maximum: (int) ((x -paddingLeft()) / graphWidth * (maximum - minimum));
	}

	/**
	 * Starts at sample 0 and joins each following sample with a straight segment, giving one open
	 * polyline across the plot width.
	 */
	private Path buildPath(float maxValue, float minValue) {
		Path path = new Path();

		path.moveTo(xForIndex(0), yForValue(chartData[0], maxValue, minValue));

		for (int i = 0; i < chartData.length - 1; i++) {
			path.lineTo(xForIndex(i + 1), yForValue(chartData[clampIndex(i + 1)], maxValue, minValue));
		}

		return path;
	}




	private void drawSeries(Canvas canvas, float maxValue, float minValue) 
	{
		Path pathToStroke = buildPath(maxValue, minValue);
		canvas.drawPath(pathToStroke, this.linePaint);
	}

	/**
	 * Pins an index into 0..length-1 so that touch positions always select an existing sample.
	 */
	private int clampIndex(int index) {
		if (index > chartData.length - 1) {
			index = chartData.length - 1;
		} else if (index < 0){
			index = 0;
		}
		return index;
	}
	
	/**
	 * Returns the smallest step in the series 1, 2, 5, 10, 20, 50 and so on that splits max - min
	 * into 1 to 6 parts. For 0..100 the counts run 100, 50, 20, 10, then 5 at step 20, which is
	 * returned. An empty or inverted range returns 1.
	 */
	private int niceStep(float max, float min) {
		int i = 0;
		long j = 1;
		if (max <= min) {
			return 1;
		}
		
		while(true) {
			long step = j * niceSteps[i];
			// ceil counts a partial last division, so a range of 21 with step 5 gives 5.
			int count = (int) Math.ceil((max - min) / step);
			
			// The index advances before the count check, but step is already fixed for this round;
			// wrapping to 0 moves on to the next power of ten.
			i++;
			if (i == niceSteps.length) {
				i = 0;
				j *= 10;
			}
			
			if (count < 1 || count > 6) {
				continue;
			}
			
			return (int) step;
		}
		
	}

	/**
	 * Draws horizontal grid lines with value labels in the right padding, then the bottom time
	 * axis. That axis has one label under the cursor when the cursor is shown, and otherwise three
	 * evenly spaced labels plus the time range name.
	 */
	private void drawGrid(Canvas canvas, float maxValue, float minValue) 
	{
		int step = niceStep(maxValue, minValue);
		

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(primaryColor);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(textSizeVertical());
		textPaint.setStrokeWidth(1);
		
		// Runs from the truncated minimum in whole steps while below the maximum. With 0..100 and
		// step 20 the lines are at 0, 20, 40, 60 and 80, and the top edge gets none.
		for (int value=(int)(minValue); 
			 value < maxValue; 
			 value+=step) 
		{			
			int yForValue = (int) yForValue(value, maxValue, minValue);
			/*
			 * Draw the lines only inside the bounds
  			 */
			if (yForValue <= getHeight() - paddingBottom()) {
				String valueString 	= String.valueOf(value);
				textPaint.setAntiAlias(false);
				textPaint.setColor(primaryColor);
				canvas.drawLine(paddingLeft(), yForValue, getWidth() - paddingRight(), yForValue, textPaint);
				textPaint.setAntiAlias(true);
				textPaint.setColor(primaryColor);
				// The text starts at the right edge of the plot and is left aligned, so each label
				// sits in the right padding just above its line.
				canvas.drawText(valueString, getWidth()-paddingRight(), yForValue - 2, textPaint);
			}
				
		}
		/*
		 * Draw vertical lines and time markers -  start
   		 */
		if(cursorVisible==true)
			{
			// Three short ticks hang 5 px below the plot at one, two and three thirds of its
			// width; the last one sits on the right edge.
			for (int i = 1; i < 4; i++) // Draw vertical lines
			{
				float xWidth = (getWidth() - paddingLeft() - paddingRight());
				int xItemWidth =  (int) (xWidth / (float)(3));
				
				textPaint.setStrokeWidth(2); 
				textPaint.setAntiAlias(false); // Line will be only horizontal or vertical there is no need to use anti alias
				textPaint.setColor(primaryColor);
				canvas.drawLine(paddingLeft()+xItemWidth*i, getHeight() - paddingBottom(), paddingLeft()+xItemWidth*i, getHeight() - paddingBottom()+5, textPaint);
			}
			
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
			
			cal.setTime(lastTime());
			// Seconds per data point for the selected time range
			float timeArrayShift=1f;
			if(timeRangeIndex==0) {timeArrayShift=(float)1; }
			else if(timeRangeIndex==1) {timeArrayShift=(float)10;  }
			else if(timeRangeIndex==2) {timeArrayShift=(float)30;}
			else if(timeRangeIndex==3) {timeArrayShift=(float)60; }
			else if(timeRangeIndex==4) {timeArrayShift=(float)0.4; }
			else if(timeRangeIndex==5) {timeArrayShift=(float)2;  }
			else if(timeRangeIndex==6) {timeArrayShift=(float)5; }
			
			// Steps back from the newest point by seconds per point times the number of points
			// between the cursor and index 119. With timeRangeIndex 1 and cursor index 59 that is
			// 10 * 60 = 600 seconds before lastTime().
			cal.add(Calendar.SECOND, (int) (-timeArrayShift*(119-clampIndex(indexForX(touchX))))); 

			String time = sdf.format(cal.getTime());
			textMeasurePaint.getTextBounds(time, 0, time.length(), labelBounds);
			// Centers the label under the cursor sample using the bounds measured by
			// textMeasurePaint, and puts its baseline 60 % of the way into the bottom padding.
			canvas.drawText(time,
					xForIndex(indexForX(touchX)) - labelBounds.centerX(),
					(getHeight() - paddingBottom())
							+ paddingBottom() * 0.6f, textPaint);
			
			}
			
		else
			{
			for (int i = 1; i < 4; i++) // Draw 'X' labels and vertical lines
			{
				float xWidth = (getWidth() - paddingLeft() - paddingRight());
				int xItemWidth =  (int) (xWidth / (float)(3));
				/*
				 * Draw all time label
      		     */
				
				
				textPaint.setStrokeWidth(2); 
				textPaint.setAntiAlias(false); // Line will be only horizontal or vertical there is no need to use anti alias
				textPaint.setColor(primaryColor);
				canvas.drawLine(xItemWidth*i+paddingLeft(), getHeight() - paddingBottom(), xItemWidth*i+paddingLeft(), getHeight() - paddingBottom()+5, textPaint);
				textPaint.setAntiAlias(true);
				textPaint.setStrokeWidth(1); 
	
				Date date = Calendar.getInstance().getTime();
				int  hours = date.getHours();
				int  minutes = date.getMinutes();
				int  seconds = date.getSeconds();
				
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
				// Fills the shared last time with the current time when it is unset, so lastTime()
				// has a date to format; the cursor branch reads lastTime() without this step.
				if (Graf_multiscreen.lastTime==null)
					Graf_multiscreen.lastTime = Calendar.getInstance().getTime();
				
				cal.setTime(lastTime());
				
				// Seconds between neighbouring labels for each time range; any other index leaves
				// 0, so all three labels then show lastTime().
				int cursorTickInterval = 0;
				if(timeRangeIndex==0) cursorTickInterval = -40;
				else if(timeRangeIndex==1) cursorTickInterval = -400;
				else if(timeRangeIndex==2) cursorTickInterval = -1200;
				else if(timeRangeIndex==3) cursorTickInterval = -2400;
				else if(timeRangeIndex==4) cursorTickInterval = -10;
				else if(timeRangeIndex==5) cursorTickInterval = -80;
				else if(timeRangeIndex==6) cursorTickInterval = -200;
				
				// Label i is 3 - i intervals before the newest point. With timeRangeIndex 0 the
				// labels read 80 s before, 40 s before, and lastTime() itself at the right edge.
				cal.add(Calendar.SECOND, cursorTickInterval*(3-i)); 
	
				String time = sdf.format(cal.getTime());
				textMeasurePaint.getTextBounds(time, 0, time.length(), labelBounds);
				canvas.drawText(time,
						paddingLeft()+xItemWidth*i - labelBounds.centerX(),
						(getHeight() - paddingBottom())
								+ paddingBottom() * 0.6f, textPaint);
				
			}

			/*
			 * Draw time range label
      		 */
			textPaint.setColor(labelColor);
			// Indexes shortIntervalLabels directly with timeRangeIndex, so that array needs an
			// entry for every index setData receives.
			canvas.drawText(SensorParameter2.shortIntervalLabels[timeRangeIndex], 
					paddingLeft(),
					(getHeight() - paddingBottom())
							+ paddingBottom() * 0.6f, textPaint);
			}
		
		/*
		 * Draw vertical lines and time markers -  end
      	 */
	}
	
	/**
	 * Axis and label text size, 5 % of the view width, so text scales with the view.
	 */
	private float textSizeVertical() 
	{
		return 0.05f * getWidth();
	}


	private float textSizeValue() 
	{
		return 0.06f * getWidth();
	}

	/**
	 * The right padding is wide, 15 % of the width, to hold the grid value labels, while the left
	 * padding is 3 %.
	 */
	private float paddingRight() 
	{		
		return 0.15f * getWidth();
	}

	/**
	 * The top and bottom paddings each take 15 % of the height, leaving 70 % for the plot. The top
	 * band holds the title or the cursor value, and the bottom band holds the time labels.
	 */
	private float paddingTop() 
	{	
		return 0.15f * getHeight();
	}

	private float paddingBottom() 
	{
		return 0.15f * getHeight();
	}

	
	private float paddingLeft() 
	{		
		return 0.03f * getWidth();
	}
	
	/**
	 * Stores the display settings and requests a redraw; the ranges, scale mode and decimal places
	 * take effect on the next onDraw.
	 */
	public void setData(
			int divisionCount,
			float minValue,
			float maxValue,
			String title,
			String unit,
			int timeRangeIndex,
			int scaleMode,
			int decimalPlaces)
	{
		this.minValue=minValue;
		this.maxValue=maxValue;
		this.title=title;
		this.unit=unit;
		this.timeRangeIndex=timeRangeIndex;
		this.scaleMode = scaleMode;
		this.decimalPlaces = decimalPlaces;
		invalidate();
	}
	
	
	
	/**
	 * Grid is drawn before the series so the line lies on top, followed by either the cursor
	 * overlay or the title with the latest value.
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		float maxValue = 0;
		float minValue = 0;
		
		// Mode 1 follows the data but keeps the top at least a quarter of the configured maximum,
		// and keeps the bottom at 0 unless the data goes negative. A configured max of 100 with
		// data 3..12 gives 0..25.
		if(this.scaleMode == 1)
		{
			maxValue 	= maxOf(chartData);
			minValue 	= minOf(chartData);
			if(maxValue < this.maxValue/4) maxValue 		= this.maxValue/4;
			if (minValue < 0) {}
			else minValue = 0; 
		}
		else if(this.scaleMode == 2)
		{
			maxValue = maxOf(chartData);
			minValue = minOf(chartData);
			// Mode 2 follows the data, but a spread below one fifth of the configured range is
			// widened to one fifth, centered on the data. With 0..100 configured, data 48..52
			// gives 40..60. Data 2..6 would give -6..14, which becomes 0..20 because the
			// configured minimum is not negative.
			if(maxValue - minValue < (this.maxValue-this.minValue)*1f/5)
			{
				float hVal	= minValue + (maxValue-minValue)/2;
				maxValue 	= hVal + (this.maxValue-this.minValue)*1f/10;
				minValue 	= hVal - (this.maxValue-this.minValue)*1f/10;
				if(this.minValue >=0 && minValue < 0)
				{
					maxValue 	= (this.maxValue-this.minValue)*1f/5;
					minValue 	= 0;
				}
			}
		}
		else
		{
			maxValue 	= this.maxValue;
			minValue 	= this.minValue;
		}
				
		drawGrid(canvas, maxValue, minValue);
		drawSeries(canvas, maxValue, minValue);
		
		if(this.cursorVisible)
		{
			// Snaps the cursor to the sample at or left of the touch rather than to the raw touch
			// x.
			float xValue 	= xForIndex(indexForX(touchX));
			canvas.drawLine(xValue, paddingTop(), xValue, getHeight() - paddingBottom(), this.cursorPaint);
			canvas.drawCircle(xValue,
							  yForValue(chartData[clampIndex(indexForX(touchX))], maxValue, minValue),
							  this.textSizeVertical()*0.3f, 
						      this.markerPaint);

			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(primaryColor);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTextSize(this.textSizeVertical());
			textPaint.setStrokeWidth(1);
			// The value label is centered using the measured bounds of the value's integer form.
			String value 	= String.valueOf((int)chartData[clampIndex(indexForX(touchX))]);
			textMeasurePaint.getTextBounds(value, 0, value.length(), labelBounds);
			textPaint.setTextSize(this.textSizeValue());
			String valueStr="";
			if (decimalPlaces==0) valueStr= String.valueOf((int)chartData[clampIndex(indexForX(touchX))]);
			else if (decimalPlaces==1) valueStr= String.format("%.1f",chartData[clampIndex(indexForX(touchX))]);
			else if (decimalPlaces==2) valueStr= String.format("%.2f",chartData[clampIndex(indexForX(touchX))]);
			// The baseline sits 60 % of the way down the top padding, above the plot.
			canvas.drawText(""+valueStr, xForIndex(indexForX(touchX)) - labelBounds.centerX(),
					paddingTop()*0.6f, textPaint);
			textPaint.setTextSize(this.textSizeVertical());
		}
		else
		{
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTextSize(this.textSizeVertical());
			textPaint.setStrokeWidth(1);
			
			textPaint.setColor(primaryColor);
			textPaint.setTextSize(this.textSizeValue());
			// Without a cursor, the top band shows title and unit at the left and the newest
			// sample at the right edge of the plot.
			canvas.drawText(title+" "+unit, 
					paddingLeft(),
					paddingTop()*0.6f, textPaint);
			textPaint.setColor(this.labelColor);
			String value="";
			if (decimalPlaces==0) value  	= String.valueOf((int)chartData[this.chartData.length-1]);
			else if (decimalPlaces==1) value	= String.format("%.1f", chartData[this.chartData.length-1]);
			else if (decimalPlaces==2) value	= String.format("%.2f", chartData[this.chartData.length-1]);
 	
			canvas.drawText(""+value, 
					getWidth()-paddingRight(), 
					paddingTop() * 0.6f, textPaint);
			textPaint.setTextSize(this.textSizeVertical());
			textPaint.setColor(primaryColor);
		}
	}
	
	/*
	 * MEASUREMENT
	 */

	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	 {
	     // Forces a square: after the default measure it takes the smaller side, but a dimension
	     // whose spec is EXACTLY keeps its given size before the minimum is taken. At 1080 x 600
	     // under AT_MOST with no padding, the width is cut to 600 and the view measures 600 x 600.
	     super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        // Lock the aspect ratio for the chart.
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
	
			int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();
			int heightWithoutPadding = height - getPaddingTop() - getPaddingBottom();
	
			int desiredWidth = (int) (heightWithoutPadding * 1);
			int desiredHeight = (int) (widthWithoutPadding / 1);
	
			if (widthWithoutPadding > desiredWidth) {
				width = desiredWidth + getPaddingLeft() + getPaddingRight();
			} else {
				height = desiredHeight + getPaddingTop() + getPaddingBottom();
			}
	
			int measureSpecWidth 	= MeasureSpec.getMode(widthMeasureSpec);
			int measureSpecHeight 	= MeasureSpec.getMode(heightMeasureSpec);
	
			int measuredWidth 		= measureSpecWidth 	== MeasureSpec.EXACTLY ? getMeasuredWidth() 	: width;
			int measuredHeight 		= measureSpecHeight == MeasureSpec.EXACTLY ? getMeasuredHeight() 	: height;
	
			int chartSize = Math.min(measuredWidth, measuredHeight);
			setMeasuredDimension(chartSize, chartSize);
	    }	

	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		// Rebuilds size-dependent state: a dark vertical gradient over the full height, an outer
		// rectangle inset 0.7 % on each side, and an inner one inset further by 1 % of the mean
		// side length.
		this.backgroundPaint.setShader(new LinearGradient(0, 0, 0, 1*h,
				Color.rgb(48, 48, 48),
				Color.rgb(0, 0, 0),
				Shader.TileMode.CLAMP));

		this.plotBounds 	= new RectF(
				0.007f * w,
				0.007f * h,
				0.993f * w,
				0.993f * h);

		this.innerBounds = new RectF();
		float referenceLength = 0.01f * ((w + h) / 2.0f);
		this.innerBounds.set(plotBounds.left + referenceLength, 
				             plotBounds.top + referenceLength,
				             plotBounds.right - referenceLength, 
				             plotBounds.bottom - referenceLength);

		// Keeps textMeasurePaint at the axis text size so label centering follows the current
		// width.
		textMeasurePaint.setTextSize(this.textSizeVertical());
	}
	
	
	// Время последней точки: у офлайн-экрана своё, у остальных — Graf_multiscreen
	private java.util.Date lastTime() {
		if (getContext() instanceof Graf_multiscreen_offline && Graf_multiscreen_offline.currentDate != null)
			return Graf_multiscreen_offline.currentDate;
		return Graf_multiscreen.lastTime;
	}

	/**
	 * Copies the samples into an internal buffer, reusing it when the length is unchanged, so
	 * later writes to the caller's array do not reach the chart; a null argument throws.
	 */
	public void setChartData(float[] flt) 
	{
		if(this.chartData 	== null || this.chartData.length != flt.length) this.chartData 		= new float[flt.length];

		for (int i=0; i<flt.length; i++) 
		{
			chartData[i] = flt[i];
		}
		invalidate();
	}
	
	/**
	 * Only sets the flag; a caller must invalidate for the change to show, as onTouchEvent does.
	 */
	public void setCursor(boolean cur) 
	{
		this.cursorVisible = cur;
	}
	
	public void setGestureDetector(GestureDetector mGestureDetector)
	{
		this.gestureDetector = mGestureDetector;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent e) 
	{
        // Local copies of the MotionEvent action values for down, up and cancel.
        final int ACTION_DOW 	= 0;
        final int ACTION_UP 	= 1;
        final int ACTION_CANCEL = 3;
        final int ACTION 		= e.getAction(); 
        // The touch point is recorded on every event before the switch, so a redraw always uses
        // the latest position.
        this.touchX = (int)e.getX();
        this.touchY = (int)e.getY();
        switch(ACTION)
        {
		 case MotionEvent.ACTION_MOVE:
	           // While the finger is held and no long press is pending, a horizontal move beyond 5
	           // px from the down point marks a drag.
	           if(!longPressPending && touchDown)
	           {	        	   
		           if(Math.abs(e.getX() - downX) > 5)
		           {
		        	   dragging = true;
		           }
	           }
	           else if(longPressPending && !touchDown)
	           {
	        	   // With a long press pending and touchDown cleared, the first move settles the
	        	   // gesture. Within 50 px of the down point the parent is blocked from
	        	   // intercepting and the cursor appears; farther away the parent may take the
	        	   // gesture and the cursor hides.
	        	   longPressPending = false;
	           //запращитм отпарвку сообщений в разметку
	           if(Math.abs(e.getX() - downX) < 50)
	           {
	        	   getParent().requestDisallowInterceptTouchEvent(true);
	        	   this.setCursor(true);
	        	   invalidate();
	        	   break;
	           }
	           //Разрешить отпарвку сообщений в разметку
	           getParent().requestDisallowInterceptTouchEvent(false);
	           this.setCursor(false);
	           invalidate();
	           }
	           else 
	           {
	        	   // Any other move only redraws, so a shown cursor follows touchX.
	        	   invalidate();
	           }
	           break;
 		   case ACTION_DOW:
 			  touchDown = true;
	           longPressPending = false;
	           gestureLocked 	= false;
	           scrollLocked 	= false;
	           downX 			= e.getX();
	           // Cancels any earlier long-press task before posting a new one 220 ms ahead.
	           this.removeCallbacks(longPressTask);
	           this.postDelayed(longPressTask, 220);
 			   break;
 		   case ACTION_CANCEL:
 		   case ACTION_UP:
 			  removeCallbacks(longPressTask);
     		  touchDown = false;
	          longPressPending = false;
	          gestureLocked 	= false;
	          scrollLocked 	= false;
	          downX 		= 0;
	           setCursor(false);
	           // Hands interception back to the parent and hides the cursor when the finger lifts
	           // or the gesture is cancelled.
	           getParent().requestDisallowInterceptTouchEvent(false);
	           invalidate();
 			   break;
       }
        
        boolean result = super.onTouchEvent(e);
		// The detector sees the event only when super.onTouchEvent returned true, and
		// setGestureDetector must have been called by then.
		result = result && this.gestureDetector.onTouchEvent(e);
		return result;
    }
		
}
