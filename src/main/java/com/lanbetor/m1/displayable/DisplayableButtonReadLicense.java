/*
 * Text button that asks the hardware layer's service handler to read the options file. Only when
 * that returns true does it rebuild the main activity and show a toast with alwaysShowToast; on
 * false nothing happens beyond the click sound.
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
public class DisplayableButtonReadLicense extends DisplayableButton
{
	private Activity activity = null;

	public DisplayableButtonReadLicense( Activity context, int width, int height )
	{
		super ( context, 0, width, height );
		activity = context;
		
		setId ( 10012393 );

		setTextSize ( GlobalConstants.FONT_SIZE_NORMAL );
		setTextColor ( Color.WHITE );

		setBackgroundColor ( 0 );
		setText ( GlobalText.get ( R.string.read_license ) );
		
		setOnClickListener ( clickHandler );
	}

	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			if ( GlobalHardwareLayer.getServiceHandler().readOptionsFile() )
			{
				// The main activity is set up again after a successful read so it is rebuilt with
				// whatever the read loaded.
				GlobalManager.setupMainActivity ( activity );
				GlobalUtility.alwaysShowToast ( activity, GlobalText.get ( R.string.settings_read ) );
			}
		}
	};
}
