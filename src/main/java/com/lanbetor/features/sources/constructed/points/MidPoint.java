/*
 * Constructs the point halfway between two positional features, using the same point object for
 * nominal and actual data. nextType continues to IntersectionPointBetweenCircles1. That class's
 * own check needs two circular features for which cc_int succeeds, so switching throws
 * ConstructionException when it rejects the pair.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class MidPoint extends ConstructedPointFeatureSource {

    public MidPoint(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        if(!valid(features)) throw new ConstructionException();

        IPositional featureA = (IPositional) features.get(0);
        IPositional featureB = (IPositional) features.get(1);

        // Averages each coordinate. For example, features at (1,3) and (5,7) give (3,5).
        actualData  = new BasicPointData(
            new Position2d(
                (featureA.getX() + featureB.getX()) / 2.0,
                (featureA.getY() + featureB.getY()) / 2.0
            )
        );

        nominalData = actualData;

    }

    public static boolean valid(ArrayList<Feature> features) {

        for (Feature feature : features) {
            if(!(feature instanceof IPositional)) return false;
        }

        // The type loop runs before the count, so an empty list passes it and is rejected here.
        return features.size() == 2;

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_mid_point);
    }

    @Override
    public ConstructedPointFeatureSource nextType() throws ConstructionException {
        return new IntersectionPointBetweenCircles1(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }

}
