/*
 * Builds the bottom toolbar in code as a RelativeLayout whose buttons depend on the current major
 * mode and on factory options read from the global classes. Delta entry and preset modes get a
 * back button at the left and a backspace at the right. Setup mode lets GlobalSetup add its
 * buttons before a done button. Without the features option, only centered send buttons may
 * appear. With it, the bar shows either demo point-entry controls, or an output or navigation
 * button, five centered measure buttons, an optional delete button and black separators. The
 * add...Button helpers chain placement through returned ids, and popupOutput reuses them in a
 * dialog kept in alert.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.DisplayableButton;
import com.lanbetor.m1.displayable.DisplayableButtonCustomDraw;
import com.lanbetor.m1.displayable.DisplayableButtonDeltaEntryDone;
import com.lanbetor.m1.displayable.DisplayableButtonDeltaSummaryBack;
import com.lanbetor.m1.displayable.DisplayableButtonEnterPoint;
import com.lanbetor.m1.displayable.DisplayableButtonKeypadBackspace;
import com.lanbetor.m1.displayable.DisplayableButtonMeasure;
import com.lanbetor.m1.displayable.DisplayableButtonProbe;
import com.lanbetor.m1.displayable.DisplayableButtonSend2Axes;
import com.lanbetor.m1.displayable.DisplayableButtonSend3Axes;
import com.lanbetor.m1.displayable.DisplayableButtonSendReport;
import com.lanbetor.m1.displayable.DisplayableButtonSetupDone;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalDemoStage;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentBottomToolbar extends Fragment
{
    /**
     * Dialog opened by popupOutput. The print and export handlers dismiss it only when it is set,
     * so the same handlers also work from the bar while it is still null.
     */
    AlertDialog         alert;
    /**
     * Pixel inset kept between the outermost buttons and the toolbar's left or right edge.
     */
    private int         edgePad = 30;

    /**
     * Adds the send-report button as an iconWidth square and returns its fixed id so the next
     * helper can be placed after it. With lastViewId 0 the button starts the row at the parent's
     * left edge, inset by edgePad. Otherwise it sits directly right of that view with no margin.
     * isDarkText switches its text to black, which popupOutput requests. No listener is set here,
     * so the click behaviour comes from the button's own class.
     */
    private int addSendReportButton( RelativeLayout layout, int iconWidth, int lastViewId, boolean isDarkText )
    {
        int         buttonId = R.id.ToolbarSendReport;
        Button      button   = new DisplayableButtonSendReport( getActivity(), R.drawable.ic_send, iconWidth, iconWidth );
        RelativeLayout.LayoutParams paramsOutput;

        if ( isDarkText )
            button.setTextColor( Color.BLACK );
        button.setId( buttonId );
        paramsOutput = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
        if ( lastViewId == 0 ) {
            paramsOutput.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            paramsOutput.setMargins( edgePad, 0, 0, 0 );
        }
        else {
            paramsOutput.addRule( RelativeLayout.RIGHT_OF, lastViewId );
            paramsOutput.setMargins( 0, 0, 0, 0 );
        }
        button.setLayoutParams( paramsOutput );
        layout.addView( button );
        return buttonId;
    }

    /**
     * Adds a plain button with the print icon, placed by the same lastViewId rule. Its click plays
     * the click sound, prints the feature report through GlobalFeatureList and closes the output
     * dialog if alert is set.
     */
    private int addPrintFeaturesButton( RelativeLayout layout, int iconWidth, int lastViewId )
    {
        int             buttonId = R.id.ToolbarPrintFeatures;
        Button          button   = new Button( getActivity() );
        RelativeLayout.LayoutParams paramsOutput;

        button.setId( buttonId );
        button.setBackgroundResource( R.drawable.ic_print_dark );

        paramsOutput = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
        if ( lastViewId == 0 ) {
            paramsOutput.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            paramsOutput.setMargins( edgePad, 0, 0, 0 );
        }
        else {
            paramsOutput.addRule( RelativeLayout.RIGHT_OF, lastViewId );
            paramsOutput.setMargins( 0, 0, 0, 0 );
        }
        button.setLayoutParams( paramsOutput );
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                GlobalSounds.makeNormalClick();
                GlobalFeatureList.printFeaturesReport( getActivity() );
                if ( alert != null )
                    alert.dismiss();
            }
        } );
        layout.addView( button );
        return buttonId;
    }

    /**
     * Adds a plain button with the export icon. Its click mails the feature export through
     * GlobalFeatureList and then closes the output dialog if alert is set. popupOutput uses the
     * returned id to place the print button.
     */
    private int addExportFeaturesButton( RelativeLayout layout, int iconWidth, int lastViewId )
    {
        int         buttonId = R.id.ToolbarExportFeatures;
        Button      button   = new Button( getActivity() );
        RelativeLayout.LayoutParams paramsOutput;

        button.setId( buttonId );
        button.setBackgroundResource( R.drawable.ic_export_features );

        paramsOutput = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
        if ( lastViewId == 0 ) {
            paramsOutput.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            paramsOutput.setMargins( edgePad, 0, 0, 0 );
        }
        else {
            paramsOutput.addRule( RelativeLayout.LEFT_OF, lastViewId );
            paramsOutput.setMargins( 0, 0, 0, 0 );
        }
        paramsOutput.setMargins( 0, 0, 0, 0 );
        button.setLayoutParams( paramsOutput );
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                GlobalSounds.makeNormalClick();
                GlobalFeatureList.mailFeaturesExport( getActivity() );
                if ( alert != null )
                    alert.dismiss();
            }
        } );
        layout.addView( button );
        return buttonId;
    }

    /**
     * Adds one output button, drawn with the export icon, used when two or more output choices are
     * enabled. Instead of acting itself, it opens popupOutput so the user picks the action there.
     * Placement follows the same lastViewId rule as the other helpers.
     */
    private int addOutputButton( RelativeLayout layout, int iconWidth, int lastViewId )
    {
        int                   buttonId = R.id.ToolbarOutput;
        Button                button   = new Button( getActivity() );
        RelativeLayout.LayoutParams     paramsOutput;

        button.setId( buttonId );
        button.setBackgroundResource( R.drawable.ic_export_features );

        paramsOutput = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
        if ( lastViewId == 0 ) {
            paramsOutput.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            paramsOutput.setMargins( edgePad, 0, 0, 0 );
        }
        else {
            paramsOutput.addRule( RelativeLayout.RIGHT_OF, lastViewId );
            paramsOutput.setMargins( 0, 0, 0, 0 );
        }
        button.setLayoutParams( paramsOutput );
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                GlobalSounds.makeNormalClick();
                popupOutput( getActivity() );
            }
        } );
        layout.addView( button );
        return buttonId;
    }

    /**
     * Shows a dialog holding the export, print and send-report buttons in one row, each chained
     * after the previous id. It stores the dialog in alert so their handlers can dismiss it. All
     * three buttons are added whatever the GlobalDesktop choices that led to the output button.
     */
    public void popupOutput( Activity activity )
    {
        AlertDialog.Builder     builder;
        RelativeLayout          layout;
        int                     lastViewId;
        int                     numButtons;
        int                     iconWidth;
        int                     popupWidth;

        // Both the icon size and the per-button popup slot are the toolbar height, so the popup
        // icons match the bar's.
        iconWidth = GlobalWindows.getBottomToolbarHeight();
        popupWidth = GlobalWindows.getBottomToolbarHeight();

        builder = new AlertDialog.Builder( activity );
        layout = new RelativeLayout( activity );
        // Starting from 0 makes export the first button at the row start, and each returned id
        // anchors the next button.
        lastViewId = 0;
        lastViewId = addExportFeaturesButton( layout, iconWidth, lastViewId );
        lastViewId = addPrintFeaturesButton ( layout, iconWidth, lastViewId );
        // true asks for black text on the send-report button inside the dialog.
        lastViewId = addSendReportButton    ( layout, iconWidth, lastViewId, true );
        builder.setView( layout );
        alert = builder.create();
        alert.show();
        // Must match the number of helper calls above, or the window width will not fit the
        // buttons.
        numButtons = 3;
        // The size is set after show() so it applies to the displayed dialog's window. Width is
        // three slots of popupWidth plus 10, plus a final 10. With a toolbar height of 80, that
        // gives 3 * 90 + 10 = 280 pixels wide and 80 high.
        alert.getWindow().setLayout( numButtons * (popupWidth + 10) + 10, iconWidth );
    }

    /**
     * Creates the whole toolbar each time the fragment's view is built. The set of buttons and
     * separators reflects the global mode and options read at that moment.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        RelativeLayout layout;

        layout = new RelativeLayout( getActivity() );
        // The root layout carries the bar's background drawable, and every group below is added as
        // its child.
        layout.setBackground( getResources().getDrawable( R.drawable.bottom_toolbar ) );

        // The initial WRAP_CONTENT and MATCH_PARENT are overwritten just below, so the bar ends up
        // full width and exactly GlobalWindows.getBottomToolbarHeight() tall.
        ActionBar.LayoutParams toolbarParams = new ActionBar.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT );
        int barHeight = GlobalWindows.getBottomToolbarHeight();
        toolbarParams.height = barHeight;
        toolbarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams( toolbarParams );

        // Delta entry mode places a done button at the left, inset by edgePad, and a keypad
        // backspace flush at the right. Both are squares of the full bar height.
        if ( GlobalManager.getMajorMode() == GlobalManager.MajorMode.DeltaEntry ) {
            DisplayableButtonDeltaEntryDone buttonDone = new DisplayableButtonDeltaEntryDone( getActivity(), R.drawable.ic_back, barHeight, barHeight );
            DisplayableButtonKeypadBackspace buttonBackspace;
            RelativeLayout.LayoutParams      params2;

            params2 = new RelativeLayout.LayoutParams( barHeight, barHeight );
            params2.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            params2.setMargins( edgePad, 0, 0, 0 );
            buttonDone.setLayoutParams( params2 );
            layout.addView( buttonDone );

            buttonBackspace = new DisplayableButtonKeypadBackspace( getActivity(), R.drawable.ic_delete, barHeight, barHeight );
            params2 = new RelativeLayout.LayoutParams( barHeight, barHeight );
            params2.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            params2.setMargins( 0, 0, 0, 0 );
            buttonBackspace.setLayoutParams( params2 );
            layout.addView( buttonBackspace );
        }
        else if ( GlobalManager.getMajorMode() == GlobalManager.MajorMode.Preset ) {
            DisplayableButtonDeltaSummaryBack buttonDone = new DisplayableButtonDeltaSummaryBack( getActivity(), R.drawable.ic_back, barHeight, barHeight );
            DisplayableButtonKeypadBackspace  buttonBackspace;
            RelativeLayout.LayoutParams  params2;

            params2 = new RelativeLayout.LayoutParams( barHeight, barHeight );
            params2.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            params2.setMargins( edgePad, 0, 0, 0 );
            buttonDone.setLayoutParams( params2 );
            layout.addView( buttonDone );

            buttonBackspace = new DisplayableButtonKeypadBackspace( getActivity(), R.drawable.ic_backspace, barHeight, barHeight );
            params2 = new RelativeLayout.LayoutParams( barHeight, barHeight );
            params2.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            params2.setMargins( 0, 0, 0, 0 );
            buttonBackspace.setLayoutParams( params2 );
            layout.addView( buttonBackspace );
        }
        else if ( GlobalManager.getMajorMode() == GlobalManager.MajorMode.Setup ) {
            DisplayableButtonSetupDone      setupDone;
            RelativeLayout.LayoutParams     params2;

            // GlobalSetup adds its own buttons first. The done checkmark is then pinned to the
            // right edge, inset by edgePad.
            GlobalSetup.addBottomToolbarButtons( layout, barHeight );

            setupDone = new DisplayableButtonSetupDone( getActivity(), R.drawable.ic_checkmark_white, barHeight, barHeight );
            params2 = new RelativeLayout.LayoutParams( barHeight, barHeight );
            params2.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            params2.setMargins( 0, 0, edgePad, 0 );
            setupDone.setLayoutParams( params2 );
            layout.addView( setupDone );
        }
        else if ( !GlobalFactoryOptions.isFeatures() ) {
            if ( (GlobalFactoryOptions.isRs232()) && (GlobalDesktop.choicesSend() != 0) && (GlobalAxes.getNumAxes() >= 2) ) {
                RelativeLayout      layoutCenter;
                Button              buttonSend2Axes;
                Button              buttonSend3Axes;
                RelativeLayout.LayoutParams paramsSend;

                // The send buttons go in their own wrap-content layout so the group can be
                // centered as a whole.
                layoutCenter = new RelativeLayout( getActivity() );
                layoutCenter.setId( R.id.ToolbarCenter );

                paramsSend = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsSend.addRule( RelativeLayout.CENTER_HORIZONTAL);
                layoutCenter.setLayoutParams( paramsSend );

                buttonSend2Axes = new DisplayableButtonSend2Axes( getActivity(), R.drawable.ic_send, barHeight, barHeight );
                paramsSend = new RelativeLayout.LayoutParams( barHeight, barHeight );
                // The 2-axis button always appears in this branch, with 20 pixels on each side.
                paramsSend.setMargins( 20, 0, 20, 0 );
                buttonSend2Axes.setLayoutParams( paramsSend );
                layoutCenter.addView( buttonSend2Axes );

                // The 3-axis button appears only with exactly 3 axes.
                if ( GlobalAxes.getNumAxes() == 3 ) {
                    buttonSend3Axes = new DisplayableButtonSend3Axes( getActivity(), R.drawable.ic_send, barHeight, barHeight );
                    paramsSend = new RelativeLayout.LayoutParams( barHeight, barHeight );
                    // This placement relies on the 2-axis button carrying
                    // GlobalConstants.SEND_2_AXES_ID, since no id is set on it here.
                    // RelativeLayout resolves that id among layoutCenter's children.
                    paramsSend.addRule( RelativeLayout.RIGHT_OF, GlobalConstants.SEND_2_AXES_ID );
                    paramsSend.setMargins( 20, 0, 20, 0 );
                    buttonSend3Axes.setLayoutParams( paramsSend );
                    layoutCenter.addView( buttonSend3Axes );
                }
                layout.addView( layoutCenter );
            }
        }
        else if ( GlobalFactoryOptions.isFeatures() ) {
            int             iconWidth;

            iconWidth = barHeight - 10;

            // The demo stage during measuring replaces the normal bar with three controls:
            // delete-point at the left, a point counter in the center and finish at the right.
            if ( GlobalDemoStage.display() && (GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring) ) {
                DisplayableButton           buttonPoint;
                DisplayableButtonCustomDraw buttonDelete;
                DisplayableButtonCustomDraw buttonFinish;
                RelativeLayout.LayoutParams params;

                // This size goes to the counter and delete constructors, while their layout params
                // below still use iconWidth. With 70-pixel icons it is 65.
                int buttonSize = iconWidth - 5;

                buttonPoint = new DisplayableButtonEnterPoint( getActivity(), buttonSize, buttonSize, false );
                buttonPoint.setId( 10012261 );
                // The large text shows the point count, which the delete handler rewrites.
                buttonPoint.setTextSize( TypedValue.COMPLEX_UNIT_SP, 50f );

                buttonDelete = new DisplayableButtonCustomDraw( getActivity(), R.drawable.ic_delete_point, buttonSize, buttonSize );
                buttonDelete.setId( R.id.ToolbarDelete );
                buttonDelete.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v )
                    {
                        GlobalSounds.makeNormalClick();
                        // With no points, delete toggles the demo stage and rebuilds the main
                        // activity's screens. Otherwise it drops the last point and shows the new
                        // count: 3 points become 2, and the counter reads 2.
                        if ( GlobalManager.getNumPoints() == 0 ) {
                            GlobalDemoStage.toggleDisplayOfStage();
                            GlobalManager.setupMainActivity( getActivity() );
                        }
                        else {
                            GlobalManager.removeLastPoint();
                            buttonPoint.setText( Integer.toString( GlobalManager.getNumPoints() ) );
                        }
                    }
                } );
                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
                params.setMargins( 0, 5, 5, 0 );
                buttonDelete.setLayoutParams( params );
                layout.addView( buttonDelete );

                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                params.addRule( RelativeLayout.CENTER_HORIZONTAL );
                params.setMargins( 5, 5, 0, 0 );
                buttonPoint.setLayoutParams( params );
                layout.addView( buttonPoint );

                buttonFinish = new DisplayableButtonCustomDraw( getActivity(), R.drawable.ic_finish_measure, iconWidth, iconWidth );
                buttonFinish.setId( R.id.ToolbarFinishMeasure );
                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
                params.setMargins( 0, 5, 5, 0 );
                buttonFinish.setLayoutParams( params );
                layout.addView( buttonFinish );
                buttonFinish.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v )
                    {
                        GlobalSounds.makeNormalClick();
                        // Finish toggles the demo-stage display first, then hands the counter
                        // button and false to GlobalManager.finishMeasuring.
                        GlobalDemoStage.toggleDisplayOfStage();
                        GlobalManager.finishMeasuring( getActivity(), buttonPoint, false );
                    }
                } );
            }
            else {
                DisplayableButton   buttonProbe;
                DisplayableButtonMeasure   buttonPointFeature;
                DisplayableButtonMeasure   buttonLineFeature;
                DisplayableButtonMeasure   buttonCircleFeature;
                DisplayableButtonMeasure   buttonDistanceFeature;
                DisplayableButtonMeasure   buttonAngleFeature;
                RelativeLayout.LayoutParams     paramsCenter;
                RelativeLayout.LayoutParams     params;
                RelativeLayout                  layoutCenter;
                int                             lastViewId;

                // lastViewId holds the id of the button at the left end, or stays 0 when none is
                // added. Only a nonzero value draws the left separator below.
                lastViewId = 0;
                // Delta summary mode puts a back button in the left slot, inset by edgePad.
                if ( GlobalManager.getMajorMode() == GlobalManager.MajorMode.DeltaSummary ) {
                    DisplayableButtonDeltaSummaryBack buttonBack;

                    buttonBack = new DisplayableButtonDeltaSummaryBack( getActivity(), R.drawable.ic_back, iconWidth, iconWidth );
                    params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                    params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
                    params.setMargins( edgePad, 0, 0, 0 );
                    buttonBack.setLayoutParams( params );
                    layout.addView( buttonBack );
                    // The id comes from the button itself, since none is set here.
                    lastViewId = buttonBack.getId();
                }
                else if ( (GlobalFactoryOptions.isOpticalEdge()) && (GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring) ) {
                    buttonProbe = new DisplayableButtonProbe( getActivity(), iconWidth, iconWidth );
                    params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                    params.setMargins( edgePad, 5, 0, 0 );
                    buttonProbe.setLayoutParams( params );
                    layout.addView( buttonProbe );
                    lastViewId = buttonProbe.getId();
                }
                else {
                    int             numberOutputButtons;
                    
                    // Counts the output choices set to 1. Two or more collapse into one output
                    // button that opens the popup. A single choice shows that action directly,
                    // checked in the order export, print, send report. None leaves lastViewId at
                    // 0. For example, export and send report on with print off gives a count of 2
                    // and the popup button.
                    numberOutputButtons = 0;
                    if ( GlobalDesktop.choicesExport() == 1 )
                        numberOutputButtons++;
                    if ( GlobalDesktop.choicesPrint() == 1 )
                        numberOutputButtons++;
                    if ( GlobalDesktop.choicesSendReport() == 1 )
                        numberOutputButtons++;
                    if ( numberOutputButtons >= 2 )
                        lastViewId = addOutputButton( layout, iconWidth, 0 );
                    else {
                        if ( GlobalDesktop.choicesExport() == 1 ) {
                            lastViewId = addExportFeaturesButton( layout, iconWidth, 0 );
                        }
                        else if ( GlobalDesktop.choicesPrint() == 1 ) {
                            lastViewId = addPrintFeaturesButton( layout, iconWidth, 0 );
                        }
                        else if ( GlobalDesktop.choicesSendReport() == 1 ) {
                            lastViewId = addSendReportButton( layout, iconWidth, 0, false );
                        }
                    }
                }

                // The five measure buttons go in a wrap-content child layout, centered in the bar,
                // whose ToolbarCenter id the separators anchor to.
                layoutCenter = new RelativeLayout( getActivity() );
                layoutCenter.setId( R.id.ToolbarCenter );

                // Gap between the measure buttons
                int buttonSpacing = (GlobalWindows.getScreenWidth() - 7 * iconWidth) / 7;

                paramsCenter = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                paramsCenter.addRule( RelativeLayout.CENTER_HORIZONTAL );
                layoutCenter.setLayoutParams( paramsCenter );

                // Each measure button gets its measure mode and three drawables: plain, active and
                // repeat. Each later button sits right of the previous one with buttonSpacing
                // before it. For a 1280-pixel screen and 70-pixel icons, buttonSpacing is (1280 -
                // 490) / 7 = 112 by integer division, and it turns negative on a screen narrower
                // than seven icons.
                buttonPointFeature = new DisplayableButtonMeasure( getActivity(),
                                                                   GlobalManager.MeasureMode.Point,
                                                                   R.drawable.ic_point,
                                                                   R.drawable.ic_point_active,
                                                                   R.drawable.ic_point_repeat,
                                                                   iconWidth, iconWidth );
                buttonPointFeature.setId( R.id.ToolbarPointFeature );
                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );

                if (GlobalFactoryOptions.isOpticalEdge())
                    params.addRule( RelativeLayout.RIGHT_OF, R.id.ToolbarProbe );

                buttonPointFeature.setLayoutParams( params );
                layoutCenter.addView( buttonPointFeature );

                buttonLineFeature = new DisplayableButtonMeasure( getActivity(),
                                                                  GlobalManager.MeasureMode.Line,
                                                                  R.drawable.ic_line,
                                                                  R.drawable.ic_line_active,
                                                                  R.drawable.ic_line_repeat,
                                                                  iconWidth, iconWidth );
                buttonLineFeature.setId( R.id.ToolbarLineFeature );
                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                // The RIGHT_OF rule works only because the point button's id was set above. Each
                // following button depends on its predecessor's id the same way.
                params.addRule( RelativeLayout.RIGHT_OF, R.id.ToolbarPointFeature );
                params.setMargins( buttonSpacing,0,0,0 );
                buttonLineFeature.setLayoutParams( params );
                layoutCenter.addView( buttonLineFeature );

                buttonCircleFeature = new DisplayableButtonMeasure( getActivity(),
                                                                    GlobalManager.MeasureMode.Circle,
                                                                    R.drawable.ic_circle,
                                                                    R.drawable.ic_circle_active,
                                                                    R.drawable.ic_circle_repeat,
                                                                    iconWidth, iconWidth );
                buttonCircleFeature.setId( R.id.ToolbarCircleFeature );
                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                params.addRule( RelativeLayout.RIGHT_OF, R.id.ToolbarLineFeature );
                params.setMargins( buttonSpacing, 0, 0, 0 );
                buttonCircleFeature.setLayoutParams( params );
                layoutCenter.addView( buttonCircleFeature );

                buttonDistanceFeature = new DisplayableButtonMeasure( getActivity(),
                                                                      GlobalManager.MeasureMode.Distance,
                                                                      R.drawable.ic_distance,
                                                                      R.drawable.ic_distance_active,
                                                                      R.drawable.ic_distance_repeat,
                                                                      iconWidth, iconWidth );
                buttonDistanceFeature.setId( R.id.ToolbarDistanceFeature );
                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                params.addRule( RelativeLayout.RIGHT_OF, R.id.ToolbarCircleFeature );
                params.setMargins( buttonSpacing, 0, 0, 0 );
                buttonDistanceFeature.setLayoutParams( params );
                layoutCenter.addView( buttonDistanceFeature );

                buttonAngleFeature = new DisplayableButtonMeasure( getActivity(),
                                                                   GlobalManager.MeasureMode.Angle,
                                                                   R.drawable.ic_angle,
                                                                   R.drawable.ic_angle_active,
                                                                   R.drawable.ic_angle_repeat,
                                                                   iconWidth, iconWidth );
                buttonAngleFeature.setId( R.id.ToolbarAngleFeature );
                params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                params.addRule( RelativeLayout.RIGHT_OF, R.id.ToolbarDistanceFeature );
                params.setMargins( buttonSpacing, 0, 0, 0 );
                buttonAngleFeature.setLayoutParams( params );
                layoutCenter.addView( buttonAngleFeature );
                layout.addView( layoutCenter );

                // This plays the role of lastViewId on the right side. It becomes nonzero only
                // when the delete button is visible.
                int     lastViewIdHorizontal;

                lastViewIdHorizontal = 0;

                // Only Normal mode offers the delete-feature button at the right edge, inset by
                // edgePad.
                if ( GlobalManager.getMajorMode() == GlobalManager.MajorMode.Normal ) {
                    // A tap removes the selected features, redraws the feature views and refreshes
                    // button states through GlobalManager.
                    View.OnClickListener buttonDeleteClicked = new View.OnClickListener() {
                        @Override
                        public void onClick( View v )
                        {
                            GlobalSounds.makeNormalClick();
                            GlobalFeatureList.deleteSelected();
                            GlobalFeatureList.invalidateViews();
                            GlobalManager.updateButtonDisplays( getActivity() );
                        }
                    };
                    // A long press deletes every feature, resets the reference frames and shows
                    // the new-part toast. It then updates the reference-frame button if the
                    // activity has a view with id 10012017. Returning true consumes the press, so
                    // the tap handler does not also run.
                    View.OnLongClickListener buttonDeleteLongClicked = new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            GlobalSounds.makeNormalClick();
                            GlobalFeatureList.deleteAll();
                            GlobalReferenceFrame.resetAll();
                            GlobalUtility.showToast( getActivity(), GlobalText.get( R.string.toast_new_part ) );
                            GlobalManager.updateButtonDisplays(getActivity());
                            Button frameButton = (Button) getActivity().findViewById(10012017);
                            if (frameButton != null) {
                                // Shows the frame 1 or frame 2 icon. If neither check is true, the
                                // icon is left unchanged.
                                if (GlobalReferenceFrame.isReferenceFrame1())
                                    frameButton.setBackgroundResource(R.drawable.ic_reference_frame_1);
                                else if (GlobalReferenceFrame.isReferenceFrame2())
                                    frameButton.setBackgroundResource(R.drawable.ic_reference_frame_2);
                            }
                            return true;
                        }
                    };
                    Button buttonDelete = new Button( getActivity() );
                    buttonDelete.setId( R.id.ToolbarDeleteFeature );
                    buttonDelete.setWidth( iconWidth );
                    buttonDelete.setHeight( iconWidth );
                    buttonDelete.setOnClickListener( buttonDeleteClicked );
                    buttonDelete.setOnLongClickListener( buttonDeleteLongClicked );
                    buttonDelete.setBackgroundResource( R.drawable.ic_delete );
                    // INVISIBLE, unlike GONE, keeps the button's space, so showing it later moves
                    // no other view.
                    if ( GlobalFeatureList.anySelected() )
                        buttonDelete.setVisibility( View.VISIBLE );
                    else
                        buttonDelete.setVisibility( View.INVISIBLE );
                    params = new RelativeLayout.LayoutParams( iconWidth, iconWidth );
                    params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
                    params.setMargins( 0, 0, edgePad, 0 );
                    buttonDelete.setLayoutParams( params );
                    layout.addView( buttonDelete );
                    // The right separator is drawn only if the delete button is visible when the
                    // bar is built.
                    if ( GlobalFeatureList.anySelected() )
                        lastViewIdHorizontal = buttonDelete.getId();
                }

                // The left separator is a full-height layout stretched between the left button and
                // the center group. It holds a 1-pixel black line centered inside it, so the line
                // falls midway in that gap.
                if ( lastViewId != 0 ) {
                    View horizontalSeperator;

                    if ( lastViewId == 0 ) {
                        TextView          textView;
                        RelativeLayout.LayoutParams textParams;

                        lastViewId = R.id.ToolbarPadFillerLeft;
                        textView = new TextView( getActivity() );
                        textView.setId( lastViewId );
                        textView.setWidth( iconWidth );
                        textView.setHeight( iconWidth );
                        textParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                        textParams.setMargins( edgePad, 0, 0, 0 );
                        textView.setLayoutParams( textParams );
                        layout.addView( textView );
                    }

                    RelativeLayout              layoutHorizontal;
                    layoutHorizontal = new RelativeLayout( getActivity() );

                    // The LEFT_OF and RIGHT_OF rules narrow the MATCH_PARENT width to the gap
                    // between the two anchors.
                    params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, GlobalWindows.getBottomToolbarHeight() );
                    params.addRule( RelativeLayout.LEFT_OF, R.id.ToolbarCenter );
                    params.addRule( RelativeLayout.RIGHT_OF, lastViewId );
                    layoutHorizontal.setLayoutParams( params );

                    horizontalSeperator = new View( getActivity() );
                    horizontalSeperator.setId( R.id.ToolbarHorizontalLeft );
                    horizontalSeperator.setBackgroundColor( Color.BLACK );

                    // The line is one pixel wide and as tall as the bar.
                    params = new RelativeLayout.LayoutParams( 1, GlobalWindows.getBottomToolbarHeight() );
                    params.addRule( RelativeLayout.CENTER_HORIZONTAL );
                    horizontalSeperator.setLayoutParams( params );
                    layoutHorizontal.addView( horizontalSeperator );
                    layout.addView( layoutHorizontal );
                }
                // The right separator mirrors the left one, spanning from the center group to the
                // delete button.
                if ( lastViewIdHorizontal != 0 ) {
                    View horizontalSeperator;

                    if ( lastViewIdHorizontal == 0 ) {
                        TextView          textView;
                        RelativeLayout.LayoutParams textParams;

                        lastViewIdHorizontal = R.id.ToolbarPadFillerRight;
                        textView = new TextView( getActivity() );
                        textView.setId( lastViewIdHorizontal );
                        textView.setWidth( iconWidth );
                        textView.setHeight( iconWidth );
                        textParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                        textParams.setMargins( 0, 0, edgePad, 0 );
                        textView.setLayoutParams( textParams );
                        layout.addView( textView );
                    }

                    RelativeLayout              layoutHorizontal;
                    layoutHorizontal = new RelativeLayout( getActivity() );

                    params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, GlobalWindows.getBottomToolbarHeight() );
                    params.addRule( RelativeLayout.RIGHT_OF, R.id.ToolbarCenter );
                    params.addRule( RelativeLayout.LEFT_OF, lastViewIdHorizontal );
                    layoutHorizontal.setLayoutParams( params );

                    horizontalSeperator = new View( getActivity() );
                    horizontalSeperator.setId( R.id.ToolbarHorizontalRight );
                    horizontalSeperator.setBackgroundColor( Color.BLACK );

                    params = new RelativeLayout.LayoutParams( 1, GlobalWindows.getBottomToolbarHeight() );
                    params.addRule( RelativeLayout.CENTER_HORIZONTAL );
                    horizontalSeperator.setLayoutParams( params );
                    layoutHorizontal.addView( horizontalSeperator );
                    layout.addView( layoutHorizontal );
                }
            }
        }
        return layout;
    }
}
