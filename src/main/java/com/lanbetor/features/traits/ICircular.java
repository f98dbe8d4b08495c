package com.lanbetor.features.traits;

import com.lanbetor.core.Position2d;

/**
 * This has the same getCenterPosition signature as ICenterPoint, so one method can satisfy both.
 */
public interface ICircular {
	double getRadius();

	double getDiameter();

	/**
	 * Gets the center of this object
	 */
	Position2d getCenterPosition();
}
