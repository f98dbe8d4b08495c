/*
 * Measures from a point feature to the foot of its perpendicular on the line through a line
 * feature's start and end points. The point and that foot are stored as the actual distance and
 * then copied to the nominals. The description text is the plain perpendicular label.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

/**
 * Distance between point and closest point on line
 */
public class PerpendicularDistanceBetweenPointLine extends ConstructedDistanceFeatureSource
{

	public PerpendicularDistanceBetweenPointLine(ArrayList<Feature> fs)
		throws ConstructionException
	{
		super(fs);
		if ( !valid(fs)) {
			throw new ConstructionException();
		}
		ILine l = null;
		// Features are matched by type, so the point and the line may come in either order.
		for ( Feature f : fs ) {
			if ( f instanceof ILine ) {
				l = (ILine) f;
				break;
			}
		}

		PointFeature p = null;
		for ( Feature f : fs ) {
			if ( f instanceof PointFeature ) {
				p = (PointFeature) f;
				break;
			}
		}
		Position2d lp = null;
		try {
			lp = ConstructionMath.PerpendicularPointOnLine(p.getPosition(), l.getStartPosition(), l.getEndPosition());
		}
		catch ( ConstructionException e) {
			throw new ConstructionException();
		}

		
		// Example: point (2,5) and a line from (0,0) to (10,0) give lp at (2,0), a distance of 5.
		this.actualData = new BasicDistanceData(p.getPosition(), lp, 0, false);
		setNominalsToActuals();
	}

	public static boolean valid(ArrayList<Feature> fs) {
		int numLines = 0;
		int numPoints = 0;
		for ( Feature f : fs ) {
			// ILine is tested first, so a feature that implements both counts as a line, and other
			// kinds are ignored.
			if ( f instanceof ILine  ) {
				++numLines;
			}
			else if ( f instanceof PointFeature ) {
				++numPoints;
			}
		}
		return (numLines == 1 && numPoints == 1);
	}

	
	@Override
	public String getDescription()
	{
		return GlobalText.get(R.string.description_perpendicular);
	}

}
