/*
 * Stores a 2D direction as i and j components, which each constructor scales to unit length. If
 * the input length is about zero, the components are kept as given. Nothing outside the
 * constructors changes i or j, so a value never changes after it is built.
 */
package com.lanbetor.core;

import static com.lanbetor.math.SimplestMathUtilities.aboutZero;

public class Direction2d  {
	private double i = 0.0;
	private double j = 0.0;

	public Direction2d(double i0, double j0) {
		i = i0;
		j = j0;
		normalize();
	}

	public Direction2d(Direction2d that) {
		this.i = that.i;
		this.j = that.j;
		normalize();
	}
	
	public Direction2d(Vector2d vector) {
		i = vector.getX();
		j = vector.getY();
		normalize();
	}

	/**
	 * Normalizes this vector.
	 * If we are zero magnitude, skip normalization and return false.
	 * 
	 * @return false if we were skipped for length near-zero.
	 */
	private boolean normalize() {
		double mag = length();
		if (!aboutZero(mag)) {
			i = i / mag;
			j = j / mag;
			return true;
		}
		else {
			return false;
		}
	}
	
	public double length() {
		return Math.sqrt(i * i + j * j);
	}
	
	/**
	 * An index other than 0 or 1 returns i instead of failing.
	 */
	public double get(int index) {
		switch(index) {
		case 0: return i;
		case 1: return j;
		}
		return i;
	}

	public double getI() {
		return i;
	}
	
	public double getJ() {
		return j;
	}
	
	/**
	 * Gives the straight-line distance between the two direction tips. For example, (1,0) to (0,1)
	 * gives about 1.414.
	 */
	public double distanceTo(Direction2d that) {
		double di = (that.i - i);
		double dj = (that.j - j);
		return Math.sqrt(di * di + dj * dj);
	}
	
	public String toString() {
		return "(" + Double.toString(i) + ", " + Double.toString(j) +")";
	}

	public boolean isZero() {
		return (aboutZero(i) && aboutZero(j));
	}
}
