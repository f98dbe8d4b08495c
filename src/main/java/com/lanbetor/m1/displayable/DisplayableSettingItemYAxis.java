/*
 * Toggles the factory option that enables a Y axis, shown as On/Off and reported as password
 * protected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemYAxis extends DisplayableSetting {

	public DisplayableSettingItemYAxis(Activity a) {
		super(a,
				R.id.displayable_setting_y_axis_title,
				R.id.displayable_setting_y_axis_value,
				GlobalText.get(R.string.y_option_flag));
	}

	@Override
	public CharSequence[] list() {
		return new CharSequence[] {
				GlobalText.get(R.string.on),
				GlobalText.get(R.string.off),
		};
	}

	@Override
	public String currentValue() {
		if (GlobalFactoryOptions.isyAxis()) {
			return (String) list()[0];
		} else {
			return (String) list()[1];
		}
	}

	@Override
	public int currentSelected() {
		if (GlobalFactoryOptions.isyAxis()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void setCurrentSelected(int selected) {
		// Index 0 is On; any other index turns the Y axis off. DisplayableSettingSectionAxes.init
		// reads this flag to decide whether to add a Y axis section, so the change appears once
		// that section list is rebuilt.
		if (selected == 0) {
			GlobalFactoryOptions.setyAxis(true);
		} else {
			GlobalFactoryOptions.setyAxis(false);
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
