/*
 * Plays a short beep for a normal click after first reporting user activity to GlobalRequirements;
 * one ToneGenerator is created when the class loads and shared by every call.
 */
package com.lanbetor.m1.globals;

import android.media.AudioManager;
import android.media.ToneGenerator;

public class GlobalSounds {
    // Notification stream at full relative volume.
    static final ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);

    public static void makeNormalClick() {
        // Marks the user as active, then plays a short beep.
        GlobalRequirements.userIsActive();
        tg.startTone(ToneGenerator.TONE_PROP_BEEP);
    }
}
