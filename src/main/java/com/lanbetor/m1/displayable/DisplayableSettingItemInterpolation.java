/*
 * Lets the user pick one axis's interpolation multiplier, 1x, 5x, 10x or 16x, from a list. It maps
 * Axis.AxisInterpolation values to indexes 0–3 and back through GlobalAxes. setCurrentSelected
 * stores the choice and then calls GlobalRequirements.updateHardware(). The order of list() must
 * match both switches.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemInterpolation extends DisplayableSetting {

	private int axisNo = 0;
	
	public DisplayableSettingItemInterpolation(Activity a, int axisNo) {
		super(a, 10012108, 10012109, GlobalText.get(R.string.setting_axis_interpolation));
		this.axisNo = axisNo;
	}
	
	@Override
	public CharSequence[] list() {
		// Index order is 0 for 1x, 1 for 5x, 2 for 10x and 3 for 16x; the three switches rely on
		// it.
		CharSequence[] list = { 	
				GlobalText.get(R.string.setting_multiplier_1x),
				GlobalText.get(R.string.setting_multiplier_5x),
				GlobalText.get(R.string.setting_multiplier_10x),
				GlobalText.get(R.string.setting_multiplier_16x)
			};
		return list;
	}
	
	
	@Override
	public String currentValue() {
		// A value not listed falls through to "", and currentSelected falls through to 0.
		switch(GlobalAxes.getAxisInterpolation(axisNo)) {
			case Multiplier1x: return (String) list()[0];
			case Multiplier5x: return (String) list()[1];
			case Multiplier10x: return (String) list()[2];
			case Multiplier16x: return (String) list()[3];
			}
		// shouldn't get here
		return "";
	}
	
	@Override
	public int currentSelected() {
			switch(GlobalAxes.getAxisInterpolation(axisNo)) {
			case Multiplier1x: return 0;
			case Multiplier5x: return 1;
			case Multiplier10x: return 2;
			case Multiplier16x: return 3;
			}
		// shouldn't get here
		return 0;
	}
	
	@Override
	public void setCurrentSelected(int which) {
		// An index outside 0–3 leaves the multiplier unchanged.
		switch(which) {
	  	 case 0: GlobalAxes.setAxisInterpolation(axisNo, Axis.AxisInterpolation.Multiplier1x); break;
	  	 case 1: GlobalAxes.setAxisInterpolation(axisNo, Axis.AxisInterpolation.Multiplier5x); break;
	  	 case 2: GlobalAxes.setAxisInterpolation(axisNo, Axis.AxisInterpolation.Multiplier10x); break;
	  	 case 3: GlobalAxes.setAxisInterpolation(axisNo, Axis.AxisInterpolation.Multiplier16x); break;
		}		

		// Runs after every selection, including an index that changed nothing.
		GlobalRequirements.updateHardware();		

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
