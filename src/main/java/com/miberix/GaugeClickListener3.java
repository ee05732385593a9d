/*
 * Handles a tap outside edit mode. It copies the tapped slot's settings, the current page's colour
 * and pointer colour, and the orientation into the editor fields of Params_soft_multiscreen. It then
 * opens Journal_setting_P1 with the id parts, and returns nothing to the fragment.
 */
package com.miberix;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

class GaugeClickListener3 implements View.OnClickListener {
	
	final MultiscreenFragment _this;
	
	GaugeClickListener3(MultiscreenFragment _p){
		_this=_p;
	}	
	
	public void onClick(View v) {
		
		if(MultiscreenFragment.editMode==1){}
		else{
		// Marks a plain tap as the last gesture, so DragTouchListener3 ignores later events until
		// the next long click.
		_this.touchState=0;

		// Splits the view id into bytes. For example, 0xFFFF0207 gives part1 = 7 and part2 =
		// 0x0200/256 = 2, while sname keeps the whole id, which is a negative int because the top
		// bit is set.
		int part1=v.getId()&0xff;
		int part2=(v.getId()&0xff00)/256;
		int sname=v.getId();

		for (int i = 0; i < Params_soft_multiscreen.widgetList.size(); i++) {

			if (Params_soft_multiscreen.widgetList.get(i).page == Params_soft_multiscreen.currentPage) {
				// Matches only on the low id byte and the current page. If several slots match,
				// the last one in the list wins; if none match, the selected fields keep their
				// earlier values.
				if ((Params_soft_multiscreen.widgetList.get(i).gauge.getId() & 0xff) == (v.getId()&0xff)) {
					
					Params_soft_multiscreen.selectedPage=Params_soft_multiscreen.currentPage;

					Params_soft_multiscreen.selectedIndicatorType=Params_soft_multiscreen.widgetList.get(i).sensorIndex;					

					Params_soft_multiscreen.defaultTipSize=Params_soft_multiscreen.widgetList.get(i).widthCode;
					Params_soft_multiscreen.defaultSizeTwo=Params_soft_multiscreen.widgetList.get(i).heightCode;
				    Params_soft_multiscreen.defaultType=Params_soft_multiscreen.widgetList.get(i).gaugeType;
				    Params_soft_multiscreen.defaultFon=Params_soft_multiscreen.widgetList.get(i).backgroundColor;

					Params_soft_multiscreen.defaultColP0=Params_soft_multiscreen.widgetList.get(i).primaryColor;
					Params_soft_multiscreen.defaultColT1=Params_soft_multiscreen.widgetList.get(i).secondaryColor;
					Params_soft_multiscreen.defaultColE2=Params_soft_multiscreen.widgetList.get(i).accentColor;
					Params_soft_multiscreen.defaultColP0Alt=Params_soft_multiscreen.widgetList.get(i).altPrimaryColor;
					Params_soft_multiscreen.defaultColT1Alt=Params_soft_multiscreen.widgetList.get(i).altSecondaryColor;
					Params_soft_multiscreen.defaultColE2Alt=Params_soft_multiscreen.widgetList.get(i).altAccentColor;
					Params_soft_multiscreen.defaultColMax3=Params_soft_multiscreen.widgetList.get(i).gaugeStyle1;

					Params_soft_multiscreen.defaultColMin4=Params_soft_multiscreen.widgetList.get(i).gaugeStyle2;
					Params_soft_multiscreen.defaultColR5=Params_soft_multiscreen.widgetList.get(i).gaugeStyle3;
					Params_soft_multiscreen.defaultRimSize=Params_soft_multiscreen.widgetList.get(i).gaugeStyle4;
					Params_soft_multiscreen.defaultEnMax=Params_soft_multiscreen.widgetList.get(i).gaugeStyle5;
					Params_soft_multiscreen.defaultValueMax=Params_soft_multiscreen.widgetList.get(i).gaugeStyle6;
					Params_soft_multiscreen.defaultEnMin=Params_soft_multiscreen.widgetList.get(i).gaugeStyle7;
					Params_soft_multiscreen.defaultValueMin=Params_soft_multiscreen.widgetList.get(i).gaugeStyle8;
					Params_soft_multiscreen.defaultPeriod=Params_soft_multiscreen.widgetList.get(i).chartColorIndex;

				}
			}
		}
		
		
		// Only pages 0 to 4 update the selected page colour and pointer colour; other pages leave them
		// unchanged.
		if(Params_soft_multiscreen.currentPage==0){Params_soft_multiscreen.selectedColorR=Params_soft_multiscreen.pageColor0;Params_soft_multiscreen.selectedFillColor=Params_soft_multiscreen.colorCl0;}
		else if(Params_soft_multiscreen.currentPage==1){Params_soft_multiscreen.selectedColorR=Params_soft_multiscreen.pageColor1;Params_soft_multiscreen.selectedFillColor=Params_soft_multiscreen.colorCl1;}
		else if(Params_soft_multiscreen.currentPage==2){Params_soft_multiscreen.selectedColorR=Params_soft_multiscreen.pageColor2;Params_soft_multiscreen.selectedFillColor=Params_soft_multiscreen.colorCl2;}
		else if(Params_soft_multiscreen.currentPage==3){Params_soft_multiscreen.selectedColorR=Params_soft_multiscreen.pageColor3;Params_soft_multiscreen.selectedFillColor=Params_soft_multiscreen.colorCl3;}
		else if(Params_soft_multiscreen.currentPage==4){Params_soft_multiscreen.selectedColorR=Params_soft_multiscreen.pageColor4;Params_soft_multiscreen.selectedFillColor=Params_soft_multiscreen.colorCl4;}
        
		// Other orientation values leave Params_soft_multiscreen.orientation as it was.
		if(_this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){Params_soft_multiscreen.orientation=1;}
		if(_this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){Params_soft_multiscreen.orientation=2;}
		
		Intent intent1 = new Intent(_this.getActivity(), Journal_setting_P1.class);
		intent1.putExtra("number_indicator_in", part1);
		intent1.putExtra("tip_indicator_in", part2);
		intent1.putExtra("tip_indicator_Id",sname );
		intent1.putExtra("action_Id", 100);
		intent1.putExtra("window_header", "Выбор действия");
		// Started through the activity, so the result with request code 10 reaches the activity's
		// onActivityResult, not this fragment's.
		_this.getActivity().startActivityForResult(intent1, 10);

		}
	}
}
