/*
 * Averages two or more circles into one: the centre is the mean of all centres, and the size is
 * built from the mean radius. valid() accepts only lists where every child is circular, there are
 * at least two children, and the first two centres are closer than a quarter of the first circle's
 * diameter. Otherwise the constructor throws ConstructionException.
 */
package com.lanbetor.features.sources.constructed.circles;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.sources.constructed.ConstructedCircleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class AverageCircleFromCircles extends ConstructedCircleFeatureSource{

    public AverageCircleFromCircles(ArrayList<Feature> children) throws ConstructionException {
        super(children);
        if (!valid(children)) {throw new ConstructionException();}
        Vector2d averageOfOrigins = new Vector2d();
        double averageOfRadius = 0;
        for (Feature child : children) {
            ICircular childWResults = (ICircular) child;
            averageOfOrigins.add(childWResults.getCenterPosition().v());
            averageOfRadius += childWResults.getRadius();
        }
        // children.size() is at least two here because valid() passed. Example: radii 3 and 5 give
        // a mean of 4, so the third argument below is 8.
        averageOfOrigins.divide(children.size());
        averageOfRadius/=children.size();

        actualData = new BasicCircleData(averageOfOrigins.getX(), averageOfOrigins.getY(), 2*averageOfRadius);
        nominalData = new BasicCircleData(averageOfOrigins.getX(), averageOfOrigins.getY(), 2*averageOfRadius);
    }

    public static boolean valid(ArrayList<Feature> children) {
        // need 2+ circles whose first two centers nearly coincide
        for (Feature child : children) {
            if (!(child instanceof ICircular)) {return false;}
        }
        // The type loop runs before this size check, so an empty list passes the loop and is
        // rejected here.
        if (children.size() < 2) {return false;}
        ICircular childWResults1 = (ICircular) children.get(0);
        ICircular childWResults2 = (ICircular) children.get(1);
        double distance = childWResults1.getCenterPosition().v().distanceTo(childWResults2.getCenterPosition().v());
        // Only the first two children are compared. Example: a first diameter of 8 requires their
        // centres to be less than 2 apart; later children are not checked.
        return (distance < childWResults1.getDiameter() / 4);    }

    /**
     * The averaged circle reports no form value: getForm gives 0 and hasForm gives false.
     */
    @Override
    public double getForm() {
        return 0;
    }

    @Override
    public boolean hasForm() {
        return false;
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_mid_point);
    }
}
