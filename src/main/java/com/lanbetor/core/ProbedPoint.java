/*
 * Bundles one probed sample: a 2D position, a direction normalized through Direction2d, a height
 * z, a value q, a dark-to-light flag, and a flag saying whether edge logic still has to handle it.
 * Only the edge-logic flag can change after construction, and it starts as true.
 */
package com.lanbetor.core;

public class ProbedPoint {
	
	private Position2d position;
	private Direction2d direction;
	private double m_z = 0.0;
	private double m_q = 0.0;
	private boolean darkToLight = false;
	private boolean needsEdgeLogicProcessing = true;
	
	/**
	 * dx and dy are scaled to unit length unless their length is about zero, so getI and getJ may
	 * differ from the arguments. For example, (3,4) is read back as (0.6,0.8).
	 */
	public ProbedPoint(double px, double py, double dx, double dy, double zh, double q, boolean darkLight) {
		position = new Position2d(px, py);
		direction = new Direction2d(dx, dy);
		m_z = zh;
		m_q = q;
		darkToLight = darkLight;
	}
	
	public Position2d getPosition() {
		return this.position;
	}

	public Direction2d getDirection() {
		return this.direction;
	}
	
	public boolean getDarkToLight() {
		return this.darkToLight;
	}

	public double getX() {
		return this.position.getX();
	}

	public double getY() {
		return this.position.getY();
	}

	public double getI() {
		return this.direction.getI();
	}
	
	public double getJ() {
		return this.direction.getJ();
	}
	
	public double getZ() {
		return this.m_z;
	}
	
	public double getQ() {
		return this.m_q;
	}
	
	public boolean isNeedsEdgeLogicProcessing() {
		return needsEdgeLogicProcessing;
	}

	public void setNeedsEdgeLogicProcessing(boolean needsEdgeLogicProcessing) {
		this.needsEdgeLogicProcessing = needsEdgeLogicProcessing;
	}
}
