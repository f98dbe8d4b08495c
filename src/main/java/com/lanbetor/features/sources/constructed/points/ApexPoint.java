/*
 * Places a constructed point at the apex of the one angle-bearing feature among the given
 * features, and nominal and actual data share that point object. Other features in the list are
 * allowed and are ignored.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IAngle;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class ApexPoint extends ConstructedPointFeatureSource {

    public ApexPoint(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        if(!valid(features)) throw new ConstructionException();

        // Create point data at angle apex.
        for (Feature feature : features) {
            // Takes the first IAngle found; valid has ensured it is the only one, so actualData is
            // always assigned before the break.
            if(feature instanceof IAngle) {
                actualData = new BasicPointData(((IAngle)feature).getApexPosition());
                break;
            }
        }

        nominalData = actualData;

    }

    /**
     * Angle can exist on any feature, but must only exist for one feature.
     */
    public static boolean valid(ArrayList<Feature> features) {

        // Counts IAngle features. An empty list gives zero and so false, and two or more angles
        // are rejected as well.
        int angles = 0;

        for (Feature feature : features) {
            if(feature instanceof IAngle) angles++;
        }

        return (angles == 1) ? (true) : (false);

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_apex);
    }

}
