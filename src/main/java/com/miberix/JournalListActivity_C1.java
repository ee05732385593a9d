/*
 * Shows one trip summary from the intent's "journal7" array: a timestamp line plus six gauges for
 * distance, average speed, time, consumption per 100, total fuel and hourly rate. onCreate must
 * set tripData before showTripData runs, because showTripData both finds the gauges and fills them
 * from that array.
 */
package com.miberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class JournalListActivity_C1 extends Activity
{
   static final String[]          nm             = { "   ", "Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек" };
   private static final String[]  m_sTripCpt     = { "Пробег", "Скорость", "Время", " Расход/100", "Топливо", "Расход/ч" };
   private static final String[]  m_sTripUnits   = { "км ", "км/час", "чч:мм", "л/100", "л", "л/час" };
   public static int[]            tripData       = new int[20];
   Gauge_trip                     m_gaugeTripDistance;
   Gauge_trip                     m_gaugeTripSpeed;
   Gauge_trip                     m_gaugeTripTime;
   Gauge_trip                     m_gaugeTripFuelAverage;
   Gauge_trip                     m_gaugeTripFuel;
   Gauge_trip                     m_gaugeTripFuelRate;

   private void showTripData( )
   {
      // Bytes 0–1 are a minute count, byte 2 the day and byte 3 the month, read the same way as a
      // journal record in JournalListActivity_B4.
      int ii = tripData[0] + (tripData[1] * 256);
      int jj = tripData[2];
      int kk = tripData[3];
      if (kk > 12)
         kk = 0;
      String s1;
      String s3;
      int    b1;
      int    b2;
      b1 = ii / 60;
      b2 = ii % 60;
      s1 = String.format( "%02d", b1 ) + ":" + String.format( "%02d", b2 );
      s3 = String.format( "%02d", jj ) + " " + nm[kk];
      TextView tv = (TextView) findViewById( R.id.textTrip );
      tv.setText( "Поездка:" + "    " + s1 + "   " + s3 );
      m_gaugeTripDistance    = (Gauge_trip) findViewById( R.id.Gauge_trip01 );
      m_gaugeTripSpeed       = (Gauge_trip) findViewById( R.id.Gauge_trip02 );
      m_gaugeTripTime        = (Gauge_trip) findViewById( R.id.Gauge_trip03 );
      m_gaugeTripFuelAverage = (Gauge_trip) findViewById( R.id.Gauge_trip04 );
      m_gaugeTripFuel        = (Gauge_trip) findViewById( R.id.Gauge_trip05 );
      m_gaugeTripFuelRate    = (Gauge_trip) findViewById( R.id.Gauge_trip06 );
      m_gaugeTripDistance.setTexts( m_sTripCpt[0], m_sTripUnits[0] );
      m_gaugeTripSpeed.setTexts( m_sTripCpt[1], m_sTripUnits[1] );
      m_gaugeTripTime.setTexts( m_sTripCpt[2], m_sTripUnits[2] );
      m_gaugeTripFuelAverage.setTexts( m_sTripCpt[3], m_sTripUnits[3] );
      m_gaugeTripFuel.setTexts( m_sTripCpt[4], m_sTripUnits[4] );
      m_gaugeTripFuelRate.setTexts( m_sTripCpt[5], m_sTripUnits[5] );
      // Fuel, time and distance are each four little-endian bytes. Time is counted in seconds, as
      // the /3600 split below shows.
      int fuel = tripData[12] + (tripData[13] * 256) + (tripData[14] * 65536) + (tripData[15] * 16777216);
      int hrs  = tripData[4] + (tripData[5] * 256) + (tripData[6] * 65536) + (tripData[7] * 16777216);
      int kms  = tripData[8] + (tripData[9] * 256) + (tripData[10] * 65536) + (tripData[11] * 16777216);
      String  s11;
      int     kk1;
      int     avgSpeed;
      float   consumption;
      float   distance;
      float   fuelRate;
      float   engHoursCounter;
      // trip time in hours and minutes
      s11 = String.format( "%02d", hrs / 3600 ) + ":" + String.format( "%02d", hrs % 3600 / 60 );
      // The integer division drops the last two digits before scaling. For example, kms = 123456
      // gives 1234 × 10 / 100.0 = 123.4.
      distance    = kms / 100 * 10 / 100.0F;
      consumption = fuel / 100 * 10 / 100.0F;
      if (hrs != 0)
         avgSpeed = kms * 36 / 10 / hrs;
      else
         avgSpeed = 0;
      if (kms != 0)
      {
         // The consumption per 100 keeps one decimal and is capped at 240. For example, fuel 9000
         // and kms 123456 give 9000000 / 123456 = 72, shown as 7.2. fuel × 1000 stays within int
         // only up to fuel 2147483.
         kk1 = (fuel) * 1000;
         kk1 = kk1 / kms;
         engHoursCounter = (float) kk1 / (float) 10;
         if (engHoursCounter > (float) 240)
            engHoursCounter = (float) 240;
      }
      else
      {
         engHoursCounter = (float) 0.0;
      }
      if (hrs != 0)
         fuelRate = ((fuel * 36) / hrs) / (float) 10;
      else
         fuelRate = (float) 0.0;
      m_gaugeTripDistance.setMyValue( String.valueOf( distance ) );
      m_gaugeTripSpeed.setMyValue( String.valueOf( avgSpeed ) );
      m_gaugeTripTime.setMyValue( s11 );
      m_gaugeTripFuelAverage.setMyValue( String.valueOf( engHoursCounter ) );
      m_gaugeTripFuel.setMyValue( String.valueOf( consumption ) );
      m_gaugeTripFuelRate.setMyValue( String.valueOf( fuelRate ) );
   }

   public void onCreate( Bundle icicle )
   {
      super.onCreate( icicle );
      requestWindowFeature( Window.FEATURE_NO_TITLE );
      Intent i = getIntent( );
      setContentView( R.layout.journal );
      tripData = i.getIntArrayExtra( "journal7" );
      showTripData( );
   }

   public void onDestroy( )
   {
      super.onDestroy( );
      m_gaugeTripDistance    = null;
      m_gaugeTripSpeed       = null;
      m_gaugeTripTime        = null;
      m_gaugeTripFuelAverage = null;
      m_gaugeTripFuel        = null;
      m_gaugeTripFuelRate    = null;
   }
}
