/*
 * Edits the RS232 port number in a popup integer field backed by GlobalRS232, using the same read,
 * validate, store and redraw path as the parity item. Unlike the parity and stop-bits items, it
 * does not override isPasswordProtected, so that answer comes from the base class.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemRS232PortNumber extends DisplayableSettingItemFeaturePoints
{
	public DisplayableSettingItemRS232PortNumber (Activity activity)
	{
		super(activity, R.id.setting_rs232_port_number, R.id.setting_rs232_port_number_value, GlobalText.get(R.string.port_number));
	}

	@Override
	public String currentValue () { return Integer.toString(GlobalRS232.getPortNumber()); }

	@Override
	public String currentValueWithDecoration() { return Integer.toString(GlobalRS232.getPortNumber()); }

	@Override
	public void createInsidePopup (AlertDialog.Builder builder)
	{
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity, R.id.setting_rs232_port_number, currentValue(), 1, 4);
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick (DialogInterface dialog, int i)
			{
				if (settingTitle.validInteger(GlobalText.get(R.string.toast_invalid_value)))
				{
					// Stores the parsed number, then rewrites the value view from GlobalRS232 so
					// the row shows what was actually stored.
					GlobalRS232.setPortNumber(Integer.parseInt(settingTitle.getText().toString()));
					((TextView)activity.findViewById(id2)).setText(currentValueWithDecoration());
				}
			}
		});
	}
}
