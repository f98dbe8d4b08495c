/*
 * Settings-page text button that imports saved settings. A click plays the click sound, loads
 * settings through GlobalSetup, refreshes the hardware requirements, shows a completion toast
 * through alwaysShowToast, and finally restarts the tablet.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

@SuppressLint("ViewConstructor")
public class DisplayableButtonImportSettings extends DisplayableButton 
{
	// VARIABLES
	
	private Activity activity = null;
	
	// METHODS
	
	public DisplayableButtonImportSettings(Activity context, int w, int h, DisplayableSetting parentSetting)
	{
		super(context, 0, w, h);

		activity = context;

		this.setId(10012342);
		
        setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.TRANSPARENT);
		
        setText(GlobalText.get(R.string.import_settings));

		this.setOnClickListener(clickHandler);
	}

    // METHODS (Drawing)

    @Override
	protected void onDraw(Canvas canvas) 
    {
        // Drawing is left wholly to the base class.
        super.onDraw(canvas);
    }
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			GlobalSetup.importSettings(activity);
			
			// The hardware refresh runs after the import so that it works from the imported
			// settings. The toast is issued before restartTablet, which is always the last step of
			// the click.
			GlobalRequirements.updateHardware();
			
			GlobalUtility.alwaysShowToast(activity, GlobalText.get(R.string.toast_import_complete));

			GlobalRequirements.restartTablet();
			
		}
	};

}
