/*
 * Wraps ConstructionMath.ll_near_d to get one near point on each of two line features from their
 * start and end positions. It stores these points as the actual and nominal distance. nextType
 * cycles to the center-distance variant for lines.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

/** 
 * Measure distance from nearest point on each line calculated from
 * the closest points
 */
public class NearestDistanceBetweenLines extends ConstructedDistanceFeatureSource
{
	public NearestDistanceBetweenLines(ArrayList<Feature> fs)
		throws ConstructionException
	{
		super(fs);
		if ( !valid(fs)) {
			throw new ConstructionException();
		}
		
		ILine a = (ILine)fs.get(0);
		ILine b = (ILine)fs.get(1);
		
		// These vectors start empty and are read after the call, so ll_near_d fills them with the
		// near points.
		Vector2d na = new Vector2d();
		Vector2d nb = new Vector2d();
		
		ConstructionMath.ll_near_d(
			a.getStartPosition().v(),
			a.getEndPosition().v(),
			b.getStartPosition().v(),
			b.getEndPosition().v(),
			na, nb);
		
		this.actualData = new BasicDistanceData(
			new Position2d(na.getX(), na.getY()),
			new Position2d(nb.getX(), nb.getY()),
			0, false);
		
		setNominalsToActuals();
	}
	
	public static boolean valid(ArrayList<Feature> fs) {
		for ( Feature f : fs ) {
			if ( !(f instanceof ILine) ) {
				return false;
			}
		}
		// Both casts in the constructor depend on this check: every entry must be an ILine and
		// there must be exactly two, so an empty list fails.
		return  (fs.size() == 2);
	}

	@Override
	public String getDescription()
	{
		return GlobalText.get(R.string.description_nearest);
	}
	
	@Override
	public ConstructedDistanceFeatureSource nextType() throws ConstructionException
	{
		// Switching type keeps the same two lines and changes only how the distance is
		// constructed.
		return new CenterDistanceBetweenLines(featureCloud.getFeatures());
	}

	@Override
	public boolean canChangeType()
	{
		return true;
	}
}
