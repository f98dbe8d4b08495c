/*
 * Builds a distance feature between two circular features, with endpoints from
 * ConstructionMath.cc_far_d. That method is called with each center and radius plus two vectors,
 * which it fills. After validation the filled vectors become the actual data, and the nominals are
 * set from them. nextType leads back to the center-to-center variant, the same step
 * MaximumDistanceBetweenCircles takes.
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
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class MaximumDistanceBetweenCircleCircleOverlap extends ConstructedDistanceFeatureSource {

    public MaximumDistanceBetweenCircleCircleOverlap(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        if (!valid(input))
            throw new ConstructionException();

        ICircular A = (ICircular) input.get(0);
        ICircular B = (ICircular) input.get(1);

        Vector2d Ac = new Vector2d(A.getCenterPosition());
        Vector2d Bc = new Vector2d(B.getCenterPosition());

        Vector2d a = new Vector2d();
        Vector2d b = new Vector2d();

        // Radii come from getRadius here, whereas MaximumDistanceBetweenCircles halves
        // getDiameter. a and b hold the endpoints only after this call.
        ConstructionMath.cc_far_d(Ac, A.getRadius(), Bc, B.getRadius(), a, b);

        actualData = new BasicDistanceData(new Position2d(a.getX(), a.getY()), new Position2d(b.getX(), b.getY()), 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // Both inputs must be ICircular and the list must hold exactly two; an empty list fails on
        // size.
        for (Feature f : input)
            if (!(f instanceof ICircular))
                return false;

        return (input.size() == 2);
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_farthest);
    }

    @Override
    public ConstructedDistanceFeatureSource nextType() throws ConstructionException {
        // Switches back to the center variant using the features from the inherited featureCloud;
        // that constructor may throw ConstructionException.
        return new CenterDistanceBetweenCircles(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }
}
