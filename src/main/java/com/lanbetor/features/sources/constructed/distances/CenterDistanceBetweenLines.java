/*
 * Builds a distance feature between two line features, with endpoints taken from
 * ConstructionMath.ll_d. That method gets each line's start and end and writes the two result
 * points into the vectors passed to it. Validation runs first. The endpoints then become the
 * actual data, with a zero third argument, and the nominals are set from them. nextType switches
 * to the farthest-distance variant, which in turn leads to the nearest one.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class CenterDistanceBetweenLines extends ConstructedDistanceFeatureSource {

    public CenterDistanceBetweenLines(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        if (!valid(input))
            throw new ConstructionException();

        ILine A = (ILine) input.get(0);
        ILine B = (ILine) input.get(1);

        // These start empty because ll_d fills them as output parameters. Their values after the
        // call are the measurement endpoints.
        Vector2d a = new Vector2d();
        Vector2d b = new Vector2d();

        // Compute the distance measurement...
        ConstructionMath.ll_d(A.getStartPosition().v(), A.getEndPosition().v(),
                B.getStartPosition().v(), B.getEndPosition().v(),
                a, b);

        actualData = new BasicDistanceData(new Position2d(a.getX(), a.getY()), new Position2d(b.getX(), b.getY()), 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // Every element must be an ILine and there must be exactly two; an empty list fails on
        // size.
        for (Feature f : input)
            if (!(f instanceof ILine))
                return false;

        return (input.size() == 2);
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_center);
    }

    @Override
    public ConstructedDistanceFeatureSource nextType() throws ConstructionException {
        // Rebuilt from the inherited featureCloud's features, so the same two lines feed
        // FarthestDistanceBetweenLines, which validates them again.
        return new FarthestDistanceBetweenLines(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }
}
