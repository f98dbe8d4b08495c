/*
 * Builds the Axes section as one axis section per enabled axis, followed by Bluetooth rows when
 * that option is on. init reads GlobalFactoryOptions each time it runs, so which sections exist
 * depends on the flags at that moment.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionAxes extends DisplayableSetting {

	public DisplayableSettingSectionAxes(Activity a) {
		super(a, R.id.displayable_setting_section_x_axis_view, 0, GlobalText.get(R.string.setting_axes));
		init();
	}

	@Override
	public void init() {
		// Cleared so that a rerun after factory options change, such as the Y or Z toggles,
		// rebuilds the list rather than appending to it.
		subSettings.clear();

		// X is always added and gets axis number 0.
		int currentId = R.id.displayable_setting_section_x_axis_view;
		int titleId = R.id.displayable_setting_section_x_axis_title;
		int axisNo = 0;
		subSettings.add(new DisplayableSettingSectionAxis(activity, currentId, titleId, axisNo));
		// axisNo counts only the axes actually added, so numbers are positions rather than fixed
		// per letter: with Y off and Z and Q on, X is 0, Z is 1 and Q is 2.
		axisNo++;
		if (GlobalFactoryOptions.isyAxis()) {
			currentId = R.id.displayable_setting_section_y_axis_view;
			titleId = R.id.displayable_setting_section_y_axis_title;
			subSettings.add(new DisplayableSettingSectionAxis(activity, currentId, titleId, axisNo));
			axisNo++;
		}
		if (GlobalFactoryOptions.iszAxis()) {
			currentId = R.id.displayable_setting_section_z_axis_view;
			titleId = R.id.displayable_setting_section_z_axis_title;
			subSettings.add(new DisplayableSettingSectionAxis(activity, currentId, titleId, axisNo));
			axisNo++;
		}
		if (GlobalFactoryOptions.isqAxis()) {
			currentId = R.id.displayable_setting_section_q_axis_view;
			titleId = R.id.displayable_setting_section_q_axis_title;
			subSettings.add(new DisplayableSettingSectionAxis(activity, currentId, titleId, axisNo));
			axisNo++;
		}
		// The Bluetooth name and list rows come after all axis sections.
		if (GlobalFactoryOptions.isBluetoothConnection()) {
			subSettings.add(new DisplayableSettingItemBluetoothConnectionName(activity));
			subSettings.add(new DisplayableSettingItemBluetoothList(activity));
		}
	}

	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.setting_axes);
	}

}
