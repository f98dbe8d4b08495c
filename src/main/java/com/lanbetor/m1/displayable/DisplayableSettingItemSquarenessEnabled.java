/*
 * Presents one axis's squareness correction flag as a Yes/No choice backed by GlobalAxes and
 * reports itself as password protected. The label and the selected index are both derived from
 * isSquarenessEnabled(axisNo) on each call.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSquarenessEnabled extends DisplayableSetting {

	/**
	 * Axis index for the GlobalAxes calls, fixed at construction.
	 */
	private int axisNo;

	public DisplayableSettingItemSquarenessEnabled(Activity a, int axisNoIn) {
		super(a,
				R.id.displayable_setting_squareness_enabled_title,
				R.id.displayable_setting_squareness_enabled_value,
				GlobalText.get(R.string.setting_squareness_enabled));
		axisNo = axisNoIn;
	}

	@Override
	public CharSequence[] list() {
		return new CharSequence[] {
				GlobalText.get(R.string.yes),
				GlobalText.get(R.string.no),
		};
	}

	@Override
	public String currentValue() {
		if (GlobalAxes.isSquarenessEnabled(axisNo)) {
			return (String) list()[0];
		} else {
			return (String) list()[1];
		}
	}

	@Override
	public int currentSelected() {
		if (GlobalAxes.isSquarenessEnabled(axisNo)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void setCurrentSelected(int selected) {
		// Index 0 (Yes) enables squareness; any other index, e.g. 1 or an unexpected 3, disables
		// it.
		if (selected == 0) {
			GlobalAxes.setSquarenessEnabled(axisNo, true);
		} else {
			GlobalAxes.setSquarenessEnabled(axisNo, false);
		}
	}

	@Override
	public boolean onClickPopup(View v) {
		popupSettingField(title);
		return true;
	}

	@Override
	public boolean isPasswordProtected() {
		return true;
	}

}
