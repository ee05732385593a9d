/*
 * An EditText that shows a clear icon at its right end only while it holds text. init loads the
 * icon, fixes its size and calls updateClearIcon once so text set from XML is handled. It then
 * attaches a touch listener and a text watcher, and both receive this view. Input connections from
 * the keyboard are wrapped in ClearButtonInputConnection around the default connection.
 */
package com.miberix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class CustomEditText extends EditText {
	Drawable clearIcon;
	private Context context;
	private AttributeSet attributeSet;
	
	public CustomEditText(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CustomEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		this.attributeSet = attributeSet;
		init();
	}

	public CustomEditText(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
		this.attributeSet = attributeSet;
		init();
	}

	private void init() {
		clearIcon = getResources().getDrawable(R.drawable.if_button_cross_sticker);
		// setCompoundDrawables draws a drawable with the bounds it already has, so without
		// explicit bounds the icon would not get its 60 by 60 pixel size.
		clearIcon.setBounds(0, 0, 60, 60);
		updateClearIcon();
		
		setOnTouchListener(new ClearButtonTouchListener(this));
		addTextChangedListener(new ClearButtonTextWatcher(this));
	}

	// show the clear icon on the right only while there is text
	final void updateClearIcon() {
		// Indexes 0, 1 and 3 keep the existing left, top and bottom drawables; only the right
		// slot, index 2, is switched between null and the clear icon.
		if (getText().toString().equals(""))
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
		else
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
	}

	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The default connection from super is wrapped rather than replaced, and the true flag is
		// passed through to the wrapper.
		return new ClearButtonInputConnection(this, super.onCreateInputConnection(outAttrs), true);
	}
}
