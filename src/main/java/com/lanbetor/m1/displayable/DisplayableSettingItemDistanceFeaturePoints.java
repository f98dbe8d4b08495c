/*
 * Shows and edits the distance feature point count held in GlobalMeasure. currentValue gives the
 * plain count that seeds the edit field, and currentValueWithDecoration wraps the same count with
 * the parent's appendPts for the row. createInsidePopup adds a positive-integer field and an OK
 * handler. The handler stores the parsed count and rewrites the row found by id2.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMeasure;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemDistanceFeaturePoints extends DisplayableSettingItemFeaturePoints {

	public DisplayableSettingItemDistanceFeaturePoints(
			Activity activity) {
		super(activity, 
			  R.id.settings_distance_feature_points_field1_text,       // Setting.
			  R.id.settings_distance_feature_points_field2_text,              // Value.
			  GlobalText.get(R.string.distance_feature));
	}

	@Override public String currentValue() {
		 return Integer.toString(GlobalMeasure.getDistanceFeaturePoints());
	}

	@Override public String currentValueWithDecoration() {
		return this.appendPts(GlobalMeasure.getDistanceFeaturePoints());
	}
	
	@Override public void createInsidePopup(AlertDialog.Builder alertDialogBuilder) {
		
		// This local is captured by the OK listener, so it has to stay effectively final.
		DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(this.activity,             
																	  R.id.settings_distance_feature_points_field1_text, 
																      this.currentValue(),
																	  1, 
																	  3); 
		
		alertDialogBuilder.setView(settingTitle);

		alertDialogBuilder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Integer.parseInt runs only after valid returns true, so a rejected entry changes
				// neither the stored count nor the row.
				if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
				 {
					GlobalMeasure.setDistanceFeaturePoints(Integer.parseInt(settingTitle.getText().toString()));
					 final TextView tv = (TextView)activity.findViewById(id2);
					 // The row gets the decorated form from appendPts, not the bare number held in
					 // the field.
					 tv.setText(currentValueWithDecoration());
				 }
				
			}});
		
	}

	@Override public boolean isPasswordProtected() { return true; }

}
