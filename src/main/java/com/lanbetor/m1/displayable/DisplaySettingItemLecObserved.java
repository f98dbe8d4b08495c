/*
 * Password-protected settings entry that shows and edits the observed LEC value of one axis.
 * currentValue formats the stored value through GlobalAxes for that axis. A click opens the
 * base-class popup, and createInsidePopup fills it with a real-number field preset to the current
 * text. On OK, valid input is converted for the axis and stored, and then the value button is
 * refreshed from currentValue, so it shows the stored value re-formatted rather than the raw typed
 * text. Invalid input stores nothing.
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

//============================ class DisplaySettingItemLecObserved
public class DisplaySettingItemLecObserved extends DisplayableSetting {

    /**
     * Axis index used in every GlobalAxes read and write made by this entry.
     */
    private int axisNo = 0;

    //========================= constructor
    public DisplaySettingItemLecObserved(Activity activity, int axisNo) {
        super(
            activity,
            10012188,
            10012189,
            GlobalText.get(R.string.setting_lec_observed)
        );
        this.axisNo = axisNo;
    }

    //========================= currentValue
    @Override
    public String currentValue() {
        return GlobalAxes.formatForAxis( axisNo, GlobalAxes.getLecObserved(axisNo) );
    }

    //========================= createInsidePopup
    @Override
    public void createInsidePopup( AlertDialog.Builder builder ) {
        // The field is seeded with the formatted current value, so pressing OK without edits
        // stores the same number again.
        final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber( activity, 10012188, currentValue(), 1, 14 );

        builder.setView( settingTitle );

        builder.setPositiveButton( GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // When the text fails validation, the invalid-value message is passed along and
                // neither the stored value nor the button text changes.
                if ( settingTitle.valid( GlobalText.get(R.string.toast_invalid_value) ) ) {
                    Editable value = settingTitle.getText();

                    // valueForAxis is the inverse of the formatForAxis call in currentValue,
                    // turning the typed text back into the stored form for this axis.
                    GlobalAxes.setLecObserved( axisNo, GlobalAxes.valueForAxis( axisNo, value.toString() ) );

                    // id2 is the second id given to the base constructor, which identifies the
                    // view that shows the value.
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
        // Returning true reports the click as handled.
        return true;
    }

    //========================= isPasswordProtected
    public boolean isPasswordProtected() {
        // Editing this entry requires the password check that the base settings code applies.
        return true;
    }
}
//============================ class DisplaySettingItemLecObserved
