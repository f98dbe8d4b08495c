/*
 * Records a distance between two planar positions plus a separate z offset. The length is the x/y
 * distance only and z never enters it; z stays 0 unless one of the last two constructors sets it.
 */
package com.lanbetor.features.fundamentals;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.ProbedPoint;

public class BasicDistanceData {
    private Position2d startPosition;
    private Position2d endPosition;
    private double length;
    private double z = 0;

    public BasicDistanceData(double startX, double startY, double endX, double endY) {
        startPosition = new Position2d(startX, startY);
        endPosition = new Position2d(endX, endY);
        updateLength();
    }

    /**
     * Takes the length as given without deriving it from the positions, and leaves z at 0.
     */
    public BasicDistanceData(Position2d startPosition, Position2d endPosition, double length) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.length = length;
    }

    // The boolean only distinguishes this overload from the one taking a length.
    public BasicDistanceData(Position2d startPosition, Position2d endPosition, double z, boolean dummy) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.z = z;
        updateLength();
    }

    public BasicDistanceData(ProbedPoint startPoint, ProbedPoint endPoint) {
        startPosition = new Position2d(startPoint.getX(), startPoint.getY());
        endPosition = new Position2d(endPoint.getX(), endPoint.getY());
        // The z offset is end minus start, e.g. a start z of 1.5 and an end z of 4.0 give 2.5,
        // while the stored positions keep only x and y.
        this.z = endPoint.getZ() - startPoint.getZ();
        updateLength();
    }

    public Position2d getStartPosition() { return startPosition; }
    public Position2d getEndPosition() { return endPosition; }
    public double getZ() { return z; }
    public double getLength() { return length; }

    /**
     * Planar Euclidean distance, e.g. from (0,0) to (3,4), dx is -3 and dy is -4, so the length is
     * 5.
     */
    private void updateLength() {
        double dx = (startPosition.getX() - endPosition.getX());
        double dy = (startPosition.getY() - endPosition.getY());
        length = Math.sqrt(dx*dx + dy*dy);
    }

    @Override
    public String toString() {
        return this.startPosition.toString() + " " + this.endPosition.toString() + " L=" + Double.toString(this.length);
    }
}
