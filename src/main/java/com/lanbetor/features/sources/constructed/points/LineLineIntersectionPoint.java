/*
 * Constructs the point where two line features intersect, computed by ConstructionMath.ll_int from
 * the start and end positions of each line. Nominal and actual data are two separate
 * BasicPointData objects built from the same result, rather than one shared object.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class LineLineIntersectionPoint extends ConstructedPointFeatureSource {

    public LineLineIntersectionPoint(ArrayList<Feature> features) throws ConstructionException {
        super(features);

        if(!valid(features)) throw new ConstructionException();

        ILine a = (ILine) features.get(0);
        ILine b = (ILine) features.get(1);

        Vector2d p1 = a.getStartPosition().v();
        Vector2d p2 = a.getEndPosition().v();
        Vector2d p3 = b.getStartPosition().v();
        Vector2d p4 = b.getEndPosition().v();
        // ll_int writes the intersection into this vector and returns whether it found one.
        Vector2d pointOfIntersection = new Vector2d();

        // Perform the call test.
        if(ConstructionMath.ll_int(p1, p2, p3, p4, pointOfIntersection)) {
            actualData  = new BasicPointData(new Position2d(pointOfIntersection));
            nominalData = new BasicPointData(new Position2d(pointOfIntersection));
        } else {
            // A false result from ll_int surfaces as ConstructionException, because valid only
            // checks types and count.
            throw new ConstructionException();
        }
        
    }

    public static boolean valid(ArrayList<Feature> features) {

        for (Feature feature : features) {
            if(!(feature instanceof ILine)) return false;
        }

        // All features must be lines and there must be exactly two. The type loop runs first, so
        // an empty list passes it and is rejected here.
        return features.size() == 2;

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_intersection);
    }

}
