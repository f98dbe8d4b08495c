package com.lanbetor.features.traits;

import com.lanbetor.core.Position2d;

/**
 * Provides center Point
 */
public interface ICenterPoint {

	/**
	 * Gets the center of this object
	 */
	Position2d getCenterPosition();

}
