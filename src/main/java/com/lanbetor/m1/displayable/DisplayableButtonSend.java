/*
 * Icon button that inverts GlobalRS232's send mode on each click. It then invalidates the feature
 * list views and updates all button displays.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonSend extends DisplayableButton
{
	private Activity activity = null;
	
	public DisplayableButtonSend( Activity context, int iconResId, int width, int height )
	{
		super ( context, iconResId, width, height );

		activity = context;
		
		setId ( 10012292 );
		setOnClickListener ( clickHandler );
		// The same icon passed to the base constructor is also set as the background here.
		setBackgroundResource ( iconResId );
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();

			// invert mode
			GlobalRS232.setSendMode ( !GlobalRS232.isSendMode() );
			
			// The refreshes run after the toggle so the views read the new mode.
			GlobalFeatureList.invalidateViews();

			GlobalManager.updateButtonDisplays ( activity );
		}
	};
}
