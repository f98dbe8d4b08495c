/*
 * Icon button that controls one measuring mode in GlobalManager, with normal, active and repeat
 * icons. A click starts measuring in this button's mode, switches to it if another mode is
 * running, or exits if it is already running. A long press does the same but turns repeat on, or
 * toggles repeat when this mode is already active. onDraw then picks the icon from the global mode
 * state.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonMeasure extends DisplayableButton {

	// VARIABLES
	
	private Activity context = null;
	
	private int activeIconId = 0;
	private int repeatIconId = 0;
	
	/**
	 * This is the mode this button controls. It is compared with GlobalManager's current measure
	 * mode to decide both click paths and the icon.
	 */
	private GlobalManager.MeasureMode measureMode = GlobalManager.MeasureMode.None;

	// METHODS
	
	public DisplayableButtonMeasure(Activity theActivity, GlobalManager.MeasureMode theMeasureMode, int theNormalIconId, int theActiveIconId, int theRepeatIconId, int theWidth, int theHeight)
	{
		super(theActivity, theNormalIconId, theWidth, theHeight);
		
		context = theActivity;
		
		measureMode = theMeasureMode;
		
		activeIconId = theActiveIconId;
		repeatIconId = theRepeatIconId;

		this.setOnClickListener(clickHandler);
		this.setOnLongClickListener(longClickHandler);
	}
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			if (GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring)
			{
				if (GlobalManager.getMeasureMode() == measureMode)
					GlobalManager.exitMeasurePrompt(context);
				else
					GlobalManager.switchMeasureMode(measureMode);
			}
			else
				GlobalManager.startMeasurePrompt(measureMode, context);
					
			GlobalManager.updatePromptIfNecessary(context);
			
			// The active icon is set at once for feedback. The next onDraw replaces it with
			// whichever icon the global state calls for, such as the normal icon after an exit.
			view.setBackgroundResource(activeIconId);

		}
	};

	// onLongClickListener
	
	OnLongClickListener longClickHandler = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			if (GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring)
			{
				if (GlobalManager.getMeasureMode() == measureMode)
				{
					if (GlobalManager.isRepeatMeasureMode())
						GlobalManager.setRepeatMeasureMode(false);
					else
						GlobalManager.setRepeatMeasureMode(true);
				}
				else
				{
					GlobalManager.switchMeasureMode(measureMode);
					GlobalManager.setRepeatMeasureMode(true);
				}
			}
			else
			{
				GlobalManager.startMeasurePrompt(measureMode, context);
				GlobalManager.setRepeatMeasureMode(true);
			}
				
			GlobalManager.updatePromptIfNecessary(context);
			
			view.setBackgroundResource(activeIconId);
			
			// Returning true consumes the long press, so the plain click handler does not also
			// run.
			return true;
		}
	};

    // METHODS (Drawing)

	private Drawable mRepeatDrawable = null;
	private Drawable mActiveDrawable = null;
	private Drawable mNormalDrawable = null;

	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The three drawables are loaded on the first draw and cached for later frames.
		if (mRepeatDrawable == null)
		{
			mRepeatDrawable = getResources().getDrawable(repeatIconId);
			mActiveDrawable = getResources().getDrawable(activeIconId);
			mNormalDrawable = getResources().getDrawable(getNormalIconId());
		}
		
		if (GlobalManager.getMeasureMode() == measureMode)
		{
			if (GlobalManager.isRepeatMeasureMode())
				setBackground(mRepeatDrawable);
			else
				setBackground(mActiveDrawable);
		}
		else
		{
			setBackground(mNormalDrawable);
		}

		super.onDraw(canvas);
	}
	
}
