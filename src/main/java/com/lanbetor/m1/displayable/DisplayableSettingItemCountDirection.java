/*
 * Toggles whether one axis counts in reverse, with the axis fixed by the constructor's axisNo. The
 * list holds yes at index 0 and no at index 1, and yes means reversed. currentValue and
 * currentSelected both read GlobalAxes.isDirectionReversed, and setCurrentSelected writes it back.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemCountDirection extends DisplayableSetting {

	/**
	 * Axis index passed to every GlobalAxes call; it does not change after the constructor sets
	 * it.
	 */
	private int axisNo = 0;
	
	public DisplayableSettingItemCountDirection(
			Activity activity,
			int axisNo) {
		super(activity,                                  // Activity.
			  R.id.settings_count_direction_field1_text,     // Title.
			  R.id.settings_count_direction_field2_text,     // Value.
			  GlobalText.get(R.string.setting_axis_direction)); // Actually displayed label      

		this.axisNo = axisNo;
	}
	
	@Override public CharSequence[] list() {
		return new CharSequence[] { GlobalText.get(R.string.yes),
									GlobalText.get(R.string.no) };
	}

	@Override public String currentValue() {
		if (GlobalAxes.isDirectionReversed(axisNo))
			return (String)this.list()[0];
		else
			return (String)this.list()[1];
	}

	@Override public int currentSelected() {
		if (GlobalAxes.isDirectionReversed(axisNo))
			return 0;
		else
			return 1;
	}
	
	@Override public void setCurrentSelected(int val) {
		// Only 0 turns reversal on; 1 or any other value turns it off.
		if (val == 0)
			GlobalAxes.setDirectionReversed(axisNo, true);
		else
			GlobalAxes.setDirectionReversed(axisNo, false);
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

	@Override public boolean isPasswordProtected() { return true; }
}
