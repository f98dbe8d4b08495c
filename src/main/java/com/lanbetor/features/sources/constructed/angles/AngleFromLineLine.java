/*
 * Builds an angle feature from the two line children. It intersects the lines, asks
 * ConstructionMath for the interior angle and its two leg vectors, then takes from each line the
 * endpoint lying farther from the intersection as the point on that leg. The constructor checks
 * valid() first and throws ConstructionException unless exactly two children are lines. If the
 * intersection cannot be computed, the lines are flagged as parallel, the vertex stays at (0, 0)
 * and the angle stays zero. Actual and nominal data are filled with the same values.
 */
package com.lanbetor.features.sources.constructed.angles;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicAngleData;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedAngleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;
import com.lanbetor.math.MetrologyMath;

import java.util.ArrayList;

public class AngleFromLineLine extends ConstructedAngleFeatureSource{

    /**
     * Children that are not lines are allowed and ignored; only the count of lines is checked.
     */
    public AngleFromLineLine(ArrayList<Feature> children) throws ConstructionException {
        super(children);
        if (!valid(children)) {throw new ConstructionException();}

        ILine line1 = null;
        ILine line2 = null;
        for (Feature child : children) {
            if (child instanceof ILine) {
                // Because valid() guarantees exactly two lines, the first one in list order
                // becomes line1 and the second becomes line2.
                if (line1 == null) {
                    line1 = (ILine) child;
                } else {
                    line2 = (ILine) child;
                }
            }
        }
        // The origin default is kept when the intersection throws, so for parallel lines every
        // later distance is measured from (0, 0).
        BasicPointData intersection = new BasicPointData(0, 0);
        try{
            intersection = new BasicPointData(MetrologyMath.LineLineIntersection(
                    line1.getDirection(), line1.getCenterPosition(),
                    line2.getDirection(), line2.getCenterPosition()
            ));
        } catch (ConstructionException e) {
            // Setting this flag makes the interior-angle step below be skipped.
            isFromParallelLines = true;
        }
        Vector2d line1_start = line1.getStartPosition().v();
        Vector2d line1_end = line1.getEndPosition().v();
        Vector2d line2_start = line2.getStartPosition().v();
        Vector2d line2_end = line2.getEndPosition().v();

        Vector2d angle_vector1 = new Vector2d();
        Vector2d angle_vector2 = new Vector2d();
        Vector2d angle_vertex = new Vector2d();
        double[] angles = new double[]{0, 0};

        if (!isFromParallelLines) {
            try {
                // ll_interior_angle writes into the vertex and both leg vectors passed to it and
                // returns the angles. Only angles[1] is stored below.
                angles = ConstructionMath.ll_interior_angle(line1_start, line1_end, line2_start, line2_end, angle_vertex, angle_vector1, angle_vector2);
            } catch (ConstructionException e) {
                // the angle stays zero when no interior angle can be built
            }
        }

        Vector2d line1_start_to_intersection = new Vector2d(line1_start);
        Vector2d intersection_vector = intersection.getPosition().v();
        line1_start_to_intersection.subtract(intersection_vector);
        double line1_start_intersection_distance = line1_start_to_intersection.length();

        Vector2d line1_end_to_intersection = new Vector2d(line1_end);
        line1_end_to_intersection.subtract(intersection_vector);
        double line1_end_intersection_distance = line1_end_to_intersection.length();
        // line1_end is kept only when it is strictly farther from the intersection than
        // line1_start; otherwise, ties included, the start takes its place. Example: start (1, 0),
        // end (5, 0) and intersection (0, 0) give distances 1 and 5, so (5, 0) is kept.
        if(!(line1_end_intersection_distance>line1_start_intersection_distance)){
            line1_end=line1_start;
        }
        
        Vector2d line2_start_to_intersection = new Vector2d(line2_start);
        intersection_vector = intersection.getPosition().v();
        line2_start_to_intersection.subtract(intersection_vector);
        double line2_start_intersection_distance = line2_start_to_intersection.length();

        Vector2d line2_end_to_intersection = new Vector2d(line2_end);
        line2_end_to_intersection.subtract(intersection_vector);
        double line2_end_intersection_distance = line2_end_to_intersection.length();
        // This mirrors the line1 rule, but the result goes into line2_start: the end replaces it
        // only when strictly farther, so ties keep the start.
        if(line2_end_intersection_distance> line2_start_intersection_distance){
            line2_start=line2_end;
        }
        // The arguments are the far endpoint of each leg, the vertex, angles[1] and the two leg
        // vectors. When no interior angle was built, these keep their initial values and the angle
        // is zero.
        actualData = new BasicAngleData(
                new Position2d(line1_end),
                new Position2d(line2_start),
                intersection.getPosition(),
                angles[1],
                new Position2d(angle_vector1),
                new Position2d(angle_vector2)
        );
        // Nominal data repeats the actual-data construction, so both start out identical.
        nominalData = new BasicAngleData(
                new Position2d(line1_end),
                new Position2d(line2_start),
                intersection.getPosition(),
                angles[1],
                new Position2d(angle_vector1),
                new Position2d(angle_vector2)
        );
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_between);
    }

    /**
     * Only children implementing ILine are counted, so one line or three lines fail, whatever else
     * is in the list.
     */
    public static boolean valid(ArrayList<Feature> children) {
        int numberOfLines = 0;
        for (Feature child : children) {
            if (child instanceof ILine) { numberOfLines++; }
        }
        return numberOfLines == 2;
    }
}
