/*
 * Builds a distance feature between two positional features, using their positions as endpoints
 * and also carrying a height difference. Validation runs before the casts, and the nominals are
 * set from the actual data once it is built.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class DistanceBetweenPoints extends ConstructedDistanceFeatureSource {

    public DistanceBetweenPoints(ArrayList<Feature> input) throws ConstructionException {
        super(input);

        if (!valid(input))
            throw new ConstructionException();

        IPositional A = (IPositional) input.get(0);
        IPositional B = (IPositional) input.get(1);

        Vector2d a = new Vector2d(A.getPosition());
        Vector2d b = new Vector2d(B.getPosition());

        // The third argument is B's z minus A's z, so order matters. With A at z 2 and B at z 5 it
        // is 3, and swapping the inputs gives -3. The other constructed distances here pass 0.
        actualData = new BasicDistanceData(new Position2d(a.getX(), a.getY()), new Position2d(b.getX(), b.getY()), B.getZ() - A.getZ(), false);
        setNominalsToActuals();
    }

    /**
     * Checks whether the input set of Features is valid to be utilized to build this constructed feature.
     */
    public static boolean valid(ArrayList<Feature> input) {

        // Requires exactly two IPositional elements; an empty list passes the loop but fails the
        // size check.
        for (Feature f : input)
            if (!(f instanceof IPositional))
                return false;

        return (input.size() == 2);
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_distance);
    }
}
