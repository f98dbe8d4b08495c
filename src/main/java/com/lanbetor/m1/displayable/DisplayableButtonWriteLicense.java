/*
 * When tapped, this button asks the hardware layer's service handler to write the options file.
 * Only if that reports success does it rebuild the main activity and show a "settings written"
 * toast through alwaysShowToast.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalHardwareLayer;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

@SuppressLint("ViewConstructor")
public class DisplayableButtonWriteLicense extends DisplayableButton
{
	private Activity activity = null;

	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			GlobalSounds.makeNormalClick();

			// On a false result nothing happens: no toast and no rebuild.
			if (GlobalHardwareLayer.getServiceHandler().writeOptionsFile())
			{
				GlobalManager.setupMainActivity(activity);
				// The toast is shown after the main activity has been rebuilt.
				GlobalUtility.alwaysShowToast(activity, GlobalText.get(R.string.settings_written));
			}
		}
	};



	public DisplayableButtonWriteLicense(
			Activity activity,
			int buttonWidth,
			int buttonHeight)
	{
		// Background resource 0 plus a transparent background, so only the white text shows.
		super(activity, 0, buttonWidth, buttonHeight);

		this.activity = activity;

		this.setId(10012394);
		
		this.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setText(GlobalText.get(R.string.write_license));

		this.setOnClickListener(clickHandler);

		return;
	}
}
