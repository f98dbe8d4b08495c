/*
 * Exposes the global optical edge logic flag as a Yes/No choice. Unlike the per-axis items it
 * takes no axis number and reads and writes GlobalOpticalEdge directly, each time the label or
 * index is asked for.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalOpticalEdge;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemUseEdgeLogic extends DisplayableSetting {

	public DisplayableSettingItemUseEdgeLogic(Activity a) {
		super(a,
				R.id.displayable_setting_use_edge_logic_title,
				R.id.displayable_setting_use_edge_logic_value,
				GlobalText.get(R.string.setting_use_edge_logic));
	}

	@Override
	public CharSequence[] list() {
		return new CharSequence[] {
				GlobalText.get(R.string.yes),
				GlobalText.get(R.string.no),
		};
	}

	@Override
	public String currentValue() {
		if (GlobalOpticalEdge.isUseEdgeLogic()) {
			return (String) list()[0];
		} else {
			return (String) list()[1];
		}
	}

	@Override
	public int currentSelected() {
		if (GlobalOpticalEdge.isUseEdgeLogic()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void setCurrentSelected(int selected) {
		// Index 0 is Yes and turns edge logic on; any other index, including an unexpected one,
		// turns it off.
		if (selected == 0) {
			GlobalOpticalEdge.setUseEdgeLogic(true);
		} else {
			GlobalOpticalEdge.setUseEdgeLogic(false);
		}
	}

	@Override
	public boolean onClickPopup(View v) {
		popupSettingField(title);
		return true;
	}

	@Override
	public boolean isPasswordProtected() {
		return true;
	}

}
