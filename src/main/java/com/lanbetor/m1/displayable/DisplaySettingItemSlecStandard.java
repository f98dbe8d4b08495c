/*
 * Password-protected settings entry for the standard value of one SLEC segment on one axis. It
 * pairs with the observed-value entry inside DisplaySettingSectionSlecSegment. currentValue reads
 * getSlecStandard for the axis and segment and applies the axis format. The popup holds a
 * real-number field with that text. On OK, valid input is converted with valueForAxis, written
 * through setSlecStandard, and the value button is refreshed by reading the stored value again
 * through currentValue.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

//============================ class DisplaySettingItemSlecStandard
public class DisplaySettingItemSlecStandard extends DisplayableSetting {

	/**
	 * Axis index used for the stored value lookup and for formatting and parsing.
	 */
	private int axisNo = 0;
    /**
     * Zero-based segment index; segment 0 is shown to the user as #1 by the enclosing section.
     */
    private int segNo = 0;

    //========================= constructor
    public DisplaySettingItemSlecStandard(Activity activity, int axisNo, int segNo) {
        super(
            activity,
            10012197,
            10012198,
            GlobalText.get(R.string.setting_slec_standard)
        );
        this.axisNo = axisNo;
        this.segNo = segNo;
    }

    //========================= currentValue
    @Override
    public String currentValue() {
        return GlobalAxes.formatForAxis( axisNo, GlobalAxes.getSlecStandard(axisNo, segNo) );
    }

    //========================= createInsidePopup
    @Override
    public void createInsidePopup( AlertDialog.Builder builder ) {
        // The field is preset to the formatted value, so an unchanged OK writes it back as-is.
        final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber( activity, 10012197, currentValue(), 1, 14 );

        builder.setView( settingTitle );

        builder.setPositiveButton( GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Validation failure leaves the stored segment value and the display unchanged.
                if ( settingTitle.valid( GlobalText.get(R.string.toast_invalid_value) ) ) {
                    Editable value = settingTitle.getText();

                    // Writes to the same axis and segment that currentValue reads, so the refresh
                    // below reflects this write.
                    GlobalAxes.setSlecStandard( axisNo, segNo, GlobalAxes.valueForAxis( axisNo, value.toString() ) );

                    // The value view identified by id2 shows the re-formatted stored number rather
                    // than the raw input.
                    TextView button = (TextView)activity.findViewById( id2 );
                    button.setText( currentValue() );
                }
            }
        });
    }
    
    //========================= onClickPopup
    @Override
    public boolean onClickPopup( View v ) {
        popupSettingField( title );
        // Returning true marks the click as consumed.
        return true;
    }

    //========================= isPasswordProtected
    public boolean isPasswordProtected() {
        // A password is required before this value can be edited.
        return true;
    }

}
//============================ class DisplaySettingItemSlecStandard
