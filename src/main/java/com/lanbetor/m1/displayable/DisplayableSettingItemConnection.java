/*
 * Lets the user pick one of three connection kinds, stored in GlobalFactoryOptions as an index.
 * list fixes the order none, USB, Bluetooth, and both currentValue and setCurrentSelected index
 * into it, so the stored number must stay within 0..2. After a choice is stored, the value row is
 * rewritten at once.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemConnection extends DisplayableSetting {

	public DisplayableSettingItemConnection(
			Activity activity) {
		super(activity,                                  // Activity.
			  R.id.settings_connection_option_field1_text,     // Title.
			  R.id.settings_connection_option_field2_text,     // Value.
			  GlobalText.get(R.string.connection_option_flag)); // Actually displayed label      
	}
	
	@Override public CharSequence[] list() {
		return new CharSequence[] { GlobalText.get(R.string.connection_none), 
									GlobalText.get(R.string.connection_usb), 
									GlobalText.get(R.string.connection_bluetooth)};
	}

	@Override public String currentValue() {
		// The stored connection doubles as an array index: 2 yields the Bluetooth label, and any
		// value outside 0..2 throws ArrayIndexOutOfBoundsException.
		return (String)this.list()[GlobalFactoryOptions.getConnection()];
	}

	@Override public int currentSelected() {
		return GlobalFactoryOptions.getConnection();
	}
	
	@Override public void setCurrentSelected(int val) {
		GlobalFactoryOptions.setConnection(val);

		// Update the UI.
		TextView tv = (TextView)this.activity.findViewById(R.id.settings_connection_option_field2_text);
		// Labels are rebuilt and indexed with the same val that was just stored, so the row
		// matches the new setting.
		tv.setText(this.list()[val]);
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

	@Override public boolean isPasswordProtected() { return true; }

}
