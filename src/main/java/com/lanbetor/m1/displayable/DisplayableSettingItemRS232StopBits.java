/*
 * Edits the RS232 stop-bits value as an integer in a password-protected popup, storing it in
 * GlobalRS232 and redrawing the row's value view.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemRS232StopBits extends DisplayableSettingItemFeaturePoints
{
	public DisplayableSettingItemRS232StopBits (Activity activity)
	{
		super(activity, R.id.setting_rs232_stop_bits, R.id.setting_rs232_stop_bits_value, GlobalText.get(R.string.stop_bits));
	}

	@Override
	public String currentValue () { return Integer.toString(GlobalRS232.getStopBits()); }

	/**
	 * Same text as currentValue, so the row and the popup field show identical numbers.
	 */
	@Override
	public String currentValueWithDecoration() { return Integer.toString(GlobalRS232.getStopBits()); }

	@Override
	public void createInsidePopup (AlertDialog.Builder builder)
	{
		// settingTitle is final because the OK listener below reads it after this method has
		// returned.
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity, R.id.setting_rs232_stop_bits, currentValue(), 0, 1);
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick (DialogInterface dialog, int i)
			{
				if (settingTitle.validInteger(GlobalText.get(R.string.toast_invalid_value)))
				{
					// Parsing is reached only when validInteger passes. If the check fails,
					// pressing OK changes nothing in GlobalRS232.
					GlobalRS232.setStopBits(Integer.parseInt(settingTitle.getText().toString()));
					((TextView)activity.findViewById(id2)).setText(currentValueWithDecoration());
				}
			}
		});
	}

	@Override
	public boolean isPasswordProtected () { return true; }
}
