/*
 * Builds feature sources in two ways: by construction from a list of already selected features, or
 * by probing a DataCloud directly. Each construct method tests candidate source types in a fixed
 * order with their static valid check. Each valid candidate uses up one selector value, so the
 * selector picks the n-th valid construction in that order. When the selector is past the last
 * valid candidate, or no candidate is valid, the method throws ConstructionException. The probe
 * methods take no selector and wrap the data cloud in the probed source for that feature kind.
 */
package com.lanbetor.features;

import android.app.Activity;

import com.lanbetor.core.DataCloud;
import com.lanbetor.features.sources.AngleFeatureSource;
import com.lanbetor.features.sources.CircleFeatureSource;
import com.lanbetor.features.sources.DistanceFeatureSource;
import com.lanbetor.features.sources.LineFeatureSource;
import com.lanbetor.features.sources.PointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.sources.constructed.angles.AngleFromLineLine;
import com.lanbetor.features.sources.constructed.circles.AverageCircleFromCircles;
import com.lanbetor.features.sources.constructed.circles.CircleFromCircles;
import com.lanbetor.features.sources.constructed.circles.GaugeCircleBetweenLines;
import com.lanbetor.features.sources.constructed.circles.GaugeCircleBetweenLinesCircle;
import com.lanbetor.features.sources.constructed.distances.CenterDistanceBetweenCircles;
import com.lanbetor.features.sources.constructed.distances.CenterDistanceBetweenLines;
import com.lanbetor.features.sources.constructed.distances.CenterDistanceBetweenPointCircle;
import com.lanbetor.features.sources.constructed.distances.DistanceBetweenAngleApexes;
import com.lanbetor.features.sources.constructed.distances.DistanceBetweenPoints;
import com.lanbetor.features.sources.constructed.distances.FarthestDistanceBetweenLines;
import com.lanbetor.features.sources.constructed.distances.MaximumDistanceBetweenCircles;
import com.lanbetor.features.sources.constructed.distances.MaximumDistanceBetweenPointCircle;
import com.lanbetor.features.sources.constructed.distances.MinimumDistanceBetweenCircles;
import com.lanbetor.features.sources.constructed.distances.MinimumDistanceBetweenPointCircle;
import com.lanbetor.features.sources.constructed.distances.NearestDistanceBetweenLines;
import com.lanbetor.features.sources.constructed.distances.PerpendicularDistanceBetweenLineCircle;
import com.lanbetor.features.sources.constructed.distances.PerpendicularDistanceBetweenPointLine;
import com.lanbetor.features.sources.constructed.lines.GaugeLineBetweenLines;
import com.lanbetor.features.sources.constructed.lines.LineBetweenLineCircle;
import com.lanbetor.features.sources.constructed.lines.LineBetweenPointCircle;
import com.lanbetor.features.sources.constructed.lines.LineFromDistance;
import com.lanbetor.features.sources.constructed.lines.LineFromPoints;
import com.lanbetor.features.sources.constructed.lines.MidLineBetweenLineLine;
import com.lanbetor.features.sources.constructed.lines.ParallelLineBetweenPointLine;
import com.lanbetor.features.sources.constructed.lines.PerpLineBetweenPointLine;
import com.lanbetor.features.sources.constructed.lines.PerpLineFromLine;
import com.lanbetor.features.sources.constructed.lines.TangentLineBetweenCircles1;
import com.lanbetor.features.sources.constructed.lines.TangentLineBetweenCircles2;
import com.lanbetor.features.sources.constructed.lines.TangentLineBetweenLineCircle2;
import com.lanbetor.features.sources.constructed.points.AnchorPoint;
import com.lanbetor.features.sources.constructed.points.ApexPoint;
import com.lanbetor.features.sources.constructed.points.AveragePoint;
import com.lanbetor.features.sources.constructed.points.CenterPoint;
import com.lanbetor.features.sources.constructed.points.EndPoint;
import com.lanbetor.features.sources.constructed.points.IntersectionPointBetweenCircles1;
import com.lanbetor.features.sources.constructed.points.IntersectionPointBetweenCircles2;
import com.lanbetor.features.sources.constructed.points.LineCircleIntersectionPoint1;
import com.lanbetor.features.sources.constructed.points.LineCircleIntersectionPoint2;
import com.lanbetor.features.sources.constructed.points.LineLineIntersectionPoint;
import com.lanbetor.features.sources.constructed.points.MidPoint;
import com.lanbetor.features.sources.constructed.points.PerpendicularPoint;
import com.lanbetor.features.sources.constructed.points.StartPoint;
import com.lanbetor.features.sources.constructed.points.TangentPointOnCircle1;
import com.lanbetor.features.sources.constructed.points.TangentPointOnCircle2;
import com.lanbetor.features.sources.probed.ProbedAngleFeatureSource;
import com.lanbetor.features.sources.probed.ProbedCircleFeatureSource;
import com.lanbetor.features.sources.probed.ProbedDistanceFeatureSource;
import com.lanbetor.features.sources.probed.ProbedLineFeatureSource;
import com.lanbetor.features.sources.probed.ProbedPointFeatureSource;

import java.util.ArrayList;

public class FeatureFactory
{
	/**
	 * Example: when only LineCircleIntersectionPoint1 and MidPoint report valid, selector 0
	 * returns the first. Selector 1 is decremented to 0 by the first and then returns MidPoint.
	 * Selector 2 reaches the throw. What a given selector builds therefore depends on this order
	 * and on which earlier candidates are valid.
	 */
	public static PointFeatureSource constructPoint(ArrayList<Feature> features, int selector) throws ConstructionException
	{
		int option = selector;

		if (LineCircleIntersectionPoint1.valid(features))
		{
			if (option == 0) return new LineCircleIntersectionPoint1(features);
			option--;
		}
		if (LineCircleIntersectionPoint2.valid(features))
		{
			if (option == 0) return new LineCircleIntersectionPoint2(features);
			option--;
		}
		if (TangentPointOnCircle1.valid(features))
		{
			if (option == 0) return new TangentPointOnCircle1(features);			
			option--;
		}
		if (TangentPointOnCircle2.valid(features))
		{
			if (option == 0) return new TangentPointOnCircle2(features);
			option--;
		}
		if (IntersectionPointBetweenCircles1.valid(features))
		{
			if (option == 0) return new IntersectionPointBetweenCircles1(features);
			option--;
		}
		if (IntersectionPointBetweenCircles2.valid(features))
		{
			if (option == 0) return new IntersectionPointBetweenCircles2(features);
			option--;
		}
		if (AveragePoint.valid(features))
		{
			if (option == 0) return new AveragePoint(features);
			option--;
		}
		if (StartPoint.valid(features))
		{
			if (option == 0) return new StartPoint(features);
			option--;
		}
		if (CenterPoint.valid(features))
		{
			if (option == 0) return new CenterPoint(features);
			option--;
		}
		if (EndPoint.valid(features))
		{
			if (option == 0) return new EndPoint(features);
			option--;
		}
		if (AnchorPoint.valid(features))
		{
			if (option == 0) return new AnchorPoint(features);
			option--;
		}
		if (MidPoint.valid(features))
		{
			if (option == 0) return new MidPoint(features);
			option--;
		}
		if (LineLineIntersectionPoint.valid(features))
		{
			if (option == 0) return new LineLineIntersectionPoint(features);
			option--;
		}
		if (ApexPoint.valid(features))
		{
			if (option == 0) return new ApexPoint(features);
			option--;
		}
		// No candidate follows the last one, so it is taken only when option has already reached
		// zero and it needs no decrement.
		if (PerpendicularPoint.valid(features) && option == 0)
		{
			return new PerpendicularPoint(features);
		}
		
		// Reached when the selector is larger than the number of valid candidates minus one, when
		// nothing is valid, or when the selector is negative. A negative selector never returns to
		// zero because each decrement moves it further down.
		throw new ConstructionException();
	}

	/**
	 * Same selection scheme as constructPoint over the line constructions. GaugeLineBetweenLines
	 * comes last and is taken only at option zero.
	 */
	public static LineFeatureSource constructLine(ArrayList<Feature> features, int selector) throws ConstructionException
	{
		int option = selector;
		
		if (LineBetweenPointCircle.valid(features))
		{
			if (option == 0) return new LineBetweenPointCircle(features);
			option--;
		}
		if (LineFromPoints.valid(features))
		{
			if (option == 0) return new LineFromPoints(features);
			option--;
		}
		if (TangentLineBetweenCircles1.valid(features))
		{
			if (option == 0) return new TangentLineBetweenCircles1(features);
			option--;
		}
		if (TangentLineBetweenCircles2.valid(features))
		{
			if (option == 0) return new TangentLineBetweenCircles2(features);
			option--;
		}
		if (LineBetweenLineCircle.valid(features))
		{
			if (option == 0) return new LineBetweenLineCircle(features);
			option--;
		}
		if (TangentLineBetweenLineCircle2.valid(features))
		{
			if (option == 0) return new TangentLineBetweenLineCircle2(features);
			option--;
		}
		if (MidLineBetweenLineLine.valid(features))
		{
			if (option == 0) return new MidLineBetweenLineLine(features);
			option--;
		}
		if (PerpLineFromLine.valid(features))
		{
			if (option == 0) return new PerpLineFromLine(features);
			option--;
		}
		if (ParallelLineBetweenPointLine.valid(features))
		{
			if (option == 0) return new ParallelLineBetweenPointLine(features);
			option--;
		}
		if (PerpLineBetweenPointLine.valid(features))
		{
			if (option == 0) return new PerpLineBetweenPointLine(features);
			option--;
		}
		if (LineFromDistance.valid(features))
		{
			if (option == 0) return new LineFromDistance(features);
			option--;
		}
		if (GaugeLineBetweenLines.valid(features) && option == 0)
		{
			return new GaugeLineBetweenLines(features);
		}
		
		throw new ConstructionException();
	}

	/**
	 * The four circle constructions are counted in this order. For example, with all four valid,
	 * selector 3 picks GaugeCircleBetweenLinesCircle and selector 4 throws.
	 */
	public static CircleFeatureSource constructCircle(ArrayList<Feature> features, int selector) throws ConstructionException
	{
		int option = selector;

		if (AverageCircleFromCircles.valid(features))
		{
			if (option == 0) return new AverageCircleFromCircles(features);
			option--;
		}
		if (CircleFromCircles.valid(features))
		{
			if (option == 0) return new CircleFromCircles(features);
			option--;
		}
		if (GaugeCircleBetweenLines.valid(features))
		{
			if (option == 0) return new GaugeCircleBetweenLines(features);
			option--;
		}
		if (GaugeCircleBetweenLinesCircle.valid(features) && option == 0)
		{
			return new GaugeCircleBetweenLinesCircle(features);
		}
		
		throw new ConstructionException();
	}

	/**
	 * Thirteen distance constructions are tried in this order, grouped as circle-circle,
	 * line-circle, point-circle, apex, point-line, point-point and line-line.
	 * CenterDistanceBetweenLines is the last one checked.
	 */
	public static DistanceFeatureSource constructDistance(ArrayList<Feature> features, int selector) throws ConstructionException
	{
		int option = selector;
		
		if (CenterDistanceBetweenCircles.valid(features))
		{
			if (option == 0) return new CenterDistanceBetweenCircles(features);
			option--;
		}
		if (MinimumDistanceBetweenCircles.valid(features))
		{
			if (option == 0) return new MinimumDistanceBetweenCircles(features);
			option--;
		}
		if (MaximumDistanceBetweenCircles.valid(features))
		{
			if (option == 0) return new MaximumDistanceBetweenCircles(features);
			option--;
		}
		if (PerpendicularDistanceBetweenLineCircle.valid(features))
		{
			if (option == 0) return new PerpendicularDistanceBetweenLineCircle(features);
			option--;
		}
		if (CenterDistanceBetweenPointCircle.valid(features))
		{
			if (option == 0) return new CenterDistanceBetweenPointCircle(features);
			option--;
		}
		if (MinimumDistanceBetweenPointCircle.valid(features))
		{
			if (option == 0) return new MinimumDistanceBetweenPointCircle(features);
			option--;
		}
		if (MaximumDistanceBetweenPointCircle.valid(features))
		{
			if (option == 0) return new MaximumDistanceBetweenPointCircle(features);
			option--;
		}
		if (DistanceBetweenAngleApexes.valid(features))
		{
			if (option == 0) return new DistanceBetweenAngleApexes(features);
			option--;
		}
		if (PerpendicularDistanceBetweenPointLine.valid(features))
		{
			if (option == 0) return new PerpendicularDistanceBetweenPointLine(features);
			option--;
		}
		if (DistanceBetweenPoints.valid(features))
		{
			if (option == 0) return new DistanceBetweenPoints(features);
			option--;
		}
		if (NearestDistanceBetweenLines.valid(features))
		{
			if (option == 0) return new NearestDistanceBetweenLines(features);
			option--;
		}
		if (FarthestDistanceBetweenLines.valid(features))
		{
			if (option == 0) return new FarthestDistanceBetweenLines(features);
			option--;
		}
		if (CenterDistanceBetweenLines.valid(features) && option == 0)
		{
			return new CenterDistanceBetweenLines(features);
		}
		
		throw new ConstructionException();
	}
	
	/**
	 * Only one angle construction exists, so any selector other than 0 throws, even when the
	 * selection is valid.
	 */
	public static AngleFeatureSource constructAngle(ArrayList<Feature> features, int selector) throws ConstructionException
	{
		int option = selector;

		// an angle needs the same two-line selection as a center distance between lines
		if (CenterDistanceBetweenLines.valid(features) && option == 0)
		{
			return new AngleFromLineLine(features);
		}
		
		throw new ConstructionException();
	}


	/**
	 * Probed sources are built straight from the data cloud, with no validity check and no
	 * selector.
	 */
	public static PointFeatureSource probePoint(DataCloud dataCloud) throws ConstructionException
	{
		return new ProbedPointFeatureSource(dataCloud);
	}

	public static LineFeatureSource probeLine(DataCloud dataCloud) throws ConstructionException
	{
		return new ProbedLineFeatureSource(dataCloud);
	}

	public static CircleFeatureSource probeCircle(DataCloud dataCloud) throws ConstructionException
	{
		return new ProbedCircleFeatureSource(dataCloud);
	}

	public static DistanceFeatureSource probeDistance(DataCloud dataCloud) throws ConstructionException
	{
		return new ProbedDistanceFeatureSource(dataCloud);
	}

	/**
	 * The angle probe is the only one that also receives the Activity and passes it on to its
	 * source.
	 */
	public static AngleFeatureSource probeAngle(DataCloud dataCloud, Activity activity) throws ConstructionException
	{
		return new ProbedAngleFeatureSource(dataCloud, activity);
	}
}
