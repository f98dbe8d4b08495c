/*
 * A transparent text button that deletes one segment of one axis, both picked by number at
 * construction. A click plays the click sound, removes segment segNo of axis axisNo through
 * GlobalAxes, steps setup back, rebuilds the main activity and shows a deletion toast.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonDeleteSegment extends DisplayableButton {
	private Activity activity = null;
	/**
	 * Both numbers are captured once, and the click acts on whatever segment holds that pair when
	 * pressed.
	 */
	private int axisNo = 0;
	private int segNo = 0;

	public DisplayableButtonDeleteSegment (Activity activity, int x, int y, int axisNo, int segNo) {
		super (activity, 0, x, y);
		this.activity = activity;
		this.axisNo = axisNo;
		this.segNo = segNo;
		setId (10012194);
		setTextSize (GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor (0xffffffff);
		setBackgroundColor (0x00000000);
		setText (GlobalText.get(R.string.button_delete_segment));
		setOnClickListener (clickHandler);
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			// The deletion runs before the rebuild, so the rebuilt screen no longer shows the
			// segment.
			GlobalAxes.deleteSegment (axisNo, segNo);
			GlobalSetup.back();
			GlobalManager.setupMainActivity (activity);
			GlobalUtility.showToast (activity, GlobalText.get(R.string.toast_segment_deleted));
	    }
	};
}
