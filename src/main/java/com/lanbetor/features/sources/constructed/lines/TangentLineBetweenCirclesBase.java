/*
 * Builds one common tangent line of two circles and refuses inputs whose centers coincide or where
 * one circle lies strictly inside the other. The constructor reruns valid after super(op), derives
 * a pair of tangent endpoints on each circle, and hands one pair to calc as the line; firstSide
 * chooses which pair.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;
import com.lanbetor.math.SimplestMathUtilities;

import java.util.ArrayList;

public class TangentLineBetweenCirclesBase extends ConstructedLineFeatureSource
{
    public static boolean valid(ArrayList<Feature> op)
    {
        if ( op.size() != 2 )
            return false;

        if ( ! ( op.get( 0 ) instanceof ICircular ) )
            return false;

        return op.get( 1 ) instanceof ICircular;
    }

    public TangentLineBetweenCirclesBase(ArrayList<Feature> op, boolean firstSide)
            throws ConstructionException
    {
        super(op);

        if (!valid(op)) {
            throw new ConstructionException();
        }

        ICircular a = ((ICircular) op.get(0));
        ICircular b = ((ICircular) op.get(1));

        Vector2d center_a = new Vector2d(a.getCenterPosition());
        Vector2d center_b = new Vector2d(b.getCenterPosition());
        double space = center_b.distanceTo(center_a);

        if (center_a.directionTo(center_b).isZeroVector()) {
            throw new ConstructionException();
        }

        double radius_a = a.getDiameter() / 2.0;
        double radius_b = b.getDiameter() / 2.0;

        // A smaller circle strictly inside the larger has no common tangent: radii 5 and 1 with
        // centers 3 apart give 3 + 1 < 5, so construction fails. Circles touching from inside,
        // where the sum equals the larger radius, pass.
        if (radius_a >= radius_b && ((space + radius_b) < radius_a)) {
            throw new ConstructionException();
        }

        if (radius_b >= radius_a && ((space + radius_a) < radius_b)) {
            throw new ConstructionException();
        }

        Vector2d outerTangent_1 = new Vector2d();
        Vector2d outerTangent_2 = new Vector2d();
        Vector2d tangent_1 = new Vector2d();
        Vector2d tangent_2 = new Vector2d();

        // Equal radii make the outer tangents parallel to the center line, so each endpoint is a
        // center moved radius_a along the perpendicular, one way for each line.
        if (SimplestMathUtilities.aboutEqual(radius_a, radius_b)) {
            Vector2d direction = center_a.directionTo(center_b).perpTo();
            outerTangent_1 = center_a.duplicate();
            outerTangent_2 = center_b.duplicate();
            outerTangent_1.moveMyPosition(direction, radius_a);
            outerTangent_2.moveMyPosition(direction, radius_a);
            tangent_1 = center_a.duplicate();
            tangent_2 = center_b.duplicate();
            tangent_1.moveMyPosition(direction, -radius_a);
            tangent_2.moveMyPosition(direction, -radius_a);
        } else {
            Vector2d poa /* external center of similitude */;

            // The point lies on the center line beyond the smaller circle, space * r_small /
            // (r_big - r_small) from its center. Centers (0,0) r=1 and (4,0) r=3 give 4 * 1 / 2 =
            // 2, so the point is (-2,0), which is 2 and 6 from the centers, in the ratio of the
            // radii.
            if (radius_b > radius_a) {
                Vector2d direction_r = center_b.directionTo(center_a);
                poa = center_a.duplicate();
                poa.moveMyPosition(direction_r, (space * radius_a) / (radius_b - radius_a));
            } else {
                Vector2d direction_r = center_a.directionTo(center_b);
                poa = center_b.duplicate();
                poa.moveMyPosition(direction_r, (space * radius_b) / (radius_a - radius_b));
            }

            // Both calls use the same point and argument order; the first outputs of the two calls
            // are joined as one candidate line and the second outputs as the other.
            ConstructionMath.tan_ps_on_c(poa, center_a, radius_a, outerTangent_1, tangent_1);
            ConstructionMath.tan_ps_on_c(poa, center_b, radius_b, outerTangent_2, tangent_2);
        }

        if (firstSide) {
            calc(outerTangent_1.getX(), outerTangent_1.getY(), outerTangent_2.getX(), outerTangent_2.getY());
        } else {
            calc(tangent_1.getX(), tangent_1.getY(), tangent_2.getX(), tangent_2.getY());
        }
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_tangent_line);
    }
}
