/*
 * Keeps a toggled display flag for the demo stage; display() returns it only while
 * GlobalFactoryOptions.isDemoStage() is true, and returns false otherwise.
 */
package com.lanbetor.m1.globals;

public class GlobalDemoStage {
    static private boolean displayed = false;

    static public boolean display() {
        if( !GlobalFactoryOptions.isDemoStage() ) {
            return false;
        }
        return displayed;
    }

    static public void toggleDisplayOfStage() {
        displayed = !displayed;
    }
}
