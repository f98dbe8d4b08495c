/*
 * Edits the magnification velocity correction, a single global integer in GlobalMagnifications,
 * through a dialog with a positive-integer field bounded from 0 to Integer.MAX_VALUE. currentValue
 * prints the number with Integer.toString, and that string seeds the field.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemVelocityCorrection extends DisplayableSetting {

	public DisplayableSettingItemVelocityCorrection(Activity a) {
		super(a,
				R.id.displayable_setting_velocity_correction_title,
				R.id.displayable_setting_velocity_correction_value,
				GlobalText.get(R.string.setting_magnification_velocity_correction));
	}

	@Override
	public String currentValue() {
		return Integer.toString(GlobalMagnifications.getVelocityCorrection());
	}

	@Override
	public void createInsidePopup(AlertDialog.Builder builder) {
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity, R.id.displayable_setting_velocity_correction_popup_title, currentValue(), 0, Integer.MAX_VALUE);
		builder.setView(settingTitle);
		// Set up the buttons
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Parsing happens only after valid() passes, so Integer.parseInt sees text the
				// field has accepted; rejected text leaves the stored value unchanged.
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value))) {
					Editable newTitle = settingTitle.getText();
					GlobalMagnifications.setVelocityCorrection(Integer.parseInt(newTitle.toString()));
					// The row's value view is refreshed from the stored number, so text with
					// leading zeros, if accepted, appears in its parsed form, e.g. 007 as 7.
					TextView value = (TextView) activity.findViewById(id2);
					value.setText(currentValue());
				}
			}
		});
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
