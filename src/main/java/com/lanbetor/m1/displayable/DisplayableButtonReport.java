/*
 * Text button labelled "Rpt" that switches the main activity into Report mode. It invalidates the
 * feature list views and updates all button displays first, and calls setupMainActivity last.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;

@SuppressLint("ViewConstructor")
public class DisplayableButtonReport extends DisplayableButton
{
	private Activity context = null;

	public DisplayableButtonReport( Activity context, int width, int height )
	{
		super ( context, 0, width, height );
		
		this.context = context;
		
		setOnClickListener ( clickHandler );
		setId ( 10012395 );
		
		setTextColor ( Color.BLACK );
		setBackgroundColor ( 0 );
		updateButtonText();
	}
	
	private void updateButtonText()
	{
		// The label is constant, so repeated calls change nothing.
		setText ( "Rpt" );
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			GlobalFeatureList.invalidateViews();

			GlobalManager.updateButtonDisplays ( context );
			
			GlobalManager.setupMainActivity ( context, GlobalManager.MajorMode.Report );
		}
	};
}
