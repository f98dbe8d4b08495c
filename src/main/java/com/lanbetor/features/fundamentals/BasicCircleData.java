/*
 * Holds a circle as a center position and a diameter, with the radius derived on request.
 */
package com.lanbetor.features.fundamentals;

import com.lanbetor.core.Position2d;

public class BasicCircleData {
    Position2d center;
    private double diameter;

    public BasicCircleData(double centerX, double centerY, double diam) {
        this.center = new Position2d(centerX, centerY);
        this.diameter = diam;
    }

    public BasicCircleData(Position2d center, double diam) {
        this.center = center;
        this.diameter = diam;
    }

    public Position2d getCenter() {
        return center;
    }

    public double getDiameter() {
        return diameter;
    }

    /**
     * Computed on each call, e.g. a diameter of 10 gives a radius of 5.0.
     */
    public double getRadius() {
        return diameter/2;
    }

    @Override
    public String toString() {
        // Formats as (x, y, diameter), e.g. (1.0, 2.0, 10.0).
        return "("+Double.toString(this.center.getX())+", "+Double.toString(this.center.getY())+", "+Double.toString(this.diameter)+")";
    }
}
