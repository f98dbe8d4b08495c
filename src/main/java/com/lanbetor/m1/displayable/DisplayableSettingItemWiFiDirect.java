/*
 * Shows the Wi-Fi Direct status text from GlobalWiFi in a settings row and starts peer discovery
 * when the row's popup is built.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalWiFi;

public class DisplayableSettingItemWiFiDirect extends DisplayableSetting {

	/**
	 * Suffix joined after the GlobalWiFi status text in currentValue.
	 */
	private String appendStr = "";

	public DisplayableSettingItemWiFiDirect(Activity a) {
		super(a,
				R.id.displayable_setting_wifi_direct_title,
				R.id.displayable_setting_wifi_direct_value,
				GlobalText.get(R.string.setting_wifi_direct));
	}

	@Override
	public String currentValue() {
		return GlobalWiFi.statusString() + appendStr;
	}

	/**
	 * Adds no view or buttons to the builder; it starts discovery, sets GlobalWiFi.status1, then
	 * rewrites this row's value view with currentValue(), in that order.
	 */
	@Override
	public void createInsidePopup(AlertDialog.Builder builder) {
		GlobalWiFi.discoverPeers();
		GlobalWiFi.status1 = "discovering";
		((TextView) activity.findViewById(R.id.displayable_setting_wifi_direct_value)).setText(currentValue());
	}

	@Override
	public boolean onClickPopup(View v) {
		popupSettingField(title);
		return true;
	}

}
