/*
 * Exposes the two endpoints that bound a distance-type feature.
 */
package com.lanbetor.features.traits;

import com.lanbetor.core.Position2d;

public interface IDistance {
	 Position2d getStartPosition();
	 
	 Position2d getEndPosition();
}
