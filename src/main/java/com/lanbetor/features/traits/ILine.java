/*
 * Describes a line feature by direction, anchor, endpoints, center and length, all in 2D.
 */
package com.lanbetor.features.traits;

import com.lanbetor.core.Direction2d;
import com.lanbetor.core.Position2d;

public interface ILine {

	Direction2d getDirection();

	Position2d getAnchorPosition();

	Position2d getStartPosition();

	Position2d getEndPosition();
	
	Position2d getCenterPosition();

	double getLength();
}
