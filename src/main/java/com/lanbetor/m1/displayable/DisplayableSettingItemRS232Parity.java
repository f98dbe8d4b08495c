/*
 * Edits the RS232 parity as a whole number in a popup text field, reading and writing it through
 * GlobalRS232. The popup starts the field at the current value. On OK, a valid entry is stored and
 * the value TextView is redrawn from the stored setting, not from the typed text.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemRS232Parity extends DisplayableSettingItemFeaturePoints
{
	public DisplayableSettingItemRS232Parity (Activity activity)
	{
		super(activity, R.id.setting_rs232_parity, R.id.setting_rs232_parity_value, GlobalText.get(R.string.parity));
	}

	@Override
	public String currentValue () { return Integer.toString(GlobalRS232.getParity()); }

	/**
	 * Returns the same plain number as currentValue, with nothing added, so the row and the popup
	 * show the same text.
	 */
	@Override
	public String currentValueWithDecoration() { return Integer.toString(GlobalRS232.getParity()); }

	@Override
	public void createInsidePopup (AlertDialog.Builder builder)
	{
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity, R.id.setting_rs232_parity, currentValue(), 0, 2);
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick (DialogInterface dialog, int i)
			{
				if (settingTitle.validInteger(GlobalText.get(R.string.toast_invalid_value)))
				{
					// This runs only after validInteger accepts the text, so parseInt gets the
					// checked entry. A rejected entry leaves GlobalRS232 unchanged.
					GlobalRS232.setParity(Integer.parseInt(settingTitle.getText().toString()));
					((TextView)activity.findViewById(id2)).setText(currentValueWithDecoration());
				}
			}
		});
	}

	@Override
	public boolean isPasswordProtected () { return true; }
}
