/*
 * A runnable that pushes a reading to each slot on Params_soft_multiscreen.currentPage whose gauge
 * exists and whose gaugeType is 1. It reads sensors[sensorIndex].readValue(1) and passes the value
 * to setMyValue.
 */
package com.miberix;

class RefreshTask4 implements Runnable {
	
	final MultiscreenFragment _this;
	
	RefreshTask4(MultiscreenFragment _p){
		_this=_p;
	}
	
	public void run() { 
		
		for (int k=0;k<Params_soft_multiscreen.widgetList.size();k++){ 
			
			if(Params_soft_multiscreen.widgetList.get(k).page==Params_soft_multiscreen.currentPage){
				
				int n=Params_soft_multiscreen.widgetList.get(k).sensorIndex;
				int i=Params_soft_multiscreen.widgetList.get(k).gaugeType;

				if((Params_soft_multiscreen.widgetList.get(k).gauge != null) && (i==1) ){
					Params_soft_multiscreen.widgetList.get(k).gauge.setMyValue(Params_soft_multiscreen.sensors[n].decodeValue(1));
			    }
			    
				
			}	
			 
		}
		
		
		
    }
	
}
