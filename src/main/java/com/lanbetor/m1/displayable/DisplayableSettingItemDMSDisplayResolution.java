/*
 * Edits the DMS display resolution string kept in GlobalFormats. Clicking the row calls
 * popupSettingField, and createInsidePopup fills the dialog with a DMS text field seeded from
 * currentValue plus an OK handler. Input is saved verbatim only when valid accepts it. The row
 * looked up through id2 is then rewritten from the stored string.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemDMSDisplayResolution extends DisplayableSetting {

	public DisplayableSettingItemDMSDisplayResolution(
			Activity activity) {
		super(activity,                                  // Activity.
			  R.id.settings_dms_display_resolution_field1_text,     // Title.
			  R.id.settings_dms_display_resolution_field2_text,     // Value.
			  GlobalText.get(R.string.dms_display_resolution)); // Actually displayed label      
	}

	@Override public String currentValue() {
		return GlobalFormats.getDmsDisplayResolution();
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}
	
	@Override public void createInsidePopup(AlertDialog.Builder alertDialogBuilder) {
		
		// The field is captured by the OK listener below, so it must stay effectively final.
		DisplayableTextField settingTitle = new DisplayableTextFieldDMS(this.activity,             
																	  R.id.settings_dd_display_resolution_field1_text, 
																      this.currentValue(),
																	  1, 
																	  14); 
		
		alertDialogBuilder.setView(settingTitle);

		alertDialogBuilder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value))) {
					// A rejected entry skips this block, leaving both the stored resolution and
					// the row text as they were.
					GlobalFormats.setDmsDisplayResolution(settingTitle.getText().toString());
					 final TextView tv = (TextView)activity.findViewById(id2);
					 tv.setText(currentValue());
				 }
				
			}});
		
	}

}
