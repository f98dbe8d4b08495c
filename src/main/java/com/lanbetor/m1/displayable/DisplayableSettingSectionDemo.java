/*
 * Demo section with a fixed id and back id 0. init rebuilds its list to hold only the Wi-Fi Direct
 * item, and the prompt is the localized demo text.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionDemo extends DisplayableSetting {

    public DisplayableSettingSectionDemo(Activity activity) {
        super(activity, 10012192, 0, GlobalText.get(R.string.setting_demo));
        init();
    }

    public void init() {

        subSettings.clear();

        subSettings.add(new DisplayableSettingItemWiFiDirect(activity));
    }

    public String mainPrompt() {
        return GlobalText.get(R.string.setting_demo);
    }

}
