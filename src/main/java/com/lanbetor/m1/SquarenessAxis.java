/*
 * Holds one axis's squareness settings in public fields that Squareness reads and writes directly.
 * load reads each value under its key plus the suffix and uses the given defaults when a key is
 * absent. Numbers are stored as strings, parsed with Double.valueOf, and written back the same way
 * by save.
 */
package com.lanbetor.m1;

import java.io.IOException;

public class SquarenessAxis {
    public boolean enabled = false;
    public double tangentLength = 100.0d;
    public double radialLength = 100.0d;
    public double squarenessAngle = Math.PI/2.0d;

    public void load(SettingsSource s, String suffix, boolean axisEnabled, String tl, String rl, String sa) {
        enabled = s.getBoolean("enabled" + suffix, axisEnabled);
        tangentLength = Double.valueOf(s.getString("tangentLength" + suffix, tl));
        radialLength = Double.valueOf(s.getString("radialLength" + suffix, rl));
        squarenessAngle = Double.valueOf(s.getString("squarenessAngle" + suffix, sa));
    }

    public void save(SettingsSource s, String suffix) throws IOException {
        s.putBoolean("enabled" + suffix, enabled);
        s.putString("tangentLength" + suffix, Double.toString(tangentLength));
        s.putString("radialLength" + suffix, Double.toString(radialLength));
        s.putString("squarenessAngle" + suffix, Double.toString(squarenessAngle));
    }
}
