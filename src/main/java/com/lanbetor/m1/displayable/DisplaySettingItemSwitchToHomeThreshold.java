/*
 * Settings entry, open without a password, for the switch-to-home threshold kept in GlobalDesktop.
 * The value is shown and parsed with the inch/mm helpers in GlobalFormats, not with a per-axis
 * format, so it follows the global unit mode. The popup uses a field that accepts only positive
 * real numbers. On OK, valid text is converted with valueOfInchMM, stored, and the value button is
 * refreshed from currentValue.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

//============================ class DisplaySettingItemSwitchToHomeThreshold
public class DisplaySettingItemSwitchToHomeThreshold extends DisplayableSetting {

    //========================= constructor
    public DisplaySettingItemSwitchToHomeThreshold( Activity activity ) {
        // Passes both view ids and the localized title to the base setting.
        super( activity, 10012270, 10012271, GlobalText.get(R.string.switch_to_home_threshold) );
    }
    
    //========================= currentValue
    public String currentValue() {
    	// Formatted in the current inch or mm unit, so the displayed text depends on the global
    	// unit mode.
    	return GlobalFormats.formatInchMM( GlobalDesktop.getSwitchToHomeThreshold() );
    }

    //========================= createInsidePopup
    public void createInsidePopup( AlertDialog.Builder builder ) {
        // A positive-real field, so zero and negative thresholds fail validation rather than being
        // stored.
        final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveRealNumber( activity, 10012199, currentValue(), 1, 14 );

        builder.setView( settingTitle );

        builder.setPositiveButton( GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	if ( settingTitle.valid( GlobalText.get(R.string.toast_invalid_value) ) ) {
            		// valueOfInchMM is the inverse of formatInchMM, so a value typed in the
            		// displayed unit is stored in the unit GlobalDesktop keeps.
            		GlobalDesktop.setSwitchToHomeThreshold( GlobalFormats.valueOfInchMM( settingTitle.getText().toString() ) );
                    TextView button = (TextView)activity.findViewById( id2 );
                    // The button shows the stored value formatted again, which can differ from the
                    // typed text after rounding.
                    button.setText( currentValue() );
            	}
            }
        });
    }

    //========================= onClickPopup
    @Override
    public boolean onClickPopup( View v ) {
        popupSettingField( title );
        // Returning true marks the click as handled.
        return true;
    }

    //========================= isPasswordProtected
    public boolean isPasswordProtected() {
        // This setting can be changed without the password check.
        return false;
    }

}
//============================ class DisplaySettingItemSwitchToHomeThreshold
