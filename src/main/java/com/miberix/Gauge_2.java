/*
 * Draws a round dial gauge whose needle eases toward the latest value set through setMyValue, on a
 * scale defined by setRange. The static face (arc, dots and numbers) is painted once into
 * faceBitmap by rebuildCache, and onDraw copies that bitmap before drawing the needle rotated
 * about the center. All drawing except the bitmap copy works in a 0..1 unit square, scaled up by
 * the view width, and onMeasure keeps the view square. Each onDraw advances the needle animation a
 * step and calls invalidate() until the needle reaches its target, so redraws drive the motion.
 */
package com.miberix;

import android.content.Context;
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

/** This class displays a gauge with an animated hand pointer!
 */
public  final class Gauge_2 extends Gauge_0
	{
   private Paint unitPaint;
   private Paint centerPaint;
   private Paint tickFillPaint;
   private Paint arcPaint;
   private Paint labelPaint;
   private Path arcPath;
   private RectF arcRect;
   private RectF scaleRect;
   /**
    * Unit-square rectangles; rectangle3 is the square inset by 0.03 on every side and is the base
    * for the arc rectangle.
    */
   private RectF bounds, rectangle3;

	private String bottomLabel="";

	// Cache the background ticks and such so we don't have to draw them every time.
	private Bitmap faceBitmap;

	// Some colors
	private Paint handPaint;
	private Paint thinRingPaint;
	private Paint outerRingPaint;
	private Paint facePaint;
	private Paint bitmapPaint6; // Used to draw the background canvas bitmap onto the gauge.
	private Path handPath;

    private Paint captionPaint;	
		

	// How many ticks around the ring to draw.
	private int tickCount=10;

	// Min, Max, and Mid are used to mark the position of
  // the ticks.
  private float minValue=0;
  private float maxValue=100;
  /**
   * With the default range 0..100 this is 50, the value shown with the needle pointing straight
   * up.
   */
  private float midValue = minValue + ((maxValue-minValue)/2);
  private String topLabel="";
  /**
   * Default 270/100 = 2.7 degrees per unit, so the 270-degree dial spans the whole range.
   */
  private float degreesPerUnit = 270/((float)maxValue - (float)minValue);

	 /**
	  * Set by setRange; onDraw then rebuilds the face bitmap.
	  */
	 private boolean faceDirty = false;

   private boolean ready=true;

	/**
	 * The needle is not drawn until the first setHandTarget call sets this.
	 */
	private boolean handInitialized = false;
	/**
	 * Needle animation state in value units; handVelocity is kept as a speed along the current
	 * direction of travel.
	 */
	private float handPosition = minValue, handTarget = minValue, handVelocity = 0f, handAcceleration = 0f;
	/**
	 * -1 means no animation frame has been timed yet.
	 */
	private long lastHandMoveTime = -1L;

 public Gauge_2(android.content.Context context) {
     super(context);
        context9 = context;
  	  	// initValues must run first because initialize reads rectangle3 to build the arc
  	  	// rectangle.
  	  	initValues();
	   		initialize();
   		
    }

  public Gauge_2(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
              context9 = context;
  	  		initValues();
  		    initialize();
   		
    }

 	  public Gauge_2(Context context, AttributeSet attrs) {
               super(context, attrs);
              context9 = context;
     		initValues();
  	   		initialize();
   
 	  }

   			
    Context context9;
			
			/* convert a dial angle in degrees to the value shown at that angle.
			 */
 private float degreesToValue(float degrees) {
     // Inverse of valueToDegrees; with the default range, -135 degrees gives -135/2.7 + 50 = 0.
     return degrees/degreesPerUnit + midValue;
   }

		/** Uses the spec size when it is constrained, otherwise the preferred size.
		*/
		 private int measureSize(int measureSpecMode, int measureSpecSize) {
			 // UNSPECIFIED falls back to the preferred 300 pixels.
			 return
				(
				(measureSpecMode == MeasureSpec.AT_MOST) ||
				(measureSpecMode == MeasureSpec.EXACTLY)
				)
					? measureSpecSize : getPreferredSize();
				}

		// initialization code 
		 private void initValues() {
			// These numbers assume a 1x1 unit.
			bounds=new RectF(0, 0, 1, 1);
			rectangle3=new RectF();
			// Gives 0.03..0.97 on both axes.
			rectangle3.set(bounds.left+0.03f, bounds.top+0.03f, bounds.right-0.03f, bounds.bottom-0.03f);
		}
	 		
		private void initialize() {
		    // Colors are read from the picker's saved fields only here, and OR-ing with 0xff000000
		    // forces them fully opaque.
		    int savedColor=ColorPickerActivity.savedColor2;
			// sort out the various colors we'll be drawing with.
			facePaint = new Paint();
			facePaint.setShader(new RadialGradient(0.5f, 0.5f, rectangle3.width()/2f, new int[] {
				0, 0x00000500, 0x50000500 }, new float[] { 0.96f, .96f, .99f }, Shader.TileMode.MIRROR));
				
		   facePaint.setStyle(Paint.Style.FILL);
		   labelPaint = new Paint();
		   labelPaint.setColor(0xff000000 | savedColor);
		   labelPaint.setAntiAlias(true);
		   labelPaint.setTextSize(0.06f);
		   labelPaint.setTypeface(Typeface.SANS_SERIF);
		   labelPaint.setTextAlign(Paint.Align.CENTER);
		   labelPaint.setLinearText(true);
		   
		   savedColor=ColorPickerActivity.savedColor1;
		   unitPaint = new Paint();
		   unitPaint.setColor(0xff000000 | savedColor);
		   unitPaint.setAntiAlias(true);
		   unitPaint.setTextSize(0.06f);
		   unitPaint.setTypeface(Typeface.SANS_SERIF);
		   unitPaint.setTextAlign(Paint.Align.CENTER);
		   unitPaint.setLinearText(true);
		   
			savedColor=ColorPickerActivity.savedColor2;
			outerRingPaint = new Paint();
			outerRingPaint.setStyle(Paint.Style.STROKE);
			outerRingPaint.setStrokeWidth(0.01f);
			outerRingPaint.setAntiAlias(true);
			outerRingPaint.setColor(0xff000000 | savedColor);

			thinRingPaint = new Paint();
			thinRingPaint.setStyle(Paint.Style.STROKE);
			thinRingPaint.setStrokeWidth(0.003f);
			thinRingPaint.setAntiAlias(true);
			thinRingPaint.setColor(0xff000000 | savedColor);
			
			arcPaint = new Paint();
			arcPaint.setStyle(Paint.Style.STROKE);
			// 3.0 in the thousand-times coordinates used by applyScale equals the 0.003 unit
			// stroke of thinRingPaint.
			arcPaint.setStrokeWidth(3.0f);
			arcPaint.setAntiAlias(true);
			arcPaint.setColor(0xff000000 | savedColor);
			
	         arcRect=new RectF();
	         // Inset another 0.115, giving 0.145..0.855; its top edge is where the dots sit.
	         arcRect.set(rectangle3.left+0.115f, rectangle3.top+0.115f, rectangle3.right-0.115f, rectangle3.bottom-0.115f);
	        
	         // The same arc in coordinates scaled up by 1000.
	         scaleRect=new RectF();
	         // These are arcRect's 0.145 and 0.855 multiplied by 1000.
	         scaleRect.set(145, 145, 855, 855);
			
		   captionPaint = new Paint();
			captionPaint.setColor(0xaf946109);
		   captionPaint.setAntiAlias(true);
		   captionPaint.setTypeface(Typeface.DEFAULT_BOLD);
		   
		   captionPaint.setTextAlign(Paint.Align.CENTER);
		   captionPaint.setTextSize(0.05f);
		   captionPaint.setTextScaleX(0.8f);
		   
		   arcPath = new Path();
		   arcPath.addArc(new RectF(0.240f, 0.240f, 0.76f, 0.76f), -180f, -180f);

			
			handPaint = new Paint();
			handPaint.setAntiAlias(true);
			savedColor=ColorPickerActivity.savedColor0;
			handPaint.setColor(0xff000000 | savedColor);
			handPaint.setStyle(Paint.Style.FILL);
			
			handPath = new Path();
			// Needle outline pointing straight up from the center: 0.03 wide at the pivot,
			// narrowing to 0.012 at a tip 0.32 above it, with a round cap of radius 0.015 over the
			// pivot. Zero rotation therefore shows midValue.
			handPath.moveTo(0.5f, 0.5f + 0.00f);
			handPath.lineTo(0.5f - 0.015f, 0.5f + 0.000f);
			handPath.lineTo(0.5f - 0.006f, 0.5f - 0.32f);
			handPath.lineTo(0.5f + 0.006f, 0.5f - 0.32f);
			handPath.lineTo(0.5f + 0.015f, 0.5f + 0.000f);
			handPath.addCircle(0.5f, 0.5f, 0.015f, Path.Direction.CW);

			
			centerPaint = new Paint();
			centerPaint.setAntiAlias(true);
			centerPaint.setColor(0xff493f3c);
			centerPaint.setStyle(Paint.Style.FILL);

			/* The tick color should be the same as the outer ring etc. so set it.
			 */	
			 savedColor=ColorPickerActivity.savedColor2;
			 tickFillPaint = new Paint();
			 tickFillPaint.setAntiAlias(true);
			 tickFillPaint.setColor(0xff000000 | savedColor);
			 tickFillPaint.setStyle(Paint.Style.FILL);

			bitmapPaint6 = new Paint();
			bitmapPaint6.setFilterBitmap(true);
			
		}
		
	private void applyScale(Canvas canvas) {
		final float tickLengthOuter=arcRect.top+0.020f;
		final float tickLengthInner=arcRect.top+0.035f;
		// With tickCount 10 this is 27 degrees between numbered dots.
		final float degrees_per_tick = 270f / (float)tickCount;
  
	if(Build.VERSION.SDK_INT>15)		 
  { 
    // Draw in coordinates scaled up by 1000.
    canvas.save();
    canvas.scale(0.001f, 0.001f);
     // Starts at 134 degrees (lower left, angles running clockwise from 3 o'clock) and sweeps 272,
     // so the arc runs one degree past each end of the 270-degree scale.
     canvas.drawArc(scaleRect, 134f, 272f, false, arcPaint);
    canvas.restore();
  }
  else
  {
     	canvas.drawArc(arcRect, 134f, 272f, false, thinRingPaint);
  }
  
		// Draw our ticks.
		canvas.save();
		// Start canvas at the start of the tick marks.
		for (int i = 0; i <= tickCount*2 ; ++i) {
 			// Each pass rotates the canvas about the center and draws at the top of arcRect. Pass
 			// 0 turns to -135, later passes add half a tick step, so even passes put large dots on
 			// numbered positions and odd passes small dots halfway between; with 10 ticks, 20
 			// steps of 13.5 degrees end at +135.
 			if (i == 0)
 			{
 				canvas.rotate(-135f, 0.5f, 0.5f);
				canvas.drawCircle(0.5f,arcRect.top, 0.015f, tickFillPaint);
    			}		
				else
			{
    				canvas.rotate(degrees_per_tick/2f, 0.5f, 0.5f);
					if (i % 2 == 0) {
					canvas.drawCircle(0.5f,arcRect.top, 0.015f, tickFillPaint);	
					
					} else {
					canvas.drawCircle(0.5f,arcRect.top, 0.010f, tickFillPaint);	
				
					}
				 }			
		} //endfor	
							
		// Brings the net rotation from +135 back to zero so the numbers below are placed upright
		// using trigonometry.
		canvas.rotate(-135f,0.5f, 0.5f);
		
		for (int i = 0; i <= tickCount ; ++i) {	  
				//add numbers to the dial:
		float fitext=degreesToValue(i*degrees_per_tick-135f);

			
			String text=Integer.toString(Math.round(fitext));

			// Places label i on a circle of radius 0.44 at angle a = i*step - 135 measured
			// clockwise from 12 o'clock (0.0174532925 converts degrees to radians). For i = 0, a =
			// -135 gives x = 0.5 - 0.311 = 0.189 and y = 0.527 + 0.311 = 0.838, showing 0 in the
			// default range; the 0.527 puts the baselines 0.027 below the dial center.
			float cosi=(float)(Math.sin((i*degrees_per_tick-135f)*0.0174532925f)*.44f);
			float sini=(float)(Math.cos((i*degrees_per_tick-135f)*0.0174532925f)*.44f);
			drawScaledText7(canvas, text, 0.5f+cosi, 0.527f-sini, labelPaint);
			
		}		
		canvas.restore();
	}

	/** Converts a value between between minValue and maxValue into
	* a number of degrees to rotate the dial. May be negative if
	* the value drops below midValue.
	*/
	private float valueToDegrees(float value) {
		// Default range: 0 gives -135, 50 gives 0, 100 gives +135.
		return (value - midValue)*degreesPerUnit;
	}

	/** This function does all the computation on a bitmap that we then
	  * later blit and rotate for the hand. So basically, anything here is static.
	 */
	private void rebuildCache() {
		if (faceBitmap != null) {

			  // Frees the pixels of the previous face before a new one at the current size
			  // replaces it.
			  faceBitmap.recycle();

		}
		

		// The canvas below is scaled by the width on both axes, which matches the unit square only
		// because onMeasure keeps the view square.
		faceBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// Wrap a new canvas around the bitmap. Draw on it and push it
		// onto the canvas each time we're blitting the gauge.
		Canvas faceCanvas=new Canvas(faceBitmap);
		// Scale the canvas to our 0..1 unit space.
		faceCanvas.scale(getWidth(), getWidth());
		
		// Draw ticks, labels.
		applyScale(faceCanvas);
		// Labels are drawn last so they appear over the dots.
		drawLabels(faceCanvas);
	}

		/** Draws the top and bottom labels.
		 */
		private void drawLabels(Canvas faceCanvas) {
			drawScaledText7(faceCanvas, topLabel, 0.5f, 0.42f, labelPaint);
			drawScaledText7(faceCanvas, bottomLabel, 0.5f, 0.72f, unitPaint);
		}
	
		/** Draws a string at unit coordinates, drawing scaled up by 1000 on newer systems.
		 */
      public static void drawScaledText7(Canvas c, String s, float x, float y, Paint p)
			{
   // On newer systems the canvas is scaled down 1000 times while the coordinates and text size are
   // scaled up 1000 times, so text is laid out at sizes like 60 instead of 0.06.
   if (Build.VERSION.SDK_INT > 15)
   {
       // save the non-scaled text size
    final float pointSize = p.getTextSize();
       // save canvas in descaled form and scale it up
    c.save();
    c.scale(0.001f, 0.001f);
    // The shared Paint's size is changed here and put back after drawing, so callers see it
    // unchanged.
    p.setTextSize(pointSize*1000);
       // we can now draw in simulated points
    c.drawText(s, x*1000, y*1000, p);
       // restore canvas to scaled (descaled)
    c.restore();
       // restore the non-scaled text size
    p.setTextSize(pointSize);
}

else
{

				c.drawText(s, x, y, p);
}
			}

			
	private void drawValue(Canvas canvas) {
		// Runs on the canvas already scaled to the unit square by onDraw.
		if (handInitialized) {
			float degrees = valueToDegrees(handPosition);
			canvas.save();
			canvas.rotate(degrees, 0.5f, 0.5f);
			canvas.drawPath(handPath, handPaint);
			canvas.restore();
		}
	}

	private boolean isHandMoving() {
		// Differences of 0.01 or less in value units count as arrived.
		return Math.abs(handPosition - handTarget) > 0.01f;
	}

	private void animateHand() {
		if (isHandMoving()) {
			// The first frame of a move only records the time; the recursive call then steps with
			// a near-zero interval.
			if(lastHandMoveTime != -1L) {
				float secondsSinceLastFrame = (System.currentTimeMillis() - lastHandMoveTime)/1000f;
				float direction = Math.signum(handTarget - handPosition);
				if(Math.abs(handVelocity) < 50.0f) {
					// The pull grows with the distance left and is stronger once speed reaches 50.
					// Moving from 0 toward 80, it is 5*80 = 400; moving down from 80 to 0 it is
					// -400, and the multiplication by direction below still turns it into a speed
					// increase.
					handAcceleration = 5.0f*(handTarget - handPosition);
				}
				else {
					handAcceleration = 20.0f*(handTarget - handPosition);
				}
				// Position moves by speed times elapsed seconds along the direction of travel.
				handPosition += (handVelocity * secondsSinceLastFrame) * direction;
				handVelocity += (handAcceleration * secondsSinceLastFrame) * direction;
				// If we overshot the target, clamp.
				if((handTarget - handPosition)*direction < 0.01f) {
					handPosition = handTarget;
					handVelocity = 0.0f;
					handAcceleration = 0.0f;
					lastHandMoveTime = -1L;
				}
				else {
					lastHandMoveTime = System.currentTimeMillis();
				}
				// Requests another frame; onDraw calls back in here, which keeps the animation
				// going.
				invalidate();
			}
			else {
				lastHandMoveTime = System.currentTimeMillis();
				animateHand();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// draw the background.
		drawCache(canvas);
		// Scale to our unit coordinate system.
		final float scale_factor=getWidth();
		canvas.save();
		canvas.scale(scale_factor, scale_factor);
		// The bitmap just copied is the old face, so invalidate() asks for another frame to show
		// the rebuilt one.
		if(faceDirty) {
		 rebuildCache();
		 invalidate();
		 faceDirty = false;
	  }
		drawValue(canvas);
		canvas.restore();
		if(isHandMoving()) {
			animateHand();
		}

	}

	/** This draws the cached face bitmap onto the gauge.
	 */
	private void drawCache(Canvas canvas) {
		// Drawn in pixels before onDraw scales the canvas; no face exists until the first size
		// change.
		if (faceBitmap != null) {
			canvas.drawBitmap(faceBitmap, 0, 0, bitmapPaint6);
		}
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

				int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
				int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
				int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
				int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
				
				// For example, width EXACTLY 600 and height UNSPECIFIED give min(600, 300) = 300
				// by 300.
				int minSize = Math.min(measureSize(measureWidthMode, measureWidth), 		measureSize(measureHeightMode, measureHeight));
				setMeasuredDimension(minSize, minSize);
		}


		private int getPreferredSize() {
				return 300;
		}

	/** Saves the hand state together with the superclass state.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		Bundle ss = new Bundle();
		// The superclass state goes in under its own key so onRestoreInstanceState can pass it
		// back.
		ss.putParcelable("superState", superState);
		ss.putBoolean("handInitialized", handInitialized);
		ss.putFloat("handPosition", handPosition);
		ss.putFloat("handTarget", handTarget);
		ss.putFloat("handVelocity", handVelocity);
		ss.putFloat("handAcceleration", handAcceleration);
		ss.putLong("lastHandMoveTime", lastHandMoveTime);
		return ss;
	}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The face bitmap must match the view's pixel size, so it is rebuilt on every size
			// change.
			rebuildCache();
		}
		
 @Override
 protected void onRestoreInstanceState(Parcelable state) {
	 	// Assumes the state is the Bundle built by onSaveInstanceState.
	 	Bundle ss = (Bundle)state;
 	
		Parcelable superState = ss.getParcelable("superState");
	super.onRestoreInstanceState(superState);

		handInitialized = ss.getBoolean("handInitialized");
		handPosition = ss.getFloat("handPosition");
		handTarget = ss.getFloat("handTarget");
		handVelocity = ss.getFloat("handVelocity");
		handAcceleration = ss.getFloat("handAcceleration");
		lastHandMoveTime = ss.getLong("lastHandMoveTime");
}

  /** Configure system ranges and static labels for the various ticks.
	  * Also makes sure we'll repaint the gauge!
	 */
	@Override
	public void setRange(int newTickCount, float newMin, float newMax, String newTopLabel, String newBottomLabel) {

		// The needle's current position is not changed here, and equal newMin and newMax give an
		// infinite degreesPerUnit from float division.
		tickCount = newTickCount;
		minValue = newMin;
		maxValue = newMax;
		topLabel = newTopLabel;
		bottomLabel = newBottomLabel;

		// Cache
		midValue = minValue + ((maxValue-minValue)/2);

		// For avoiding some calculations
		degreesPerUnit = 270f/(maxValue - minValue);

		// The face is rebuilt on the next onDraw rather than here.
		faceDirty = true;
		invalidate();		
	}

	/** Call with the new value; the hand animates to it.
	*/
	private void setHandTarget(float value) {
		// Values outside the range pin the needle at the nearer end.
		if(value < minValue) {value = minValue;}
		else if(value > maxValue) {value = maxValue;}
		handTarget = value;
		handInitialized = true;
		invalidate();
	}

@Override
	public void setMyValue(float value)
	{

		// The needle animates from wherever it is now toward the clamped value.
		setHandTarget(value); 
	}
	
}
