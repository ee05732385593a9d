/*
 * Outside edit mode, a long click starts drag mode: it sets touchState to 2, stops the parent from
 * intercepting moves, and highlights the gauge. Returning true keeps the click from firing.
 */
package com.miberix;

import android.view.View;

class GaugeLongClickListener2 implements View.OnLongClickListener {
	
	final MultiscreenFragment _this;
	
	GaugeLongClickListener2(MultiscreenFragment _p){
		_this=_p;
	}	
	
	public boolean onLongClick(View v) {
		boolean result=true; 
		if(MultiscreenFragment.editMode==1){result=false;}
		else{
		    _this.touchState=2; 
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    v.setBackgroundColor(0x80606080);}
		return result;
	}
}
