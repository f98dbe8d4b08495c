/*
 * Brings back a whole feature list that was cleared, along with the feature-numbering counter
 * saved when it was captured.
 */
package com.lanbetor.undo;

import android.app.Activity;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class DeleteAllFeaturesUndo implements IUndoable {

    private ArrayList<Feature> features;
    private int nextFeatureNumber;

    public DeleteAllFeaturesUndo(ArrayList<Feature> features, int nextFeatureNumber) {
        this.features = features;
        this.nextFeatureNumber = nextFeatureNumber;
    }

    public String getToastMessage() { return GlobalText.get(R.string.toast_restoring_all_features); }

    public void action(Activity activity) {
        //------Deselect all & Restore All Features----------
        GlobalFeatureList.deselectAll();
        // Restoring nextFeatureNumber as well keeps new features numbered as they would have been
        // before the deletion.
        GlobalFeatureList.restore(features, nextFeatureNumber);
        // Views are redrawn so the restored features appear, but nothing is reselected.
        GlobalFeatureList.invalidateViews();
    }

    public boolean beginGroup() { return false; }
    public boolean endGroup() { return false; }
}
