/*
 * Shows one axis's units as a two-entry list, inch or mm, with no degrees choice. It maps
 * Axis.AxisUnits to indexes 0 and 1 and back through GlobalAxes. If the axis is set to Degrees, no
 * case matches: currentValue returns "" and currentSelected returns 0, which points the picker at
 * Inch.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemEncoderResolutionLinearUnits extends DisplayableSetting {

	private int axisNo = 0;
	
	public DisplayableSettingItemEncoderResolutionLinearUnits(Activity a, int axisNo) {
		super(a, 10012104, 10012105, GlobalText.get(R.string.setting_axis_units));
		this.axisNo = axisNo;
	}
	
	@Override
	public CharSequence[] list() {
		// Index 0 is Inch and index 1 is MM, matching the switches below.
		CharSequence[] list = { 	
				GlobalText.get(R.string.inch),
				GlobalText.get(R.string.mm)
			};
		return list;
	}
	
	@Override
	public String currentValue() {
		switch(GlobalAxes.getAxisUnits(axisNo)) {
			case Inch: return (String) list()[0];
			case MM: return (String) list()[1];
			}
		// shouldn't get here
		return "";
	}
	
	@Override
	public int currentSelected() {
		switch(GlobalAxes.getAxisUnits(axisNo)) {
		case Inch: return  0;
		case MM: return 1;
		}
		// shouldn't get here
		return 0;
	}
	
	@Override
	public void setCurrentSelected(int which) {
		// Any index other than 0 or 1 leaves the units unchanged.
		switch(which) {
	  	 case 0: GlobalAxes.setAxisUnits(axisNo, Axis.AxisUnits.Inch); break;
	  	 case 1: GlobalAxes.setAxisUnits(axisNo, Axis.AxisUnits.MM); break;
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
