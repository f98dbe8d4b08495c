/*
 * Builds a line from a point feature to a point derived from a circle through
 * ConstructionMath.tan_ps_on_c, using the first of the two output vectors as the far endpoint.
 * Changing type rebuilds the same operands as TangentLineBetweenPointCircle2, which keeps the
 * second output.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class TangentLineBetweenPointCircle1 extends ConstructedLineFeatureSource
{
    /**
     * Needs exactly one circular feature and one PointFeature; circular is tested first, so a
     * feature matching both counts only as circular, and other kinds are ignored.
     */
    public static boolean valid(ArrayList<Feature> op)
    {
        int pointCount = 0;
        int circleCount = 0;

        for (Feature f : op) {
            if (f instanceof ICircular) {
                circleCount++;
            } else if (f instanceof PointFeature) {
                pointCount++;
            }
        }

        return pointCount == 1 && circleCount == 1;
    }

    public TangentLineBetweenPointCircle1(ArrayList<Feature> op)
            throws ConstructionException
    {
        // super(op) comes before validation because Java requires the superclass constructor call
        // first.
        super(op);

        if (!valid(op)) {
            throw new ConstructionException();
        }

        ICircular circle = null;

        for (Feature f : op) {
            if (f instanceof ICircular) {
                circle = (ICircular) f;
                break;
            }
        }

        PointFeature point = null;

        for (Feature f : op) {
            if (f instanceof PointFeature) {
                point = (PointFeature) f;
                break;
            }
        }

        Vector2d ltp = new Vector2d(point.getPosition());
        Vector2d cen = new Vector2d(circle.getCenterPosition());
        Vector2d cp1 = new Vector2d();
        Vector2d cp2 = new Vector2d();

        ConstructionMath.tan_ps_on_c(ltp, cen, circle.getRadius(), cp1, cp2 );

        // The line starts at the point's own position and ends at cp1.
        calc(
                ltp.getX(), ltp.getY(),
                cp1.getX(), cp1.getY()
        );
    }

    @Override
    public boolean canChangeType()
    {
        return true;
    }

    @Override
    public ConstructedLineFeatureSource nextType() throws ConstructionException
    {
        return new TangentLineBetweenPointCircle2( featureCloud.getFeatures() );
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_tangent_1);
    }
}
