/*
 * Runs the single main screen of the program. On creation it installs a crash handler that shuts
 * the hardware down, initialises the shared Global* state in a fixed order, loads settings, sets
 * an empty white vertical root view as the content and starts a worker thread. Every 60 ms the
 * worker posts a pass to the UI thread. Asleep, the pass only watches for movement; awake, it
 * refreshes the readout, feature, delta, point-count, undo and diagnostic views from the global
 * axes, reference frame and feature list. Movement beyond a configurable threshold counts as user
 * activity and can deselect features and return to Normal mode. Lifecycle callbacks forward to
 * BluetoothManager, save settings on pause, and stop the worker and unbind the service on destroy.
 */
package com.lanbetor.m1.mainviews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.BluetoothManager;
import com.lanbetor.m1.MxServiceHandler;
import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.DisplayableButton;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalEdgeLogic;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalHardwareLayer;
import com.lanbetor.m1.globals.GlobalLog;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalOpticalEdge;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.globals.GlobalWindows;
import com.lanbetor.math.SimplestMathUtilities;

import java.io.IOException;

/**
 * Tells lint to check the class against API level 19, so calls that need that level are not
 * flagged.
 */
@TargetApi(19)
public class ActivityMain extends Activity {
    /**
     * Created in onCreate and handed to MxServiceHandler; the onStart, onResume and
     * onActivityResult callbacks are forwarded to it.
     */
    private BluetoothManager btManager;

    /**
     * Owns the service binding. The crash handler shuts hardware down through its mxService,
     * onNewIntent restarts USB through it and onDestroy unbinds it. It is null until onCreate
     * assigns it, which is why the crash handler checks it.
     */
    private MxServiceHandler mxServiceHandler;

    /**
     * World position of axes 0, 1 and 2 at which movement was last counted as user activity; the
     * switch-to-home test measures distance from this point. It starts at the origin, so the first
     * comparison is against 0, 0, 0.
     */
    private double lastLiveUpdateX = 0.0;
    private double lastLiveUpdateY = 0.0;
    private double lastLiveUpdateZorQ = 0.0;

    /**
     * Same object as this; lets the nested anonymous Runnables look up views and pass the activity
     * to GlobalManager.
     */
    private Activity thisA;

    /**
     * UI-refresh loop, started at the end of onCreate and stopped by interrupt in onDestroy.
     */
    private Thread worker;
    /**
     * Both filters are filled with their actions in onCreate just before the matching receiver is
     * registered.
     */
    IntentFilter bluetoothEventFilter = new IntentFilter();
    IntentFilter screenlockEvent = new IntentFilter();
    /**
     * On an ACL connection it asks GlobalRequirements to re-evaluate the hardware; disconnects are
     * received but trigger nothing here.
     */
    private final BroadcastReceiver bluetoothBroadcaseRecvr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Guards the string switch below, which would throw on a null action.
            if (action == null) {
                return;
            }


            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    Log.d("BluetoothDevice", "onReceive: connected");
                    GlobalRequirements.updateHardware();
                    break;
                }
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                    break;
                }
            }
        }
    };

    /**
     * Registered only for ACTION_SCREEN_ON, which Android delivers only to receivers registered at
     * runtime, so each screen wake triggers a hardware re-check.
     */
    private final BroadcastReceiver screenlockBroadcaseRecvr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d("screenlock", "onReceive: ");
            if (action == null)
                return;

            GlobalRequirements.updateHardware();

        }
    };

    /**
     * Window decor view whose system-UI visibility is watched so the hidden bars can be hidden
     * again.
     */
    private View mDecorView;

    /**
     * Default uncaught-exception handler that was in place before onCreate installed its own; the
     * new handler passes every crash on to it.
     */
    private Thread.UncaughtExceptionHandler androidDefaultUEH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup handler for uncaught thread exceptions.
        androidDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        // Stops the hardware through the service when one is bound, waits one second, then hands
        // the exception to the previous default handler so the normal crash processing still runs.
        @SuppressWarnings("CodeBlock2Expr") Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (mxServiceHandler != null && mxServiceHandler.mxService != null)
                    mxServiceHandler.mxService.hardwareShutdown();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                // Must be the saved handler: Thread.getDefaultUncaughtExceptionHandler() now
                // returns this handler and would call itself.
                androidDefaultUEH.uncaughtException(thread, e);

            }
        };

        // Installed only after androidDefaultUEH was captured; swapping the two steps would save
        // this handler as its own fallback.
        Thread.setDefaultUncaughtExceptionHandler(handler);

        // GlobalLog must be initialised before the first GlobalLog.add.
        GlobalLog.init(this);
        GlobalLog.add("M1 startup...");

        GlobalLog.add("Starting service...");
        btManager = new BluetoothManager(this);
        // mHandler is an instance field initialised during construction, so it is already non-null
        // here even though it is declared further down.
        mxServiceHandler = new MxServiceHandler(this, mHandler, btManager);

        thisA = this;

        mDecorView = getWindow().getDecorView();

        // Receives the decor view before setVisibilityFlags is first called below.
        GlobalRequirements.init(this, mDecorView);

          mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
              @Override
              public void onSystemUiVisibilityChange(int visibility) {
                  // Re-apply the hidden UI flags once full screen is left.
                  if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                      GlobalRequirements.setVisibilityFlags();
                  }
              }});
        // Applies the flags once now; the listener above only reacts to later visibility changes.
        GlobalRequirements.setVisibilityFlags();
        // end of UI hide

        // Setup globals.
        GlobalConstants.init();

        GlobalText.init(this);
        GlobalWindows.setup(this);
        GlobalEdgeLogic.init(this);
        // Gets the service handler for its hardware access; these inits run before the settings
        // are loaded.
        GlobalHardwareLayer.init(this, mxServiceHandler);

        GlobalLog.add("Loading settings...");
        try {
            // An IOException is only printed, so startup continues with whatever state GlobalSetup
            // holds. The load runs before the orientation choice and the brightness setting are
            // read below.
            GlobalSetup.loadAllSettings(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A choice of 1 selects reverse landscape; any other value falls back to normal landscape.
        if (GlobalDesktop.choicesScreenOrientation() == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The inflated layout is replaced further down by the programmatic root.
        setContentView(R.layout.activity_main);

        // Root container tagged with MAIN_WINDOW_ID. The second setContentView makes it, not the
        // activity_main layout, the window content.
        LinearLayout oBase_rl = new LinearLayout(this);
        oBase_rl.setId(GlobalConstants.MAIN_WINDOW_ID);
        oBase_rl.setOrientation(LinearLayout.VERTICAL);
        oBase_rl.setBackgroundColor(Color.WHITE);
        this.setContentView(oBase_rl);

        // Apply the factory options from the board.
        GlobalFactoryOptions.setFromBoardOptions();

        // The activity always starts outside supervisor mode.
        GlobalSetup.setSupervisorMode(false);

        // Marks the user as active at startup.
        GlobalRequirements.userIsActive();

        GlobalLog.add("Starting thread...");

        // Setup action thread
        worker = new Thread(new Runnable() {
            // Posts one refresh pass to the UI thread. Called from this background thread,
            // runOnUiThread only queues the Runnable, so the worker goes on to its sleep without
            // waiting for the pass to finish. All view access therefore happens on the UI thread.
            private void updateUI() {

                runOnUiThread(new Runnable() {
                    // Only invalidates the view with this id, if it exists in the current layout,
                    // so it is redrawn; it is called only in Setup mode.
                    public void updateInstallView() {
                        TextView stageA = (TextView)  thisA.findViewById(10012253);
                        if (stageA != null) {
                            stageA.invalidate();
                        }
					}
                    // Fills the three-row delta table plus a deviation row, using the feature
                    // returned by getSelectedIfOnlyOne; it is called only in DeltaSummary mode.
                    public void updateDeltaView() {

                        for(int tdRow=0; tdRow<3; tdRow++) {
                            String axisDeltaTitleText = "";
                            // Fetched again for each row; when it is null every row title and cell
                            // is written as a blank.
                            Feature lsf = GlobalFeatureList.getSelectedIfOnlyOne();
                            if ( lsf != null )
                                axisDeltaTitleText = lsf.getDeltaCoefficientLabel(tdRow,tdRow);
                            // Row 0 keeps this title id; rows 1 and 2 switch to the ids below.
                            int axisTitleViewID = 10012343;
                            if ( tdRow == 1) {
                                axisTitleViewID = 10012344;
                            } else if(tdRow == 2 || tdRow == 3) {
                                axisTitleViewID = 10012345;

                            }

                            TextView deltaAxisTitleView = (TextView) findViewById(axisTitleViewID);
                            if (deltaAxisTitleView != null){
                                deltaAxisTitleView.setText(axisDeltaTitleText + " ");
                            }

                            // Cells are read as getDeltaCoefficient(column, row) and written to
                            // tableIds[row][column][1]; for example, row 1, column 2 shows
                            // getDeltaCoefficient(2, 1).
                            for(int tdCol = 0; tdCol < 3; tdCol++) {

                                String axisDeltaText = "";
                                if ( lsf != null )
                                    axisDeltaText = lsf.getDeltaCoefficient(tdCol,tdRow);
                                TextView deltaCoeffView = (TextView) findViewById(GlobalConstants.tableIds[tdRow][tdCol][1]);
                                if (deltaCoeffView != null) {
                                    deltaCoeffView.setText(axisDeltaText + " ");
                                }
                            }
                        }


                        // The deviation text goes to tableIds[3][0][1], below the three table
                        // rows. Its companion view is hidden when the text is empty and shown
                        // otherwise. With no feature, that view's visibility is left as it was,
                        // while the deviation text is blanked.
                        String devText = "";
                        Feature lsf = GlobalFeatureList.getSelectedIfOnlyOne();
                        if ( lsf != null ) {
                            devText = lsf.getDeltaTruePositionCoefficient();

                            View deltaDeviationPosView = (TextView) findViewById(10012212);
                            if (deltaDeviationPosView != null) {
                                if (devText.length() == 0)
                                    deltaDeviationPosView.setVisibility(View.INVISIBLE);
                                else
                                    deltaDeviationPosView.setVisibility(View.VISIBLE);
                            }
                        }
                        TextView deviationCoeffView = (TextView) findViewById(GlobalConstants.tableIds[3][0][1]);
                        if (deviationCoeffView != null) {
                            deviationCoeffView.setText(devText + " ");
                        }
                    }
                    // Builds label and value strings for up to three axes from the reference
                    // frame, then writes them to the readout views. Third-axis view ids stay 0
                    // when no third axis applies.
                    public void updateDroView() {
                        String x;
                        String y;
                        String q = "";
                        String x_label = "";
                        String y_label = "";
                        String q_label = "";
                        int q_label_viewid = 0;
                        int q_value_viewid = 0;

                        // A one-axis system shows only X; the Y strings are empty and the
                        // third-axis ids stay 0, so the third-axis views are blanked further down.
                        if (GlobalFactoryOptions.isOneAxisSystem()) {
                            x_label = GlobalAxes.getLabel(0);
                            x = GlobalAxes.formatForAxis(0, GlobalReferenceFrame.getX_pc());
                            y = "";
                            y_label = "";
                            q_label = "";
                        } else {
                            // A third readout is used when either a Q or a Z axis is present. If
                            // both flags are set, the Q position wins because of the if/else order
                            // below.
                            if (GlobalFactoryOptions.isqAxis() || GlobalFactoryOptions.iszAxis()) {
                                q_label_viewid = 10012263;
                                q_value_viewid = 10012264;
                            }

                            if (GlobalFactoryOptions.isqAxis()) {
                                q_label = GlobalAxes.getLabel(2);
                                q = GlobalAxes.formatForAxis(2, GlobalReferenceFrame.getQ_pc());
                            } else if (GlobalFactoryOptions.iszAxis()) {
                                q_label = GlobalAxes.getLabel(2);
                                q = GlobalAxes.formatForAxis(2, GlobalReferenceFrame.getZ_pc());
                            }
                            String alpha = "";
                            // A skewed reference frame adds an apostrophe to the first two labels,
                            // so X becomes X' and R becomes R'.
                            if (GlobalReferenceFrame.isSkewed()) {
                                alpha = "'";
                            }
                            // Cartesian mode shows the X and Y positions; otherwise polar R is
                            // shown in inch/mm format and A in degrees.
                            if (GlobalFormats.isCartesianMode()) {
                                x = GlobalAxes.formatForAxis(0, GlobalReferenceFrame.getX_pc());
                                y = GlobalAxes.formatForAxis(1, GlobalReferenceFrame.getY_pc());
                                x_label = GlobalAxes.getLabel(0) + alpha;
                                y_label = GlobalAxes.getLabel(1) + alpha;
                            } else {
                                x = GlobalFormats.formatInchMM(GlobalReferenceFrame.getR_pc());
                                y = GlobalFormats.formatDegrees(GlobalReferenceFrame.getA_pc());
                                x_label = "R" + alpha;
                                y_label = "A" + alpha;
                            }
                        }
                        TextView oTest;
                        // Values are shown in red until the startup zero is established.
                        boolean startupZeroPending = !GlobalRequirements.isStartupZeroEstablished();
                        oTest = (TextView) findViewById(10012018);
                        if (oTest != null) {
                            // Text and colour are written only when the displayed text differs,
                            // ignoring case, which avoids a setText call on every 60 ms pass. The
                            // red or black colour therefore changes only together with the text.
                            if (oTest.getText().toString().compareToIgnoreCase(x_label) != 0) {
                                oTest.setText(x_label);
                                if (startupZeroPending) {
                                    oTest.setTextColor(Color.RED);
                                } else {
                                    oTest.setTextColor(Color.BLACK);
                                }
                            }
                        }
                        oTest = (TextView) findViewById(10012019);
                        if (oTest != null) {
                            if (oTest.getText().toString().compareToIgnoreCase(y_label) != 0) {
                                oTest.setText(y_label);
                                if (startupZeroPending) {
                                    oTest.setTextColor(Color.RED);
                                } else {
                                    oTest.setTextColor(Color.BLACK);
                                }
                            }
                        }

                        if (q_label_viewid != 0) {
                            oTest = (TextView) findViewById(q_label_viewid);
                            if (oTest != null) {
                                if (oTest.getText().toString().compareToIgnoreCase(q_label) != 0) {
                                    oTest.setText(q_label);
                                    if (startupZeroPending) {
                                        oTest.setTextColor(Color.RED);
                                    } else {
                                        oTest.setTextColor(Color.BLACK);
                                    }
                                }
                            }
                        }

                        oTest = (TextView) findViewById(10012009);
                        if (oTest != null) {
                            // The trailing space is part of the stored text, so the comparison
                            // includes it too.
                            final String newX = x + " ";
                            if (oTest.getText().toString().compareToIgnoreCase(newX) != 0) {
                                oTest.setText(newX);
                                if (startupZeroPending) {
                                    oTest.setTextColor(Color.RED);
                                } else {
                                    oTest.setTextColor(Color.BLACK);
                                }
                            }
                        }
                        oTest = (TextView) findViewById(10012010);
                        if (oTest != null) {
                            final String newY = y + " ";
                            if (oTest.getText().toString().compareToIgnoreCase(newY) != 0) {
                                oTest.setText(newY);
                                if (startupZeroPending) {
                                    oTest.setTextColor(Color.RED);
                                } else {
                                    oTest.setTextColor(Color.BLACK);
                                }
                            }
                        }
                        if (q_value_viewid != 0) {
                            oTest = (TextView) findViewById(q_value_viewid);
                            if (oTest != null) {
                                final String newQ = q + " ";
                                if (oTest.getText().toString().compareToIgnoreCase(newQ) != 0) {
                                    oTest.setText(newQ);
                                    if (startupZeroPending) {
                                        oTest.setTextColor(Color.RED);
                                    } else {
                                        oTest.setTextColor(Color.BLACK);
                                    }
                                    // The value view is made visible only when its text changes.
                                    oTest.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Without a third axis, both the third-axis label and value views are
                            // cleared.
                            oTest= (TextView)findViewById(10012263);
                            if (oTest!= null) {
                                if (oTest.getText().toString().compareToIgnoreCase("") != 0) {
                                    oTest.setText("");
                                }
                            }
                            oTest= (TextView)findViewById(10012264);
                            if (oTest!= null) {
                                if (oTest.getText().toString().compareToIgnoreCase("") != 0) {
                                    oTest.setText("");
                                }
                            }
                        }

                        // Both views are made visible again here; updateFeatureView hides them
                        // when a feature has no second or third coefficient.
                        View titlespace1 = findViewById(10012331);
                        if (titlespace1 != null) {
                            titlespace1.setVisibility(View.VISIBLE);
                        }
                        View titlespace2 = findViewById(10012332);
                        if (titlespace2 != null) {
                            titlespace2.setVisibility(View.VISIBLE);
                        }

                        // These two views are filled only by updateFeatureView; in readout mode
                        // they are cleared.
                        oTest= (TextView)thisA.findViewById(10012023);
                        if (oTest!= null) {
                            if (oTest.getText().toString().compareToIgnoreCase("") != 0) {
                                oTest.setText("");
                            }
                        }
                        oTest= (TextView)thisA.findViewById(10012024);
                        if (oTest!= null) {
                            if (oTest.getText().toString().compareToIgnoreCase("") != 0) {
                                oTest.setText("");
                            }
                        }

                        // The view is shown only while the feature list holds at least one
                        // feature.
                        View oButton = findViewById(10012333);
                        if (oButton != null) {
                            if(GlobalFeatureList.features.size() > 0)
                                oButton.setVisibility(View.VISIBLE);
                            else
                                oButton.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Shows the last-selected feature in the same label and value views that
                    // updateDroView uses, and fills the two views that only features use. It does
                    // nothing when getLastSelected returns null.
                    public void updateFeatureView() {
                        Feature f = GlobalFeatureList.getLastSelected();
                        if (f != null) {

                            String alpha = "";
                            if (GlobalReferenceFrame.isSkewed()) {
                                alpha = "'";
                            }

                            View oButton;
                            TextView oText;
                            oText = (TextView) findViewById(10012018);
                            if (oText != null) {
                                // The first two coefficient labels get the skew apostrophe; the
                                // third label never does.
                                oText.setText(f.getCoefficientLabel(0) + alpha);
                            }
                            oText = (TextView) findViewById(10012019);
                            if (oText != null) {
                                // An empty second label stays empty instead of showing a lone
                                // apostrophe.
                                if (f.getCoefficientLabel(1).length() > 0) {
                                    oText.setText(f.getCoefficientLabel(1) + alpha);
                                } else {
                                    oText.setText("");
                                }
                            }
                            oText = (TextView) findViewById(10012263);
                            if (oText != null) {
                                oText.setText(f.getCoefficientLabel(2));
                            }

                            // Each view is visible only when the matching coefficient string is
                            // non-empty: coefficient 1 controls the first, coefficient 2 the
                            // second.
                            oButton = findViewById(10012331);
                            if (oButton != null) {
                                if(f.getCoefficient(1).length() > 0)
                                    oButton.setVisibility(View.VISIBLE);
                                else
                                    oButton.setVisibility(View.INVISIBLE);
                            }
                            oButton = findViewById(10012332);
                            if (oButton != null) {
                                if(f.getCoefficient(2).length() > 0)
                                    oButton.setVisibility(View.VISIBLE);
                                else
                                    oButton.setVisibility(View.INVISIBLE);
                            }

                            oButton = (Button) findViewById(10012333);
                            if (oButton != null) {
                                if(GlobalFeatureList.features.size() > 0)
                                    oButton.setVisibility(View.VISIBLE);
                                else
                                    oButton.setVisibility(View.INVISIBLE);
                            }

                            oText = (TextView) findViewById(10012009);
                            if (oText != null) {
                                oText.setText(f.getCoefficient(0) + " ");
                            }
                            oText = (TextView) findViewById(10012010);
                            if (oText != null) {
                                oText.setText(f.getCoefficient(1) + " ");
                            }
                            oText = (TextView) findViewById(10012264);
                            if (oText != null) {
                                oText.setText(f.getCoefficient(2) + " ");
                            }
                            oText = (TextView) thisA.findViewById(10012023);
                            if (oText != null) {
                                // The minor coefficients are written without the trailing space
                                // that the main values get.
                                oText.setText(f.getMinorCoefficient(0));
                            }
                            oText = (TextView) thisA.findViewById(10012024);
                            if (oText != null) {
                                oText.setText(f.getMinorCoefficient(1));
                            }

                            // Asks the feature list to redraw its stamp view after the feature
                            // fields change.
                            GlobalFeatureList.invalidateFeatureStampView();
                        }
                    }
                    // Writes GlobalManager's count of points or features as decimal text on the
                    // view cast to DisplayableButton; it is called only in Measuring mode.
                    public void updateNumPtsView() {

                        View vPhysicalButton = thisA.findViewById(10012261);
                        if (vPhysicalButton != null) {
                            DisplayableButton numPtsButton = (DisplayableButton) vPhysicalButton;
                            if (numPtsButton != null) {
                                numPtsButton.setText(Integer.toString(GlobalManager.getNumPointsOrFeatures()));
                            }
                        }
                    }
                    // Shows the undo button only while GlobalUndo reports that undo should be
                    // offered; otherwise it stays laid out but invisible.
                    void updateUndo() {
                        View undoButton = findViewById(R.id.B_undo);
                        if ( undoButton != null) {
                            if ( GlobalUndo.showUndoButton() ) {
                                undoButton.setVisibility(View.VISIBLE);
                            } else {
                                undoButton.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                    void updateDiagnosticView() {
                        // Returns at once unless the DisplayDroDiagnostics setting is on.
                        if (!GlobalMiscellaneous.getBooleanSetting("DisplayDroDiagnostics")) return;
                        // The diagnostic strings for indices 0 to 2 are parsed as HTML, so any
                        // markup shows as styled text.
                        Spanned x = Html.fromHtml(GlobalReferenceFrame.getDiagnostics(0));
                        Spanned y = Html.fromHtml(GlobalReferenceFrame.getDiagnostics(1));
                        Spanned p = Html.fromHtml(GlobalReferenceFrame.getDiagnostics(2));

                        TextView xVs;
                        xVs = (TextView) findViewById(10012389);
                        if (xVs != null) {
                            xVs.setText(x);
                        }
                        TextView yVs;
                        yVs = (TextView) findViewById(10012390);
                        if ( yVs != null) {
                            yVs.setText(y);
                        }
                        TextView pVs;
                        pVs = (TextView) findViewById(10012391);
                        if ( pVs != null) {
                            pVs.setText(p);
                        }
                    }
                    // While asleep, only hardware setup and the movement test run. Planar distance
                    // from the baseline is checked separately from the third axis. For example,
                    // with a threshold of 0.5, moving 0.3 in X and 0.4 in Y gives sqrt(0.09 +
                    // 0.16) = 0.5, which meets it; a third-axis move of 0.5 alone also does.
                    public void runInSleepMode() {
                        GlobalHardwareLayer.setupHardwareFirstTimeIfNecessay();

                        double deltaX = lastLiveUpdateX - GlobalAxes.getWorldPosition(0);
                        double deltaY = lastLiveUpdateY - GlobalAxes.getWorldPosition(1);
                        double deltaZ = lastLiveUpdateZorQ - GlobalAxes.getWorldPosition(2);
                        if (Math.abs(Math.sqrt(deltaX * deltaX + deltaY * deltaY)) >= GlobalDesktop.getSwitchToHomeThreshold() ||
                                Math.abs(deltaZ) >= GlobalDesktop.getSwitchToHomeThreshold()) {

                            // With a threshold near zero almost every pass would qualify, so
                            // aboutZero turns the wake-up off and leaves the baseline untouched.
                            if (!SimplestMathUtilities.aboutZero(GlobalDesktop.getSwitchToHomeThreshold())) {
                                lastLiveUpdateX = GlobalAxes.getWorldPosition(0);
                                lastLiveUpdateY = GlobalAxes.getWorldPosition(1);
                                lastLiveUpdateZorQ = GlobalAxes.getWorldPosition(2);

                                // Reports activity and moves the baseline to the current position,
                                // so the next wake-up needs a further threshold-sized move.
                                GlobalRequirements.userIsActive();

                            }

                        }
                    }

                    @Override
                    public void run() {

                        // Each pass runs exactly one of the two modes, chosen by the sleep state
                        // at the moment the pass executes.
                        if (GlobalRequirements.sleeping()) {
                            runInSleepMode();
                        } else {
                            runInNormalMode();
                                }
                        }

                    // Order of one awake pass: hardware setup, the optical-edge task, the views of
                    // the current major mode, requirement and startup-zero updates, undo, then
                    // movement handling and the readout or feature view, and finally queued
                    // points, the main-view change and the sleep-timer countdown.
                    public void runInNormalMode() {
                        GlobalHardwareLayer.setupHardwareFirstTimeIfNecessay();

                        GlobalOpticalEdge.performBackgroundTask();
                        GlobalOpticalEdge.updateUIIfNecessary();

                        // Measuring can be important so to keep it smooth do it first!
                        if ( GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring) {
                            updateNumPtsView();
                        }

                        if (GlobalManager.getMajorMode() == GlobalManager.MajorMode.DeltaSummary) {
                            updateDeltaView();
                        }

                        if (GlobalManager.getMajorMode() == GlobalManager.MajorMode.Setup) {
                            updateInstallView();
                        }

                        // Runs after the mode-specific views and before the readouts, so the
                        // startup-zero state read in updateDroView is the one updated on this
                        // pass.
                        GlobalRequirements.updateIfNecessary();
                        GlobalAxes.updateStartupZeroIfNecessary();

                        updateUndo();

                        // Setup mode skips this whole block, so neither the baseline nor the
                        // readouts change while in Setup.
                        if (GlobalManager.getMajorMode() != GlobalManager.MajorMode.Setup) {
                            boolean updateUI = false;
                            // The movement test here is the same as in runInSleepMode, but a
                            // crossing also sets updateUI for this pass.
                            if (GlobalManager.okToUseSwitchToHome()) {
                                double deltaX = lastLiveUpdateX - GlobalAxes.getWorldPosition(0);
                                double deltaY = lastLiveUpdateY - GlobalAxes.getWorldPosition(1);
                                double deltaZ = lastLiveUpdateZorQ - GlobalAxes.getWorldPosition(2);
                                if (Math.abs(Math.sqrt(deltaX * deltaX + deltaY * deltaY)) >= GlobalDesktop.getSwitchToHomeThreshold() ||
                                        Math.abs(deltaZ) >= GlobalDesktop.getSwitchToHomeThreshold()) {

                                    if (!SimplestMathUtilities.aboutZero(GlobalDesktop.getSwitchToHomeThreshold())) {

                                        lastLiveUpdateX = GlobalAxes.getWorldPosition(0);
                                        lastLiveUpdateY = GlobalAxes.getWorldPosition(1);
                                        lastLiveUpdateZorQ = GlobalAxes.getWorldPosition(2);

                                        GlobalRequirements.userIsActive();
                                        updateUI = true;

                                    }
                                }
                            } else {
                                // When switch-to-home may not be used, the baseline follows the
                                // current position on each pass. Once it becomes usable, movement
                                // is measured from that point rather than from an old one.
                                lastLiveUpdateX = GlobalAxes.getWorldPosition(0);
                                lastLiveUpdateY = GlobalAxes.getWorldPosition(1);
                                lastLiveUpdateZorQ = GlobalAxes.getWorldPosition(2);
                            }
                            if (GlobalFeatureList.anySelected()) {
                                // Last master feature selected.

                                if (GlobalFactoryOptions.isFeatures() &&
                                        GlobalManager.getMajorMode() != GlobalManager.MajorMode.Measuring) {

                                    // Only a threshold crossing on this same pass deselects the
                                    // features; outside Measuring mode and with the features
                                    // option on, selecting a feature alone changes nothing here.
                                    if (updateUI) {
                                        // Deselect all features and return to M1.
                                        GlobalFeatureList.deselectAll();
                                        // Outside Normal mode the button displays are updated and
                                        // the activity is set up for Normal mode; in Normal mode
                                        // the views are invalidated first and the current setup is
                                        // rebuilt.
                                        if (GlobalManager.getMajorMode() != GlobalManager.MajorMode.Normal) {

                                            GlobalManager.updateButtonDisplays(thisA);
                                            GlobalManager.setupMainActivity(thisA,
                                                    GlobalManager.MajorMode.Normal);

                                            // Make sure to setup our UI.
                                            GlobalFeatureList.invalidateViews();

                                        } else {
                                            GlobalFeatureList.invalidateViews();

                                            GlobalManager.setupMainActivity(thisA);
                                        }
                                    }
                                }
                                updateFeatureView();
                            } else {
                                updateDroView();
                                updateDiagnosticView();
                            }
                        }

                        // Runs on every awake pass, including in Setup mode, after the views have
                        // been refreshed.
                        GlobalManager.useAnyQueuedPoints(thisA); // Update UI / main mode.

                        // Does the UI need to change ?
                        GlobalManager.changeMainViewIfNecessary(thisA);
                        // Counts awake passes. Every 960 passes, which takes at least 960 × 60 ms
                        // = 57.6 s because of the sleep between passes, the sleep timer is checked
                        // and the count restarts. Passes in sleep mode do not count down.
                        mResetCpuUsageCount--;
                        if (mResetCpuUsageCount <= 0) {
                            mResetCpuUsageCount = mInitResetCpuUsageCount;
                            GlobalRequirements.checkSleepTimer();
                        }


                    } // ~runInNormalMode
                }); // ~run on UI Thread
            } // ~updateUI

            @Override
            public void run() {
                // SystemClock.sleep does not throw when interrupted but keeps the interrupted
                // status, so the next isInterrupted check ends the loop after onDestroy calls
                // interrupt.
                while (!worker.isInterrupted()) {
                    updateUI();

                    SystemClock.sleep(60);
                } // ~while
            }
        }); // ~new Runnable
        worker.start();
        // END ACTION THREAD------------------ //

        // Keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams cs = getWindow().getAttributes();

        // NormalBrightness is a percentage; a setting of 75 becomes 0.75f, in the 0 to 1 range
        // that screenBrightness uses.
        cs.screenBrightness = GlobalMiscellaneous.getIntegerSetting("NormalBrightness") / 100.0f;
        getWindow().setAttributes(cs);

        // Called once the worker runs and the window flags and brightness are set.
        GlobalRequirements.startup();

        bluetoothEventFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothEventFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // The receiver starts reacting to ACL connect and disconnect events only from here on.
        ActivityMain.this.registerReceiver(bluetoothBroadcaseRecvr, bluetoothEventFilter);

        screenlockEvent.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenlockBroadcaseRecvr, screenlockEvent);


        GlobalLog.add("Finished startup");
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards the result to BluetoothManager; any request code reaches it.
        btManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        btManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the activity to Normal mode and then lets GlobalManager pick the
        // view, so a return from the background does not stay in the previous mode.
        GlobalManager.setupMainActivity(this, GlobalManager.MajorMode.Normal);
        GlobalManager.changeMainViewIfNecessary(this);

        btManager.onResume();

        // Clears the paused flag that onPause sets.
        GlobalSetup.setActivityPaused(false);
        // Applies the hidden-UI flags again one second after resuming, in addition to the focus
        // handler.
        visHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GlobalRequirements.setVisibilityFlags();
            }
        }, 1000);

        GlobalRequirements.userIsActive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Settings are saved on every pause; an IOException is only printed.
            GlobalSetup.saveAllSettings(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Leaves any setup page so that the next resume starts from Normal mode.
        GlobalSetup.resetCurrentSetupPage();
        GlobalSetup.setActivityPaused(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the refresh loop before the service binding is released; passes already queued on
        // the UI thread can still run.
        worker.interrupt();
        mxServiceHandler.doUnbindService();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus re-hides the system bars.
        if (hasFocus) {
            GlobalRequirements.setVisibilityFlags();
        }

        // With navigation locked, losing focus broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, which
        // closes system dialogs such as the notification shade.
        if ( GlobalSetup.isAndroidNavigationlocked() && !hasFocus ) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Receives messages from MxServiceHandler on the UI thread. Code 100 shows msg.obj as a short
     * toast when DisplayToastMessages is on; msg.obj must be a String for the cast, and other
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Toast request.
            if (msg.what == 100) {
                if (GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
                    Toast.makeText(ActivityMain.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Must stay declared before mResetCpuUsageCount, whose initialiser reads it, so that the
     * countdown starts at 960.
     */
    private int mInitResetCpuUsageCount = 960;
    private int mResetCpuUsageCount = mInitResetCpuUsageCount;

    /**
     * Posts the delayed flag re-apply from onResume onto the UI thread.
     */
    private final Handler visHandler = new Handler(); // Android version hiding navigation keys

    /**
     * Inflates activity_main without attaching it to the container and returns the new view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout.
        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {

        // With navigation locked, Menu and Back return true, so the framework treats them as
        // handled and the activity is not left; other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && GlobalSetup.isAndroidNavigationlocked())
            return true;  // Eat the event
        else
            return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        // Shows a toast only when DisplayToastMessages is on, then restarts USB through the
        // service handler and re-checks the hardware.
        if (GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
            Toast.makeText(this, "M1 onNewIntent", Toast.LENGTH_LONG).show();
        }

        mxServiceHandler.restartUsbOnNewIntent();
        GlobalRequirements.updateHardware();
    }
}
