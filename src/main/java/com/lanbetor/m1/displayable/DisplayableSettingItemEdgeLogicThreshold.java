/*
 * Edits the edge logic threshold held by GlobalOpticalEdge, shown and entered in the current inch
 * or mm unit. currentValue formats the stored number with GlobalFormats.formatInchMM, and that
 * text seeds a real-number field in the dialog. On OK, a valid entry is converted back with
 * valueOfInchMM before it is stored. The row found by id2 is then refreshed by formatting the
 * stored value again.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalOpticalEdge;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemEdgeLogicThreshold extends DisplayableSetting {

	public DisplayableSettingItemEdgeLogicThreshold(Activity activity) {
		super(activity,                                  // Activity.
			  R.id.settings_edge_logic_threshold_field1_text,     // Title.
			  R.id.settings_edge_logic_threshold_field2_text,     // Value.
			  GlobalText.get(R.string.setting_edge_logic_threshold)); 
	}
	
	@Override public String currentValue() {
		return GlobalFormats.formatInchMM(GlobalOpticalEdge.getEdgeLogicThreshold());
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}
	
	@Override public void createInsidePopup(AlertDialog.Builder alertDialogBuilder) {
		DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(this.activity,             
		  															           10012411, 
		  															           this.currentValue(), 
		  															           1, 
		  															           14);

		alertDialogBuilder.setView(settingTitle);

		alertDialogBuilder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// settingTitle is captured by this listener, so it must stay effectively final.
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value))) {
					// Set the edge logic threshold.
					GlobalOpticalEdge.setEdgeLogicThreshold(GlobalFormats.valueOfInchMM(settingTitle.getText().toString()));
					
					 final TextView tv = (TextView)activity.findViewById(id2);
					 // Going back through currentValue formats the number just stored, so the row
					 // reflects what GlobalOpticalEdge now holds.
					 tv.setText(currentValue());
				 }
			}});
	}

	@Override public boolean isPasswordProtected() { return true; }

}
