/*
 * When tapped, this button saves all settings and then asks GlobalSetup.back() where to go. If
 * back() returns false, it warns about a missing Bluetooth name when Bluetooth is chosen, rearms
 * the sleep timer and switches the main activity to Normal mode. If back() returns true, it rearms
 * the timer and rebuilds the main activity through the one-argument setupMainActivity.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalLog;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalManager.MajorMode;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

import java.io.IOException;

@SuppressLint("ViewConstructor")
public class DisplayableButtonSetupDone extends DisplayableButton
{
	private Activity activity = null;

	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			GlobalSounds.makeNormalClick();

			try
			{
				// An IOException is only printed, so the handler carries on and leaves this screen
				// even when saving fails.
				GlobalSetup.saveAllSettings(activity);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			if (false == GlobalSetup.back())
			{
				if (GlobalFactoryOptions.isBluetoothConnection())
				{
					// An empty Bluetooth name only raises a warning; the switch to Normal mode
					// below still happens.
					if (GlobalFactoryOptions.getBluetoothConnectionName().length() == 0)
					{
						GlobalUtility.showAlert(
								activity,
								GlobalText.get(R.string.msg_bluetooth_incomplete),
								GlobalText.get(R.string.warning));
					}
				}

				// The sleep timer is set up on both branches, before the main activity is rebuilt.
				GlobalRequirements.setupSleepTimer();


				// Go to normal mode.
				GlobalManager.setupMainActivity(
						activity,
						MajorMode.Normal);

				GlobalLog.add("Finished startup");
			}
			else
			{
				GlobalRequirements.setupSleepTimer();
				
				GlobalManager.setupMainActivity(activity);
			}
		}
	};



	public DisplayableButtonSetupDone(
			Activity activity,
			int buttonBackground,
			int buttonWidth,
			int buttonHeight)
	{
		super(activity, buttonBackground, buttonWidth, buttonHeight);

		this.activity = activity;

		this.setId(10012051);
		this.setOnClickListener(clickHandler);
		// The background is always the checkmark drawable; the buttonBackground argument only
		// reaches the superclass.
		this.setBackgroundResource(R.drawable.ic_checkmark_white);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth,
				buttonHeight);
		this.setLayoutParams(layoutParams);

		return;
	}
}
