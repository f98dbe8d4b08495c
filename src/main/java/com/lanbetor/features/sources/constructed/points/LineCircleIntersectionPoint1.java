/*
 * Constructs the first point where a line feature crosses a circular feature, taking element 0 of
 * the array returned by ConstructionMath.CircleLineIntersectionPoints. The constructor finds the
 * circle and the line by type rather than by position, so their order in the list does not matter.
 * nextType toggles to LineCircleIntersectionPoint2, which takes element 1 and toggles back.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class LineCircleIntersectionPoint1 extends ConstructedPointFeatureSource {

    public LineCircleIntersectionPoint1(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        if(!valid(features)) throw new ConstructionException();

        ICircular circle = null;
        ILine     line   = null;

        // Picks the first circular feature. valid counted exactly one, so circle is not left null.
        for (Feature feature : features) {

            if (feature instanceof ICircular) {
                circle = (ICircular) feature;
                break;
            }

        }

        // A separate pass finds the first line, which the count in valid also guarantees is
        // present.
        for (Feature feature : features) {

            if (feature instanceof ILine) {
                line = (ILine) feature;
                break;
            }

        }

        // The circle is passed by its center and its diameter, and the line by its start and end
        // positions.
        Position2d[] intersections = ConstructionMath.CircleLineIntersectionPoints(
            circle.getCenterPosition(),
            circle.getDiameter(),
            line.getStartPosition(),
            line.getEndPosition()
        );

        actualData = new BasicPointData(intersections[0]);
        nominalData = actualData;
        
    }

    public static boolean valid(ArrayList<Feature> features) {

        int circlesFound = 0;
        int linesFound   = 0;

        for (Feature feature : features) {

            // Because of the continue, a circular feature counts only as a circle. Features of any
            // other type are ignored, so extra features do not fail the check.
            if(feature instanceof ICircular) {
                circlesFound++;
                continue;
            }
            
            if(feature instanceof ILine) linesFound++;

        }

        return (circlesFound == 1 && linesFound == 1) ? (true) : (false);

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_intersection_1);
    }

    @Override
    public ConstructedPointFeatureSource nextType() throws ConstructionException {
        return new LineCircleIntersectionPoint2(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }

}
