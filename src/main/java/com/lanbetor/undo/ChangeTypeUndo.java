/*
 * Puts back a feature's earlier FeatureSource: the constructor stores the feature and its old
 * source, and action reassigns it.
 */
package com.lanbetor.undo;

import android.app.Activity;

import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.FeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalText;

public class ChangeTypeUndo implements IUndoable {

    private Feature feature;
    private FeatureSource featureSource;

    public ChangeTypeUndo(Feature feature, FeatureSource featureSource) {
        this.feature = feature;
        this.featureSource = featureSource;
    }

    public String getToastMessage() { return GlobalText.get(R.string.toast_restoring_change_type); }

    public void action(Activity activity) {
        //------Deselect all & Restore Feature Type----------
        GlobalFeatureList.deselectAll();
        feature.setFeatureSource(featureSource);
        // Because everything was deselected before the swap, the restored feature becomes the only
        // selected one.
        GlobalFeatureList.selectFeature(feature, true);
    }

    /**
     * Both group flags are false, so this is an ordinary single undo entry.
     */
    public boolean beginGroup() { return false; }
    public boolean endGroup() { return false; }
}
