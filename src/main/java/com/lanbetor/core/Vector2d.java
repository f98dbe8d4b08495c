/*
 * A mutable 2D vector: most instance methods change x and y in place. duplicate, direction,
 * directionTo, directionFrom, perpTo and the static add, subtract and average2 return new vectors
 * instead, while swap exchanges the contents of its two arguments. Zero, unit and parallel tests
 * go through aboutZero and aboutEqual, so they accept small rounding error. Normalizing leaves a
 * near-zero vector unchanged and reports false, so direction helpers can hand back an unnormalized
 * near-zero result.
 */
package com.lanbetor.core;

import static com.lanbetor.math.SimplestMathUtilities.aboutEqual;
import static com.lanbetor.math.SimplestMathUtilities.aboutZero;
import static com.lanbetor.math.SimplestMathUtilities.cartToPolar;
import static com.lanbetor.math.SimplestMathUtilities.polarToCart;
import static com.lanbetor.math.SimplestMathUtilities.signOf;

public class Vector2d {

	private double x = 0.0;
	private double y = 0.0;
	
	public Vector2d()
	{
		this.setX(0.0);
		this.setY(0.0);
	}

	public Vector2d(double ptX, double ptY)
	{
		this.setX(ptX);
		this.setY(ptY);
	}
	
	public Vector2d(final Position2d pos) {
		this.setX(pos.getX());
		this.setY(pos.getY());
	}
	
	public Vector2d(Vector2d that) {
		this.setX(that.x);
		this.setY(that.y);
	}

	public double length()
	{
		return (Math.sqrt( x * x + y * y ));
	}

	public boolean isUnitVector()
	{
		return aboutEqual(this.length(), 1.0);
	}

	public boolean isZeroVector()
	{
		return (aboutZero(x) && aboutZero(y));
	}

	/**
	 * An index other than 0 or 1 returns x.
	 */
	public double get(int index)
	{
		switch (index)
		{
		case 0:
			return x;
		case 1:
			return y;
		default:
			return x;
		}
	}

	/**
	 * An index other than 0 or 1 is ignored, and the vector stays unchanged.
	 */
	public void setAt (int index, double value)
	{
		switch(index)
		{
		case 0:
			x = value;
			break;
		case 1:
			y = value;
			break;
		default:
			break;
		}
	}

	public double getX() {
		return x;
	}

	public void setX(double xVal) {
		x = xVal;
	}

	public double getY() {
		return y;
	}

	public void setY(double yVal) {
		y = yVal;
	}

	public void set(double ptX, double ptY)
	{
		x = ptX;
		y = ptY;
	}

	public void set( Vector2d that)
	{
		x = that.x;
		y = that.y;
	}

	public void zero()
	{
		x = 0.0;
		y = 0.0;
	}

	public void add ( Vector2d that)
	{
		x = x + that.x;
		y = y + that.y;
	}

	public void subtract( Vector2d that)
	{
		x = x - that.x;
		y = y - that.y;

	}

	public void multiply( double val )
	{
		x = x * val;
		y = y * val;
	}

	/**
	 * Java double division does not throw, so a zero val gives infinite or NaN components.
	 */
	public void divide( double val )
	{
		aboutZero(val);
		x = x / val;
		y = y /val;
	}

	public boolean normalize()
	{
		double lengthFactor = length();
		if ( !aboutZero(lengthFactor))
		{
			x = x / lengthFactor;
			y = y / lengthFactor;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Flips both components when the larger-magnitude one is negative, and ties are decided by y.
	 * For example, (3,-5) becomes (-3,5) and (-2,-2) becomes (2,2).
	 */
	public void makeLargestPositive()
	{
		double compX = Math.abs(x);
		double compY = Math.abs(y);
		if ( compX > compY )
		{
			if ( x < 0 )
			{
				x *= -1.0;
				y *= -1.0;
			}
		}
		else
		{
			if ( y < 0 )
			{
				x *= -1.0;
				y *= -1.0;
			}
		}
	}

	public void reverse()
	{
		x *= -1.0;
		y *= -1.0;
	}

	public double distanceTo( Vector2d that)
	{
		double xDiff = that.x - x;
		double yDiff = that.y - y;
		return (Math.sqrt(xDiff * xDiff + yDiff * yDiff));
	}

	/**
	 * Returns the unit vector pointing from this toward that. If the points coincide within
	 * tolerance, the near-zero difference is returned unscaled.
	 */
	public Vector2d directionTo( Vector2d that)
	{
		double xDiff = that.x - x;
		double yDiff = that.y - y;
		Vector2d vec = new Vector2d (xDiff, yDiff);
		vec.normalize();
		return vec;
	}

	public Vector2d direction()
	{
		Vector2d vec = new Vector2d(x, y);
		vec.normalize();
		return vec;
	}
	
	/**
	 * Works like directionTo but points from that toward this.
	 */
	public Vector2d directionFrom( Vector2d that)
	{
		double xDiff = x - that.x;
		double yDiff = y - that.y;
		Vector2d vec = new Vector2d (xDiff, yDiff);
		vec.normalize();
		return vec;
	}

	public String toString()
	{
		return "(" + Double.toString(x) + ", " + Double.toString(y) +")";
	}

	
	
	public double dotProduct( Vector2d that )
	{
		return x * that.x + y * that.y;
	}
	
	/**
	 * Takes element 1 of the polar pair as the angle, adds ccwDeltaAngle to it, converts back, and
	 * overwrites x and y.
	 */
	public void rotate( double ccwDeltaAngle )
	{
		double[] polarArray = cartToPolar(x,y);
		polarArray = polarToCart(polarArray[0], polarArray[1] + ccwDeltaAngle);
		x = polarArray[0];
		y = polarArray[1];
	}

	public Vector2d duplicate()
	{
		return new Vector2d(x, y);
	}

	/**
	 * Moves this along that, scaled by val. For example, (1,1) moved along (1,0) by 3 gives (4,1).
	 */
	public void moveMyPosition( Vector2d that, double val )
	{
		x = x + (that.getX() * val);
		y = y + (that.getY() * val);
	}


	/**
	 * The |dot| test only means parallel when both inputs are unit length; if it holds, this is
	 * left untouched and false is returned. Otherwise this becomes (A.y - B.y, B.x - A.x),
	 * normalized. For example, A=(1,0) and B=(0,1) give (-1,-1), which becomes about
	 * (-0.707,-0.707).
	 */
	public boolean normalizedCrossProduct( Vector2d vecA, Vector2d vecB )
	{
		if (aboutEqual(Math.abs(vecA.dotProduct (vecB)), 1.0))
		{
			return false;
		}
		else
		{
			x = vecA.y - vecB.y;
			y = vecB.x - vecA.x;
			return normalize();
		}
	}

	public Vector2d perpTo()
	{
		Vector2d oPerp = duplicate();
		oPerp.rotate(Math.PI / 2.0);
		return oPerp;
	}

	/**
	 * Ties go to x, so (2,-2) returns 0.
	 */
	public int largestAxis()
	{
		double compXMag = Math.abs(x);
		double compYMag = Math.abs(y);
		if ( compXMag >= compYMag )
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	public boolean isParallel( Vector2d that )
	{
		if (aboutEqual(Math.abs(dotProduct (that)), 1.0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Uses a fixed threshold on |dot| instead of aboutEqual, and like isParallel assumes both
	 * vectors are unit length.
	 */
	public boolean isParallelFiveSeconds( Vector2d that )
	{
		if ( Math.abs(dotProduct (that)) > 0.999999999706 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Replaces this with 1.0 on the larger-magnitude axis, multiplied by signOf of that component,
	 * with the other axis set to zero.
	 */
	public void makeCardinal()
	{
		int axis = largestAxis();
		double sign = signOf(get(axis));
		// Both components are cleared first because only the chosen axis receives a nonzero value.
		x = 0;
		y = 0;
		switch (axis)
		{
		case 0:
			x = sign * 1.0;
			break;
		case 1:
			y = sign * 1.0;
			break;
		}
	}
	
	public static Vector2d add(Vector2d vectorA, Vector2d vectorB) {
		Vector2d sum = vectorA.duplicate();
		sum.add(vectorB);
		return sum;
	}
	
	public static Vector2d subtract(Vector2d vectorA, Vector2d vectorB) {
		Vector2d difference = vectorA.duplicate();
		difference.subtract(vectorB);
		return difference;
	}
	
	/**
	 * Returns the midpoint, so (0,0) and (2,4) give (1,2).
	 */
	public static Vector2d average2(Vector2d vectorA, Vector2d vectorB) {
		double dx = (vectorA.x + vectorB.x) / 2.0;
		double dy = (vectorA.y + vectorB.y) / 2.0;
		return new Vector2d (dx, dy);
	}
	
	/**
	 * Copies vectorA into a temporary first so its old values survive being overwritten; both
	 * arguments change in place.
	 */
	public static void swap(Vector2d vectorA, Vector2d vectorB) {
		Vector2d temp = vectorA.duplicate();
		vectorA.set(vectorB);
		vectorB.set(temp);
	}
	
	/**
	 * Gives the same midpoint as average2, but writes it into this vector instead of returning a
	 * new one.
	 */
	public void average(Vector2d point1, Vector2d point2) {
		x = (point1.x + point2.x) / 2.0;
		y = (point1.y + point2.y) / 2.0;
	}
}
