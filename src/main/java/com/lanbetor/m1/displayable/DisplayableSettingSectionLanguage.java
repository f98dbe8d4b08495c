/*
 * Language section that acts as a single choice list rather than a list of subsections. Its
 * constructor does not call init. A click opens a picker over the two names in list. The picked
 * index is stored in GlobalText, and then the main activity is rebuilt so the new language takes
 * effect.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionLanguage extends DisplayableSetting {

    public DisplayableSettingSectionLanguage(Activity activity) {
        super(activity, 10012372, 10012373, GlobalText.get(R.string.language));
    }

    /**
     * The order of this list defines the language numbers: 0 is English and 1 is German.
     */
    public CharSequence[] list() {
        return new CharSequence[]{
                activity.getResources().getString(R.string.language_english),
                activity.getResources().getString(R.string.language_german)
        };
    }

    public String currentValue() {
        // The stored language number indexes this list directly, so it must be 0 or 1.
        return (String) list()[GlobalText.getCurLanguage()];
    }

    public int currentSelected() {
        return GlobalText.getCurLanguage();
    }

    public void setCurrentSelected(int which) {
        // Any index other than 0 selects language 1.
        if (which == 0)
            GlobalText.setCurLanguage(0);
        else
            GlobalText.setCurLanguage(1);

        // The main activity is set up again in Normal mode, and the current setup page is reset
        // after the language change.
        GlobalManager.setupMainActivity(activity, GlobalManager.MajorMode.Normal);
        GlobalSetup.resetCurrentSetupPage();
    }

    public boolean onClickPopup(View v) {
        // A click on this section opens the choice popup under the section title.
        popupSettingField(title);
        return true;
    }

}
