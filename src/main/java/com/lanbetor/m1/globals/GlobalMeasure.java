/*
 * Holds measurement preferences as static state: the direction in which annotations run, and a
 * point count for each feature type (point, line, circle, distance, angle). load and save move
 * every one of these values to and from a SettingsSource under fixed keys. Callers read and change
 * them through the plain static accessors.
 */
package com.lanbetor.m1.globals;

import com.lanbetor.m1.SettingsSource;

import java.io.IOException;

public class GlobalMeasure
{
    /**
     * Persisted by ordinal, so reordering or inserting constants changes what existing saved
     * values mean.
     */
    public enum AnnotationDirection
    {
        Backward, Forward,
    }

    /**
     * Used until load runs; a load with no stored key also gives Backward, the ordinal 0.
     */
    private static AnnotationDirection annotationDirection = AnnotationDirection.Backward;

    /**
     * Each count defaults to 0 both before load and when its key is absent.
     */
    private static int pointFeaturePoints;
    private static int lineFeaturePoints;
    private static int circleFeaturePoints;
    private static int distanceFeaturePoints;
    private static int angleFeaturePoints;

    public static void load(SettingsSource settings)
    {
        // Maps the stored int to a constant by position. 0 gives Backward, 1 gives Forward, and
        // any other stored value makes the array index throw ArrayIndexOutOfBoundsException.
        annotationDirection = AnnotationDirection.values()[settings.getInt("annotationDirection", 0)];

        pointFeaturePoints = settings.getInt("pointFeaturePoints", 0);
        lineFeaturePoints = settings.getInt("lineFeaturePoints", 0);
        circleFeaturePoints = settings.getInt("circleFeaturePoints", 0);
        distanceFeaturePoints = settings.getInt("distanceFeaturePoints", 0);
        angleFeaturePoints = settings.getInt("angleFeaturePoints", 0);
    }

    public static void save(SettingsSource settings) throws IOException
    {
        // Writes the ordinal so that load can index values() with it.
        settings.putInt("annotationDirection", annotationDirection.ordinal());

        settings.putInt("pointFeaturePoints", pointFeaturePoints);
        settings.putInt("lineFeaturePoints", lineFeaturePoints);
        settings.putInt("circleFeaturePoints", circleFeaturePoints);
        settings.putInt("distanceFeaturePoints", distanceFeaturePoints);
        settings.putInt("angleFeaturePoints", angleFeaturePoints);
    }

    public static AnnotationDirection getAnnotationDirection()
    {
        return annotationDirection;
    }
    
    public static void setAnnotationDirection(AnnotationDirection annotationDirection)
    {
        GlobalMeasure.annotationDirection = annotationDirection;
    }
    
    public static int getPointFeaturePoints()
    {
        return pointFeaturePoints;
    }

    public static void setPointFeaturePoints(int pointFeaturePoints)
    {
        GlobalMeasure.pointFeaturePoints = pointFeaturePoints;
    }

    public static int getLineFeaturePoints()
    {
        return lineFeaturePoints;
    }

    public static void setLineFeaturePoints(int lineFeaturePoints)
    {
        GlobalMeasure.lineFeaturePoints = lineFeaturePoints;
    }

    public static int getCircleFeaturePoints()
    {
        return circleFeaturePoints;
    }

    public static void setCircleFeaturePoints(int circleFeaturePoints)
    {
        GlobalMeasure.circleFeaturePoints = circleFeaturePoints;
    }

    public static int getDistanceFeaturePoints()
    {
        return distanceFeaturePoints;
    }

    public static void setDistanceFeaturePoints(int distanceFeaturePoints)
    {
        GlobalMeasure.distanceFeaturePoints = distanceFeaturePoints;
    }

    public static int getAngleFeaturePoints()
    {
        return angleFeaturePoints;
    }

    public static void setAngleFeaturePoints(int angleFeaturePoints)
    {
        GlobalMeasure.angleFeaturePoints = angleFeaturePoints;
    }
}
