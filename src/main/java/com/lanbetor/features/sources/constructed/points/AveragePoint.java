/*
 * Constructs a point at the arithmetic mean of the positions of two or more positional features.
 * Nominal and actual data share the resulting point object.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class AveragePoint extends ConstructedPointFeatureSource {

    public AveragePoint(ArrayList<Feature> features) throws ConstructionException {

        super(features);

        if(!valid(features)) throw new ConstructionException();

        // Sums x and y separately and divides each by the count. For example, (0,0), (2,4) and
        // (4,2) sum to (6,6) and give (2,2).
        double xSum = 0.0;
        double ySum = 0.0;

        for (Feature feature : features) {
            xSum += ((IPositional)feature).getX();
            ySum += ((IPositional)feature).getY();
        }

        actualData = new BasicPointData(xSum / features.size(), ySum / features.size());
        nominalData = actualData;

    }

    public static boolean valid(ArrayList<Feature> features) {

        for (Feature feature : features) {
            if(!(feature instanceof IPositional)) return false;
        }

        // Every feature must be positional and there must be at least two, so the division above
        // never uses a zero count.
        return features.size() >= 2;

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_average);
    }

}
