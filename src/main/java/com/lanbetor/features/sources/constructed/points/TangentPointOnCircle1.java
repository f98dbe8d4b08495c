/*
 * Constructs a point where a line from a positional feature touches a circle tangentially, using
 * the first of the two solutions. The constructor checks the parents with valid and picks out the
 * circle and the point. It passes the point, the circle's centre and the circle's diameter to
 * ConstructionMath.TangentPointsOnCircle and keeps element 0 of the result. nextType builds
 * TangentPointOnCircle2 from the same parents, and that class keeps element 1, so changing type
 * twice returns here.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class TangentPointOnCircle1 extends ConstructedPointFeatureSource {

    public TangentPointOnCircle1( ArrayList<Feature> features ) throws ConstructionException {
        super(features);
        // The check runs after super(features), so the parents are handed to the base class before
        // a bad set is rejected with ConstructionException.
        if (!valid(features)) {
            throw new ConstructionException();
        }

        /**	Components */
        IPositional positional = null;

        ICircular circular = null;
        for (Feature feature : features) {
            // Circularity is tested first, so a feature that is both circular and positional
            // counts as the circle, matching the counting in valid.
            if(feature instanceof ICircular) circular = (ICircular) feature;
            else if(feature instanceof IPositional) positional = (IPositional) feature;
        }

        Position2d[] tangentPoints = ConstructionMath.TangentPointsOnCircle(
                positional.getPosition(),
                circular.getCenterPosition(),
                circular.getDiameter());

        // Element 0 is one of the two tangent solutions. Nominal is assigned the same object, so
        // the two start out identical by reference.
        actualData = new BasicPointData(tangentPoints[0]);
        nominalData = actualData;
    }

    public static boolean valid(ArrayList<Feature> features) {
        int numCircles = 0;
        int numPoints = 0;
        for (Feature feature : features) {
            if(feature instanceof ICircular) numCircles++;
            else if(feature instanceof IPositional) numPoints++;
        }
        // Exactly one circle and one point are needed; features that are neither circular nor
        // positional are not counted and do not block construction.
        if(numCircles == 1 && numPoints == 1) return true;

        return false;
    }

    public String getDescription() {
        return GlobalText.get(R.string.description_tangent_1);
    }

    public boolean canChangeType() {
        return true;
    }

    public ConstructedPointFeatureSource nextType() throws ConstructionException {
        return new TangentPointOnCircle2(featureCloud.getFeatures());
    }

}
