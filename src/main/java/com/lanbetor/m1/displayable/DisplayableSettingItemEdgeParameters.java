/*
 * Displays, read-only, five edge values for the magnification chosen by magNo. currentValue reads
 * screen gain, reference gain, screen offset, screen pot and reference pot from
 * GlobalMagnifications and joins them into one labelled line. onClickPopup returns false without
 * opening a dialog, and setCurrentSelected does nothing.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemEdgeParameters extends DisplayableSetting {

	/**
	 * Magnification index passed to every GlobalMagnifications getter; it is set once by the
	 * constructor.
	 */
	private int magNo = 0;
	
	public DisplayableSettingItemEdgeParameters(
			Activity activity,
			int magNo) {
		super(activity,                                  // Activity.
			  R.id.settings_edge_parameters_field1_text,     // Title.
			  R.id.settings_edge_parameters_field2_text,     // Value.
			  GlobalText.get(R.string.edge_parameters)); // Actually displayed label      

		this.magNo = magNo;
	}
	
	@Override public CharSequence[] list() {
		return new CharSequence[] { "",
									""};
	}

	/**
	 * Values are read fresh on each call. With gains 5 and 3, offset 0 and pots 10 and 20, the
	 * result is "scr gain: 5, ref gain: 3, scr ofs: 0, scr pot: 10, ref pot: 20".
	 */
	@Override public String currentValue() {
		String s = "scr gain: ";
		s += Integer.toString(GlobalMagnifications.getScreenGain(this.magNo));
		s += ", ref gain: ";
		s += Integer.toString(GlobalMagnifications.getReferenceGain(this.magNo));
		s += ", scr ofs: ";
		s += Integer.toString(GlobalMagnifications.getScreenOffset(this.magNo));
		s += ", scr pot: ";
		s += Integer.toString(GlobalMagnifications.getScreenPot(this.magNo));
		s += ", ref pot: ";
		s += Integer.toString(GlobalMagnifications.getReferencePot(this.magNo));
		
		return s;
	}

	@Override public int currentSelected() {
		return 0;
	}
	
	@Override public void setCurrentSelected(int val) {
	}
	
	@Override public boolean onClickPopup(View v) {
		return false;
	}

}
