/*
 * Builds a distance feature between the apexes of two angle features. After validation, each apex
 * position becomes an endpoint in input order, with a zero third value, and the nominals are then
 * set from the actual data. It overrides neither nextType nor canChangeType, so type switching is
 * left to the base class.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IAngle;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class DistanceBetweenAngleApexes extends ConstructedDistanceFeatureSource {

    public DistanceBetweenAngleApexes(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        if (!valid(input))
            throw new ConstructionException();

        // Input order decides which apex is the first endpoint. valid already ensures both
        // elements are IAngle, so these casts cannot fail.
        IAngle A = (IAngle) input.get(0);
        IAngle B = (IAngle) input.get(1);

        Vector2d Ap = new Vector2d(A.getApexPosition());
        Vector2d Bp = new Vector2d(B.getApexPosition());

        actualData = new BasicDistanceData(new Position2d(Ap.getX(), Ap.getY()), new Position2d(Bp.getX(), Bp.getY()), 0, false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // An empty or single-angle list passes this loop but fails the size check.
        for (Feature f : input)
            if (!(f instanceof IAngle))
                return false;

        return (input.size() == 2);
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_apexes);
    }
}
