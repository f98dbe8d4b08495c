/*
 * Lets the user set one axis's encoder resolution, either by typing a positive real number or, on
 * degree axes, by teaching it from a full turn. The base popup calls createInsidePopup to fill its
 * dialog. The neutral button chains popupSettingField2, which records the raw count in
 * startRawCounts, and then popupSettingField3, which reads the count again and divides 2π by the
 * difference. Both paths write a string through GlobalAxes.setEncoderResolution and then refresh
 * the text view id2 from currentValue(), so the label shows the stored value.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;
import com.lanbetor.math.SimplestMathUtilities;

public class DisplayableSettingItemEncoderResolution extends DisplayableSetting {

	/**
	 * Index of the axis whose resolution and raw counts this item reads and writes.
	 */
	private int axisNo = 0;
	/**
	 * Raw count recorded when the teach step starts; popupSettingField3 subtracts it from the
	 * count read when the user confirms. It stays 0.0 until a teach is started.
	 */
	private double startRawCounts = 0.0;
	
	public DisplayableSettingItemEncoderResolution(Activity a, int axisNo) {
		super(a, 10012102, 10012103, GlobalText.get(R.string.setting_axis_encoder_resolution));
		this.axisNo = axisNo;
	}
	
	@Override
	public String currentValue() {
		return GlobalAxes.getEncoderResolutionAsString(axisNo);
	}
	
	/**
	 * Second teach dialog, shown after the start count is recorded. On Done it computes the
	 * resolution from the counts covered by one turn.
	 */
	public void popupSettingField3(String msg) {
		
	    AlertDialog.Builder alert = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);	        	
	    alert.setTitle(msg);
	    
	    alert.setPositiveButton(GlobalText.get(R.string.button_setup_done), new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int whichButton) {
  			GlobalSounds.makeNormalClick();
	    	 
	    	 // A near-zero count difference would make the division blow up, so that case shows
	    	 // the "counts too small" alert and writes nothing.
	    	 if (SimplestMathUtilities.aboutZero(GlobalAxes.getRawCounts(axisNo) - startRawCounts) == false) {
	    		 // Example: start 1000 and end 4600 give 2π / 3600 ≈ 0.001745329 per count.
	    		 // Turning the other way makes the difference, and so the resolution, negative.
	    		 double resolution = Math.PI * 2.0 / (GlobalAxes.getRawCounts(axisNo) - startRawCounts);
	    		 
	    		 // round to 9 decimal places
	    		 String roundedResolution = String.format("%.9f", resolution);
	    		 
	    		 GlobalAxes.setEncoderResolution(axisNo, roundedResolution);
	    		 TextView tv = (TextView) activity.findViewById(id2);
	    		 tv.setText(currentValue());
	    	} else GlobalUtility.showAlert(activity, GlobalText.get(R.string.counts_too_small), GlobalText.get(R.string.alert_title));
	      // Runs after both outcomes, the saved value and the alert, as well as after cancel.
	      GlobalRequirements.setVisibilityFlagsSoon();
	    }
	  });

	  alert.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener() {
	   public void onClick(DialogInterface dialog, int whichButton) {
  			GlobalSounds.makeNormalClick();
	     // Canceled.
	    	 GlobalRequirements.setVisibilityFlagsSoon();
	   }
	  });
	    AlertDialog d = alert.create();
	    d.show();	    
	    
	}
	
	/**
	 * First teach dialog: it asks the user to move the axis to a repeatable position before
	 * counting starts.
	 */
	public void popupSettingField2(String msg) {
		
	    AlertDialog.Builder alert = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
	    
	    alert.setTitle(msg);
	    alert.setPositiveButton(GlobalText.get(R.string.start_angle_teach), new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int whichButton) {
  			GlobalSounds.makeNormalClick();
	    	 // The count must be recorded before the next dialog opens, because popupSettingField3
	    	 // measures against this value.
	    	 startRawCounts = GlobalAxes.getRawCounts(axisNo);
	    	 popupSettingField3(GlobalText.get(R.string.move_360));
	    	 GlobalRequirements.setVisibilityFlagsSoon();
	     }
	  });

	  alert.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener() {
	   public void onClick(DialogInterface dialog, int whichButton) {
  			GlobalSounds.makeNormalClick();
	     // Canceled.
		   GlobalRequirements.setVisibilityFlagsSoon();
	   }
	  });
	    AlertDialog d = alert.create();
	    d.show();	    	}	
	
	
	@Override
	public void createInsidePopup(AlertDialog.Builder popupSettingField) { // overriding
												  // base
												  // class

		final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveRealNumber(activity, 10012102, currentValue(), 1, 14);      
		popupSettingField.setView(settingTitle);

		// The teach button is offered only on degree axes, since the 2π formula assumes the
		// movement is one revolution.
		if (GlobalAxes.getAxisUnits(axisNo) == Axis.AxisUnits.Degrees) {
			
		popupSettingField.setNeutralButton(GlobalText.get(R.string.teach_angle_resolution), new DialogInterface.OnClickListener() {
		  
		  public void onClick(DialogInterface dialog, int whichButton) {
	  			GlobalSounds.makeNormalClick();
		  
		    popupSettingField2(GlobalText.get(R.string.move_to_repeatable));
		  }
		});
		}
		
		popupSettingField.setPositiveButton(GlobalText.get(R.string.ok),
			new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog,
				  int which) {
		  			GlobalSounds.makeNormalClick();
					// If valid() fails, the toast text is passed in and nothing is stored. The
					// dialog still closes, as builder buttons do.
					if (settingTitle
						.valid(GlobalText.get(R.string.toast_invalid_value))) {

				Editable value = settingTitle.getText(); 			// update correct selected value
				// Stores the typed text as entered, without the rounding that the teach path
				// applies.
				GlobalAxes.setEncoderResolution(axisNo, value.toString());

				TextView tv = (TextView) activity.findViewById(id2);				// get text view that holds current selected
				tv.setText(currentValue());
					}
			  }
			});
	}
	
	@Override
	public boolean onClickPopup(View v) {
			 // Opens the base popup titled with this item's title; returning true marks the click
			 // as handled.
			 popupSettingField(title); // open popup
		return true;
		
	}
	
	@Override
	public boolean isPasswordProtected() {
		return true;
	}
	
}
