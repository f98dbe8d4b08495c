/*
 * Coordinates the measuring workflow of an Android app through static state: the current major
 * mode, a single Measuring instance, a queue of probed points and a pending request to rebuild the
 * screen. A raw reading is shape-corrected by correctedPoint and appended to queuedPoints by
 * queuePoint. useAnyQueuedPoints removes one point per call, optionally filters it through
 * GlobalEdgeLogic, and hands it to consumePoint, which may trigger finishMeasuring to build a
 * feature into GlobalFeatureList. Screen changes are deferred: setupMainActivity only records a
 * request under a lock, and changeMainViewIfNecessary later swaps the fragments and applies the
 * requested major mode.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.FeatureCloud;
import com.lanbetor.core.ProbedPoint;
import com.lanbetor.core.Vector2d;
import com.lanbetor.exceptions.FeatureListFullException;
import com.lanbetor.features.AngleFeature;
import com.lanbetor.features.CircleFeature;
import com.lanbetor.features.DistanceFeature;
import com.lanbetor.features.Feature;
import com.lanbetor.features.FeatureFactory;
import com.lanbetor.features.LineFeature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.Measuring;
import com.lanbetor.m1.R;
import com.lanbetor.m1.mainviews.FragmentBottomToolbar;
import com.lanbetor.m1.mainviews.FragmentDeltaEntry;
import com.lanbetor.m1.mainviews.FragmentDeltaSummary;
import com.lanbetor.m1.mainviews.FragmentDro;
import com.lanbetor.m1.mainviews.FragmentMeasurePrompt;
import com.lanbetor.m1.mainviews.FragmentPreset;
import com.lanbetor.m1.mainviews.FragmentReport;
import com.lanbetor.m1.mainviews.FragmentSettings;
import com.lanbetor.m1.mainviews.FragmentTopToolbar;
import com.lanbetor.math.MetrologyMath;
import com.lanbetor.undo.MeasurementCompleteUndo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class GlobalManager {
	
	private static int MAX_NUM_POINTS = 99;
	public static int getMaxNumPoints() {
		return MAX_NUM_POINTS;
	}
	
	/**
	 * Cleared by startOkToUseSwitchToHomeCountdown and set back to true by the timer's onFinish
	 * once the countdown ends.
	 */
	private static boolean okToUseSwitchToHomeFlag = true;
	
	/**
	 * Only onFinish does work, so this timer acts as a one-shot delay that re-arms
	 * okToUseSwitchToHomeFlag.
	 */
	private static class SwitchToHomeCountDownTimer extends CountDownTimer {
		
		public SwitchToHomeCountDownTimer(long time, long tick) {
			super(time, tick);
		}

		public void onFinish() {
			okToUseSwitchToHomeFlag = true;
		}
		
		public void onTick(long remainingTime) {
			// Nothing to do here
		}
	}
	
	/**
	 * Runs for 3000 ms with 500 ms ticks, so the flag stays false for about three seconds after
	 * each start.
	 */
	private static SwitchToHomeCountDownTimer countDownTimer = new SwitchToHomeCountDownTimer(3000, 500);

	public enum MajorMode {
		Startup, Normal, Setup, Measuring, DeltaSummary, DeltaEntry, Preset, Report
	}
	
	/**
	 * Changed only through setMajorMode, so leaving Measuring always passes through its cleanup;
	 * changeMainViewIfNecessary applies the pending newMajorMode through the same path.
	 */
	private static MajorMode majorMode = MajorMode.Startup;
	public static MajorMode getMajorMode() {
		return majorMode;
	}
	/**
	 * The cleanup runs only on the transition out of Measuring, so re-entering Measuring from
	 * Measuring keeps the current points and mode.
	 */
	private static void setMajorMode(MajorMode s) {
		// Clear any carry-overs from Measuring mode
		if (majorMode == MajorMode.Measuring && s != MajorMode.Measuring) {
			setMeasureMode(MeasureMode.None);
			setRepeatMeasureMode(false);
			measuring.reset();
		}
		majorMode = s;
	}
	
	public enum MeasureMode {
		None, Anything, Point, Line, Circle, Distance, Angle, Points, Lines, Circles, Distances, Angles 
	}
	
	/**
	 * Holds the measure mode, the repeat flag and the data and feature clouds; resetMeasuring()
	 * replaces it outright, which also drops the mode and repeat flag, so callers that want them
	 * kept must restore them afterwards.
	 */
	private static Measuring measuring = new Measuring();
	
	public static void resetMeasuring() {
		measuring = new Measuring();
	}
	
	public static MeasureMode getMeasureMode() {
		return measuring.getMeasureMode();
	}
	public static void setMeasureMode(MeasureMode s) {
		measuring.setMeasureMode(s);
	}
	
	public static void switchMeasureMode(MeasureMode newMode) {
		setMeasureMode(newMode);
	}
	
	/**
	 * Major mode is set before the view request because setupMainActivity copies majorMode as the
	 * target screen.
	 */
	public static void startMeasurePrompt(MeasureMode measureMode, Activity parent) {
		setMajorMode(MajorMode.Measuring);
		setMeasureMode(measureMode);
		GlobalFeatureList.deselectAll();
		setupMainActivity(parent);
	}
	
	/**
	 * setMajorMode already clears measure state when leaving Measuring; the explicit calls also
	 * clear it when this is called from a mode other than Measuring.
	 */
	public static void exitMeasurePrompt(Activity parent) {
		setMajorMode(MajorMode.Normal);
		setMeasureMode(MeasureMode.None);
		setRepeatMeasureMode(false);
		measuring.reset();
		setupMainActivity(parent);
	}
	
	public static void restoreDataCloud(DataCloud toRestore) {
		measuring.useDataCloud(toRestore);
	}
	
	/**
	 * Each restored feature is also selected in the global list, so the features feeding the
	 * measurement show as selected.
	 */
	public static void restoreFeatureCloud(FeatureCloud toRestore) {
		measuring.useFeatureCloud(toRestore);
		for (int i=0; i<toRestore.getNum(); i++) {
			GlobalFeatureList.selectFeature(toRestore.get(i), true);
		}
	}
	
	/**
	 * Everything is deselected before the feature restores its inputs, so any selection made
	 * during that restore is not wiped afterwards.
	 */
	public static void resumeMeasurePrompt(MeasureMode measureMode, Activity parent, Feature f) {
		setMajorMode(MajorMode.Measuring);
		setMeasureMode(measureMode);
		GlobalFeatureList.deselectAll();
		f.restoreDataCloudOrParentFeatures();
		setupMainActivity(parent);
	}
	
	/**
	 * Outside Measuring a feature entered or removed is ignored rather than added to the feature
	 * cloud.
	 */
	public static void enterFeature(Feature f) {
		if (majorMode == MajorMode.Measuring)
			measuring.enterFeature(f);
	}
	
	public static void removeFeature(Feature f) {
		if (majorMode == MajorMode.Measuring)
			measuring.removeFeature(f);
	}
		
	/**
	 * Returns true when forward annotation is active and the probed point count reaches the
	 * configured count for the mode; singular and plural modes share a rule. Line and Circle only
	 * auto-finish when the configured count is at least 2 and 3, Distance finishes at two points
	 * whenever its configured count is at least 2, and Anything or None never finish here.
	 * Example: with a circle count of 3, the third point returns true.
	 */
	public static boolean checkForwardAnnotationFinish() {
		if (majorMode == MajorMode.Measuring) {
			if (GlobalMeasure.getAnnotationDirection() == GlobalMeasure.AnnotationDirection.Forward) {
				switch (measuring.getMeasureMode()) {
				case Point:
				case Points:
					if (measuring.getNumPoints() >= GlobalMeasure.getPointFeaturePoints())
						return true;
					break;
				case Line:
				case Lines:
					if (GlobalMeasure.getLineFeaturePoints() >= 2) {
						if (measuring.getNumPoints() >= GlobalMeasure.getLineFeaturePoints())
							return true;
					}
					break;
				case Circle:
				case Circles:
					if (GlobalMeasure.getCircleFeaturePoints() >= 3) {
						if (measuring.getNumPoints() >= GlobalMeasure.getCircleFeaturePoints())
							return true;
					}
					break;
				case Distance:
				case Distances:
					if (GlobalMeasure.getDistanceFeaturePoints() >= 2) {
						if (measuring.getNumPoints() >= 2)
							return true;
					}
					break;
				case Angle:
				case Angles:
					if (measuring.getNumPoints() >= GlobalMeasure.getAngleFeaturePoints())
						return true;
					break;
				}
			}
		}
		return false;
	}
	
	/**
	 * Unlike queuePoint, the current reference-frame reading goes to the held point without the
	 * shape correction applied by correctedPoint.
	 */
	public static void holdPoint() {

		measuring.holdPoint(GlobalReferenceFrame.getX_wc(),
                GlobalReferenceFrame.getY_wc(),
                GlobalReferenceFrame.getZ_wc(),
                GlobalReferenceFrame.getXDirection(), 
                GlobalReferenceFrame.getYDirection(),
                GlobalReferenceFrame.getDarkToLight());
	}
	
	public static void removeLastPoint() {
		measuring.removeLastPoint();
	}
	
	public static void removeLastFeature() {
		measuring.removeLastFeature();
	}
	
	public static int getNumFeatures() {
		return measuring.getNumFeatures();
	}
	
	public static int getNumPointsOrFeatures() {
		return measuring.getNumPointsOrFeatures();
	}
		
	public static int getNumPoints() {
		return measuring.getNumPoints();
	}
	
	public static DataCloud getDataCloud() {
		return measuring.getDataCloud();
	}
	
	public static FeatureCloud getFeatureCloud() {
		return measuring.getFeatureCloud();
	}
	
	/**
	 * Resets the existing Measuring object in place instead of replacing it as resetMeasuring()
	 * does.
	 */
	public static void resetMeasuring(Activity parent) {
		measuring.reset();
	}
	
	/**
	 * Does nothing when the current layout has no prompt view, such as when the measure prompt
	 * fragment is not shown.
	 */
	public static void updatePromptIfNecessary(Activity parent) {
		View prompt = parent.findViewById(R.id.PromptTextView);
		if (prompt != null) {
			TextView textView = (TextView)prompt;
			if (textView != null) {
				textView.setText(getPrompt());
			}
		}
	}
	
	/**
	 * Singular and plural modes map to the same pair of texts; the repeat flag, not the mode name,
	 * picks the plural wording.
	 */
	public static String getPrompt() {
		switch(measuring.getMeasureMode()) {
		case None:
			return "";
		case Anything:
			return GlobalText.get(R.string.measuring_anything);
		case Point:
		case Points:
			if (!isRepeatMeasureMode())
				return GlobalText.get(R.string.measuring_point);
			else
				return GlobalText.get(R.string.measuring_points);
		case Line:
		case Lines:
			if (!isRepeatMeasureMode())
				return GlobalText.get(R.string.measuring_line);
			else
				return GlobalText.get(R.string.measuring_lines);
		case Circle:
		case Circles:
			if (!isRepeatMeasureMode())
				return GlobalText.get(R.string.measuring_circle);
			else
				return GlobalText.get(R.string.measuring_circles);
		case Distance:
		case Distances:
			if (!isRepeatMeasureMode())
				return GlobalText.get(R.string.measuring_distance);
			else
				return GlobalText.get(R.string.measuring_distances);
		case Angle:
		case Angles:
			if (!isRepeatMeasureMode())
				return GlobalText.get(R.string.measuring_angle);
			else
				return GlobalText.get(R.string.measuring_angles);
		}
		return "";
	}
	
	/**
	 * Minimum probed point count finishMeasuring requires before building from the data cloud;
	 * finishMeasuring skips this check in Anything mode, so the value 5 for None and Anything does
	 * not gate those measurements.
	 */
	public static int getMinNumPoints() {
		
		switch(measuring.getMeasureMode()) {
			 case Point:
			 case Points:
				 return 1;
			 case Angle:
			 case Angles:
				 return 4;
			 case Circle:
			 case Circles:
				 return 3;
			 case Distance:
			 case Distances:
				 return 2;
			 case Line:
			 case Lines:
				 return 2;
			 case None:
				 return 5;
			 case Anything:
				 return 5;
			 default:
				 return 5;
		}
	}
	
	public static void resumeMeasuring(Activity parent, Feature f) {
		resumeMeasurePrompt(f.measureMode(), parent, f);
	}
	
	/**
	 * Classifies probed points from their 2D probe directions and positions: none gives Anything,
	 * one gives Point, two give Distance or Line, and three or more give Circle or Line.
	 */
	public static MeasureMode determineTypeFromProbedPointVectors(DataCloud data) {
		int num = data.getNum();
		if (num == 0)
			return MeasureMode.Anything;
		else if (num == 1) {
			return MeasureMode.Point;
		} else {
			Vector2d v1 = new Vector2d(data.get(0).getDirection().getI(), data.get(0).getDirection().getJ());
			v1.normalize();		
			Vector2d v2 = new Vector2d(data.get(1).getDirection().getI(), data.get(1).getDirection().getJ());
			v2.normalize();
			Vector2d v = null;
			if (num == 2) {
				v = Vector2d.subtract(data.get(1).getPosition().v(), data.get(0).getPosition().v());
				v.normalize();
				// Absolute cosines make opposite probe directions count as parallel; 0.9397 keeps
				// each pair within about 20 degrees of parallel.
				double cos0 = Math.abs(v1.dotProduct(v2));
				double cos1 = Math.abs(v1.dotProduct(v));
				double cos2 = Math.abs(v2.dotProduct(v));
				
				// Distance means both probe directions and the line joining the two points are
				// nearly parallel, as when an object is probed across from opposite sides;
				// anything else with two points is a Line.
				if ((cos0 > 0.9397) && (cos1 > 0.9397) && (cos2 > 0.9397))
					return MeasureMode.Distance;

				return MeasureMode.Line;
			}
			else {
				
				// compare probe directions and positions of each pair of consecutive points
				Vector2d direction1 = new Vector2d();
				Vector2d direction2 = new Vector2d();
				Vector2d position1 = new Vector2d();
				Vector2d position2 = new Vector2d();
				Vector2d direction3 = new Vector2d();
				double dot = 0;
				// The first consecutive pair with nearly equal directions whose step between
				// positions also runs along the probe direction decides the result at once: Circle
				// if a circle estimate succeeds, otherwise Line.
				for (int i=0; i < num -1; i++) {
					direction1.set(data.get(i).getDirection().getI(), data.get(i).getDirection().getJ());
					direction1.normalize();
					
					direction2.set(data.get(i + 1).getDirection().getI(), data.get(i + 1).getDirection().getJ());
					direction2.normalize();
					
					dot = direction1.dotProduct(direction2);
					
					if (dot > 0.9848){ 
						// maximum 10 deg of difference
						position1.set(data.get(i).getX(), data.get(i).getY());
						position2.set(data.get(i+1).getX(), data.get(i+1).getY());
						direction3.set(position2);
						direction3.subtract(position1);
						direction3.normalize();
						double dot2 = direction3.dotProduct(direction2);
							if (dot2 > 0.9848) {
								try {
									BasicCircleData b = MetrologyMath.SimplifiedCircleEstimate(data);
									return MeasureMode.Circle;
								} catch (ConstructionException c) {
									return MeasureMode.Line;
								}
							}
					}
				}
				
				// A failed circle estimate means no usable circle, so the points are treated as a
				// Line.
				BasicCircleData b = null;
				try {
					b = MetrologyMath.SimplifiedCircleEstimate(data);
				} catch (ConstructionException c) {
					return MeasureMode.Line;
				}
				
				// angles[1] and angles[2] are taken as the start and end of the arc the points
				// span around the estimated center.
				double[] angles = MetrologyMath.calculateArcExtents(data, b.getCenter().v());
				
				double start = angles[1];
			
				double end = angles[2];
				
				// A negative span means the arc crosses zero and is wrapped by adding 2π. Example:
				// start 6.109 rad and end 0.349 rad give 0.349 + 6.283 - 6.109 = 0.523 rad, about
				// 30 degrees, which exceeds 10 degrees, so the result is Circle.
				double dif = end - start;
				if (dif < 0)
					dif = end + 2*Math.PI - start;
				
				// 10 degrees
				if (dif > 0.17453292519943298)
					return MeasureMode.Circle;
				
				return MeasureMode.Line;
			}
		}	
		
	}
	
	// if this is used to measure a single feature from a DataCloud, the
	// parameter has to be false (otherwise it will measure all of the
	// features in the FeatureCloud instead)
	
	public static void finishMeasuring(Activity parent, Button measureFeatureBtn, boolean useFeatureCloud) {
		
		// Captured first because resetMeasuring() below replaces the Measuring instance and loses
		// the repeat flag.
		boolean repeatMeasure = isRepeatMeasureMode();

		Feature f;
		MeasureMode m = getMeasureMode();
		
		// Anything is resolved from the probed points, and the resolved m is what repeat mode
		// re-arms below, so an Anything measurement read as a Circle continues in Circle mode.
		if (m == MeasureMode.Anything) {
			// get the points from measuring
			m = determineTypeFromProbedPointVectors(getDataCloud());	
		}
		
		// With no probed points the feature is built from the features collected in the feature
		// cloud. With useFeatureCloud only Line and Circle are built; otherwise an empty feature
		// cloud exits the prompt with nothing built.
		if (getNumPoints() == 0) {
			try {
				if (useFeatureCloud) {					
					if (m == MeasureMode.Line)
						f = new LineFeature(FeatureFactory.constructLine(getFeatureCloud().getFeatures(), 0));
					else if (m == MeasureMode.Circle)
						f = new CircleFeature(FeatureFactory.constructCircle(getFeatureCloud().getFeatures(), 0));
					else 
						f = null;					
				} 
				else {
					if (getNumFeatures() == 0) {
						exitMeasurePrompt(parent);
						return;
					} else 	{
						if (m == MeasureMode.Point)
							f = new PointFeature(FeatureFactory.constructPoint(getFeatureCloud().getFeatures(), 0));
						else if (m == MeasureMode.Line)
							f = new LineFeature(FeatureFactory.constructLine(getFeatureCloud().getFeatures(), 0));
						else if (m == MeasureMode.Circle)
							f = new CircleFeature(FeatureFactory.constructCircle(getFeatureCloud().getFeatures(), 0));
						else if (m == MeasureMode.Distance)
							f = new DistanceFeature(FeatureFactory.constructDistance(getFeatureCloud().getFeatures(), 0));
						else if (m == MeasureMode.Angle)
							f = new AngleFeature(FeatureFactory.constructAngle(getFeatureCloud().getFeatures(), 0));
						else
							f = null;
					}
				}
				// The undo record is added before the list insertion, and the new feature becomes
				// the only selection so its parents can be updated from it.
				if (f != null) {
					GlobalUndo.add(new MeasurementCompleteUndo(f));
					GlobalFeatureList.deselectAll();
					GlobalFeatureList.add(f, true);
					f.setSelected(true);
					GlobalFeatureList.updateParentsOfSelected(f);
				}
			} catch (FeatureListFullException e) {
				GlobalUtility.showAlert(parent, GlobalText.get(R.string.feature_list_full), GlobalText.get(R.string.alert_title));
			} catch (Exception e) {
				// Only this feature-cloud branch also clears the selection after a failure.
				GlobalUtility.showAlert(parent, GlobalText.get(R.string.msg_measurement_failed), GlobalText.get(R.string.measurement_error));
				GlobalFeatureList.deselectAll();
			}
		} else {
			// Too few points returns before any reset, so the user can keep probing; Anything
			// skips the minimum check.
			if (getMeasureMode() == MeasureMode.Anything || getNumPoints() >= getMinNumPoints()) {
				try {
					if (m == MeasureMode.Point)
						f = new PointFeature(FeatureFactory.probePoint(getDataCloud()));
					else if (m == MeasureMode.Line)
						f = new LineFeature(FeatureFactory.probeLine(getDataCloud()));
					else if (m == MeasureMode.Circle)
						f = new CircleFeature(FeatureFactory.probeCircle(getDataCloud()));
					else if (m == MeasureMode.Distance)
						f = new DistanceFeature(FeatureFactory.probeDistance(getDataCloud()));
					else if (m == MeasureMode.Angle)
						f = new AngleFeature(FeatureFactory.probeAngle(getDataCloud(), parent));
					else 
						f = null;
					if (f != null) {
						
						GlobalUndo.add(new MeasurementCompleteUndo(f));
						GlobalFeatureList.deselectAll();
						GlobalFeatureList.add(f, true);
						f.setSelected(true);
						GlobalFeatureList.updateParentsOfSelected(f);
					}
				} catch (FeatureListFullException e) {
					GlobalUtility.showAlert(parent, GlobalText.get(R.string.feature_list_full), GlobalText.get(R.string.alert_title));
				} catch (Exception e) {
					GlobalUtility.showAlert(parent, GlobalText.get(R.string.msg_measurement_failed), GlobalText.get(R.string.measurement_error));
				}
			}
			else
				return;
		}
		// The Measuring instance is replaced whether a feature was built, none matched the mode,
		// or an alert was shown.
		resetMeasuring();
		GlobalFeatureList.invalidateViews();
		// In repeat mode the prompt stays open with mode m and the repeat flag restored on the
		// fresh Measuring, and the optional button shows the new point or feature count.
		if (repeatMeasure == true) {
			GlobalFeatureList.deselectAll();
			resetMeasuring(parent);
			setMeasureMode(m);
			setRepeatMeasureMode(true);
			if (measureFeatureBtn != null)
				measureFeatureBtn.setText(Integer.toString(GlobalManager.getNumPointsOrFeatures()));
		} else {
			exitMeasurePrompt(parent);
		}
		updateButtonDisplays(parent);
	}
	
	/**
	 * Takes an already built feature and adds no undo record. If the list is full, the exception
	 * leaves before the reset, so the measurement data survives although the selection has already
	 * been cleared.
	 */
	public static void finishMeasuring(Activity parent, Feature f) throws FeatureListFullException {
		boolean repeatMeasure = isRepeatMeasureMode();
		MeasureMode m = getMeasureMode();
		GlobalFeatureList.deselectAll();
		GlobalFeatureList.add(f, true);
		f.setSelected(true);
		GlobalFeatureList.updateParentsOfSelected(f);
		resetMeasuring();
		GlobalFeatureList.invalidateViews();
		
		if (repeatMeasure == true) {
			resetMeasuring(parent);
			setMeasureMode(m);
			setRepeatMeasureMode(true);
		} else {
			exitMeasurePrompt(parent);
		}
		updateButtonDisplays(parent);
	}
	
	/**
	 * The delete container follows the delete button only when the button exists; INVISIBLE keeps
	 * their layout space while hidden.
	 */
	public static void updateButtonDisplays(Activity parent) {
		View deleteContainer = parent.findViewById(R.id.delete_container);
		Button deleteButton = (Button)parent.findViewById(R.id.ToolbarDeleteFeature);
		if (deleteButton != null) {
			if (GlobalFeatureList.anySelected()) {
				deleteButton.setVisibility(View.VISIBLE);
				if (deleteContainer != null)
					deleteContainer.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.INVISIBLE);
				if (deleteContainer != null)
					deleteContainer.setVisibility(View.INVISIBLE);
			}
		}
		
		// The change-type button is looked up by GlobalConstants.CHANGE_ID and is shown only when
		// the selected features can change type.
		Button changeMeasurementButton = (Button)parent.findViewById(GlobalConstants.CHANGE_ID);
		if (changeMeasurementButton != null) {
			if (GlobalFeatureList.canChangeTypeOnSelected()) {
				changeMeasurementButton.setVisibility(View.VISIBLE);
			} else {
				changeMeasurementButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public static boolean isRepeatMeasureMode() {
		return measuring.isRepeatMeasureMode();
	}
	
	public static void setRepeatMeasureMode(boolean f) {
		measuring.setRepeatMeasureMode(f);
	}
	
	/**
	 * The flag is cleared after the timer starts; onFinish sets it back to true when the countdown
	 * ends.
	 */
	public static void startOkToUseSwitchToHomeCountdown() {
		countDownTimer.start();
		okToUseSwitchToHomeFlag = false;
	}
	
	public static boolean okToUseSwitchToHome() {
		return okToUseSwitchToHomeFlag;
	}
	
	/**
	 * Guards changeMainView and newMajorMode, which setupMainActivity writes and
	 * changeMainViewIfNecessary reads.
	 */
	private static final ReentrantLock mainViewLock = new ReentrantLock();
	/**
	 * Counts pending rebuild requests; only zero versus nonzero matters, so several requests
	 * collapse into one rebuild.
	 */
	private static int changeMainView;
	private static MajorMode newMajorMode = MajorMode.Startup;
	
	/**
	 * Uses the current majorMode as the target, so callers set the major mode first and this only
	 * schedules the matching screen.
	 */
	public static void setupMainActivity(Activity parent) {    
		mainViewLock.lock();
		try {
			changeMainView++;
			newMajorMode = majorMode;
			GlobalLog.add("setupMainActivity");
		}
		finally {
			mainViewLock.unlock();
		}
	}
	
	/**
	 * The given mode is only stored here; getMajorMode keeps returning the old mode until
	 * changeMainViewIfNecessary applies it.
	 */
	public static void setupMainActivity(Activity parent, MajorMode newMajorMode) {    
		mainViewLock.lock();
		try {
			changeMainView++;
			GlobalManager.newMajorMode = newMajorMode;
			GlobalLog.add("setupMainActivity");
		}
		finally {
			mainViewLock.unlock();
		}
	}
	
	/**
	 * Removes every tagged main fragment, each in its own transaction, then applies the pending
	 * major mode (running the Measuring cleanup if it is left). It then adds the top toolbar, one
	 * fragment for the mode and the bottom toolbar into the same container, in that order. Startup
	 * adds FragmentDro under "MeasureTag", so the MeasureTag lookup removes it on the next
	 * rebuild.
	 */
	public static void changeMainViewIfNecessary(Activity parent) {
		mainViewLock.lock();
		try {
			if (changeMainView > 0) {
				GlobalLog.add("changeMainViewIfNecessary");
				// remove all main fragments, then add the ones for the new major mode
				Fragment top = parent.getFragmentManager().findFragmentByTag("TopTag");
				if (top != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(top);
					fc.commit();
				}
				Fragment bottom = parent.getFragmentManager().findFragmentByTag("BottomTag");
				if (bottom != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(bottom);
					fc.commit();
				}
				Fragment dro = parent.getFragmentManager().findFragmentByTag("DroTag");
				if (dro != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(dro);
					fc.commit();
				}
				Fragment measurePrompt = parent.getFragmentManager().findFragmentByTag("MeasureTag");
				if (measurePrompt != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(measurePrompt);
					fc.commit();
				}
				Fragment deltaSummary = parent.getFragmentManager().findFragmentByTag("DeltaSummaryTag");
				if (deltaSummary != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(deltaSummary);
					fc.commit();
				}
				Fragment deltaEntry = parent.getFragmentManager().findFragmentByTag("DeltaEntryTag");
				if (deltaEntry != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(deltaEntry);
					fc.commit();
				}
				Fragment preset = parent.getFragmentManager().findFragmentByTag("PresetEntryTag");
				if (preset != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(preset);
					fc.commit();
				}
				Fragment setup = parent.getFragmentManager().findFragmentByTag("SettingsTag");
				if (setup != null) {
					FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
					fc.remove(setup);
					fc.commit();
				}
                Fragment reports = parent.getFragmentManager().findFragmentByTag("ReportEntryTag");
                if (reports != null) {
                    FragmentTransaction fc = parent.getFragmentManager().beginTransaction();
                    fc.remove(reports);
                    fc.commit();
                }
				// Board options are applied before the new fragments are created.
				GlobalFactoryOptions.setFromBoardOptions();
				setMajorMode(newMajorMode);
				FragmentTransaction ft0 = parent.getFragmentManager().beginTransaction();
				ft0.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentTopToolbar(), "TopTag");
				ft0.commit();
				switch (getMajorMode()) {
				case Startup:
					FragmentTransaction ft1 = parent.getFragmentManager().beginTransaction();
					ft1.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentDro(), "MeasureTag");
					ft1.commit();
					break;
				case Normal:
					FragmentTransaction ft2 = parent.getFragmentManager().beginTransaction();
					ft2.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentDro(), "DroTag");
					ft2.commit();
					break;
				case Measuring:
					FragmentTransaction ft3 = parent.getFragmentManager().beginTransaction();
					ft3.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentMeasurePrompt(), "MeasureTag");
					ft3.commit();
					break;
                case DeltaSummary:
                    FragmentTransaction ft7 = parent.getFragmentManager().beginTransaction();
                    ft7.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentDeltaSummary(), "DeltaSummaryTag");
                    ft7.commit();
                    break;
                case DeltaEntry:
                    FragmentTransaction ft8 = parent.getFragmentManager().beginTransaction();
                    ft8.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentDeltaEntry(), "DeltaEntryTag");
                    ft8.commit();
                    break;
                case Preset:
                    FragmentTransaction ft9 = parent.getFragmentManager().beginTransaction();
                    ft9.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentPreset(), "PresetEntryTag");
                    ft9.commit();
                    break;
                case Setup:
                    FragmentTransaction ft10 = parent.getFragmentManager().beginTransaction();
                    ft10.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentSettings(), "SettingsTag");
                    ft10.commit();
                    break;
                case Report:
                    FragmentTransaction ft11 = parent.getFragmentManager().beginTransaction();
                    ft11.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentReport(), "ReportEntryTag");
                    ft11.commit();
                    break;
                }
				FragmentTransaction ft6 = parent.getFragmentManager().beginTransaction();
				ft6.add(GlobalConstants.MAIN_WINDOW_ID, new FragmentBottomToolbar(), "BottomTag");
				ft6.commit();
				// Cleared only after a rebuild, so requests made while it runs are folded into it
				// because the same lock is held.
				changeMainView = 0;
			}
		}
		finally {
			mainViewLock.unlock();
		}
	}
	
	public static boolean isMeasuringMode() {
		return getMajorMode() == MajorMode.Measuring;
	}
	
	/**
	 * FIFO of probed points: appended by the queue methods and removed one at a time from the
	 * front by useAnyQueuedPoints.
	 */
	private static ArrayList<ProbedPoint> queuedPoints = new ArrayList<ProbedPoint>();

	/**
	 * Outside Measuring the point is dropped. A completed forward annotation finishes the
	 * measurement from the data cloud, with no button to update.
	 */
	private static void consumePoint(Activity parent, ProbedPoint pt) {
		if (majorMode == MajorMode.Measuring) {
			GlobalLog.add("consumePoint", false);
			measuring.consumePoint(pt);		
			if (GlobalManager.checkForwardAnnotationFinish()) {
				if (GlobalDemoStage.display() && GlobalManager.getMajorMode() == MajorMode.Measuring)
					GlobalDemoStage.toggleDisplayOfStage();
				GlobalManager.finishMeasuring(parent, (Button)null /* No button to flash */, false);	
			}
		}
	}
	
	public static void useHeldPoint() {
		if (majorMode == MajorMode.Measuring) {
			GlobalLog.add("useHeldPoint", false);
			measuring.useHeldPoint();		
		}
	}
	
	/**
	 * Handles at most one queued point per call; when points cannot be accepted, the whole queue
	 * is discarded. Edge logic applies only to flagged points while edge logic is on: cases 1, 8
	 * and non-auto-edge feed the point in, cases 2 and 5 finish the measurement without feeding
	 * it, and cases 3 and 6 drop it.
	 */
	public static void useAnyQueuedPoints(Activity parent) {
		if (canAcceptQueuedPts()) {
			if (queuedPoints.size() > 0) {
				ProbedPoint pt = queuedPoints.remove(0);
				if (pt.isNeedsEdgeLogicProcessing() && GlobalOpticalEdge.isUseEdgeLogic()) {
					// Every edge-logic point joins the edge history before the case tests, so the
					// most recent edge is this point.
					GlobalEdgeLogic.addToEdgeList(new Vector2d(pt.getX(), pt.getY()));
					if (GlobalEdgeLogic.inAutoEdge()) {
						if (!GlobalEdgeLogic.inAMeasurement()
								&& GlobalEdgeLogic.closeEnough(GlobalEdgeLogic.mostRecentEdge(), GlobalEdgeLogic.secondMostRecentEdge())) {
							GlobalEdgeLogic.debugMessage("Edge Logic case 1");
							// started a measurement
							// in autoedge but not yet in a measurement and the last two points are sufficiently proximate 
							GlobalEdgeLogic.startAutoMeasure(parent);
							consumePoint(parent, pt); // this will cause the measurement to finish if doing a 3-pt circle measurement if we
							// just probed the 3rd point.
							return;
						} else if (GlobalEdgeLogic.inAutoMeasure() && GlobalEdgeLogic.numPointsInMeasurement() == 1 && GlobalEdgeLogic.allPointsAreCloseEnough()) {
							GlobalEdgeLogic.debugMessage("Edge Logic case 2");
							GlobalEdgeLogic.finishMeasurement(parent);
							GlobalEdgeLogic.clearEdgeHistory();
							return;
						} else if (GlobalEdgeLogic.inAutoMeasure() && (GlobalEdgeLogic.numPointsInMeasurement() == 1) &&
								(GlobalEdgeLogic.closeEnough(GlobalEdgeLogic.mostRecentEdge(), GlobalEdgeLogic.secondMostRecentEdge())) &&
								GlobalEdgeLogic.closeEnough(GlobalEdgeLogic.mostRecentEdge(), GlobalEdgeLogic.thirdMostRecentEdge())) {
							GlobalEdgeLogic.debugMessage("Edge Logic case 3");
							return;
						} else if (GlobalEdgeLogic.inAutoMeasure() && (GlobalEdgeLogic.numPointsInMeasurement() > 1) &&
								GlobalEdgeLogic.closeEnough(GlobalEdgeLogic.mostRecentEdge(), GlobalEdgeLogic.secondMostRecentEdge())) {
							if (GlobalEdgeLogic.autoMeasureOnFinish()) { 
								GlobalEdgeLogic.debugMessage("Edge Logic case 5a");
								GlobalEdgeLogic.finishMeasurement(parent);
								GlobalEdgeLogic.clearEdgeHistory();
							} else {
								GlobalEdgeLogic.debugMessage("Edge Logic case 5");
								GlobalEdgeLogic.finishMeasurement(parent);
								GlobalEdgeLogic.clearEdgeHistory();
							}
							return;
						} else if (GlobalEdgeLogic.inDiscreteMeasurement() &&
								!GlobalEdgeLogic.closeEnough(GlobalEdgeLogic.mostRecentEdge(), GlobalEdgeLogic.secondMostRecentEdge())) {
							GlobalEdgeLogic.debugMessage("Edge Logic case 6");
							return;
						}
					}
					GlobalEdgeLogic.debugMessage("Edge Logic case 8");
					consumePoint(parent, pt);
				} else {
					consumePoint(parent, pt);
				}
			}
		} else if (queuedPoints.size() > 0) {
			queuedPoints.clear();
		}
	}
	
	/**
	 * Points are accepted only once GlobalRequirements reports finished and outside Setup; both
	 * queueing and draining use this gate.
	 */
	public static boolean canAcceptQueuedPts() {
		return GlobalRequirements.isFinished() && (majorMode != MajorMode.Setup);
	}
	
	/**
	 * Builds a shape-corrected point from the current reference-frame reading and flags it to
	 * bypass edge logic when drained.
	 */
	public static void queuePointWithoutEdgeLogicProcessing() {
		if (canAcceptQueuedPts()) {
			ProbedPoint pt = correctedPoint(GlobalReferenceFrame.getX_wc(),
					GlobalReferenceFrame.getY_wc(),
					GlobalReferenceFrame.getZ_wc(),
					GlobalReferenceFrame.getXDirection(), 
					GlobalReferenceFrame.getYDirection(),
					GlobalReferenceFrame.getDarkToLight());

			queuePointWithoutEdgeLogicProcessing(pt);
		}
	}
	
	public static void queuePointWithoutEdgeLogicProcessing(ProbedPoint pt) {
		// Checked again so callers passing their own point are held to the same gate.
		if (canAcceptQueuedPts()) {
			GlobalLog.add("queuePointWithoutEdgeLogicProcessing", false);
			pt.setNeedsEdgeLogicProcessing(false);
			queuedPoints.add(pt);
		}
	}
	
	/**
	 * Same as the variant above, except the point is flagged for edge-logic processing when
	 * drained.
	 */
	public static void queuePoint() {
		if (canAcceptQueuedPts()) {
			ProbedPoint pt = correctedPoint(GlobalReferenceFrame.getX_wc(),
					GlobalReferenceFrame.getY_wc(),
					GlobalReferenceFrame.getZ_wc(),
					GlobalReferenceFrame.getXDirection(), 
					GlobalReferenceFrame.getYDirection(),
					GlobalReferenceFrame.getDarkToLight());

			queuePoint(pt);
		}
	}
	
	public static void queuePoint(ProbedPoint pt) {
		if (canAcceptQueuedPts()) {
			GlobalLog.add("queuePoint", false);
			pt.setNeedsEdgeLogicProcessing(true);
			queuedPoints.add(pt);
		}
	}

	// Shared scratch vector used by correctedPoint (not thread-safe)
	
	private static Vector2d cpDir = new Vector2d();
	
	// Correct the point by the shape correction of the current magnification
	
	public static ProbedPoint correctedPoint(double x_wc, double y_wc, double z_wc, double xDir_wc,
			double yDir_wc, boolean darkToLight) {
		// Flip the probed direction for reversed axes
		if (GlobalAxes.isDirectionReversed(0))
			xDir_wc *= -1.0d;	
		if (GlobalAxes.isDirectionReversed(1))
			yDir_wc *= -1.0d;	
		// The probe direction is made unit length and scaled by the current magnification's shape
		// correction, negated for dark-to-light, then subtracted from the position. Example:
		// direction (3, 4) becomes (0.6, 0.8); with a correction of 0.01 and light-to-dark,
		// (0.006, 0.008) is subtracted, while dark-to-light adds it.
		cpDir.set(xDir_wc, yDir_wc);
		cpDir.normalize();			
		final int currMagNo = GlobalMagnifications.getCurrentMagNo();
		if (darkToLight)
			cpDir.multiply(-1.0d * GlobalMagnifications.getShapeCorrection(currMagNo));
		else 
			cpDir.multiply(GlobalMagnifications.getShapeCorrection(currMagNo));
		// The returned point keeps the axis-flipped direction as passed in, not the normalized and
		// scaled scratch vector.
		return new ProbedPoint(x_wc - cpDir.getX(), y_wc - cpDir.getY(), xDir_wc, yDir_wc, z_wc, 0.0d, darkToLight);
	}
	
}
