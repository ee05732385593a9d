/*
 * One page of the trip pager. It inflates the trip1 layout, takes its title from
 * Trip_multiscreen.tripTypeNames and gives seven gauge rows tiled backgrounds. It then registers
 * its six gauge views in the shared static Trip_multiscreen.gauges table, indexed by gauge row and
 * page number. Each gauge gets its label and unit from the Trip_multiscreen.fragments entry with
 * the same row index.
 */
package com.miberix;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TripPageFragment2 extends Fragment {

	/**
	 * The page position, used as the column in Trip_multiscreen.gauges and as the index into
	 * tripTypeNames.
	 */
	int pageNumber;

	public TripPageFragment2() {
	}

	/**
	 * The page is passed through arguments rather than a constructor, so the framework can rebuild
	 * the fragment after recreation with the same page.
	 */
	static TripPageFragment2 newInstance(int num) {
		TripPageFragment2 pageFragment = new TripPageFragment2();
		Bundle args = new Bundle();
		args.putInt("num", num);
		pageFragment.setArguments(args);
		return pageFragment;
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the page defaults to 1, not 0.
		if (getArguments() != null) {
			pageNumber = getArguments().getInt("num");	
		} else {pageNumber = 1;}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.trip1, container, false);
		TextView textView = (TextView) rootView.findViewById(R.id.textTrip);
		textView.setText(Trip_multiscreen.tripTypeNames[pageNumber]);

		// Backgrounds alternate by row: rows 0, 1, 3 and 5 use backrepeat_l, and rows 2, 4 and 6
		// use backrepeat_d.
		LinearLayout ll0 = (LinearLayout)rootView.findViewById(R.id.LLGauge0);
		ll0.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable lld0 = ll0.getBackground();
		if (lld0 != null) {
			if (lld0 instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) lld0;
				// mutate() gives this view its own drawable state, so setting the tile mode does
				// not change other views loaded from the same resource.
				bd.mutate(); // make mutable
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);}}

		LinearLayout ll1 = (LinearLayout)rootView.findViewById(R.id.LLGauge1);
		ll1.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable lld1 = ll1.getBackground();
		if (lld1 != null) {
			if (lld1 instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) lld1;
				bd.mutate(); // make mutable
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);}}	

		LinearLayout ll2 = (LinearLayout)rootView.findViewById(R.id.LLGauge2);
		ll2.setBackgroundResource(R.drawable.backrepeat_d);
		Drawable lld2 = ll2.getBackground();
		if (lld2 != null) {
			if (lld2 instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) lld2;
				bd.mutate(); // make mutable
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);}}

		LinearLayout ll3 = (LinearLayout)rootView.findViewById(R.id.LLGauge3);
		ll3.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable lld3 = ll3.getBackground();
		if (lld3 != null) {
			if (lld3 instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) lld3;
				bd.mutate(); // make mutable
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);}}

		LinearLayout ll4 = (LinearLayout)rootView.findViewById(R.id.LLGauge4);
		ll4.setBackgroundResource(R.drawable.backrepeat_d);
		Drawable lld4 = ll4.getBackground();
		if (lld4 != null) {
			if (lld4 instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) lld4;
				bd.mutate(); // make mutable
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);}}
		
		LinearLayout ll5 = (LinearLayout)rootView.findViewById(R.id.LLGauge5);
		ll5.setBackgroundResource(R.drawable.backrepeat_l);
		Drawable lld5 = ll5.getBackground();
		if (lld5 != null) {
			if (lld5 instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) lld5;
				bd.mutate(); // make mutable
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);}}
		
		LinearLayout ll6 = (LinearLayout)rootView.findViewById(R.id.LLGauge6);
		ll6.setBackgroundResource(R.drawable.backrepeat_d);
		Drawable lld6 = ll6.getBackground();
		if (lld6 != null) {
			if (lld6 instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) lld6;
				bd.mutate(); // make mutable
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);}}
		
		// Each call replaces this page's column with the views just inflated, so older views for
		// the same page are no longer referenced here.
		Trip_multiscreen.gauges[0][pageNumber] = (Gauge_trip)rootView.findViewById(R.id.Gauge_trip01);
		Trip_multiscreen.gauges[1][pageNumber] = (Gauge_trip)rootView.findViewById(R.id.Gauge_trip02);
		Trip_multiscreen.gauges[2][pageNumber] = (Gauge_trip)rootView.findViewById(R.id.Gauge_trip03);
		Trip_multiscreen.gauges[3][pageNumber] = (Gauge_trip)rootView.findViewById(R.id.Gauge_trip04);
		Trip_multiscreen.gauges[4][pageNumber] = (Gauge_trip)rootView.findViewById(R.id.Gauge_trip05);
		Trip_multiscreen.gauges[5][pageNumber] = (Gauge_trip)rootView.findViewById(R.id.Gauge_trip06);

		// The loop covers every row of the table and skips null entries, so a layout without one
		// of the gauge ids leaves that row without texts.
		for (int i=0; i<Trip_multiscreen.gauges.length; i++) {
			if (Trip_multiscreen.gauges[i][pageNumber] != null) {
				Trip_multiscreen.gauges[i][pageNumber].setTexts(Trip_multiscreen.fragments[i].label, Trip_multiscreen.fragments[i].unit);}}


		return rootView;
	}
}
