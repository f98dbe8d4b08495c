/*
 * Builds a line from one line feature and one circle by passing both to
 * ConstructionMath.lc_perp_tan_ls and drawing between the tcp1 and tcp2 vectors handed to it. It
 * is one step in a type cycle: nextType rebuilds the same operands as
 * TangentLineBetweenLineCircle2, which draws the other two vectors instead.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class TangentLineBetweenLineCircle1 extends ConstructedLineFeatureSource
{
    /**
     * Counts only circular and line features, so other feature kinds in the list are ignored; a
     * feature that is both counts as circular because of the else-if. Exactly one of each is
     * required.
     */
    public static boolean valid(ArrayList<Feature> op)
    {
        int lineCount = 0;
        int circleCount = 0;

        for (Feature f : op) {
            if (f instanceof ICircular) {
                circleCount++;
            } else if (f instanceof ILine) {
                lineCount++;
            }
        }

        return lineCount == 1 && circleCount == 1;
    }

    public TangentLineBetweenLineCircle1(ArrayList<Feature> op)
            throws ConstructionException
    {
        super(op);

        if( ! valid( op ) ) {
            throw new ConstructionException();
        }

        // valid guarantees at least one match, so each loop takes the first match and leaves its
        // variable non-null.
        ICircular circle = null;

        for (Feature f : op) {
            if (f instanceof ICircular) {
                circle = (ICircular) f;
                break;
            }
        }

        ILine line = null;

        for (Feature f : op) {
            if (f instanceof ILine) {
                line = (ILine) f;
                break;
            }
        }

        Vector2d tcp1 = new Vector2d();
        Vector2d tcp2 = new Vector2d();
        Vector2d left_tcp2 = new Vector2d();
        Vector2d right_tcp2 = new Vector2d();

        ConstructionMath.lc_perp_tan_ls(
                line.getStartPosition(), line.getEndPosition(),
                circle.getCenterPosition(), circle.getDiameter() / 2.0,
                tcp1, tcp2, left_tcp2, right_tcp2
        );

        calc( tcp1.getX(), tcp1.getY(), tcp2.getX(), tcp2.getY() );
    }

    @Override
    public boolean canChangeType()
    {
        return true;
    }

    @Override
    public ConstructedLineFeatureSource nextType() throws ConstructionException
    {
        return new TangentLineBetweenLineCircle2( featureCloud.getFeatures() );
    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_tangent_1);
    }
}
