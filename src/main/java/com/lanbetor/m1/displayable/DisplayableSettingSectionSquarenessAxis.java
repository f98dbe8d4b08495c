/*
 * Builds the squareness subsection for one axis-pair index, with items for enabled state, tangent
 * length, radial length and angle. The title joins two axis labels chosen by the index and serves
 * both as the superclass title and as the prompt. When the pair is enabled, the summary adds the
 * formatted lengths with linear units and the angle in degrees.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionSquarenessAxis extends DisplayableSetting {

	private int axisNo = 0;
	
	public DisplayableSettingSectionSquarenessAxis(Activity activity, int id, int pid, int axisNo) {
		super(activity, id, pid, title(axisNo));
		this.axisNo = axisNo;
		init();
	}
	
	/**
	 * Static because it is called inside the super constructor argument, before the axisNo field
	 * can be set.
	 */
	private static String title(int axisNo) {
		String str = "";
		switch(axisNo) {
			case 0:	str = GlobalAxes.getLabel(0) + GlobalAxes.getLabel(1); break;
			case 1:	str = GlobalAxes.getLabel(1) + GlobalAxes.getLabel(2); break;
			// Any index other than 0 or 1, including a negative one, takes the third-and-first
			// label pair.
			default: str = GlobalAxes.getLabel(2) + GlobalAxes.getLabel(0); break;
		}
		str += " " + GlobalText.get(R.string.setting_squareness); 
		return str;
	}
	
	@Override
	public void init() {
		subSettings.clear();
		subSettings.add(new DisplayableSettingItemSquarenessEnabled(activity, axisNo));
		subSettings.add(new DisplayableSettingItemTangentLength(activity, axisNo));
		subSettings.add(new DisplayableSettingItemRadialLength(activity, axisNo));
		subSettings.add(new DisplayableSettingItemSquarenessAngle(activity, axisNo));
	}
	
	@Override
	public String mainPrompt() {
		return title(axisNo);
	}
	
	@Override
	public String currentValue() {
		String str = "";
		// When disabled, only the disabled text is returned, with no lengths or angle.
		if (GlobalAxes.isSquarenessEnabled(axisNo)) {
			str = GlobalText.get(R.string.setting_enabled); 
			str += ", " + GlobalText.get(R.string.short_tangent_length) + " " + 
				GlobalFormats.formatInchMM(GlobalAxes.getSquarenessTangentLength(axisNo)) + " " + GlobalFormats.getLinearUnitsString();
			str += ", " + GlobalText.get(R.string.short_radial_length) + " " + 
				GlobalFormats.formatInchMM(GlobalAxes.getSquarenessRadialLength(axisNo)) + " " + GlobalFormats.getLinearUnitsString();
			str += ", " + GlobalText.get(R.string.short_squareness_angle) + " " + 
				GlobalFormats.formatDegrees(GlobalAxes.getSquarenessAngle(axisNo));
		}
		else {
			str = GlobalText.get(R.string.setting_disabled);
		}
		return str;
	}
	
}
