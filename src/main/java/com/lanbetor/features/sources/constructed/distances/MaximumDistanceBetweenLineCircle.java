/*
 * Builds the farthest distance between a circular feature and a line feature, measured along the
 * perpendicular from the circle center to the line. The constructor finds each feature by scanning
 * the list and projects the center onto the line through the line's start and end. It then moves
 * out from the center by the radius, away from that foot point. The moved point and the foot
 * become the actual data. nextType switches to the perpendicular line-circle variant.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class MaximumDistanceBetweenLineCircle extends ConstructedDistanceFeatureSource {

    public MaximumDistanceBetweenLineCircle(ArrayList<Feature> input) throws ConstructionException {
        super(input);
        Vector2d a;
        Vector2d b;
        Position2d bp;

        if (!valid(input))
            throw new ConstructionException();

        ICircular A = null;
        ILine B = null;

        // Input order does not matter: the first ILine and the first ICircular found are used, and
        // valid has required one of each to be counted.
        for (Feature f : input)
            if (f instanceof ILine) {
                B = (ILine) f;
                break;
            }

        for (Feature f : input)
            if (f instanceof ICircular) {
                A = (ICircular) f;
                break;
            }


        // A ConstructionException from the projection is rethrown as a fresh
        // ConstructionException, so callers see the same exception type either way.
        try {
            bp = ConstructionMath.PerpendicularPointOnLine(A.getCenterPosition(), B.getStartPosition(), B.getEndPosition());
        } catch (ConstructionException e) {
            throw new ConstructionException();
        }

        a = A.getCenterPosition().v();
        // Direction from the foot point toward the center. For a center at (0,3) with radius 1 and
        // a line along the x axis, the foot is (0,0) and the direction (0,1), so a ends at (0,4),
        // a distance of 4.
        b = Vector2d.subtract(a, bp.v());
        b.normalize();
        a.moveMyPosition(b, A.getRadius());


        actualData = new BasicDistanceData(new Position2d(a), bp, 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // Features that are neither circular nor lines are not counted, and a feature implementing
        // both counts only as circular because of the else-if.
        int a = 0;
        int b = 0;

        for (Feature f : input) {
            if (f instanceof ICircular)
                a++;
            else if (f instanceof ILine)
                b++;
        }

        return (a == 1 && b == 1);
    }


    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_farthest);
    }

    @Override
    public ConstructedDistanceFeatureSource nextType() throws ConstructionException {
        // Moves to the perpendicular variant on the features held by the inherited featureCloud;
        // its constructor validates again.
        return new PerpendicularDistanceBetweenLineCircle(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }

}
