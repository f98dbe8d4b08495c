/*
 * When tapped, this button opens the test-functions popup through GlobalDesktop. It passes its
 * activity, its dialog field and itself as the IUpdateSomething callback. The callback does
 * nothing, so the popup's updates leave the button unchanged.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonTestFunctions extends DisplayableButton implements IUpdateSomething
{
	private Activity activity = null;
	/**
	 * Passed as it stands to popupTestFunctions on every click; nothing in this class assigns it.
	 */
	AlertDialog alert = null;



	/**
	 * Left empty, so calls from the popup have no effect here.
	 */
	@Override
	public void updateSomething()
	{
		return;
	}
	

	
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			GlobalSounds.makeNormalClick();
			
			GlobalDesktop.popupTestFunctions(activity, alert, DisplayableButtonTestFunctions.this);
		}
	};
	
	
	public DisplayableButtonTestFunctions(Activity activity, int buttonWidth, int buttonHeight)
	{
		// Background id 0 goes to the superclass; the visible image comes from the drawable set
		// below.
		super(activity, 0, buttonWidth, buttonHeight);

		this.activity = activity;

		this.setOnClickListener(clickHandler);
		this.setId(10012358);

		this.setBackgroundResource(R.drawable.test_popup);

		return;
	}
}
