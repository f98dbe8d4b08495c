/*
 * Edits the squareness radial length of one axis as an inch/mm real number and keeps the derived
 * squareness angle in step with it. On OK, the typed text is parsed with GlobalFormats and stored
 * in GlobalAxes, and the angle for the same axis is recalculated. Then the length row is redrawn,
 * and the angle row too if it is on screen.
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

public class DisplayableSettingItemRadialLength extends DisplayableSetting
{
	/**
	 * Index of the axis whose length this item edits; it is set once in the constructor.
	 */
	private int axisNo; // 0, 1 etc.

	public DisplayableSettingItemRadialLength (Activity activity, int axisNo)
	{
		super(activity, R.id.setting_radial_length, R.id.setting_radial_length_value, GlobalText.get(R.string.setting_radial_length));
		this.axisNo = axisNo;
	}

	@Override
	public String currentValue() { return GlobalFormats.formatInchMM(GlobalAxes.getSquarenessRadialLength(axisNo)); }

	@Override
	public void createInsidePopup (AlertDialog.Builder builder)
	{
		final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(activity, R.id.setting_radial_length, currentValue(), 1, 14);
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick (DialogInterface dialog, int i)
			{
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
				{
					Editable text = settingTitle.getText(); // A Spannable, not an InchMM
					GlobalAxes.setSquarenessRadialLength(axisNo, GlobalFormats.valueOfInchMM(text.toString()));
					// This must follow the store above, since the angle is computed from the
					// length just saved.
					GlobalAxes.calcSquarenessAngle(axisNo);
					((TextView)activity.findViewById(id2)).setText(currentValue());
					TextView view = (TextView) activity.findViewById(R.id.displayable_setting_squareness_angle_value);
					// findViewById returns null when the angle row is not in the current layout,
					// and then only the length row is updated.
					if (view != null)
					{
						view.setText(GlobalFormats.formatDegrees(GlobalAxes.getSquarenessAngle(axisNo)));
					}
				}
			}
		});
	}

	@Override
	public boolean onClickPopup (View view)
	{
		popupSettingField(title); // Will call one of the create...Popup(...) methods.
		return true;
	}

	@Override
	public boolean isPasswordProtected () { return true; }
}
