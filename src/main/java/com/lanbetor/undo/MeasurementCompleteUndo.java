/*
 * Reverses a finished measurement: it removes the last feature from the list and hands the stored
 * feature back to the measuring process.
 */
package com.lanbetor.undo;

import android.app.Activity;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalText;

public class MeasurementCompleteUndo implements IUndoable {

    private Feature feature;

    public MeasurementCompleteUndo(Feature feature) {
        this.feature = feature;
    }

    public String getToastMessage() {
        // The toast names the feature being resumed, after the localized prefix.
        return GlobalText.get(R.string.toast_resume_measurement) + " " + feature.getName();
    }

    public void action(Activity activity) {
        //----------------Deselect & Delete Feature-----------------------
        GlobalFeatureList.deselectAll();
        // Assumes the completed feature was the last one added, since only the last entry is
        // deleted.
        GlobalFeatureList.deleteLast();
        GlobalManager.resumeMeasuring(activity, feature);
        GlobalFeatureList.invalidateViews();
    }

    public boolean beginGroup() { return false; }
    public boolean endGroup() { return false; }
}
