/*
 * Keeps squareness settings for three axes, each a SquarenessAxis, loaded and saved under keys
 * ending _0, _1 and _2. load also reads unsuffixed keys as the defaults for axis 0, and save
 * writes those keys back unchanged; the per-axis setters change only the axis objects. The axis
 * index must be 0, 1 or 2, and load must run before any other method, because the axis list starts
 * empty.
 */
package com.lanbetor.m1;

import java.io.IOException;
import java.util.ArrayList;

public class Squareness {
    private boolean enabled = false;
    private double tangentLength = 100.0d;
    private double radialLength = 100.0d;
    private double squarenessAngle = Math.PI/2.0d;
    private ArrayList<SquarenessAxis> squarenessAxes = new ArrayList<>(0);

    /**
     * Lengths and the angle are stored as text and parsed with Double.valueOf, which throws
     * NumberFormatException on malformed values. The angle defaults to π/2 radians.
     */
    public void load(SettingsSource s) {
        squarenessAxes.clear();
        enabled = s.getBoolean("enabled", false);
        tangentLength = Double.valueOf(s.getString("tangentLength", "100"));
        radialLength = Double.valueOf(s.getString("radialLength", "100"));
        squarenessAngle = Double.valueOf(s.getString("squarenessAngle", Double.toString(Math.PI/2.0d)));
        // Axis 0 falls back to the unsuffixed values just read. Axes 1 and 2 fall back to
        // disabled, 100, 100 and π/2.
        for (int i = 0; i < 3; i++) {
            boolean axisEnabled = false;
            String tl = "100";
            String rl = "100";
            String sa = Double.toString(Math.PI/2.0d);
            if (i == 0) {
                axisEnabled = enabled;
                tl = Double.toString(tangentLength);
                rl = Double.toString(radialLength);
                sa = Double.toString(squarenessAngle);
            }
            SquarenessAxis sq = new SquarenessAxis();
            sq.load(s, "_" + Integer.toString(i), axisEnabled, tl, rl, sa);
            squarenessAxes.add(sq);
        }
    }

    /**
     * Writes the unsuffixed keys from the values read in load, then each axis under its suffix.
     */
    public void save(SettingsSource s) throws IOException {
        s.putBoolean("enabled", enabled);
        s.putString("tangentLength", Double.toString(tangentLength));
        s.putString("radialLength", Double.toString(radialLength));
        s.putString("squarenessAngle", Double.toString(squarenessAngle));
        for (int i = 0; i < 3; i++) {
            SquarenessAxis sq = squarenessAxes.get(i);
            sq.save(s, "_" + Integer.toString(i));
        }
    }

    public boolean isEnabled(int axis) {
        return squarenessAxes.get(axis).enabled;
    }

    public void setEnabled(int axis, boolean mode) {
        squarenessAxes.get(axis).enabled = mode;
    }

    public double getTangentLength(int axis) {
        return squarenessAxes.get(axis).tangentLength;
    }

    public void setTangentLength(int axis, double tangentLength) {
        squarenessAxes.get(axis).tangentLength = tangentLength;
    }

    public double getRadialLength(int axis) {
        return squarenessAxes.get(axis).radialLength;
    }

    public void setRadialLength(int axis, double radialLength) {
        squarenessAxes.get(axis).radialLength = radialLength;
    }

    public double getSquarenessAngle(int axis) {
        return squarenessAxes.get(axis).squarenessAngle;
    }

    public void setSquarenessAngle(int axis, double squarenessAngle) {
        squarenessAxes.get(axis).squarenessAngle = squarenessAngle;
    }
}
