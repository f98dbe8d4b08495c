/*
 * Settings section for one SLEC segment of one axis, grouping a standard-value entry and an
 * observed-value entry as sub-settings. Its title and prompt number segments from one, while the
 * stored index stays zero-based. currentValue gives a one-line summary of both values, each
 * formatted for the axis. In supervisor mode, and when GlobalAxes allows deletion on the axis, the
 * bottom toolbar also gets a delete button for this segment.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

//============================ class DisplaySettingSectionSlecSegment
public class DisplaySettingSectionSlecSegment extends DisplayableSetting {

    private int axisNo = 0;
    private int segNo = 0;

    //========================= constructor
    public DisplaySettingSectionSlecSegment( Activity activity, int id, int id2, int axisNo, int segNo ) {
        // The title shows a one-based number: segNo 0 gives " #1" and segNo 2 gives " #3".
        super( activity, id, id2, GlobalText.get(R.string.button_slec_segment) + " #" + Integer.toString(segNo+1) );
        this.axisNo = axisNo;
        this.segNo = segNo;
        // init runs after axisNo and segNo are set, because the sub-settings copy them at
        // construction.
        init();
    }
    
	//========================= init
	public void init() {
		// Clearing first lets init be called again to rebuild the list without duplicate entries.
		subSettings.clear();
	    subSettings.add( new DisplaySettingItemSlecStandard( activity, axisNo, segNo ) );
	    subSettings.add( new DisplaySettingItemSlecObserved( activity, axisNo, segNo ) );
	}
	
    //========================= mainPrompt
    public String mainPrompt() {
    	// Prompt made of the axis label, the SLEC text and the one-based segment number, so the
    	// same segment has the same number in the title and in the prompt.
    	return GlobalAxes.getLabel(axisNo) + " " + GlobalText.get(R.string.setting_slec) + " " + GlobalText.get(R.string.button_slec_segment) + " #" + Integer.toString(segNo+1);
    }

    //========================= currentValue
    public String currentValue() {
    	// Both parts read the same axis and segment as the sub-settings, so the summary matches
    	// what the two entries edit.
    	String s = GlobalText.get(R.string.short_lec_standard) + " " + GlobalAxes.formatForAxis( axisNo, GlobalAxes.getSlecStandard(axisNo, segNo) );
    	return s + ", " + GlobalText.get(R.string.short_lec_observed) + " " + GlobalAxes.formatForAxis( axisNo, GlobalAxes.getSlecObserved(axisNo, segNo) );
    }
    
    //========================= addBottomToolbarButtons
    @Override
    public void addBottomToolbarButtons( RelativeLayout layout, int buttonSize ) {
        // The delete button appears only when both checks pass; otherwise the toolbar is left
        // unchanged.
        if ( GlobalSetup.isSupervisorMode() && GlobalAxes.canDeleteSegment( axisNo ) ) {
            DisplayableButton deleteButton = new DisplayableButtonDeleteSegment( activity, buttonSize, buttonSize, axisNo, segNo );
            // Wrap-content size aligned to the parent's left edge.
            RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            deleteButton.setLayoutParams( lp );
            layout.addView( deleteButton );
        }
    }
}
//============================ class DisplaySettingSectionSlecSegment
