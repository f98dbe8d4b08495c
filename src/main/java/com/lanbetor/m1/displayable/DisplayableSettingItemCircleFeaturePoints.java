/*
 * Shows and edits the circle feature point count held in GlobalMeasure. currentValue gives the
 * bare number that seeds the edit field, and currentValueWithDecoration passes the same count
 * through the parent's appendPts for the row. createInsidePopup puts a positive-integer field and
 * an OK handler into the dialog builder. The handler stores the new count only when its range
 * check passes, then rewrites the row found by id2.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMeasure;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemCircleFeaturePoints extends DisplayableSettingItemFeaturePoints {

	public DisplayableSettingItemCircleFeaturePoints(
			Activity activity) {
		super(activity, 
			  R.id.settings_circle_feature_points_field1_text,       // Setting.
			  R.id.settings_circle_feature_points_field2_text,              // Value.
			  GlobalText.get(R.string.circle_feature));
	}

	@Override public String currentValue() {
		 return Integer.toString(GlobalMeasure.getCircleFeaturePoints());
	}

	@Override public String currentValueWithDecoration() {
		return this.appendPts(GlobalMeasure.getCircleFeaturePoints());
	}
	
	@Override public void createInsidePopup(AlertDialog.Builder alertDialogBuilder) {
		
		// settingTitle is captured by the OK listener below, so it must stay effectively final.
		DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(this.activity,             
																	  R.id.settings_circle_feature_points_field1_text, 
																      this.currentValue(),
																	  1, 
																	  2); 
		
		alertDialogBuilder.setView(settingTitle);

		alertDialogBuilder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Integer.parseInt runs only after validRange returns true, so a rejected entry
				// leaves both GlobalMeasure and the row text unchanged.
				if (settingTitle.validRange(GlobalText.get(R.string.toast_invalid_value), 0, 3, 99))
				 {
					 GlobalMeasure.setCircleFeaturePoints(Integer.parseInt(settingTitle.getText().toString()));
					 final TextView tv = (TextView)activity.findViewById(id2);
					 tv.setText(currentValueWithDecoration());
				 }
				
			}});
		
	}

	@Override public boolean isPasswordProtected() { return true; }

}
