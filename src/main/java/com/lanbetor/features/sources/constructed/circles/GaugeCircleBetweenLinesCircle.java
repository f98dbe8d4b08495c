/*
 * Places a circle of a given size between two lines. It takes the circle child and the two line
 * children, lets ConstructionMath.gage_circle compute a centre from the two lines and the circle's
 * radius, and reports a circle at that centre with the circle child's diameter. The constructor
 * throws ConstructionException unless valid() finds exactly one CircleFeature and two lines.
 */
package com.lanbetor.features.sources.constructed.circles;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.CircleFeature;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.sources.constructed.ConstructedCircleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class GaugeCircleBetweenLinesCircle extends ConstructedCircleFeatureSource{

    public GaugeCircleBetweenLinesCircle(ArrayList<Feature> children) throws ConstructionException {
        super(children);
        if (!valid(children)) {throw new ConstructionException();}

        // The first CircleFeature found is used; valid() ensures there is only one.
        CircleFeature circle = null;
        for (Feature child : children) {
            if (child instanceof CircleFeature) {
                circle = (CircleFeature) child;
                break;
            }
        }

        ILine line1 = null;
        ILine line2 = null;
        for (Feature child : children) {
            if (child instanceof ILine) {
                // The first line found becomes line1 and the next becomes line2.
                if (line1 == null) {
                    line1 = (ILine)child;
                } else {
                    line2 = (ILine)child;
                }
            }
        }
        Vector2d line1_start = new Vector2d(line1.getStartPosition());
        Vector2d line1_end = new Vector2d(line1.getEndPosition());
        Vector2d line2_start = new Vector2d(line2.getStartPosition());
        Vector2d line2_end = new Vector2d(line2.getEndPosition());

        Vector2d gauge_centroid = new Vector2d();
        // gage_circle writes the centre into gauge_centroid. Only the position is constructed
        // here; the size below is taken unchanged from the input circle.
        ConstructionMath.gage_circle(line1_start, line1_end, line2_start, line2_end, gauge_centroid, circle.getRadius());

        actualData = new BasicCircleData(gauge_centroid.getX(), gauge_centroid.getY(), circle.getDiameter());
        nominalData = new BasicCircleData(gauge_centroid.getX(), gauge_centroid.getY(), circle.getDiameter());
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_gauge_circle);
    }

    public static boolean valid(ArrayList<Feature> children) {
        int numberOfCircles = 0;
        int numberOfLines = 0;
        // Children of other types are skipped, so extra features do not block the construction.
        for (Feature child : children) {
            if (child instanceof CircleFeature) {
                numberOfCircles++;
            } else if (child instanceof ILine) {
                numberOfLines++;
            }
        }
        return (numberOfCircles == 1 && numberOfLines == 2);
    }

    /**
     * This returns true for every instance, whatever the children are.
     */
    @Override
    public boolean shouldExcludeSome() {
        return true;
    }
}
