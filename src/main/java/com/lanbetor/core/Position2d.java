/*
 * An unchangeable 2D point with distance helpers. v() gives a new mutable Vector2d, so vector
 * arithmetic can run without touching the point.
 */
package com.lanbetor.core;

public class Position2d {
	private double x = 0.0;
	private double y = 0.0;

	public Position2d(double x0, double y0) {
		x = x0;
		y = y0;
	}
	
	public Position2d(Position2d that) {
		this.x = that.x;
		this.y = that.y;
	}
	
	public Position2d(Vector2d that) {
		this.x = that.getX();
		this.y = that.getY();
	}

	public Vector2d v()
	{
		return new Vector2d(x,y);
	}
	
	public double length() {
		return Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Any index other than 0 or 1 falls back to x.
	 */
	public double get(int index) {
		switch(index) {
		case 0: return x;
		case 1: return y;
		}
		return x;
	}

	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
	
	public double distanceTo(Position2d that) {
		double dx = (that.x - x);
		double dy = (that.y - y);
		return Math.sqrt(dx * dx + dy * dy);
	}
	
	/**
	 * Skips the square root, which is enough for comparing distances. For example, (0,0) to (3,4)
	 * gives 25 where distanceTo gives 5.
	 */
	public double distanceToSqr(Position2d that) {
		double dx = (that.x - x);
		double dy = (that.y - y);
		return dx * dx + dy * dy;
	}
	
	public String toString() {
		return "(" + Double.toString(x) + ", " + Double.toString(y) +")";
	}
}
