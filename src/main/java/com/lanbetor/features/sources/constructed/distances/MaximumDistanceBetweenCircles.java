/*
 * Builds the farthest distance between two circular features. Each center is pushed outward along
 * the line joining the centers, away from the other circle, by that circle's radius. The resulting
 * outer points become the actual data after validation, and the nominals follow. nextType returns
 * to the center-to-center variant.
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

public class MaximumDistanceBetweenCircles extends ConstructedDistanceFeatureSource {

    public MaximumDistanceBetweenCircles(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        if (!valid(input))
            throw new ConstructionException();

        ICircular A = (ICircular) input.get(0);
        ICircular B = (ICircular) input.get(1);

        Vector2d a = new Vector2d(A.getCenterPosition());
        Vector2d b = new Vector2d(B.getCenterPosition());

        // Direction from A's center to B's center, reversed and scaled by A's radius so that a
        // moves away from B. For A at (0,0) with radius 1 and B at (10,0), a becomes (-1,0).
        Vector2d fvec = new Vector2d(b.getX() - a.getX(), b.getY() - a.getY());
        fvec.normalize();
        fvec.reverse();
        fvec.multiply(A.getDiameter() / 2.0);
        a.add(fvec);

        // This uses the already moved a, which still lies on the center line, so the direction is
        // unchanged. With B's radius 2, (-11,0) normalizes to (-1,0) and reverses to (1,0), so b
        // becomes (12,0): a distance of 13 = 10 + 1 + 2.
        fvec = new Vector2d(a.getX() - b.getX(), a.getY() - b.getY());
        fvec.normalize();
        fvec.reverse();
        fvec.multiply(B.getDiameter() / 2.0);
        b.add(fvec);

        actualData = new BasicDistanceData(new Position2d(a.getX(), a.getY()), new Position2d(b.getX(), b.getY()), 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // Requires exactly two ICircular elements; an empty list fails the size check.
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
        return new CenterDistanceBetweenCircles(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }
}
