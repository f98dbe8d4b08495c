/*
 * Builds a constructed point at the anchor position of a single line feature, and nominal and
 * actual data refer to that same point object. The static valid check guards the constructor.
 * nextType moves on to an EndPoint built from the features held by featureCloud, which leads on to
 * StartPoint and then back here.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class AnchorPoint extends ConstructedPointFeatureSource {

    public AnchorPoint(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        // Rejects anything but exactly one line feature, so the ILine cast below cannot fail.
        if(!valid(features)) throw new ConstructionException();

        // Create point data at line anchor.
        actualData  = new BasicPointData(((ILine)features.get(0)).getAnchorPosition());
        nominalData = actualData;

    }

    public static boolean valid(ArrayList<Feature> features) {

        if (features.size() != 1) return false;

        return features.get(0) instanceof ILine;

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_mid_point);
    }

    @Override
    public ConstructedPointFeatureSource nextType() throws ConstructionException {
        return new EndPoint(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }

}
