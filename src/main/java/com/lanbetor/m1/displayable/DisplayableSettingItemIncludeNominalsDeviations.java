/*
 * A Yes/No setting for whether print output includes nominals and deviations, held in GlobalPrint.
 * currentValue and currentSelected map true to index 0 and false to index 1, and
 * setCurrentSelected writes the chosen index back.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalPrint;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemIncludeNominalsDeviations extends DisplayableSetting {

	public DisplayableSettingItemIncludeNominalsDeviations(Activity a) {
		super(a, 10012438, 10012439, GlobalText.get(R.string.include_nominals_deviations));
	}
	
	@Override
	public CharSequence[] list() {
		// Yes is index 0 and No is index 1; the getters and setter depend on this order.
		CharSequence[] list = { 	
				GlobalText.get(R.string.yes),
				GlobalText.get(R.string.no)
			};
		return list;
	}

	@Override
	public String currentValue() {
		if (GlobalPrint.isIncludeNominalsDeviations())
			return  (String) list()[0];
		else return (String) list()[1];
	}
	
	@Override
	public int currentSelected() {
		if (GlobalPrint.isIncludeNominalsDeviations()) return 0;
		else return 1;
	}
	
	@Override
	public void setCurrentSelected(int which) {
		// Any index other than 0 clears the option.
		if (which == 0)	GlobalPrint.setIncludeNominalsDeviations(true);
		else GlobalPrint.setIncludeNominalsDeviations(false);
	}
	
	@Override
	public boolean onClickPopup(View v) {
			 popupSettingField(title); // open popup
		return true;
		
	}
	
	@Override
	public boolean isPasswordProtected() {
		return true;
	}
	
}
