/*
 * Handles a tap outside edit mode. It copies the tapped slot's settings, the current page's colour
 * and option, and the orientation into the selected fields of Params_soft_multiscreen. It then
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

					Params_soft_multiscreen.selectedSensor=Params_soft_multiscreen.widgetList.get(i).sensorIndex;					

					Params_soft_multiscreen.selectedWidth=Params_soft_multiscreen.widgetList.get(i).widthCode;
					Params_soft_multiscreen.selectedHeight=Params_soft_multiscreen.widgetList.get(i).heightCode;
				    Params_soft_multiscreen.selectedType=Params_soft_multiscreen.widgetList.get(i).gaugeType;
				    Params_soft_multiscreen.selectedBackgroundColor=Params_soft_multiscreen.widgetList.get(i).backgroundColor;

					Params_soft_multiscreen.selectedPrimaryColor=Params_soft_multiscreen.widgetList.get(i).primaryColor;
					Params_soft_multiscreen.selectedSecondaryColor=Params_soft_multiscreen.widgetList.get(i).secondaryColor;
					Params_soft_multiscreen.selectedAccentColor=Params_soft_multiscreen.widgetList.get(i).accentColor;
					Params_soft_multiscreen.selectedAltPrimaryColor=Params_soft_multiscreen.widgetList.get(i).altPrimaryColor;
					Params_soft_multiscreen.selectedAltSecondaryColor=Params_soft_multiscreen.widgetList.get(i).altSecondaryColor;
					Params_soft_multiscreen.selectedAltAccentColor=Params_soft_multiscreen.widgetList.get(i).altAccentColor;
					Params_soft_multiscreen.selectedGaugeStyle1=Params_soft_multiscreen.widgetList.get(i).gaugeStyle1;

					Params_soft_multiscreen.selectedGaugeStyle2=Params_soft_multiscreen.widgetList.get(i).gaugeStyle2;
					Params_soft_multiscreen.selectedGaugeStyle3=Params_soft_multiscreen.widgetList.get(i).gaugeStyle3;
					Params_soft_multiscreen.selectedGaugeStyle4=Params_soft_multiscreen.widgetList.get(i).gaugeStyle4;
					Params_soft_multiscreen.selectedGaugeStyle5=Params_soft_multiscreen.widgetList.get(i).gaugeStyle5;
					Params_soft_multiscreen.selectedGaugeStyle6=Params_soft_multiscreen.widgetList.get(i).gaugeStyle6;
					Params_soft_multiscreen.selectedGaugeStyle7=Params_soft_multiscreen.widgetList.get(i).gaugeStyle7;
					Params_soft_multiscreen.selectedGaugeStyle8=Params_soft_multiscreen.widgetList.get(i).gaugeStyle8;
					Params_soft_multiscreen.selectedChartColorIndex=Params_soft_multiscreen.widgetList.get(i).chartColorIndex;

				}
			}
		}
		
		
		// Only pages 0 to 4 update the selected page colour and option; other pages leave them
		// unchanged.
		if(Params_soft_multiscreen.currentPage==0){Params_soft_multiscreen.selectedPageColor=Params_soft_multiscreen.pageColor0;Params_soft_multiscreen.selectedPageOption=Params_soft_multiscreen.pageOption0;}
		else if(Params_soft_multiscreen.currentPage==1){Params_soft_multiscreen.selectedPageColor=Params_soft_multiscreen.pageColor1;Params_soft_multiscreen.selectedPageOption=Params_soft_multiscreen.pageOption1;}
		else if(Params_soft_multiscreen.currentPage==2){Params_soft_multiscreen.selectedPageColor=Params_soft_multiscreen.pageColor2;Params_soft_multiscreen.selectedPageOption=Params_soft_multiscreen.pageOption2;}
		else if(Params_soft_multiscreen.currentPage==3){Params_soft_multiscreen.selectedPageColor=Params_soft_multiscreen.pageColor3;Params_soft_multiscreen.selectedPageOption=Params_soft_multiscreen.pageOption3;}
		else if(Params_soft_multiscreen.currentPage==4){Params_soft_multiscreen.selectedPageColor=Params_soft_multiscreen.pageColor4;Params_soft_multiscreen.selectedPageOption=Params_soft_multiscreen.pageOption4;}
        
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
