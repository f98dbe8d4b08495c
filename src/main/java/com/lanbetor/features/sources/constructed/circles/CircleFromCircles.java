/*
 * Fits a circle through the positions of three or more positional children. Each position is
 * wrapped as a ProbedPoint with zeroed extra fields and a false flag. The points are collected
 * into a fresh DataCloud, and then the inherited fit() runs on it.
 */
package com.lanbetor.features.sources.constructed.circles;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.Position2d;
import com.lanbetor.core.ProbedPoint;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedCircleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class CircleFromCircles extends ConstructedCircleFeatureSource{

    public CircleFromCircles(ArrayList<Feature> children) throws ConstructionException {
        super(children);
        if (!valid(children)) {throw new ConstructionException();}
        // The cloud is replaced and filled before fit() is called, so the fit sees one point per
        // child, in list order.
        dataCloud = new DataCloud();
        for (Feature child : children) {
            IPositional childWPoint = (IPositional) child;
            Position2d pt = childWPoint.getPosition();
            ProbedPoint point = new ProbedPoint(pt.getX(), pt.getY(), 0, 0, 0, 0, false);
            dataCloud.add(point);
        }
        fit();
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_fit);
    }

    public static boolean valid(ArrayList<Feature> children) {
        for (Feature child : children) {
            if (!(child instanceof IPositional)) {return false;}
        }
        // Three is the fewest points that fix a circle. Every child must be positional, so a
        // single feature of any other kind rejects the whole list.
        return (children.size() >= 3);
    }
}
