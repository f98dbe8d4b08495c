/*
 * Restores a feature's earlier angle-of-line setting: the constructor captures the feature and the
 * value to put back, and action applies it.
 */
package com.lanbetor.undo;

import android.app.Activity;

import com.lanbetor.features.AngleFeature;
import com.lanbetor.features.sources.AngleFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalText;

public class ChangeAngleTypeUndo implements IUndoable {

    private AngleFeature feature;
    private AngleFeatureSource.AngleOfLine angleOfLine;

    public ChangeAngleTypeUndo(AngleFeature feature, AngleFeatureSource.AngleOfLine angleOfLine) {
        this.feature = feature;
        this.angleOfLine = angleOfLine;
    }

    public String getToastMessage() { return GlobalText.get(R.string.toast_restoring_change_type); }

    public void action(Activity activity) {
        //------Deselect all & Restore Angle Type----------
        GlobalFeatureList.deselectAll();
        feature.setAngleOfLine(angleOfLine);
        // Deselecting everything first leaves the restored feature as the only selection after
        // this call.
        GlobalFeatureList.selectFeature(feature, true);
    }

    /**
     * Neither group flag is set, so this is an ordinary single entry.
     */
    public boolean beginGroup() { return false; }
    public boolean endGroup() { return false; }
}
