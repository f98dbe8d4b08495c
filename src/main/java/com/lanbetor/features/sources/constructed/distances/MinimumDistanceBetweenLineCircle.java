/*
 * Finds the point on a circle nearest a line by dropping a perpendicular from the circle's center
 * to the line through its start and end points. The center is then moved one radius toward that
 * foot. The moved circle point and the foot are stored as the distance endpoints, and nextType
 * switches to the maximum line-circle variant.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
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

public class MinimumDistanceBetweenLineCircle extends ConstructedDistanceFeatureSource
{

	public MinimumDistanceBetweenLineCircle(ArrayList<Feature> fs)
		throws ConstructionException
	{
		super(fs);
		if ( !valid(fs)) {
			throw new ConstructionException();
		}
		ILine l = null;
		// Feature order in the list is free, so each role is found by type, and valid guarantees
		// one of each is present.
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

		// Construct Near point along the vector
		Vector2d cPoint = c.getCenterPosition().v();
		Vector2d pPoint = p.v();

		// Example: with center (0,0), radius 1 and the line y=3, p is (0,3) and vec normalizes to
		// (0,1), so cPoint ends at (0,1) and the gap is 2.
		Vector2d vec = Vector2d.subtract(pPoint, cPoint);
		vec.normalize();
		cPoint.moveMyPosition(vec, c.getRadius());

		this.actualData = new BasicDistanceData(new Position2d(cPoint), p, 0, false);
		setNominalsToActuals();
	}
	
	public static boolean valid(ArrayList<Feature> fs) {
		int numLines = 0;
		int numCircles = 0;

		for ( Feature f : fs ) {
			// The else-if means a feature that is both circular and a line counts only as a
			// circle, and features of other kinds are not counted, so they don't fail the check.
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
		return GlobalText.get(R.string.description_nearest);
	}
	
	@Override
	public ConstructedDistanceFeatureSource nextType() throws ConstructionException
	{
		return new MaximumDistanceBetweenLineCircle(featureCloud.getFeatures());
	}

	@Override
	public boolean canChangeType()
	{
		return true;
	}

}
