/*
 * Callback interface with one no-argument method, updateSomething, that returns nothing.
 */
package com.lanbetor.m1.displayable;

public interface IUpdateSomething {
    void updateSomething();
}
