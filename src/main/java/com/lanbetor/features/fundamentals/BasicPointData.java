/*
 * Wraps a single 2D position, either built from x and y or stored as passed in, and prints as that
 * position's own string form.
 */
package com.lanbetor.features.fundamentals;

import com.lanbetor.core.Position2d;

public class BasicPointData {
    Position2d position;

    public BasicPointData(double x, double y) {
        position = new Position2d(x, y);
    }

    public BasicPointData(Position2d position) {
        this.position = position;
    }

    public Position2d getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return this.position.toString();
    }
}
