/*
 * Moves a gauge under the finger while the fragment's touchState is 2, snapping its margins to
 * multiples of 5. On release it saves the margins into the matching slot and ends drag mode. In
 * any other state it returns false, so click and long-click handling proceed.
 */
package com.miberix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class DragTouchListener3 implements View.OnTouchListener {
	
	final MultiscreenFragment _this;
	
	DragTouchListener3(MultiscreenFragment _p){
		_this=_p;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		
		boolean result=false; 
		
		if(_this.touchState==2){
			
			FrameLayout.LayoutParams currParams = (FrameLayout.LayoutParams)view.getLayoutParams();
			// Raw screen coordinates keep the finger offset constant while the view itself moves.
			float x = event.getRawX();
			float y = event.getRawY();

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// The first move records the finger-to-margin offset so the gauge does not jump to
				// the finger. For example, a raw x of 500 with leftMargin 360 gives an offset of
				// 140.
				if(!_this.dragging){Params_soft_multiscreen.dragOffsetX=x-currParams.leftMargin; Params_soft_multiscreen.dragOffsetY=y-currParams.topMargin; _this.dragging=true;}
				
				// snap position to a 5 px grid
				currParams.leftMargin=(int) (x-Params_soft_multiscreen.dragOffsetX)/5*5;
				// The cast truncates before the integer division. For example, 383.7 becomes 383
				// and then 380, and -3.2 becomes -3 and then 0.
				currParams.topMargin=(int) (y-Params_soft_multiscreen.dragOffsetY)/5*5;
				
				view.setLayoutParams(currParams);
				
				
				break;

			case MotionEvent.ACTION_UP:
				if(_this.dragging){
				currParams.leftMargin=(int) (x-Params_soft_multiscreen.dragOffsetX)/5*5;
				currParams.topMargin=(int) (y-Params_soft_multiscreen.dragOffsetY)/5*5;
				}
				
				view.setLayoutParams(currParams);
				
				//тут разрешаем скрол
				view.getParent().requestDisallowInterceptTouchEvent(false);

				// Back to idle, with the offsets cleared so the next drag captures its own.
				_this.touchState=1;
				Params_soft_multiscreen.dragOffsetX=0;
				Params_soft_multiscreen.dragOffsetY=0;
				
				_this.dragging=false;

				for (int i = 0; i < Params_soft_multiscreen.widgetList.size(); i++) {

					if (Params_soft_multiscreen.widgetList.get(i).page == Params_soft_multiscreen.currentPage) {
						// Matches on the low id byte within the current page. The margins go into
						// the portrait or landscape pair by orientation, and the long-click
						// highlight is replaced by the masked slot colour.
						if ((Params_soft_multiscreen.widgetList.get(i).gauge.getId() & 0xff) == (view.getId()&0xff)) {
							if(_this.orientation==1){ Params_soft_multiscreen.widgetList.get(i).portraitTop = currParams.topMargin; Params_soft_multiscreen.widgetList.get(i).portraitLeft = currParams.leftMargin;}
							else{Params_soft_multiscreen.widgetList.get(i).landscapeTop = currParams.topMargin; Params_soft_multiscreen.widgetList.get(i).landscapeLeft = currParams.leftMargin;}
							
							view.setBackgroundColor(Params_soft_multiscreen.widgetList.get(i).backgroundColor&0xF0FFFFFF);
						}
					}
				}
	    	    
				
				break;
			default:
				break;
			} 
			result=true;
		}	
		
		return result;
	}
}
