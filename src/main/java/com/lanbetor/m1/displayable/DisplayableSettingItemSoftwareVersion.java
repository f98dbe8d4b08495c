/*
 * Shows a fixed software version string as a read-only setting row.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSoftwareVersion extends DisplayableSetting {

	public DisplayableSettingItemSoftwareVersion(Activity a) {
		super(a,
				R.id.displayable_setting_software_version_title,
				R.id.displayable_setting_software_version_value,
				GlobalText.get(R.string.software_version));
	}

	@Override
	public CharSequence[] list() {
		return new CharSequence[] {
				"",
				"",
		};
	}

	@Override
	public String currentValue() {
		return "1.13";
	}

	@Override
	public int currentSelected() {
		return 0;
	}

	@Override
	public void setCurrentSelected(int selected) {
	}

	/**
	 * Returns false without calling popupSettingField; setCurrentSelected is empty and
	 * currentSelected is fixed at 0, so nothing here can change the shown value.
	 */
	@Override
	public boolean onClickPopup(View v) {
		return false;
	}

}
