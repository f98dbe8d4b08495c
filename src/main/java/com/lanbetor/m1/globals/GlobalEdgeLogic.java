/*
 * Keeps a rolling history of the four most recent edge positions and tests whether they cluster,
 * next to thin wrappers over GlobalManager and GlobalProbe measuring state. The static history is
 * filled lazily by initIfNecessary, which each history accessor calls first, so slot reads stay in
 * range. addToEdgeList pushes an edge into slot 0, and allPointsAreCloseEnough compares slot 0
 * with slots 1 to 3 against the GlobalOpticalEdge threshold. init must run before debugMessage so
 * the toast has an activity.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.view.View;

import com.lanbetor.core.Vector2d;
import com.lanbetor.m1.displayable.DisplayableButton;

import java.util.ArrayList;

public class GlobalEdgeLogic
{
	private static Activity activity = null;
	

    /**
     * Index 0 is the newest edge and index 3 the oldest; once initialized the list holds exactly
     * four slots.
     */
    private static ArrayList<Vector2d> recentEdges_ = new ArrayList<Vector2d>();
    /**
     * Far-off coordinates that mark an empty slot; closeEnough recognizes it by reference
     * identity, not by coordinates.
     */
    private static Vector2d cEmptyEdge = new Vector2d(-100000.0, -100000.0);

    public static void init(Activity activity) {
    	GlobalEdgeLogic.activity = activity;
    }
    
	private static void initIfNecessary() {		
		if (recentEdges_.size() == 0) {
			recentEdges_.add(new Vector2d());
			recentEdges_.add(new Vector2d());
			recentEdges_.add(new Vector2d());
			recentEdges_.add(new Vector2d());			
		}
	}
	
    private GlobalEdgeLogic()  {
    	initIfNecessary();
    	clearEdgeHistory();
    }

    public static void clearEdgeHistory() {
    	initIfNecessary();
        recentEdges_.get(0).set(cEmptyEdge);
        recentEdges_.get(1).set(cEmptyEdge);
        recentEdges_.get(2).set(cEmptyEdge);
        recentEdges_.get(3).set(cEmptyEdge);
    }

    static void addToEdgeList(Vector2d edge) {
    	initIfNecessary();
    	// Shifts references starting with the oldest so none is lost before it moves; the old slot
    	// 3 is dropped, and the caller's object itself, not a copy, goes into slot 0.
    	recentEdges_.set(3, recentEdges_.get(2));
    	recentEdges_.set(2, recentEdges_.get(1));
    	recentEdges_.set(1, recentEdges_.get(0));
    	recentEdges_.set(0, edge);
    }
    
    static void debugMessage(String mesg) {
    	GlobalUtility.showToast(activity, mesg);
    }

    /**
     * With threshold 2.0 and newest (10,10), an older (11,10) at distance 1 passes, while (13,10)
     * at distance 3 fails the whole check.
     */
    static boolean allPointsAreCloseEnough() {
        if (!closeEnough(mostRecentEdge(), secondMostRecentEdge()))
        	return false;
        if (!closeEnough(mostRecentEdge(), thirdMostRecentEdge()))
            return false;
        if (!closeEnough(mostRecentEdge(), fourthMostRecentEdge()))
            return false;        
        return true;
    }
        	
    static double edgeLogicThreshold() {
    	return GlobalOpticalEdge.getEdgeLogicThreshold();
    }
    
    static boolean closeEnough(Vector2d edge1, Vector2d edge2)
    {
        if (edge1 == cEmptyEdge)
            return false;
        if (edge2 == cEmptyEdge)
            return false;

        // The difference is built in a new vector so subtract works on it rather than on edge1.
        Vector2d difference = new Vector2d(edge1.getX(), edge1.getY());
        difference.subtract(edge2);

        if (difference.length() <= edgeLogicThreshold())
            return true;
        else
            return false;
    }                    
    
    static Vector2d mostRecentEdge() {
		initIfNecessary();
		return recentEdges_.get(0);    
    }

    static Vector2d secondMostRecentEdge() {
		initIfNecessary();
		return recentEdges_.get(1);    
    }

    static Vector2d thirdMostRecentEdge() {
		initIfNecessary();
		return recentEdges_.get(2);    
    }

    static Vector2d fourthMostRecentEdge() {
		initIfNecessary();
		return recentEdges_.get(3);    
    }
    
    static boolean inAMeasurement() { // e.g. inMeasuringMode
    	return (GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring);
    }

    static boolean inAutoMeasure() {
    	// Because isMeasuringAnything returns true, this matches inAMeasurement, and
    	// inDiscreteMeasurement then yields false in every mode.
    	if (!inAMeasurement())
    		return false;
    	else
    		return  isMeasuringAnything();    		
    }
    
    static boolean inDiscreteMeasurement() {
    	return inAMeasurement() && !inAutoMeasure();    
    }
    
    static int numPointsInMeasurement() {
    	return GlobalManager.getNumPoints();
    }

    static boolean inAutoEdge() {
    	return GlobalProbe.getCurrentProbe() == GlobalProbe.ProbeType.AutoOpticalEdge;
    }
    
    static void startAutoMeasure(Activity activity1) {
    	GlobalManager.startMeasurePrompt(GlobalManager.MeasureMode.Anything, activity1);
    }
    
    static void finishMeasurement(Activity activity1) {
    	 // view id assigned to the measuring button
    	 final View view = activity1.findViewById(10012261);
    	 if (view != null) {
    		 // The cast throws ClassCastException if the view with that id is not a
    		 // DisplayableButton.
    		 final DisplayableButton done = (DisplayableButton)view;
    		 if (done != null) {
    			 done.setText(Integer.toString(GlobalManager.getNumPoints()));
    			 GlobalManager.startOkToUseSwitchToHomeCountdown();
    			 GlobalManager.finishMeasuring(activity1, done, false);
    		 }
    	 }
    }
    
    static boolean autoMeasureOnFinish() {
    	return true;
    }
    
    static boolean isMeasuringAnything() {
    	return true;
    }
}
