/*
 * Edits one magnification's shape correction and starts its shape calibration teach. The main
 * popup holds a real-number field with the correction in inch/mm text, and OK converts it back
 * with valueOfInchMM and stores it. Its neutral button opens a second dialog that asks for the
 * nominal calibration distance: OK there stores that distance and then calls startShapeCalTeach,
 * while Cancel only plays a click and calls setVisibilityFlagsSoon. createInsidePopup2 offers a
 * single-choice list instead, where picking any item starts the teach directly.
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
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalOpticalEdge;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemMagnificationShapeCorrection extends DisplayableSetting {
	/**
	 * Index of the magnification this item reads and writes.
	 */
	private int magNo = 0;
	//----------------------------------------------------------------------------------
	private Activity act;
	public DisplayableSettingItemMagnificationShapeCorrection(Activity theActivity, int iMagNo) {
		super(theActivity, R.id.app_settings_shape_calibration_2, R.id.app_settings_shape_calibration_3, GlobalText.get(R.string.setting_magnification_shape_calibration));
		magNo = iMagNo;
		act = theActivity;
	}
	
	
	//----------------------------------------------------------------------------------
	public String currentValue(){
		// Turned into inch or mm text by GlobalFormats; valueOfInchMM parses that text back when
		// the value is saved.
		return GlobalFormats.formatInchMM(GlobalMagnifications.getShapeCorrection(magNo));
	}
		
	//---------------------------------------------------------------------------
	public void createInsidePopup2(AlertDialog.Builder builder){
		// The chosen item index is ignored: every item plays a click, starts the teach for magNo
		// and dismisses the dialog.
		builder.setSingleChoiceItems(list(),currentSelected(),
    			new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int item) {
	    					GlobalSounds.makeNormalClick();
	    					GlobalOpticalEdge.startShapeCalTeach(act,magNo);
	        				dialog.dismiss();
	    				}}  
    			);
	}
	
	//---------------------------------------------------------------------------
	public void popupSettingField2(String title){
		// Create custom dialog object
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Builds and shows its own dark-themed dialog directly instead of going through
		// popupSettingField.
		builder.setTitle(title);
		// Prefilled with the stored nominal distance in the same inch/mm text form used for the
		// correction.
		String nominalText = GlobalFormats.formatInchMM(GlobalMagnifications.getDistanceCalNominal(magNo));
		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveRealNumber( activity,10012287, nominalText,1,14);	
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// An invalid entry returns before the nominal is stored and before the teach is
				// started.
				if(!settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))return;
				Editable nominalText = settingTitle.getText();
				GlobalMagnifications.setDistanceCalNominal(magNo,GlobalFormats.valueOfInchMM(nominalText.toString()));
				GlobalOpticalEdge.startShapeCalTeach(act,magNo);
			}
		});
		builder.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GlobalSounds.makeNormalClick();
				// Cancel skips the teach; it only plays the click and calls
				// setVisibilityFlagsSoon.
				GlobalRequirements.setVisibilityFlagsSoon();
			}
		});
		builder.create().show();
	}
	
	//---------------------------------------------------------------------------
	public void createInsidePopup(AlertDialog.Builder builder){
		final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(activity,10012287, currentValue(),1,14);	
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Invalid text returns without changing the stored correction.
				if(!settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))return;
				Editable iTitleValue = settingTitle.getText();
				// Parsed with valueOfInchMM, the counterpart of the formatInchMM call that
				// currentValue uses to fill the field.
				GlobalMagnifications.setShapeCorrection(magNo,GlobalFormats.valueOfInchMM(iTitleValue.toString()));
			    ((TextView)activity.findViewById(id2)).setText(currentValue());
			}
		});
		
		// button for teaching the shape calibration
		builder.setNeutralButton(GlobalText.get(R.string.teach_shape_cal), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {			
				GlobalSounds.makeNormalClick();
				// Plays the click, then moves on to the nominal-distance dialog instead of storing
				// anything from this text field.
				popupSettingField2( GlobalText.get(R.string.distance_cal_nominal));
			}});
	}
	
	//---------------------------------------------------------------------------
	public boolean onClickPopup(View v) {	
		popupSettingField(title);
		return true; 
	}
	
	//---------------------------------------------------------------------------
	public boolean isPasswordProtected(){
		return true;
	}

}
