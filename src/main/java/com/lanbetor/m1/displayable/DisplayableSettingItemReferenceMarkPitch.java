/*
 * Edits one axis's reference-mark pitch as a positive real number in a popup. The pitch goes into
 * GlobalAxes as the typed string and comes back as text from getReferenceMarkPitchAsString, so
 * this item does no number parsing itself. After storing, it calls
 * GlobalRequirements.updateHardware and redraws the row.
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
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemReferenceMarkPitch extends DisplayableSetting
{
	private int axisNo = 0;

	public DisplayableSettingItemReferenceMarkPitch (Activity activity, int axisNo)
	{
		super(activity, R.id.setting_reference_mark_pitch, R.id.setting_reference_mark_pitch_value, GlobalText.get(R.string.reference_mark_pitch));
		this.axisNo = axisNo;
	}

	@Override
	public String currentValue() { return GlobalAxes.getReferenceMarkPitchAsString(axisNo); }

	@Override
	public void createInsidePopup (AlertDialog.Builder builder)
	{
		// The field starts with the pitch text as GlobalAxes formats it, under a text-field id
		// distinct from the row id.
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveRealNumber(activity, R.id.setting_reference_mark_pitch_text_field, currentValue(), 1, 14);
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick (DialogInterface dialog, int i)
			{
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
				{
					Editable text = settingTitle.getText();
					// The raw Editable text is passed on as a String; any conversion to a number
					// happens inside GlobalAxes.
					GlobalAxes.setReferenceMarkPitch(axisNo, text.toString());
					GlobalRequirements.updateHardware();
					((TextView)activity.findViewById(id2)).setText(currentValue());
				}
			}
		});
	}

	@Override
	public boolean onClickPopup (View view)
	{
		popupSettingField(title);  // Will call one of the create...Popup(...) methods.
		return true;
	}

	@Override
	public boolean isPasswordProtected () { return true; }
}
