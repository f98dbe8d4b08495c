/*
 * A fixed-size image button that only plays the normal click sound when tapped and starts no other
 * action.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonTruePosition extends DisplayableButton
{
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The sound is the only effect of a tap; no mode, data or display changes.
			GlobalSounds.makeNormalClick();
		}
	};
	
	
	
	
	public DisplayableButtonTruePosition(
			Activity activity,
			int buttonBackground,
			int buttonWidth,
			int buttonHeight)
	{
		super(activity, buttonBackground, buttonWidth, buttonHeight);
		
		this.setId(10012212);
		this.setOnClickListener(clickHandler);
		this.setBackgroundResource(buttonBackground);

		// Exact width and height with no margins, replacing any layout parameters set earlier.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth,
				buttonHeight);
		this.setLayoutParams(layoutParams);

		return;
	}
}
