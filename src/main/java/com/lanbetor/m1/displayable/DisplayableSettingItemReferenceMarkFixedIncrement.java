/*
 * Edits one axis's reference-mark fixed increment as a positive integer in a popup. On OK, a valid
 * entry is parsed and stored in GlobalAxes, then GlobalRequirements.updateHardware runs and the
 * value row is redrawn from the stored setting.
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

public class DisplayableSettingItemReferenceMarkFixedIncrement extends DisplayableSetting
{
	private int axisNo = 0;

	public DisplayableSettingItemReferenceMarkFixedIncrement (Activity activity, int axisNo)
	{
		super(activity, R.id.setting_reference_mark_fixed_increment, R.id.setting_reference_mark_fixed_increment_value, GlobalText.get(R.string.reference_mark_fixed_increment));
		this.axisNo = axisNo;
	}

	@Override
	public String currentValue() { return Integer.toString(GlobalAxes.getReferenceMarkFixedIncrement(axisNo)); }

	@Override
	public void createInsidePopup (AlertDialog.Builder builder)
	{
		// The field gets its own text-field id, separate from the row id passed to the
		// constructor, and starts with the stored increment.
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity, R.id.setting_reference_mark_fixed_increment_text_field, currentValue(), 1, 5);
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick (DialogInterface dialog, int i)
			{
				// This uses valid, not validInteger as the RS232 items do. parseInt below throws
				// NumberFormatException on any text this check lets through that is not an
				// integer.
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
				{
					Editable text = settingTitle.getText();
					GlobalAxes.setReferenceMarkFixedIncrement(axisNo, Integer.parseInt(text.toString()));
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
