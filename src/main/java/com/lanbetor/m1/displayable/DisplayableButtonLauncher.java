package com.lanbetor.m1.displayable;

import android.app.Activity;

// SKELETON: to be written for real (issue 8).
public class DisplayableButtonLauncher extends DisplayableButton {
    public DisplayableButtonLauncher(Activity activity, int width, int height) {
        super(activity, 0, width, height);
    }
}
