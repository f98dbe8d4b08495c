/*
 * Holds a measured distance and its per-axis and length nominals. The X and Y accessors derive
 * offsets from the actual start and end positions on each call, so actualData must be set first.
 */
package com.lanbetor.features.sources;

import com.lanbetor.features.fundamentals.BasicDistanceData;

public abstract class DistanceFeatureSource extends FeatureSource {
	public double nominalX, nominalY, nominalZ, nominalLength;
	public BasicDistanceData actualData;

	public BasicDistanceData getActualData() {
		return actualData;
	}

	/**
	 * Signed: end minus start.
	 */
	public double getX() {
		return actualData.getEndPosition().getX() - actualData.getStartPosition().getX();
	}

	public double getY() {
		return actualData.getEndPosition().getY() - actualData.getStartPosition().getY();
	}

	public double getZ() {
		return actualData.getZ();
	}

	public double getLength() {
		return actualData.getLength();
	}

	public double getXNominal() {
		return nominalX;
	}

	public void setXNominal(double x) {
		nominalX = x;
	}

	public double getYNominal() {
		return nominalY;
	}

	public void setYNominal(double y) {
		nominalY = y;
	}

	public double getZNominal() {
		return nominalZ;
	}

	public void setZNominal(double z) {
		nominalZ = z;
	}

	public double getLengthNominal() {
		return nominalLength;
	}

	public void setLengthNominal(double length) {
		nominalLength = length;
	}

	/**
	 * Copies actuals into nominals as magnitudes. A start of (5, 2) and an end of (1, 4) give a
	 * getX() of -4 but a nominalX of 4; the length is copied unchanged.
	 */
	public void setNominalsToActuals() {
		this.nominalX = Math.abs(actualData.getEndPosition().getX() - actualData.getStartPosition().getX());
		this.nominalY = Math.abs(actualData.getEndPosition().getY() - actualData.getStartPosition().getY());
		this.nominalZ = Math.abs(actualData.getZ());
		this.nominalLength = actualData.getLength();
	}

	@Override
	public String getDescription() {
		return "Distance";
	}
}
