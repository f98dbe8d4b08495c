/*
 * Measures from a circle's center straight to a line by computing the foot of the perpendicular
 * from the center to the line through its start and end points. The center and the foot become the
 * two endpoints of the actual and nominal distance. The radius is never used, so the value runs
 * from center to line. nextType leads to the minimum line-circle variant.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class PerpendicularDistanceBetweenLineCircle extends ConstructedDistanceFeatureSource
{

	public PerpendicularDistanceBetweenLineCircle(ArrayList<Feature> fs)
		throws ConstructionException
	{
		super(fs);
		if ( !valid(fs)) {
			throw new ConstructionException();
		}
		ILine l = null;
		// Roles are picked by type rather than by list position, and valid ensures one of each
		// exists.
		for ( Feature f : fs ) {
			if ( f instanceof ILine ) {
				l = (ILine) f;
				break;
			}
		}

		ICircular c = null;
		for ( Feature f : fs ) {
			if ( f instanceof ICircular ) {
				c = (ICircular) f;
				break;
			}
		}
		Position2d p = null;
		try {
			p = ConstructionMath.PerpendicularPointOnLine(c.getCenterPosition(), l.getStartPosition(), l.getEndPosition());
		}
		catch ( ConstructionException e) {
			throw new ConstructionException();
		}

		
		// Example: center (0,0) and the line y=3 give p at (0,3) and a distance of 3, whatever the
		// radius.
		this.actualData = new BasicDistanceData(c.getCenterPosition(), p, 0, false);
		setNominalsToActuals();
	}

	public static boolean valid(ArrayList<Feature> fs) {
		int numLines = 0;
		int numCircles = 0;

		for ( Feature f : fs ) {
			// Because of the else-if, a feature that is both circular and a line is counted only
			// as a circle.
			if ( f instanceof ICircular  ) {
				++numCircles;
			}
			else if ( f instanceof ILine ) {
				++numLines;
			}
		}
		return (numLines == 1 && numCircles == 1);
	}

	
	@Override
	public String getDescription()
	{
		return GlobalText.get(R.string.description_perp_dist);
	}

	@Override
	public ConstructedDistanceFeatureSource nextType() throws ConstructionException
	{
		return new MinimumDistanceBetweenLineCircle(featureCloud.getFeatures());
	}

	@Override
	public boolean canChangeType()
	{
		return true;
	}
}
