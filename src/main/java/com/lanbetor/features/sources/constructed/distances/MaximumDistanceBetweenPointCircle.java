/*
 * Builds the farthest distance from a point feature to a circular feature. The circle center is
 * moved by the radius in the direction leading away from the point, and that far-side point is
 * paired with the point itself. valid counts one feature of each kind, and the constructor locates
 * them by scanning, so order does not matter. nextType returns to the center-to-point variant.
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

public class MaximumDistanceBetweenPointCircle extends ConstructedDistanceFeatureSource {

    public MaximumDistanceBetweenPointCircle(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        if (!valid(input))
            throw new ConstructionException();

        ICircular A = null;
        PointFeature b = null;

        // The first circular feature and the first point feature are taken; valid has already
        // required exactly one of each to be counted.
        for (Feature f : input)
            if (f instanceof ICircular) {
                A = (ICircular) f;
                break;
            }

        for (Feature f : input)
            if (f instanceof PointFeature) {
                b = (PointFeature) f;
                break;
            }

        Vector2d Ac = new Vector2d(A.getCenterPosition());
        Vector2d bc = new Vector2d(b.getPosition());

        // Vector from the point to the center; scaled to the radius and added to the center, it
        // gives the far side. For center (0,0), radius 2 and point (5,0): (-5,0) normalizes to
        // (-1,0) and scales to (-2,0), so the endpoint is (-2,0), at distance 7 = 5 + 2.
        Vector2d fvec = new Vector2d(Ac.getX() - bc.getX(), Ac.getY() - bc.getY());
        fvec.normalize();
        fvec.multiply(A.getDiameter() / 2.0);
        Ac.add(fvec);

        actualData = new BasicDistanceData(new Position2d(Ac.getX(), Ac.getY()), new Position2d(bc.getX(), bc.getY()), 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // Counters for circular and point features. Because of the else-if, a feature that is both
        // counts only as circular, and features of other kinds are ignored.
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
        return GlobalText.get(R.string.description_farthest);
    }

    @Override
    public ConstructedDistanceFeatureSource nextType() throws ConstructionException {
        // Returns to the center variant using the inherited featureCloud's features; that
        // constructor may throw ConstructionException.
        return new CenterDistanceBetweenPointCircle(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }
}
