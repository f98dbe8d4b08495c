/*
 * Keeps a table of standard/observed segments for each coordinate system and turns a reading into
 * an error amount from it. It uses a single ratio when there is one segment, and otherwise
 * interpolates between the two segments around the reading. load and save use keys ending in the
 * coordinate-system name, so each system keeps its own table.
 */
package com.lanbetor.m1;

import com.lanbetor.math.SimplestMathUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class SLEC {
    private boolean enabled = false;
    private ArrayList<StandardObserved> segments = new ArrayList<>();
    private float mappingOffset = 0;

    /**
     * Clears the list first, so a reload replaces the segments instead of appending to them. The
     * stored count decides how many segments are read, each under slecSegment_<coordSys>_<i>.
     */
    public void load(SettingsSource s, String coordSys) {
        segments.clear();
        String coordSysSuffix = "_" + coordSys;
        setEnabled(s.getBoolean("slecEnabled" + coordSysSuffix, false));
        setMappingOffset(s.getFloat("slecMappingOffset" + coordSysSuffix, 0));
        int numSegments = s.getInt("slecNumSegments" + coordSysSuffix, 0);
        for (int i = 0; i < numSegments; i++) {
            StandardObserved so = new StandardObserved();
            so.load(s, "slecSegment" + coordSysSuffix + "_" + Integer.toString(i));
            segments.add(so);
        }
    }

    public void save(SettingsSource s, String coordSys) throws IOException {
        String coordSysSuffix = "_" + coordSys;
        s.putBoolean("slecEnabled" + coordSysSuffix, isEnabled());
        s.putFloat("slecMappingOffset" + coordSysSuffix, getMappingOffset());
        s.putInt("slecNumSegments" + coordSysSuffix, segments.size());
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).save(s, "slecSegment" + coordSysSuffix + "_" + Integer.toString(i));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean mode) {
        enabled = mode;
    }

    public double getStandard(int i) {
        return segments.get(i).getStandard();
    }

    public void setStandard(int i, double standard) {
        segments.get(i).setStandard(standard);
    }

    public double getObserved(int i) {
        return segments.get(i).getObserved();
    }

    public void setObserved(int i, double observed) {
        segments.get(i).setObserved(observed);
    }

    public double getError(int i) {
        return segments.get(i).getError();
    }

    public int getNumSegments() {
        return segments.size();
    }

    public void addNewSlecSegmentAndEdit() {
        segments.add(new StandardObserved());
    }

    public boolean canDeleteSegment() {
        return getNumSegments() > 0;
    }

    /**
     * ArrayList.remove throws IndexOutOfBoundsException outside 0..size-1.
     */
    public void deleteSegment(int ix) {
        segments.remove(ix);
    }

    /**
     * Uses StandardObserved's natural order; correct needs the list ascending by standard.
     */
    public void sortSegments() {
        Collections.sort(segments);
    }

    /**
     * Returns an error amount, not the corrected reading, and returns zero when there are no
     * segments.
     */
    public double correct(double reading, double rad) {
        // correct the reading based on the entered data
        double error;
        int n = getNumSegments();

        if (n == 0) return 0;
        if (n == 1) {
            // One segment gives a ratio. Reading 100 with standard 10 and observed 10.01 gives 100
            // - 99.9 ≈ 0.1.
            return reading - reading*segments.get(0).getStandard()/segments.get(0).getObserved();
        } else {
            // clamp the reading into the range covered by the segments
            reading -= mappingOffset;
            if (reading < segments.get(0).getStandard()) {
                reading = segments.get(0).getStandard() + 0.0001;
            }
            if (reading > segments.get(n-1).getStandard()) {
                reading = segments.get(n-1).getStandard() - 0.0001;
            }

            // The search expects standards in ascending order. index ends at the segment whose
            // standard lies just below the reading. With standards 0, 50 and 100 and reading 70, i
            // = 2 is the first where 70 ≤ standard, so index is 1 and the error is interpolated
            // between the 50 and 100 segments.
            int index = 0;

            for (int i = 1; i < n; i++) {
                double tmp = segments.get(i).getStandard();

                if (reading <= tmp) {
                    index = i - 1;
                    break;
                }
            }
            error = SimplestMathUtilities.interpolateBetween(segments.get(index).getStandard(), reading, segments.get(index + 1).getStandard(), segments.get(index).getError(), segments.get(index + 1).getError());

            return error;
        }
    }

    public float getMappingOffset() {
        return mappingOffset;
    }

    public void setMappingOffset(float mappingOffset) {
        this.mappingOffset = mappingOffset;
    }
}
