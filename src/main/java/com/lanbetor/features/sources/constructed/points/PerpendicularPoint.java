/*
 * Projects a positional feature onto a line feature and creates a constructed point from
 * ConstructionMath.PerpendicularPointOnLine. The call takes the reference position and the line's
 * start and end positions. The two features may come in either order, and nominal and actual data
 * share the resulting point object.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class PerpendicularPoint extends ConstructedPointFeatureSource {

    public PerpendicularPoint(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        if(!valid(features)) throw new ConstructionException();

        ILine line          = null;
        IPositional refFeat = null;

        // If position 0 holds the line, the reference is at position 1; otherwise the line is
        // taken from position 1. For example, [point, line] gives line = features.get(1).
        if(features.get(0) instanceof ILine) {
            line      = (ILine) features.get(0);
            refFeat   = (IPositional)features.get(1);
        }else{
            line      = (ILine) features.get(1);
            refFeat   = (IPositional)features.get(0);
        }

        Position2d result = ConstructionMath.PerpendicularPointOnLine(
            refFeat.getPosition(),
            line.getStartPosition(),
            line.getEndPosition()
        );
        
        actualData  = new BasicPointData(result);
        nominalData = actualData;

    }

    public static boolean valid(ArrayList<Feature> features) {

        if(features.size() != 2) return false;

        int lineFound     = 0;
        int positionFound = 0;

        for (Feature feature : features) {

            // Because of the continue, a line is counted only as a line. The only accepted pair is
            // therefore one line plus one positional feature that is not a line.
            if (feature instanceof ILine) {
                lineFound++;
                continue;
            }

            if (feature instanceof IPositional) positionFound++;

        }

        return (lineFound == 1 && positionFound == 1) ? (true) : (false);

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_perpendicular);
    }

}
