/*
 * Presents one axis's SLEC on/off flag as a two-entry Yes/No choice backed by GlobalAxes and
 * reports itself as password protected. currentValue and currentSelected both read
 * isSlecEnabled(axisNo) on each call, so the shown text and index follow the stored flag rather
 * than a cached copy.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSlecEnabled extends DisplayableSetting {

	/**
	 * Axis index handed to every GlobalAxes call; set once in the constructor.
	 */
	private int axisNo = 0;

	public DisplayableSettingItemSlecEnabled(Activity a, int axisNoIn) {
		super(a,
				R.id.displayable_setting_slec_enabled_title,
				R.id.displayable_setting_slec_enabled_value,
				GlobalText.get(R.string.setting_lec_enabled));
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
		if (GlobalAxes.isSlecEnabled(axisNo)) {
			return (String) list()[0];
		} else {
			return (String) list()[1];
		}
	}

	@Override
	public int currentSelected() {
		if (GlobalAxes.isSlecEnabled(axisNo)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void setCurrentSelected(int selected) {
		// Index 0 is Yes, matching the order in list(); every other index, including an
		// out-of-range one such as 2, stores false.
		if (selected == 0) {
			GlobalAxes.setSlecEnabled(axisNo, true);
		} else {
			GlobalAxes.setSlecEnabled(axisNo, false);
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
