/*
 * Shows one axis's units as a three-entry list (inch, mm, degrees) and maps between Axis.AxisUnits
 * and list indexes. currentValue and currentSelected read the unit from GlobalAxes, and
 * setCurrentSelected writes the chosen index back. The order of list() must match all three switch
 * statements.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemEncoderResolutionAnyUnits extends DisplayableSetting {

	private int axisNo = 0;
	
	public DisplayableSettingItemEncoderResolutionAnyUnits(Activity a, int axisNo) {
		// Uses the same ids and title as the linear-units variant.
		super(a, 10012104, 10012105, GlobalText.get(R.string.setting_axis_units));
		this.axisNo = axisNo;
	}
	
	@Override
	public CharSequence[] list() {
		// Index order is fixed: 0 Inch, 1 MM, 2 Degrees. Both switches and setCurrentSelected
		// depend on it.
		CharSequence[] list = { 	
				GlobalText.get(R.string.inch),
				GlobalText.get(R.string.mm),
				GlobalText.get(R.string.degrees)				
			};
		return list;
	}
	
	@Override
	public String currentValue() {
		switch(GlobalAxes.getAxisUnits(axisNo)) {
			case Inch: return (String) list()[0];
			case MM: return (String) list()[1];
			case Degrees: return (String) list()[2];
			}
		// shouldn't get here
		return "";
	}
	
	@Override
	public int currentSelected() {
		switch(GlobalAxes.getAxisUnits(axisNo)) {
		case Inch: return  0;
		case MM: return 1;
		case Degrees: return 2;
		}
		// shouldn't get here
		return 0;
	}
	
	@Override
	public void setCurrentSelected(int which) {
		switch(which) {
	  	 case 0: GlobalAxes.setAxisUnits(axisNo, Axis.AxisUnits.Inch); break;
	  	 case 1: GlobalAxes.setAxisUnits(axisNo, Axis.AxisUnits.MM); break;
	  	 case 2: GlobalAxes.setAxisUnits(axisNo, Axis.AxisUnits.Degrees); break;
		}		
	}	
	
	@Override
	public boolean onClickPopup(View v) {
			 popupSettingField(title); // open popup
		return true;
		
	}
	
	@Override
	public boolean isPasswordProtected() {
		return true;
	}
	
}
