/*
 * Builds a distance feature from the center of a circular feature to a point feature. valid counts
 * the two kinds, and the constructor then finds each one by scanning the list, so input order does
 * not matter. The circle center becomes the first endpoint and the point the second. nextType
 * moves to the minimum point-to-circle distance on the same features.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class CenterDistanceBetweenPointCircle extends ConstructedDistanceFeatureSource {

    public CenterDistanceBetweenPointCircle(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        if (!valid(input))
            throw new ConstructionException();

        ICircular A = null;
        PointFeature b = null;

        // Takes the first circular feature found. valid has already required exactly one to be
        // counted, so A is not left null.
        for (Feature f : input)
            if (f instanceof ICircular) {
                A = (ICircular) f;
                break;
            }

        // Same for the point. Because valid uses else-if, a feature that also implements ICircular
        // was counted only as circular there.
        for (Feature f : input)
            if (f instanceof PointFeature) {
                b = (PointFeature) f;
                break;
            }

        Vector2d Ac = new Vector2d(A.getCenterPosition());
        Vector2d bc = new Vector2d(b.getPosition());

        actualData = new BasicDistanceData(new Position2d(Ac.getX(), Ac.getY()), new Position2d(bc.getX(), bc.getY()), 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // Counters for circular and point features. Features of neither kind are not counted, so a
        // list holding a circle, a point and a line still passes with a == 1 and b == 1.
        int a = 0;
        int b = 0;

        for (Feature f : input) {
            if (f instanceof ICircular)
                a++;
            else if (f instanceof PointFeature)
                b++;
        }

        return (a == 1 && b == 1);
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_center);
    }

    @Override
    public ConstructedDistanceFeatureSource nextType() throws ConstructionException {
        return new MinimumDistanceBetweenPointCircle(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }
}
