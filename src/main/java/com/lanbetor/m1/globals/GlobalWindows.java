/*
 * Measures the real display once in setup and caches pixel sizes for the toolbars and feature
 * stamps. Toolbar heights start at 64 and 104 dp. If the two toolbars together exceed 30% of the
 * shorter side, they shrink to 48 and 64 dp, and many GlobalConstants font and row sizes are
 * overwritten. The big stamp is a square whose side is the height between the toolbars. Getters
 * return the cached values, so setup must run first.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;

public class GlobalWindows {
    private static Activity activity;
    private static int screenWidth;
    private static int screenHeight;
    private static int topToolbarHeight;
    private static int bottomToolbarHeight;
    /**
     * These 200-pixel defaults hold until setup; featureListWidth is never changed here and stays
     * 200.
     */
    private static int featureStampHeight = 200;
    private static int featureListWidth = 200;
    private static int bigFeatureStampWidth = 200;
    private static int bigFeatureStampHeight = 200;

    public static void setup(Activity activity) {
        GlobalWindows.activity = activity;
        //Get window size.
        Point point = new Point();
        // getRealSize reports the full display, including system bar areas.
        GlobalWindows.activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        // The dp values are converted with the display density, so at density 2.0, 64 dp becomes
        // 128 px and 104 dp becomes 208 px.
        topToolbarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());
        bottomToolbarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104, activity.getResources().getDisplayMetrics());
        featureStampHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());

        // Check for a small form factor screen.
        int shortestSide = screenWidth;
        if (screenHeight < shortestSide) shortestSide = screenHeight;

        // On a 1280x800 px display at density 1.0, 64+104=168 is not above 240, so the normal
        // sizes stay. At density 2.0, 128+208=336 exceeds 240, so the small layout is chosen.
        if (topToolbarHeight + bottomToolbarHeight > (int)(shortestSide * 0.3)) {
            // Small form factor screen.
            GlobalConstants.APP_SMALL = 1;

            // Shrink display metrics.
            topToolbarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
            bottomToolbarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());
            GlobalConstants.FONT_SIZE_NORMAL = 18;
            GlobalConstants.FONT_SIZE_MESSAGES = 12;
            GlobalConstants.SETUP_ROW_SIZE = 56;
            GlobalConstants.SETUP_ROW_SIZE_56 = 44;
            GlobalConstants.SETUP_ROW_FONT_SIZE = 20;
            GlobalConstants.SETUP_ROW_FIELD_HEIGHT = 28;

            GlobalConstants.FONT_SIZE_MINOR_COEFS = 16;

            GlobalConstants.FONT_SIZE_SMALL_DRO_BUTTON = 40;
            GlobalConstants.FONT_SIZE_SMALL_DRO_TEXT = 40;

            GlobalConstants.FONT_SIZE_BIG_DRO_BUTTON = 52;
            GlobalConstants.FONT_SIZE_BIG_DRO_TEXT = 64;

            GlobalConstants.FONT_SIZE_MEDIUM_DRO_BUTTON = 64;
            GlobalConstants.FONT_SIZE_MEDIUM_DRO_TEXT = 56;

            GlobalConstants.FONT_SIZE_SINGLE_AXIS_DRO_BUTTON = 80;
            GlobalConstants.FONT_SIZE_SINGLE_AXIS_DRO_TEXT = 96;

            GlobalConstants.FONT_SIZE_BIG_ENTER_PT_BUTTON = 124;
            // At density 2.0 the 124 dp stamp becomes 248 px.
            featureStampHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GlobalConstants.FONT_SIZE_BIG_ENTER_PT_BUTTON, activity.getResources().getDisplayMetrics());
        }

        // For an 800 px high display at density 1.0 without shrinking, the square side is
        // 800-64-104=632 px.
        setBigFeatureStampWidth(getHeightBetweenToolbars());
        setBigFeatureStampHeight(getHeightBetweenToolbars());
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        GlobalWindows.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        GlobalWindows.screenHeight = screenHeight;
    }

    public static int getTopToolbarHeight() {
        return topToolbarHeight;
    }

    public static int getBottomToolbarHeight() {
        return bottomToolbarHeight;
    }

    public static int getHeightBetweenToolbars() {
        // Uses the current screenHeight, so setScreenHeight changes this result but not the big
        // stamp sizes fixed in setup.
        return screenHeight - getTopToolbarHeight() - getBottomToolbarHeight();
    }

    public static int getMeasurePromptCountSize() {
        return getHeightBetweenToolbars();
    }

    public static int getFeatureStampWidth() {
        // Width returns the height, so feature stamps are always square.
        return featureStampHeight;
    }

    public static int getFeatureStampHeight() {
        return featureStampHeight;
    }

    public static int getFeatureListWidth() {
        return featureListWidth;
    }

    public static int getBigFeatureStampHeight() {
        return bigFeatureStampHeight;
    }

    private static void setBigFeatureStampHeight(int bigFeatureStampHeight) {
        GlobalWindows.bigFeatureStampHeight = bigFeatureStampHeight;
    }

    public static int getBigFeatureStampWidth() {
        return bigFeatureStampWidth;
    }

    private static void setBigFeatureStampWidth(int bigFeatureStampWidth) {
        GlobalWindows.bigFeatureStampWidth = bigFeatureStampWidth;
    }
}
