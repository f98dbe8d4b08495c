/*
 * Text button that asks a yes/no question before resetting settings to defaults. The yes callback
 * resets through GlobalSetup, toasts completion, rebuilds the main activity in Normal mode, and
 * then resets the current setup page and updates hardware. The no callback only plays a click.
 * Both callbacks are fields handed to GlobalUtility.promptYesNo and use this button's activity.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

@SuppressLint("ViewConstructor")
public class DisplayableButtonResetSettings extends DisplayableButton
{
	private Activity activity = null;

	public DisplayableButtonResetSettings( Activity context, int width, int height, DisplayableSetting setting )
	{
		super ( context, 0, width, height );
		activity = context;
		
		setId ( 10012330 );

		setTextSize ( GlobalConstants.FONT_SIZE_NORMAL );
		setTextColor ( Color.WHITE );

		setBackgroundColor ( 0 );
		
		setText ( GlobalText.get ( R.string.reset_settings ) );

		setOnClickListener ( clickHandler );
	}

	@Override
	protected void onDraw ( Canvas canvas )
	{
		super.onDraw ( canvas );
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			GlobalUtility.promptYesNo ( activity, GlobalText.get ( R.string.prompt_reset_to_defaults ), yesCallback, noCallback );
		}
	};

	DialogInterface.OnClickListener yesCallback = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int id)
		{
			GlobalSounds.makeNormalClick();

			// Defaults are restored before the main activity is rebuilt so the rebuilt screen is
			// set up from them.
			GlobalSetup.resetToDefaults ( activity );
			
			GlobalUtility.alwaysShowToast ( activity, GlobalText.get ( R.string.toast_reset_complete ) );
			
			GlobalManager.setupMainActivity ( activity, GlobalManager.MajorMode.Normal );
			
			// The setup page reset and the hardware update run only after the Normal-mode rebuild.
			GlobalSetup.resetCurrentSetupPage();
			GlobalRequirements.updateHardware();
		}
	};

	DialogInterface.OnClickListener noCallback = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int id)
		{
			GlobalSounds.makeNormalClick();
		}
	};
}
