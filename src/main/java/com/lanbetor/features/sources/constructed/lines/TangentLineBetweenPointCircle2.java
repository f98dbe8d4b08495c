/*
 * Second point-circle variant: it runs the same ConstructionMath.tan_ps_on_c call on the first
 * point and first circle in the list as TangentLineBetweenPointCircle1, but ends the line at the
 * second output instead of the first. nextType continues the cycle to LineBetweenPointCircle.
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

public class TangentLineBetweenPointCircle2 extends ConstructedLineFeatureSource
{
    /**
     * Extra features of other kinds do not affect the counts, but a second point or second circle
     * makes the list invalid.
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

    public TangentLineBetweenPointCircle2(ArrayList<Feature> op)
            throws ConstructionException
    {
        super(op);

        if( ! valid( op ) ) {
            throw new ConstructionException();
        }

        // Once valid passes, each loop finds a match and keeps the first, so point and circle are
        // non-null below.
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

        Vector2d point_pos = new Vector2d( point.getPosition() );
        Vector2d circle_cen = new Vector2d( circle.getCenterPosition() );
        Vector2d outerTangent_1 = new Vector2d();
        Vector2d outerTangent_2 = new Vector2d();

        ConstructionMath.tan_ps_on_c( point_pos, circle_cen, circle.getRadius(), outerTangent_1, outerTangent_2 );

        // Joins the point's own position to outerTangent_2; using outerTangent_1 here would give
        // the same line as TangentLineBetweenPointCircle1.
        calc(
                point_pos.getX(), point_pos.getY(),
                outerTangent_2.getX(), outerTangent_2.getY()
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
        return new LineBetweenPointCircle( featureCloud.getFeatures() );
    }

    /**
     * Shares its text resource with TangentLineBetweenLineCircle2, the other second variant.
     */
    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_tangent_2);
    }
}
