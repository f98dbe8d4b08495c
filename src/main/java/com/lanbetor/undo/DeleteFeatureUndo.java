/*
 * Undoes a deletion of some features: it restores a saved feature list and numbering counter, then
 * reselects the features flagged in a parallel Boolean list.
 */
package com.lanbetor.undo;

import android.app.Activity;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class DeleteFeatureUndo implements IUndoable {

    private ArrayList<Feature> features;
    /**
     * Flags parallel to features by index; true marks a feature to reselect, so this list must be
     * no longer than features.
     */
    private ArrayList<Boolean> indices;
    private int nextFeatureNumber;

    public DeleteFeatureUndo(ArrayList<Feature> features, ArrayList<Boolean> indices, int nextFeatureNumber) {
        this.features = features;
        this.indices = indices;
        this.nextFeatureNumber = nextFeatureNumber;
    }

    public String getToastMessage() { return GlobalText.get(R.string.toast_restoring_feature); }

    public void action(Activity activity) {
        //------Deselect all & Restore Deleted Features----------
        GlobalFeatureList.deselectAll();
        GlobalFeatureList.restore(features, nextFeatureNumber);
        int count = 0;
        for (int i = 0; i < indices.size(); i++)
            if (indices.get(i)) count++;
        for (int i = 0; i < indices.size(); i++) {
            if (indices.get(i)) {
                features.get(i).setSelected(true);
                // Parents are updated only for a single selection; with flags [false, true, true]
                // count is 2, both are selected and this step is skipped.
                if (count == 1) GlobalFeatureList.updateParentsOfSelected(features.get(i));
            }
        }
        // Multi-select turns on only when more than one feature is reselected.
        GlobalFeatureList.setMultiSelectMode(count > 1);
        GlobalFeatureList.invalidateViews();
    }

    public boolean beginGroup() { return false; }
    public boolean endGroup() { return false; }
}
