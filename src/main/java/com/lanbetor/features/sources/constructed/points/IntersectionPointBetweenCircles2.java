/*
 * Constructs the second of the two intersection points of two circular features, taking the point
 * that ConstructionMath.cc_int writes into its second output vector. valid performs the same
 * calculation as a trial and returns false if it throws ConstructionException, so construction
 * fails early for circles that cc_int rejects. nextType continues to MidPoint, which leads to
 * IntersectionPointBetweenCircles1 and back here.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class IntersectionPointBetweenCircles2 extends ConstructedPointFeatureSource {

    public IntersectionPointBetweenCircles2(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        if(!valid(features)) throw new ConstructionException();

        ICircular circleA = (ICircular) features.get(0);
        ICircular circleB = (ICircular) features.get(1);

        // cc_int fills both vectors in place. pointB is the one kept, the counterpart of the
        // pointA used by IntersectionPointBetweenCircles1.
        Vector2d pointA = new Vector2d();
        Vector2d pointB = new Vector2d();

        ConstructionMath.cc_int(
            circleA.getCenterPosition().v(),
            circleA.getRadius(),
            circleB.getCenterPosition().v(),
            circleB.getRadius(),
            pointA,
            pointB
        );

        actualData  = new BasicPointData(pointB.getX(), pointB.getY());
        nominalData = actualData;

    }

    public static boolean valid(ArrayList<Feature> features) {

        // Requires exactly two features, and both must be circular.
        if (features.size() != 2) return false;

        // Check if the features are two circles.
        if(!(features.get(0) instanceof ICircular && features.get(1) instanceof ICircular)) return false;

        // Setup for calltest.
        ICircular circleA = (ICircular) features.get(0);
        ICircular circleB = (ICircular) features.get(1);

        // The results of this trial call are thrown away; only whether cc_int throws decides the
        // answer.
        Vector2d pointA = new Vector2d();
        Vector2d pointB = new Vector2d();

        // Perform calltest.
        try{
            ConstructionMath.cc_int(
                circleA.getCenterPosition().v(),
                circleA.getRadius(),
                circleB.getCenterPosition().v(),
                circleB.getRadius(),
                pointA,
                pointB
            );
        }catch(ConstructionException e) {
            return false;
        }

        return true;

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_intersection_2);
    }

    @Override
    public ConstructedPointFeatureSource nextType() throws ConstructionException {
        // Returns a new MidPoint over the same features. Its own valid check requires exactly two
        // positional features, and a failure surfaces as ConstructionException.
        return new MidPoint(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }

}
