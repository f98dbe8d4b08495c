/*
 * Builds a distance feature between two circular features whose endpoints are their two centers;
 * the radii are not used. The constructor validates the inputs, reads both centers and stores them
 * as the actual data, then sets the nominals from those actuals. nextType moves on to an
 * overlap-based minimum distance on the same features.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class CenterDistanceBetweenCircles extends ConstructedDistanceFeatureSource {

    public CenterDistanceBetweenCircles(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        // Java requires super(input) to come first, so the check can only run after the base class
        // has received the list. Any list that is not exactly two circular features stops here.
        if (!valid(input))
            throw new ConstructionException();

        ICircular A = (ICircular) input.get(0);
        ICircular B = (ICircular) input.get(1);

        Vector2d Ac = new Vector2d(A.getCenterPosition());
        Vector2d Bc = new Vector2d(B.getCenterPosition());

        actualData = new BasicDistanceData(new Position2d(Ac.getX(), Ac.getY()), new Position2d(Bc.getX(), Bc.getY()), 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // An empty list passes this loop but then fails the size check, so it returns false.
        for (Feature f : input)
            if (!(f instanceof ICircular))
                return false;

        return (input.size() == 2);
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_center);
    }

    @Override
    public ConstructedDistanceFeatureSource nextType() throws ConstructionException {
        // Builds the next variant from the features held by the inherited featureCloud. That
        // constructor runs its own checks and may throw ConstructionException.
        return new MinimumDistanceBetweenCircleCircleOverlap(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }
}
