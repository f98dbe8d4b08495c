/*
 * Edits the line feature point count kept in GlobalMeasure, reusing the feature-points base class
 * and supplying the value, its decorated form and the popup body. The popup holds a
 * positive-integer text field preset to the current count. OK validates the text, stores the
 * parsed number and refreshes the info view with the decorated text.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMeasure;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemLineFeaturePoints  extends  DisplayableSettingItemFeaturePoints {

	//----------------------------------------------------------------------------------
	public DisplayableSettingItemLineFeaturePoints( Activity theActivity) {
		
		super(theActivity,R.id.app_settings_line_feature_points_btn, R.id.app_settings_line_feature_points_info,GlobalText.get(R.string.line_feature));
		
	}


	//---------------------------------------------------------------------------
	public String currentValue(){
		// Plain number used to prefill the text field; the info view gets the appendPts form from
		// currentValueWithDecoration instead.
		return Integer.toString(GlobalMeasure.getLineFeaturePoints());	
	}
	
	//---------------------------------------------------------------------------
	public String currentValueWithDecoration(){
		return appendPts(GlobalMeasure.getLineFeaturePoints());
	}
	
	//---------------------------------------------------------------------------
	public void createInsidePopup(AlertDialog.Builder builder){
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity,R.id.app_settings_line_feature_points_btn, currentValue(),1,2);
	
		builder.setView(settingTitle);
		// OK button
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Leaves without storing when validRange rejects the text, so parseInt below only
				// sees text that passed this check.
				if(!settingTitle.validRange(GlobalText.get(R.string.toast_invalid_value),0,2,99))return;
				GlobalMeasure.setLineFeaturePoints(Integer.parseInt(settingTitle.getText().toString()));
			    ((TextView)activity.findViewById(id2)).setText(currentValueWithDecoration());
			}
		});
	
	}
	
	//---------------------------------------------------------------------------
	public boolean isPasswordProtected(){
		return true;
	}

}
