/*
 * Chooses which of two reference frames GlobalReferenceFrame treats as current. Index 0 is frame 1
 * and index 1 is frame 2, both in the list and in the two selection methods. A chosen index
 * therefore converts straight into a ReferenceFrame1Or2 value, and isReferenceFrame1 converts it
 * back.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemCurrentReferenceFrame extends DisplayableSetting {

public DisplayableSettingItemCurrentReferenceFrame(
			Activity activity) {
		super(activity,                                      // Activity.
			  R.id.settings_current_reference_frame_field1_text, // Title.
			  R.id.settings_current_reference_frame_field2_text, // Value.
			  GlobalText.get(R.string.current_reference_frame)); // Actually displayed label      
	}
	
	@Override public CharSequence[] list() {
		return new CharSequence[] { GlobalText.get(R.string.ref_1),
				                    GlobalText.get(R.string.ref_2)};
	}

	@Override public String currentValue() {
		// Whenever isReferenceFrame1 is false, the second label is shown.
		if (GlobalReferenceFrame.isReferenceFrame1())
			return (String)this.list()[0];
		else
			return (String)this.list()[1];
	}

	@Override public int currentSelected() {
		if (GlobalReferenceFrame.isReferenceFrame1())
			return 0;
		else
			return 1;
	}
	
	@Override public void setCurrentSelected(int val) {
		// Only 0 selects frame 1; every other index selects frame 2.
		if (val == 0)
			GlobalReferenceFrame.setReferenceFrame(GlobalReferenceFrame.ReferenceFrame1Or2.ReferenceFrame1);
		else
			GlobalReferenceFrame.setReferenceFrame(GlobalReferenceFrame.ReferenceFrame1Or2.ReferenceFrame2);
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

}
