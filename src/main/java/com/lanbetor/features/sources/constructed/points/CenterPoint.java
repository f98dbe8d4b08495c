/*
 * Creates a constructed point at the center position of exactly one feature that exposes a center,
 * using the same point object for nominal and actual data.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICenterPoint;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class CenterPoint extends ConstructedPointFeatureSource {

    public CenterPoint(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        // Invalid input throws here, before any point data is set.
        if(!valid(features)) throw new ConstructionException();

        // Create point data at feature center position.
        actualData = new BasicPointData(((ICenterPoint)features.get(0)).getCenterPosition());
        nominalData = actualData;

    }

    public static boolean valid(ArrayList<Feature> features) {

        // Any list size other than one is rejected before the type test, so get(0) is only read
        // from a single-element list.
        if (features.size() != 1) return false;

        return features.get(0) instanceof ICenterPoint;

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_center);
    }
    
}
