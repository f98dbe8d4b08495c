/*
 * Turns the demo stage flag in GlobalFactoryOptions on or off. The list holds on at index 0 and
 * off at index 1. currentValue and currentSelected read isDemoStage and setCurrentSelected writes
 * it, so index 0 always means the flag is set.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemDemoStage extends DisplayableSetting {

	public DisplayableSettingItemDemoStage(
			Activity activity) {
		super(activity, 
			  R.id.settings_demo_stage_option_field1_text, 
			  R.id.settings_demo_stage_option_field2_text, 
			  GlobalText.get(R.string.demo_stage_option));   
	}

	@Override public CharSequence[] list() {
		return new CharSequence[] { GlobalText.get(R.string.on),
									GlobalText.get(R.string.off)};
	}

	@Override public String currentValue() {
		if (GlobalFactoryOptions.isDemoStage())
			return (String)this.list()[0];
		else
			return (String)this.list()[1];
	}

	@Override public int currentSelected() {
		if (GlobalFactoryOptions.isDemoStage())
			return 0;
		else
			return 1;
	}
	
	@Override public void setCurrentSelected(int val) {
		// Only 0 enables demo stage; any other index disables it.
		if (val == 0)
			GlobalFactoryOptions.setDemoStage(true);
		else
			GlobalFactoryOptions.setDemoStage(false);
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

	@Override public boolean isPasswordProtected() { return true; }

}
