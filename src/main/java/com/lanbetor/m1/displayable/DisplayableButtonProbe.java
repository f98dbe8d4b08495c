/*
 * Sets its background to an icon for the current probe reported by GlobalProbe. A click opens
 * GlobalProbe.popupProbeSelector, passing this button as the IUpdateSomething. Its updateSomething
 * re-reads the probe and swaps the icon.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalProbe;
import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonProbe extends DisplayableButton implements IUpdateSomething
{
	private Activity activity = null;
	
	/**
	 * Handed unchanged to popupProbeSelector on each click.
	 */
	AlertDialog alert = null;

	public DisplayableButtonProbe( Activity context, int width, int height )
	{
		super ( context, 0, width, height );
		activity = context;
		
		setOnClickListener ( clickHandler );
		setId ( 10012201 );
		
		updateButton();
	}
	
	private void updateButton()
	{
		int iconId = 0;
		
		switch ( GlobalProbe.getCurrentProbe() )
		{
			case AutoOpticalEdge:
				iconId = R.drawable.ic_oe_probe_auto_enter;
				break;
				
			case Crosshair:
				iconId = R.drawable.ic_oe_crosshair;
				break;
				
			case ManualOpticalEdge:
				iconId = R.drawable.ic_oe_probe;
				break;
				
			case TeachOpticalEdge:
				iconId = R.drawable.ic_oe_probe_teach;
				break;
				
			// Any other probe value returns early and leaves the existing background in place.
			default:
				return;
		}

		setBackgroundResource ( iconId );
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			GlobalProbe.popupProbeSelector ( activity, alert, DisplayableButtonProbe.this );
		}
	};

	@Override
	public void updateSomething()
	{
		updateButton();
	}
}
