package com.lanbetor.features.sources.constructed.circles;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.sources.constructed.ConstructedCircleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class GaugeCircleBetweenLines extends ConstructedCircleFeatureSource{

    public GaugeCircleBetweenLines(ArrayList<Feature> children) throws ConstructionException {
        super(children);
        if (!valid(children)) {throw new ConstructionException();}

        ILine line1 = null;
        ILine line2 = null;
        ILine line3 = null;
        // Lines are assigned in list order, so the second line found becomes line2, the one shared
        // by both mid-line constructions.
        for (Feature child : children) {
            if (child instanceof ILine) {
                if (line1 == null) {
                    line1 = (ILine)child;
                } else if (line2 == null) {
                    line2 = (ILine)child;
                } else {
                    line3 = (ILine)child;
                }
            }
        }
        Vector2d line1_start = new Vector2d(line1.getStartPosition());
        Vector2d line1_end = new Vector2d(line1.getEndPosition());
        Vector2d line2_start = new Vector2d(line2.getStartPosition());
        Vector2d line2_end = new Vector2d(line2.getEndPosition());
        Vector2d line3_start = new Vector2d(line3.getStartPosition());
        Vector2d line3_end = new Vector2d(line3.getEndPosition());

        // These directions serve only the pairwise parallel checks below.
        Vector2d line1_dir = Vector2d.subtract(line1_start, line1_end).direction();
        Vector2d line2_dir = Vector2d.subtract(line2_start, line2_end).direction();
        Vector2d line3_dir = Vector2d.subtract(line3_start, line3_end).direction();

        // no two of the lines may be parallel
        if (line1_dir.isParallel(line2_dir)) {
            throw new ConstructionException();
        }
        if (line1_dir.isParallel(line3_dir)) {
            throw new ConstructionException();
        }
        if (line2_dir.isParallel(line3_dir)) {
            throw new ConstructionException();
        }

        Vector2d mid_line1_start = new Vector2d();
        Vector2d mid_line1_end = new Vector2d();
        ConstructionMath.ll_mid_l(line1_start, line1_end, line2_start, line2_end, mid_line1_start, mid_line1_end);
        Vector2d mid_line2_start = new Vector2d();
        Vector2d mid_line2_end = new Vector2d();
        ConstructionMath.ll_mid_l(line2_start, line2_end, line3_start, line3_end, mid_line2_start, mid_line2_end);
        Vector2d intersection = new Vector2d();
        // ll_int writes the crossing point of the two mid lines into intersection and returns
        // false when there is none.
        boolean hasNonZeroIntersection = ConstructionMath.ll_int(
                mid_line1_start,
                mid_line1_end,
                mid_line2_start,
                mid_line2_end,
                intersection
        );
        if (!hasNonZeroIntersection) {
            // the two mid lines do not intersect
            throw new ConstructionException();
        }
        Vector2d perpendicular_intersection = new Vector2d();
        ConstructionMath.perp_p_on_l(intersection, line2_start, line2_end, perpendicular_intersection);

        // Example: a centre at (0, 3) and a foot at (0, 0) give radius 3, so the circle data below
        // receives 6.
        double radius = intersection.distanceTo(perpendicular_intersection);

        actualData = new BasicCircleData(intersection.getX(), intersection.getY(), 2 * radius);
        nominalData = new BasicCircleData(intersection.getX(), intersection.getY(), 2* radius);
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_gauge_circle);
    }

    /**
     * Exactly three ILine children are required; other children are ignored here and in the
     * constructor.
     */
    public static boolean valid(ArrayList<Feature> children) {
        int numberOfLines = 0;
        for (Feature child : children) {
            if (child instanceof ILine) { numberOfLines++; }
        }
        return numberOfLines == 3;
    }
}
