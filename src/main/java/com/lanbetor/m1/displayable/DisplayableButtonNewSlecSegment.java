/*
 * Shows a dark dialog with two real-number fields, standard and observed. On OK, if both pass
 * validation, it appends a new Slec segment to this button's axis, stores both values through
 * GlobalAxes.valueForAxis, re-sorts that axis's segments and rebuilds the current setup page and
 * the main activity. The axis index is fixed at construction and read by the dialog callbacks
 * through the axisNo field. OK and Cancel both end by calling
 * GlobalRequirements.setVisibilityFlagsSoon, whether or not the input was valid.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonNewSlecSegment extends DisplayableButton
{
	private Activity activity	= null;
	/**
	 * Axis whose segments this button edits; every GlobalAxes call in the OK handler takes it.
	 */
	private int      axisNo		= 0;
	
	public DisplayableButtonNewSlecSegment( Activity context, int width, int height, DisplayableSetting setting, int axisNo_ )
	{
		super ( context, 0, width, height );

		axisNo   = axisNo_;
		activity = context;

		setId ( 10012193 );

		setTextSize ( GlobalConstants.FONT_SIZE_NORMAL );
		setBackgroundResource ( R.drawable.ic_new_white );

		setOnClickListener ( clickHandler );
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			AlertDialog.Builder builder = new AlertDialog.Builder ( activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK );
			
			builder.setTitle ( GlobalText.get ( R.string.button_slec_segment ) );
			
			LinearLayout dialogLayout = new LinearLayout ( activity );
			LinearLayout layout;
			TextView     textView;
			
			dialogLayout.setOrientation ( LinearLayout.VERTICAL );
			
			layout = new LinearLayout ( activity );
			textView = new TextView ( activity );
			textView.setText ( GlobalText.get ( R.string.setting_lec_standard ) );
			textView.setTextColor ( Color.WHITE );
			layout.addView ( textView );
			
			// Each field starts with the text "0", so OK with untouched fields submits zero for
			// both values.
			final DisplayableTextField standardEditText = new DisplayableTextFieldRealNumber ( activity, 10012195, "0", 1, 14 );
			layout.addView ( standardEditText );
			
			dialogLayout.addView ( layout );
			
			layout   = new LinearLayout ( activity );
			textView = new TextView ( activity );
			textView.setText ( GlobalText.get ( R.string.setting_lec_observed ) );
			textView.setTextColor ( Color.WHITE );
			layout.addView ( textView );
			
			final DisplayableTextField observedEditText = new DisplayableTextFieldRealNumber ( activity, 10012196, "0", 1, 14 );
			layout.addView ( observedEditText );
			
			dialogLayout.addView ( layout );
			
			builder.setView ( dialogLayout );
			
			builder.setPositiveButton ( GlobalText.get ( R.string.ok ), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					// The && short-circuits, so the observed field is checked only when the
					// standard field passes; on failure no segment is added and only the
					// visibility call at the end runs.
					boolean valid = standardEditText.valid ( GlobalText.get ( R.string.toast_invalid_mag_name ) ) &&
							        observedEditText.valid ( GlobalText.get ( R.string.toast_invalid_mag_name ) );
					
					if ( valid )
					{
						GlobalAxes.addNewSlecSegmentAndEdit ( axisNo );
						
						// The number is read straight after the add so both setters address the
						// new segment; this has to happen before sortSegments, after which the new
						// segment may no longer be last.
						int segmentNo = GlobalAxes.lastSlecSegmentNo ( axisNo );
						GlobalUtility.showToast ( activity, GlobalText.get ( R.string.toast_slec_segment_added ) );
						
						Editable nominal = standardEditText.getText();
						GlobalAxes.setSlecStandard ( axisNo, segmentNo, GlobalAxes.valueForAxis ( axisNo, nominal.toString() ) );
						
						Editable actual = observedEditText.getText();
						GlobalAxes.setSlecObserved ( axisNo, segmentNo, GlobalAxes.valueForAxis ( axisNo, actual.toString() ) );
				
						GlobalAxes.sortSegments ( axisNo );
						
						// The setup page is re-initialised and the main activity rebuilt after the
						// sort so the new segment appears in its sorted place.
						GlobalSetup.getCurrentSetupPage ( activity ).init();
						
						GlobalManager.setupMainActivity ( activity );
					}
					
					// Runs for valid and invalid input alike, as in the Cancel handler.
					GlobalRequirements.setVisibilityFlagsSoon();
				}
			} );
			
			builder.setNegativeButton ( GlobalText.get ( R.string.cancel ), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					GlobalRequirements.setVisibilityFlagsSoon();
				}
			} );
			
			builder.create().show();
		}
	};
}
