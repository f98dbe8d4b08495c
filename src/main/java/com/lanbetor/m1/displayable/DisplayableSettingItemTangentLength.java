/*
 * Edits one axis's squareness tangent length and keeps the derived squareness angle in step with
 * it. The dialog field starts from the formatted current length. On OK a valid entry is parsed
 * with valueOfInchMM and stored, then calcSquarenessAngle recomputes the angle before both the
 * length and angle value views are refreshed.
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

public class DisplayableSettingItemTangentLength extends DisplayableSetting {

	private int axisNo;

	public DisplayableSettingItemTangentLength(Activity a, int axisNoIn) {
		super(a,
				R.id.displayable_setting_squareness_tangent_length_title,
				R.id.displayable_setting_squareness_tangent_length_value,
				GlobalText.get(R.string.setting_tangent_length));
		axisNo = axisNoIn;
	}

	@Override
	public String currentValue() {
		return GlobalFormats.formatInchMM(GlobalAxes.getSquarenessTangentLength(axisNo));
	}

	@Override
	public void createInsidePopup(AlertDialog.Builder builder) {
		final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(activity,
				R.id.displayable_setting_squareness_tangent_length_title,
				currentValue(), 1, 14);
		builder.setView(settingTitle);

		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value))) {
					Editable newTitle = settingTitle.getText();
					GlobalAxes.setSquarenessTangentLength(axisNo, GlobalFormats.valueOfInchMM(newTitle.toString()));
					// Must run after the new length is stored and before getSquarenessAngle is
					// read below; otherwise the angle view would show the value derived from the
					// old length.
					GlobalAxes.calcSquarenessAngle(axisNo);
					// Refresh this row from the stored length so it shows formatted text rather
					// than what was typed.
					TextView value = (TextView) activity.findViewById(id2);
					value.setText(currentValue());
					value = (TextView) activity.findViewById(R.id.displayable_setting_squareness_angle_value);
					// The squareness angle row may not be in the current view hierarchy, so
					// findViewById can return null; the new length and angle are still stored in
					// that case.
					if (value != null) {
						value.setText(GlobalFormats.formatDegrees(GlobalAxes.getSquarenessAngle(axisNo)));
					}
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
