/*
 * Edits the Bluetooth connection name kept in GlobalFactoryOptions through a free-text field and
 * opens its dialog in place. It keeps the base isPasswordProtected, so tapping the row never asks
 * for a password.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

// this is the name of the BlueTooth connection, maximum of 32 characters
public class DisplayableSettingItemBluetoothConnectionName extends DisplayableSetting
{
	public DisplayableSettingItemBluetoothConnectionName(Activity activity)
	{
		super(activity, 10012319, 10012320, GlobalText.get(R.string.bluetooth_connection_name));
	}

	@Override
	public String currentValue()
	{
		return GlobalFactoryOptions.getBluetoothConnectionName();
	}

	@Override
	public void createInsidePopup(AlertDialog.Builder bldr)
	{
		// The field starts with the stored name; 0 and 32 are passed to the field as it stands.
		final DisplayableTextField settingTitle=new DisplayableTextFieldAny(activity, 10012321, currentValue(), 0, 32);
		bldr.setView(settingTitle);
		bldr.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The name is stored only after validation passes, and the row text is then
				// re-read from storage so it shows what was saved.
				if(settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
				{
					GlobalFactoryOptions.setBluetoothConnectionName(settingTitle.getText().toString());
					TextView s=(TextView) activity.findViewById(id2);
					s.setText(currentValue());
				}
			}
		});
	}


	@Override
	public boolean onClickPopup(View v)
	{
		popupSettingField(title);
		return true;
	}
}
