package com.lanbetor.features.traits;

import com.lanbetor.core.Position2d;

/**
 * indicates that this object
 * has X and Y coordinates
 */
public interface IPositional {
	/**
	 * Z is declared here alongside X and Y.
	 */
	double getX();
	double getY();
	double getZ();
	Position2d getPosition();
}
