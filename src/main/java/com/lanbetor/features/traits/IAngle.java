/*
 * Exposes the apex position of an angle-like feature in 2D.
 */
package com.lanbetor.features.traits;

import com.lanbetor.core.Position2d;

public interface IAngle {
	Position2d getApexPosition();
}
