/*
 * Displays one axis's squareness angle, formatted in degrees, as a read-only row.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSquarenessAngle extends DisplayableSetting {

	private int axisNo;

	public DisplayableSettingItemSquarenessAngle(Activity a, int axisNoIn) {
		super(a,
				R.id.displayable_setting_squareness_angle_title,
				R.id.displayable_setting_squareness_angle_value,
				GlobalText.get(R.string.setting_squareness_angle));
		axisNo = axisNoIn;
	}

	@Override
	public String currentValue() {
		return GlobalFormats.formatDegrees(GlobalAxes.getSquarenessAngle(axisNo));
	}

	/**
	 * No popup: the angle is not edited here but recomputed by calcSquarenessAngle when the
	 * tangent length item stores a new length, which also refreshes this row's value view when
	 * that view is found.
	 */
	@Override
	public boolean onClickPopup(View v) {
		return false;
	}

}
