/*
 * Switches the shared GlobalFormats coordinate mode between Cartesian and polar. Index 0 is
 * Cartesian and index 1 is polar in list, currentSelected and setCurrentSelected alike, so the
 * chosen index maps straight onto the mode. For example, polar mode makes currentValue return
 * list()[1].
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemCurrentCartesianPolar extends DisplayableSetting {

	public DisplayableSettingItemCurrentCartesianPolar(
			Activity activity) {
		super(activity,                                  // Activity.
			  R.id.settings_current_cart_polar_field1_text,     // Title.
			  R.id.settings_current_cart_polar_field2_text,     // Value.
			  GlobalText.get(R.string.current_cart_polar_flag)); // Actually displayed label      
	}
	
	@Override public CharSequence[] list() {
		return new CharSequence[] { GlobalText.get(R.string.cart),
									GlobalText.get(R.string.polar) };
	}

	@Override public String currentValue() {
		if (GlobalFormats.isCartesianMode())
			return (String)this.list()[0];
		else
			return (String)this.list()[1];
	}

	@Override public int currentSelected() {
		if (GlobalFormats.isCartesianMode())
			return 0;
		else
			return 1;
	}
	
	@Override public void setCurrentSelected(int val) {
		// Any index other than 0 selects polar, so an unexpected value falls back to polar instead
		// of failing.
		if (val == 0)
			GlobalFormats.setCartesianOrPolar(GlobalFormats.CartesianOrPolar.Cartesian);
		else
			GlobalFormats.setCartesianOrPolar(GlobalFormats.CartesianOrPolar.Polar);
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

}
