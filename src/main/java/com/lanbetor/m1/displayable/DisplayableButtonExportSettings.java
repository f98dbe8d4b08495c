/*
 * A transparent text button that exports the settings file through GlobalSetup.exportFile and then
 * shows a completion toast. Its onDraw adds nothing to the superclass drawing.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonExportSettings extends DisplayableButton {
	private Activity activity = null;
	
	public DisplayableButtonExportSettings (Activity activity, int xRelative, int yRelative, DisplayableSetting setting) {
		super (activity,0,xRelative,yRelative);
		this.activity = activity;
		setId (10012315);
		setTextSize (GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor (0xffffffff);
		setBackgroundColor (0x00000000);
		setText (GlobalText.get(R.string.export_settings));
		setOnClickListener (clickHandler);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw (canvas);
	}

    View.OnClickListener clickHandler = new View.OnClickListener() {
        public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			GlobalSetup.exportFile (activity);
			// Shown once exportFile returns. It goes through alwaysShowToast rather than the
			// showToast that the other buttons use.
			GlobalUtility.alwaysShowToast (activity, GlobalText.get(R.string.toast_export_complete));
        }
    };
}
