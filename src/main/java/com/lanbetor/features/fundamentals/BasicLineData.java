/*
 * Represents a line segment by its endpoints and derives its center, length and direction from
 * them in updateLength. The first two constructors run that derivation. The constructor taking a
 * length stores it as given and leaves center and direction null, so getCenterPosition then
 * returns null and getTheta can only be used after the other two constructors.
 */
package com.lanbetor.features.fundamentals;

import com.lanbetor.core.Direction2d;
import com.lanbetor.core.Position2d;
import com.lanbetor.math.SimplestMathUtilities;

public class BasicLineData {
    private Position2d startPosition;
    private Position2d endPosition;
    private Position2d centerPosition;
    private double length;
    private Direction2d direction;

    public BasicLineData(double startX, double startY, double endX, double endY) {
        startPosition = new Position2d(startX, startY);
        endPosition = new Position2d(endX, endY);
        updateLength();
    }

    public BasicLineData(Position2d startPosition, Position2d endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        updateLength();
    }

    public BasicLineData(Position2d startPosition, Position2d endPosition, double length) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.length = length;
    }

    public Position2d getStartPosition() { return startPosition; }
    public Position2d getEndPosition() { return endPosition; }
    public Position2d getCenterPosition() { return centerPosition; }
    public Direction2d getDirection() { return direction; }

    /**
     * Taking the remainder by π gives the same value for directions a half turn apart, e.g. 1.25π
     * becomes 0.25π; Java's % keeps the dividend's sign, so a negative angle stays negative.
     */
    public double getTheta() {
        return SimplestMathUtilities.cartToAngle(direction.getI(), direction.getJ()) % Math.PI;
    }

    public double getLength() { return length; }

    /**
     * For (0,0) to (4,2), the center is (2,1), the length is √20 ≈ 4.47, and the direction is
     * built from the raw end-minus-start offset (4,2).
     */
    private void updateLength() {
        this.centerPosition = new Position2d((this.getEndPosition().getX() + this.getStartPosition().getX()) / 2,(this.getEndPosition().getY() + this.getStartPosition().getY()) / 2);
        double dx = (startPosition.getX() - endPosition.getX());
        double dy = (startPosition.getY() - endPosition.getY());
        length = Math.sqrt(dx*dx + dy*dy);
        this.direction = new Direction2d(this.getEndPosition().getX() - this.getStartPosition().getX(), this.getEndPosition().getY() - this.getStartPosition().getY());
    }

    @Override
    public String toString() {
        return this.startPosition.toString() + " " + this.endPosition.toString() + " L=" + Double.toString(this.length);
    }
}
