package com.lanbetor.features.traits;

/**
 * An Interface definition that indicates the
 * implementing feature is able to be displayed
 */
public interface IFeatureDisplayable {
}
