/*
 * Holds the optical edge probe's static state and drives two operator dialogs: a four-phase edge
 * calibration teach and a shape calibration teach. In the edge teach, the Next button asks the box
 * for light or dark readings. The set...Result callbacks keep the gains, pots and offset in static
 * fields, and saveTeachResult stores them for the current magnification. The shape teach collects
 * six probed edges and turns the gap between two averaged groups into a correction. Separate
 * install calls convert box readings to total gains, and updateUIIfNecessary applies view changes
 * that other calls flag.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.core.ProbedPoint;
import com.lanbetor.core.Vector2d;
import com.lanbetor.m1.R;
import com.lanbetor.m1.SettingsSource;

import java.io.IOException;
import java.util.ArrayList;

public class GlobalOpticalEdge {

	/**
	 * Edge logic switch and threshold; load and save persist them, and the threshold passes
	 * through float on the way.
	 */
	private static boolean useEdgeLogic = false;
	private static double edgeLogicThreshold = 0.015;

	Activity g_activity;
	
	/**
	 * Defaults are off and 0.015; the threshold is read as a float and widened, so 0.015 comes
	 * back with float rounding rather than as the exact double.
	 */
	public static void load(SettingsSource settings) {
		useEdgeLogic = settings.getBoolean("useEdgeLogic", false);
		edgeLogicThreshold = settings.getFloat("edgeLogicThreshold", 0.015F);
	}
	
	/**
	 * Writes the same keys load reads; narrowing the threshold to float means a later load may not
	 * return the exact double that was set.
	 */
	public static void save(SettingsSource settings) throws IOException {
		settings.putBoolean("useEdgeLogic", useEdgeLogic);
		settings.putFloat("edgeLogicThreshold", (float) edgeLogicThreshold);
	}

    // Optical/Auto edge member variables
    // These values are stored per magnification and can be set by teaching the optical edge.
    private static int m_ref_gain = 0;
    private static int m_scr_gain = 0;
    private static int m_ref_pot  = 0;
    private static int m_scr_pot  = 0;
    private static int m_scr_offset = 0;

    // Edge Calibration Teach

    public enum TeachPhase { None, Light1, Dark1, Light2, Dark2, Success, Failure };

    /**
     * Current step of the edge teach, None when no teach runs; changed by start, advance, save and
     * abandon, and by requestTeachDataFromBox for Dark2.
     */
    private static TeachPhase teachPhase = TeachPhase.None;
    /**
     * Raised by sendNextRequestForInstallInfoWhenPossible and consumed once by
     * performBackgroundTask; starting a teach or an install, or finishing an install, clears it so
     * no leftover install request is sent.
     */
    private static boolean m_sendNextRequestForInstallInfoWhenPossible;

    public static TeachPhase getTeachPhase() {
        return teachPhase;
    }

    /**
     * Disables the optical edge before the first light reading; requestTeachDataFromBox turns it
     * back on when it sends the Light2 request.
     */
    public static void startTeachPhase() {
        GlobalLog.add("OE teach: started");
        m_sendNextRequestForInstallInfoWhenPossible = false;
        teachPhase = TeachPhase.Light1;
        GlobalHardwareLayer.getServiceHandler().edgeSetEnableOE(false);
    }

    /**
     * Writes the captured values into the current magnification's slots, so the magnification must
     * not change between the readings and this call; doHardwareSetupBasedOnCurrentMagnification
     * also overwrites the same fields if it runs first.
     */
    public static void saveTeachResult() {
        GlobalLog.add("OE teach: success");
        teachPhase = TeachPhase.None;
        GlobalMagnifications.setReferenceGain(GlobalMagnifications.getCurrentMagNo(), m_ref_gain);
        GlobalMagnifications.setScreenGain(GlobalMagnifications.getCurrentMagNo(), m_scr_gain);
        GlobalMagnifications.setReferencePot(GlobalMagnifications.getCurrentMagNo(), m_ref_pot);
        GlobalMagnifications.setScreenPot(GlobalMagnifications.getCurrentMagNo(), m_scr_pot);
        GlobalMagnifications.setScreenOffset(GlobalMagnifications.getCurrentMagNo(), m_scr_offset);
        GlobalProbe.setCurrentProbe(GlobalProbe.ProbeType.AutoOpticalEdge);
    }

    /**
     * Only resets the phase; the captured values stay in the static fields until a hardware setup
     * or a new reading replaces them.
     */
    public static void abandonTeachResult() {
        GlobalLog.add("OE teach: failure");
        teachPhase = TeachPhase.None;
    }

    /**
     * Raised by advanceToNextTeachPhase and grabShapeCalTeachEdge and cleared by
     * updateUIIfNecessary, so view changes happen in that call rather than where the state
     * changed.
     */
    private static boolean updateUI = false;
    /**
     * Light1 goes to Dark1, Dark1 to Light2, and Light2 or Dark2 straight to Success; None,
     * Success and Failure stay as they are and leave the flag down.
     */
    public static void advanceToNextTeachPhase() {
        switch (teachPhase) {
            case Light1: teachPhase = TeachPhase.Dark1; updateUI = true; break;
            case Dark1: teachPhase = TeachPhase.Light2; updateUI = true; break;
            case Light2: teachPhase = TeachPhase.Success; updateUI = true; break;
            case Dark2: teachPhase = TeachPhase.Success; updateUI = true; break;
        }
    }
    /**
     * Does nothing unless the flag is set. While a shape teach is collecting it only checks
     * whether six edges are in; otherwise it relabels the edge teach dialog for the current phase.
     */
    public static void updateUIIfNecessary() {
        if (updateUI) {
            updateUI = false;
            if (keepEdgesForShapeCalTeach()) {
                // act and magNo are the ones saved by startShapeCalTeach; edges beyond the sixth
                // stay in the list but the calculation reads only the first six.
                if (shapeCalEdges.size() >= 6) {
                    finishTeach(act, magNo);
                }
            }
            else {
                switch (GlobalOpticalEdge.getTeachPhase()) {
                    case Light1:
                        // Each reading phase shows Next again after requestTeachDataFromBox hid it
                        // while the box was busy.
                        nextButton.setVisibility(View.VISIBLE);
                        oeTeachMessage.setText(GlobalText.get(R.string.button_oe_teach_light1));
                        break;
                    case Dark1:
                        nextButton.setVisibility(View.VISIBLE);
                        oeTeachMessage.setText(GlobalText.get(R.string.button_oe_teach_dark1));
                        break;
                    case Light2:
                        nextButton.setVisibility(View.VISIBLE);
                        oeTeachMessage.setText(GlobalText.get(R.string.button_oe_teach_light2));
                        break;
                    case Dark2:
                        nextButton.setVisibility(View.VISIBLE);
                        oeTeachMessage.setText(GlobalText.get(R.string.button_oe_teach_dark2));
                        break;
                    case Success:
                        // With Quit hidden, Next is widened to twice the button width, centred and
                        // relabelled Done; pressing it makes next() save.
                        nextButton.setVisibility(View.VISIBLE);
                        quitButton.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(width * 2, height);
                        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        nextButton.setLayoutParams(lp3);
                        nextButton.setText(GlobalText.get(R.string.button_oe_teach_done));
                        oeTeachMessage.setText(GlobalText.get(R.string.button_oe_teach_successful));
                        break;
                    case Failure:
                        // Next keeps its right-aligned size here; pressing it makes next() abandon
                        // the result and close the dialog.
                        nextButton.setVisibility(View.VISIBLE);
                        quitButton.setVisibility(View.INVISIBLE);
                        nextButton.setText(GlobalText.get(R.string.button_oe_teach_done));
                        oeTeachMessage.setText(GlobalText.get(R.string.button_oe_teach_failure));
                        break;
                }
            }

        }
    }

    /**
     * Sends the box request for the current reading and hides Next until advanceToNextTeachPhase
     * and updateUIIfNecessary bring it back. The Light2 request also re-enables the optical edge.
     * Dark2 sends nothing and sets Success directly without raising the UI flag, so no relabel
     * follows from this call.
     */
    public static void requestTeachDataFromBox() {

        switch (teachPhase) {
            case Light1:
                GlobalHardwareLayer.getServiceHandler().axisGetManEdgeCalLight1();
                oeTeachMessage.setText("Please wait...");
                nextButton.setVisibility(View.INVISIBLE);
                break;
            case Dark1:
                oeTeachMessage.setText("Please wait...");
                nextButton.setVisibility(View.INVISIBLE);
                GlobalHardwareLayer.getServiceHandler().axisGetManEdgeCalDark();
                break;
            case Light2:
                GlobalHardwareLayer.getServiceHandler().axisGetManEdgeCalLight2();
                GlobalHardwareLayer.getServiceHandler().edgeSetEnableOE(true);
                oeTeachMessage.setText("Please wait...");
                nextButton.setVisibility(View.INVISIBLE);
                break;
            case Dark2:
                teachPhase = TeachPhase.Success;
                break;
            default:
                // Do nothing.
                break;
        }
    }

    /**
     * Install results as total gains from convertToTotalGain; each start or finish resets them to
     * 0.
     */
    private static int lastTargetReference = 0;
    private static int lastActualReference = 0;

    public static int getLastTargetReference() {
        return lastTargetReference;
    }

    public static int getLastActualReference() {
        return lastActualReference;
    }

    /**
     * Clears earlier results and any pending repeat request before asking the box for install
     * data, so the getters read 0 until the box answers.
     */
    public static void startInstallProcess() {
        GlobalLog.add("OE install: started");
        m_sendNextRequestForInstallInfoWhenPossible = false;
        lastTargetReference = 0;
        lastActualReference = 0;

        // Make sure the optical edge is not enabled during the hardware request.
        GlobalHardwareLayer.getServiceHandler().edgeSetEnableOE(false);
        GlobalHardwareLayer.getServiceHandler().axisGetManEdgeInstall();
    }

    /**
     * Clears the same state as the start call, then lets GlobalProbe refresh from the current
     * probe.
     */
    public static void finishInstallProcess() {
        GlobalLog.add("OE install: finished");
        m_sendNextRequestForInstallInfoWhenPossible = false;
        lastTargetReference = 0;
        lastActualReference = 0;
        GlobalProbe.updateBasedOnCurrentProbe();
    }

    public static void setInstallTargetReferenceResult(int ref, int gain) {
        lastTargetReference = convertToTotalGain(ref, gain);
    }

    public static void setInstallActualReferenceResult(int ref, int gain) {
        lastActualReference = convertToTotalGain(ref, gain);
    }

    /**
     * Only raises the flag; the next performBackgroundTask call sends the request, and several
     * calls before that still send only one.
     */
    public static void sendNextRequestForInstallInfoWhenPossible() {
        m_sendNextRequestForInstallInfoWhenPossible = true;
    }

    /**
     * Clears the flag before sending, so each raise yields at most one install request.
     */
    public static void performBackgroundTask() {
        if (m_sendNextRequestForInstallInfoWhenPossible) {
            m_sendNextRequestForInstallInfoWhenPossible = false;
            GlobalHardwareLayer.getServiceHandler().axisGetManEdgeInstall();
        }
    }

    /**
     * Keeps the light reading's gains and pots for saveTeachResult; edge_pot is not stored.
     */
    public static void setEdgeCalLightResult(int scr_gain, int ref_gain, int scr_pot, int ref_pot, int edge_pot) {
        GlobalOpticalEdge.m_scr_gain = scr_gain;
        GlobalOpticalEdge.m_ref_gain = ref_gain;
        GlobalOpticalEdge.m_scr_pot = scr_pot;
        GlobalOpticalEdge.m_ref_pot = ref_pot;
    }

    /**
     * Only the screen offset is stored; ref_offset is not kept.
     */
    public static void setEdgeCalDarkResult(int scr_offset, int ref_offset) {
        GlobalOpticalEdge.m_scr_offset = scr_offset;
    }

    // Converts a reference/gain pair reported by the box into a total gain scaled to 1000 at nominal.
    private static int convertToTotalGain(int ref, int gain) {
        // Worked examples: ref 0 gives refVoltage 0 and calOffset 0, so the result is 1000 at any
        // gain. ref 65535 gives refVoltage 5.0 and calOffset 101. With gain 256 the resistance is
        // 10075, gainFactor is about 1.0074 and the result about 992. With gain 0 the resistance
        // is 75, gainFactor is about 135.33 and the product is near 13668.66, so the result is
        // about 0.
        double gainResistance = (float) gain * 10000.0 / 256.0 + 75.0;
        double refVoltage = 5.0 - (65535.0 - (float) ref) / 13107.0;
        float gainFactor = (float) ((10150.0 - gainResistance) / gainResistance + 1.0);
        float calOffset = (float) ((refVoltage - (5.0 - refVoltage) + 5.0) * 1.0 / 10.0 * 101.0);

        // Each float cast rounds an intermediate value, and the int cast truncates toward zero, so
        // 992.56 becomes 992.
        return (int) ((float) ((float) (13668.66 - gainFactor * calOffset) * 1000.0) / 13668.66F);
    }

    /**
     * Views and sizes of the dialog built last; teachEdge and startShapeCalTeach both reassign
     * oeTeachMessage and quitButton, so later updates reach only the newest dialog's views.
     */
    private static Activity activity;
    private static AlertDialog alert;
    private static int width;
    private static int height;
    private static TextView oeTeachMessage;
    private static Button nextButton;
    private static Button quitButton;

    /**
     * Next button handler: in a reading phase it asks the box for data, in Success or Failure it
     * saves or abandons and closes the dialog, and with None it does nothing.
     */
    private static void next() {
        switch (getTeachPhase()) {
            case Light1:
            case Dark1:
            case Light2:
            case Dark2:
                requestTeachDataFromBox();
                break;
            case Success:
                saveTeachResult();
                alert.dismiss();
                break;
            case Failure:
                abandonTeachResult();
                alert.dismiss();
                break;
        }
    }

    /**
     * Closes the caller's dialog, resets the teach to Light1 and opens the teach dialog in its
     * place; the stored alert is replaced, so Next and Quit close the new dialog. Buttons are
     * twice the given width and the given height.
     */
    public static void teachEdge(Activity activity, AlertDialog alert, int width, int height) {
        GlobalOpticalEdge.activity = activity;
        GlobalOpticalEdge.width = width;
        GlobalOpticalEdge.height = height;
        GlobalOpticalEdge.alert = alert;
        GlobalOpticalEdge.alert.dismiss();

        startTeachPhase();

        AlertDialog.Builder dg = new AlertDialog.Builder(GlobalOpticalEdge.activity);
        dg.setTitle(GlobalText.get(R.string.oe_teach));
        LinearLayout mainLayout = new LinearLayout(GlobalOpticalEdge.activity);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        oeTeachMessage = new TextView(GlobalOpticalEdge.activity);
        // The fixed ID lets the button row sit below the message through the BELOW rule.
        oeTeachMessage.setId(10012274);
        oeTeachMessage.setText(GlobalText.get(R.string.button_oe_teach_light1));
        oeTeachMessage.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
        oeTeachMessage.setTextColor(Color.BLACK);
        oeTeachMessage.setPadding(20, 10, 20, 10);
        mainLayout.addView(oeTeachMessage);

        RelativeLayout buttonLayout = new RelativeLayout(GlobalOpticalEdge.activity);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, GlobalOpticalEdge.height);
        lp2.addRule(RelativeLayout.BELOW, 10012274);
        buttonLayout.setLayoutParams(lp2);

        quitButton = new Button(GlobalOpticalEdge.activity);
        quitButton.setId(10012275);
        quitButton.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
        quitButton.setTextColor(Color.BLACK);
        quitButton.setText(GlobalText.get(R.string.button_oe_teach_quit));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(GlobalOpticalEdge.width * 2, GlobalOpticalEdge.height);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        quitButton.setLayoutParams(lp3);
        // Quit abandons at any phase, even after readings were taken, and does not save.
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSounds.makeNormalClick();
                abandonTeachResult();
                GlobalOpticalEdge.alert.dismiss();
            }
        });
        buttonLayout.addView(quitButton);

        nextButton = new Button(GlobalOpticalEdge.activity);
        nextButton.setId(10012277);
        nextButton.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
        nextButton.setTextColor(Color.BLACK);
        nextButton.setText(GlobalText.get(R.string.button_oe_teach_next));

        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(GlobalOpticalEdge.width * 2, GlobalOpticalEdge.height);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextButton.setLayoutParams(lp4);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSounds.makeNormalClick();
                next();
            }
        });
        buttonLayout.addView(nextButton);

        mainLayout.addView(buttonLayout);
        dg.setView(mainLayout);
        GlobalOpticalEdge.alert = dg.create();
        GlobalOpticalEdge.alert.show();
    }

    /**
     * Logs the change and forwards it; the teach and install calls switch the edge directly
     * without this log.
     */
    public static void enableEdges(boolean enable) {
        if (enable) {
            GlobalLog.add("OE edge: enabled");
        } else {
            GlobalLog.add("OE edge: disabled");
        }
        GlobalHardwareLayer.getServiceHandler().edgeSetEnableOE(enable);
    }

    /**
     * Logs the stored calibration of the current magnification, loads it into the working fields
     * and sends it to the box, replacing any values captured by an unsaved teach.
     */
    public static void doHardwareSetupBasedOnCurrentMagnification() {
        int magNo = GlobalMagnifications.getCurrentMagNo();
        String logForCurrentMagnification = "OE setup: s gain " + Integer.toString(GlobalMagnifications.getScreenGain(magNo));

        logForCurrentMagnification += ", r gain " + Integer.toString(GlobalMagnifications.getReferenceGain(magNo));
        logForCurrentMagnification += ", s ofs " + Integer.toString(GlobalMagnifications.getScreenOffset(magNo));
        logForCurrentMagnification += ", s pot " + Integer.toString(GlobalMagnifications.getScreenPot(magNo));
        logForCurrentMagnification += ", r pot " + Integer.toString(GlobalMagnifications.getReferencePot(magNo));

        logForCurrentMagnification += ", shape " + Float.toString((float)GlobalMagnifications.getShapeCorrection(magNo));
        GlobalLog.add(logForCurrentMagnification, true);

        m_ref_gain = GlobalMagnifications.getReferenceGain(GlobalMagnifications.getCurrentMagNo());
        m_scr_gain = GlobalMagnifications.getScreenGain(GlobalMagnifications.getCurrentMagNo());
        m_ref_pot  = GlobalMagnifications.getReferencePot(GlobalMagnifications.getCurrentMagNo());
        m_scr_pot  = GlobalMagnifications.getScreenPot(GlobalMagnifications.getCurrentMagNo());
        m_scr_offset = GlobalMagnifications.getScreenOffset(GlobalMagnifications.getCurrentMagNo());
        // Argument order is screen gain, reference gain, a fixed value, screen offset, screen pot,
        // reference pot and a fixed flag; the fixed values do not come from the magnification.
        GlobalHardwareLayer.getServiceHandler().axisSetConfigureOE(m_scr_gain, m_ref_gain, 45875, m_scr_offset, m_scr_pot, m_ref_pot, 1);
    }

    public static void firstTimeHardwareSetup() {
        doHardwareSetupBasedOnCurrentMagnification();
    }

    // Shape Cal Teach

    private static Activity act;
    /**
     * Context of the running shape teach, saved by startShapeCalTeach and used when
     * updateUIIfNecessary calls finishTeach.
     */
    private static int magNo;
    /**
     * Closes the dialog if open and ends collection, so keepEdgesForShapeCalTeach returns false;
     * the edges stay in the list until the next start clears them.
     */
    public static void quitTeach () {
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }
        shapeCalPhase = ShapeCalTeachType.None;
    }

    /**
     * The nominal must be read before calcShapeCorrectionFromEdges, which uses it. The shape
     * correction row must be on screen in the given activity or the cast call throws. If the
     * calculation rejects the edges, nothing is stored and the teach waits for six new edges.
     */
    public static void finishTeach(Activity activity, int magNo) {
        nominalShapeCalSize = GlobalMagnifications.getDistanceCalNominal(magNo);
        double correction = calcShapeCorrectionFromEdges();
        // calcShapeCorrectionFromEdges clears the list when the first and last directions
        // disagree, so an empty list marks a rejected set.
        if (shapeCalEdges.isEmpty()) {
            return;
        }
        oeTeachMessage.setText(GlobalText.get(R.string.good_shape_cal));
        quitButton.setText(GlobalText.get(R.string.done_shape_cal));
        GlobalMagnifications.setShapeCorrection(magNo, correction);
        ((TextView) activity.findViewById(R.id.app_settings_shape_calibration_3)).setText(GlobalFormats.formatInchMM(GlobalMagnifications.getShapeCorrection(magNo)));
        // Finish makes keepEdgesForShapeCalTeach false, so no further count checks run; the dialog
        // stays open until Quit, now labelled done, is pressed.
        shapeCalPhase = ShapeCalTeachType.Finish;
    }

    public enum ShapeCalTeachType { None, Cross3And3, Finish};

    /**
     * None when idle, Cross3And3 while edges are collected, Finish once a correction is stored.
     */
    private static ShapeCalTeachType shapeCalPhase = ShapeCalTeachType.None;
    /**
     * Grabbed edges in order: the first three are averaged as one side and the next three as the
     * other.
     */
    private static ArrayList<ProbedPoint> shapeCalEdges = new ArrayList<ProbedPoint>();
    /**
     * Set from the magnification's distance nominal in finishTeach; the measured gap is compared
     * against it.
     */
    private static double nominalShapeCalSize;

    /**
     * Clears the edge list and opens a dialog with only a Quit button; back and outside touches
     * cannot dismiss it, so Quit closes it. The button uses the bottom toolbar height as its width
     * and half of it as its height.
     */
    public static void startShapeCalTeach(Activity act, int magNo) {
        GlobalOpticalEdge.act = act ;
        GlobalOpticalEdge.magNo = magNo;
        clearShapeCalTeachEdges();
        alert = null ;
        shapeCalPhase = ShapeCalTeachType.Cross3And3;
        int Height = GlobalWindows.getBottomToolbarHeight()/2 ;
        int width = GlobalWindows.getBottomToolbarHeight() ;

        AlertDialog.Builder dg = new AlertDialog.Builder(act);
        dg.setTitle(GlobalText.get(R.string.shape_cal_teach));
        LinearLayout mainLayout = new LinearLayout(act);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        oeTeachMessage = new TextView(act);
        oeTeachMessage.setId(10012274);
        oeTeachMessage.setText(GlobalText.get(R.string.cross_edge_3_times));
        oeTeachMessage.setTextSize(GlobalConstants.FONT_SIZE_MESSAGES);
        oeTeachMessage.setTextColor(Color.BLACK);
        oeTeachMessage.setPadding(20, 10, 20, 10);
        mainLayout.addView(oeTeachMessage);

        RelativeLayout buttonLayout = new RelativeLayout(act);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Height);
        lp2.addRule(RelativeLayout.BELOW, 10012274);
        buttonLayout.setLayoutParams(lp2);

        quitButton = new Button(act);
        quitButton.setId(10012275);
        quitButton.setTextSize(GlobalConstants.FONT_SIZE_MESSAGES);
        quitButton.setTextColor(Color.BLACK);
        quitButton.setText(GlobalText.get(R.string.button_oe_teach_quit));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(width, Height);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        quitButton.setLayoutParams(lp3);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSounds.makeNormalClick();
                quitTeach();
            }
        });
        buttonLayout.addView(quitButton);
        mainLayout.addView(buttonLayout);
        dg.setView(mainLayout);
        alert = dg.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * True only between startShapeCalTeach and finishTeach or quitTeach; callers use it to decide
     * whether to keep probed edges.
     */
    public static boolean keepEdgesForShapeCalTeach() {
        return shapeCalPhase == ShapeCalTeachType.Cross3And3;
    }

    public static void clearShapeCalTeachEdges() {

        shapeCalEdges.clear();
    }

    /**
     * Appends the reference frame's current world position, direction and dark-to-light flag, with
     * the two middle values zero, then flags the UI so updateUIIfNecessary checks the count. The
     * phase is not checked here.
     */
    public static void grabShapeCalTeachEdge() {

        GlobalSounds.makeNormalClick();
        shapeCalEdges.add(new ProbedPoint (GlobalReferenceFrame.getX_wc() ,GlobalReferenceFrame.getY_wc() ,
                GlobalReferenceFrame.getXDirection() , GlobalReferenceFrame.getYDirection() ,
                0.0 , 0.0 , GlobalReferenceFrame.getDarkToLight()));
        Log.i("MlxLog", "edge # X:" + GlobalReferenceFrame.getX_wc() + ",Y:" + GlobalReferenceFrame.getY_wc()
                + " XD:" + GlobalReferenceFrame.getXDirection() +
                " YD:" + GlobalReferenceFrame.getYDirection() );
        updateUI = true;
    }

    /**
     * Example: with a nominal of 10.000 and averaged positions 10.020 apart, distanceError is
     * 0.020; a boss gets -0.010 and a non-boss +0.010.
     */
    private static double calcShapeCorrectionFromEdges() {
        // Fewer than six returns 0 without clearing, so collection continues.
        if (shapeCalEdges.size() < 6
                ) {
            return 0.0;
        }

        for (int i = 0; i < 6 ; i++) {
            Log.i("MlxLog", "edge #" + i + " X:" + shapeCalEdges.get(i).getX() +
                    ",Y:" + shapeCalEdges.get(i).getY());
        }

        Vector2d p1 = new Vector2d(shapeCalEdges.get(0).getDirection().getI() , shapeCalEdges.get(0).getDirection().getJ());
        Vector2d p6 = new Vector2d(shapeCalEdges.get(5).getDirection().getI() , shapeCalEdges.get(5).getDirection().getJ());
        Log.i("MlxLog", "p1.dotProduct(p6)" + p1.dotProduct(p6));
        // The first and last edges must face nearly the same way; opposed or skewed directions
        // clear all edges and return 0.
        if (p1.dotProduct(p6) < 0.98) {
            clearShapeCalTeachEdges();
            return 0;// edges not parallel - drop calculation
        }

        Vector2d savedMeasuredPos1 = new Vector2d();
        savedMeasuredPos1.add(shapeCalEdges.get(0).getPosition().v());
        savedMeasuredPos1.add(shapeCalEdges.get(1).getPosition().v());
        savedMeasuredPos1.add(shapeCalEdges.get(2).getPosition().v());
        savedMeasuredPos1.divide(3.0);
        Log.i("MlxLog", "savedMeasuredPos1:" + savedMeasuredPos1.getX() + "," + savedMeasuredPos1.getY());

        Vector2d savedMeasuredPos2 = new Vector2d();
        savedMeasuredPos2.add(shapeCalEdges.get(3).getPosition().v());
        savedMeasuredPos2.add(shapeCalEdges.get(4).getPosition().v());
        savedMeasuredPos2.add(shapeCalEdges.get(5).getPosition().v());
        savedMeasuredPos2.divide(3.0);
        Log.i("MlxLog", "savedMeasuredPos2:" + savedMeasuredPos2.getX() + "," + savedMeasuredPos2.getY());

        final double distanceError = Vector2d.subtract(savedMeasuredPos2, savedMeasuredPos1).length() - nominalShapeCalSize;
        Log.i("MlxLog", "distanceError:" + distanceError);
        // Boss unless the first edge is dark-to-light and the last is not: a light-to-dark first
        // edge gives boss, and dark-to-light first and last edges also give boss.
        boolean isBoss = true;
        if (shapeCalEdges.get(0).getDarkToLight()) {
            isBoss = false;
            if (shapeCalEdges.get(5).getDarkToLight()) {
                isBoss = true;
            }
        }

        Log.i("MlxLog", "isBoss:" + isBoss);
        double correction = 0.0;

        // Half the error is applied, with opposite signs for boss and non-boss.
        if (isBoss) {
            correction -= distanceError / 2.0;
        } else {
            correction += distanceError / 2.0;
        }
        Log.i("MlxLog", "correction:" + correction);
        return correction;
    }

    public static boolean isUseEdgeLogic() {
        return useEdgeLogic;
    }

    /**
     * Setters change memory only; save must run to persist the values.
     */
    public static void setUseEdgeLogic(boolean useEdgeLogic) {
        GlobalOpticalEdge.useEdgeLogic = useEdgeLogic;
    }

    public static double getEdgeLogicThreshold() {
        return edgeLogicThreshold;
    }

    public static void setEdgeLogicThreshold(double edgeLogicThreshold) {
        GlobalOpticalEdge.edgeLogicThreshold = edgeLogicThreshold;
    }

}
