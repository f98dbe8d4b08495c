/*
 * Constructs the second tangent point from a positional feature to a circle, mirroring
 * TangentPointOnCircle1 except that it keeps element 1 of the pair returned by
 * ConstructionMath.TangentPointsOnCircle. valid must accept the parents before the circle and
 * point are picked out, and nextType switches back to TangentPointOnCircle1. Together the two
 * classes let the user toggle between the two tangent solutions for the same parents.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class TangentPointOnCircle2 extends ConstructedPointFeatureSource{

    public TangentPointOnCircle2( ArrayList<Feature> features ) throws ConstructionException {
        super(features);
        if (!valid(features)) {
            throw new ConstructionException();
        }

        /**	Components */
        IPositional positional = null;

        ICircular circular = null;
        for (Feature feature : features) {
            // Circle before point, as in valid: a feature with both traits fills only the circle
            // slot.
            if(feature instanceof ICircular) circular = (ICircular) feature;
            else if(feature instanceof IPositional) positional = (IPositional) feature;
        }

        Position2d[] tangentPoints = ConstructionMath.TangentPointsOnCircle(
                positional.getPosition(),
                circular.getCenterPosition(),
                circular.getDiameter());


        // Element 1 is the other solution; nominalData shares this object rather than holding a
        // copy.
        actualData = new BasicPointData(tangentPoints[1]);
        nominalData = actualData;
    }

    public static boolean valid(ArrayList<Feature> features) {
        int numCircles = 0;
        int numPoints = 0;
        for (Feature feature : features) {
            if(feature instanceof ICircular) numCircles++;
            else if(feature instanceof IPositional) numPoints++;
        }
        // Succeeds only for one circle plus one point; two points or two circles fail, and
        // features of neither kind are ignored.
        if(numCircles == 1 && numPoints == 1) return true;

        return false;
    }
	
	public String getDescription() {
		return GlobalText.get(R.string.description_tangent_2);
	}

	public boolean canChangeType() {
		return true;
	}

	public ConstructedPointFeatureSource nextType() throws ConstructionException {
		// Rebuilds from the feature cloud's parent list, so the toggle keeps the same circle and
		// point.
		return new TangentPointOnCircle1(featureCloud.getFeatures());
	}
}
