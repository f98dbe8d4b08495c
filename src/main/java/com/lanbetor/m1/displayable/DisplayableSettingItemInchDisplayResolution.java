/*
 * A text-entry setting for the inch display resolution kept in GlobalFormats. createInsidePopup
 * places a real-number field, prefilled with the current value, in the base popup. OK validates
 * the entry, stores it and refreshes the text view id2.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemInchDisplayResolution extends DisplayableSetting {

	public DisplayableSettingItemInchDisplayResolution(Activity a) {
		super(a, 10012031, 10012032, GlobalText.get(R.string.inch_display_resolution));
	}
	
	@Override
	public String currentValue() {
		return GlobalFormats.getInchDisplayResolution();
	}
	
	@Override
	public void createInsidePopup(AlertDialog.Builder popupSettingField) { // overriding
												  // base
												  // class

		final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(activity, 10012031, currentValue(), 1, 14);      
		popupSettingField.setView(settingTitle);

		popupSettingField.setPositiveButton(GlobalText.get(R.string.ok),
			new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog,
				  int which) {
					// When validation fails, only the toast message is passed; nothing is stored
					// and the label keeps its old value.
					if (settingTitle
						.valid(GlobalText.get(R.string.toast_invalid_value))) {

				Editable value = settingTitle.getText(); 			// update correct selected value
				// The value is passed on as the raw entered string.
				GlobalFormats.setInchDisplayResolution(value.toString());

				TextView tv = (TextView) activity.findViewById(id2);				// get text view that holds current selected
				// The label is refreshed through currentValue(), so it shows what GlobalFormats
				// returns rather than the typed text.
				tv.setText(currentValue());
					}
			  }
			});
	}
	
	@Override
	public boolean onClickPopup(View v) {
			 popupSettingField(title); // open popup
		return true;
		
	}
	
}
