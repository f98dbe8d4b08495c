/*
 * Toggles the factory Z axis option, shown as On/Off and reported as password protected; turning Z
 * on through this item also turns the Q axis option off.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemZAxis extends DisplayableSetting {

	public DisplayableSettingItemZAxis(Activity a) {
		super(a,
				R.id.displayable_setting_z_axis_title,
				R.id.displayable_setting_z_axis_value,
				GlobalText.get(R.string.z_option_flag));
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
		if (GlobalFactoryOptions.iszAxis()) {
			return (String) list()[0];
		} else {
			return (String) list()[1];
		}
	}

	@Override
	public int currentSelected() {
		if (GlobalFactoryOptions.iszAxis()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void setCurrentSelected(int selected) {
		if (selected == 0) {
			// Enabling Z clears the Q flag, so this path never leaves both set, and the Off label,
			// list()[1], is written into the TextView found by the fixed numeric id below.
			GlobalFactoryOptions.setzAxis(true);
			GlobalFactoryOptions.setqAxis(false);
			((TextView) activity.findViewById(10012062)).setText(list()[1]);
		} else {
			// Disabling Z leaves the Q flag untouched.
			GlobalFactoryOptions.setzAxis(false);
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
