/*
 * Lets the user choose how one axis zeroes at startup from four options, mapped by position to the
 * Axis.AxisStartupZero constants None, Stop, OneReferenceMark and TwoReferenceMarks. The order in
 * list(), the switches in currentValue and currentSelected, and the switch in setCurrentSelected
 * must stay aligned, since the index is the only link between a label and its constant. Each
 * selection is followed by GlobalRequirements.updateHardware.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemStartupZero extends DisplayableSetting {

	private int axisNo = 0;

	public DisplayableSettingItemStartupZero(Activity a, int axisNoIn) {
		super(a,
				R.id.displayable_setting_startup_zero_title,
				R.id.displayable_setting_startup_zero_value,
				GlobalText.get(R.string.setting_axis_startup_zero));
		axisNo = axisNoIn;
	}

	@Override
	public CharSequence[] list() {
		return new CharSequence[] {
				GlobalText.get(R.string.setting_startup_zero_none),
				GlobalText.get(R.string.setting_startup_zero_stop),
				GlobalText.get(R.string.setting_startup_zero_one_reference_mark),
				GlobalText.get(R.string.setting_startup_zero_two_reference_marks),
		};
	}

	@Override
	public String currentValue() {
		switch (GlobalAxes.getAxisStartupZero(axisNo)) {
		case None:
			return (String) list()[0];
		case Stop:
			return (String) list()[1];
		case OneReferenceMark:
			return (String) list()[2];
		case TwoReferenceMarks:
			return (String) list()[3];
		}
		// Reached only for a constant not listed above; the row then shows an empty label.
		return "";
	}

	@Override
	public int currentSelected() {
		switch (GlobalAxes.getAxisStartupZero(axisNo)) {
		case None:
			return 0;
		case Stop:
			return 1;
		case OneReferenceMark:
			return 2;
		case TwoReferenceMarks:
			return 3;
		}
		// Same fallback as in currentValue, defaulting the selection to the first entry.
		return 0;
	}

	@Override
	public void setCurrentSelected(int selected) {
		switch (selected) {
		case 0:
			GlobalAxes.setAxisStartupZero(axisNo, Axis.AxisStartupZero.None);
			break;
		case 1:
			GlobalAxes.setAxisStartupZero(axisNo, Axis.AxisStartupZero.Stop);
			break;
		case 2:
			GlobalAxes.setAxisStartupZero(axisNo, Axis.AxisStartupZero.OneReferenceMark);
			break;
		case 3:
			GlobalAxes.setAxisStartupZero(axisNo, Axis.AxisStartupZero.TwoReferenceMarks);
			break;
		}
		// Runs after every call, including an index outside 0 to 3 such as 4 that changes nothing;
		// e.g. selecting 2 stores OneReferenceMark and then updateHardware runs.
		GlobalRequirements.updateHardware();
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
