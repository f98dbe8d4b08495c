/*
 * Edits one axis's SLEC mapping offset through a number-entry dialog. currentValue formats the
 * stored offset with formatInchMM, and the dialog field starts from that text. On OK the entry is
 * checked, parsed back with valueOfInchMM, stored in GlobalAxes and redisplayed in the row.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSlecMappingOffset extends DisplayableSetting {

	private int axisNo = 0;

	public DisplayableSettingItemSlecMappingOffset(Activity a, int axisNoIn) {
		super(a,
				R.id.displayable_setting_slec_mapping_offset_title,
				R.id.displayable_setting_slec_mapping_offset_value,
				GlobalText.get(R.string.setting_mapping_offset));
		axisNo = axisNoIn;
	}

	@Override
	public String currentValue() {
		return GlobalFormats.formatInchMM(GlobalAxes.getSlecMappingOffset(axisNo));
	}

	@Override
	public void createInsidePopup(AlertDialog.Builder builder) {
		// The field is seeded with the formatted current value, so pressing OK without editing
		// re-parses the same text the user saw.
		final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(activity, R.id.displayable_setting_slec_mapping_offset_popup_title, currentValue(), 1, 14);
		builder.setView(settingTitle);

		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// When valid() returns false it is given the toast text and nothing is stored,
				// leaving the old offset and its display in place.
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value))) {
					Editable newTitle = settingTitle.getText();
					// The parsed value is narrowed with a float cast before storing, unlike the
					// tangent length item, which passes it on as returned.
					GlobalAxes.setSlecMappingOffset(axisNo, (float) GlobalFormats.valueOfInchMM(newTitle.toString()));
					// id2 is the row's value view; it is reset from currentValue() so it shows the
					// stored offset in formatted form rather than the raw typed text.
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
