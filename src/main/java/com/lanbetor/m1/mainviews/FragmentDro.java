/*
 * Builds the main readout screen as one horizontal panel between the toolbars. In demo mode it
 * holds only a demo-stage view. Otherwise it holds a feature stamp column (except on one-axis and
 * XY non-measuring systems), a column of axis rows sized by GlobalFactoryOptions, and the feature
 * list when features are enabled. The stamp view is registered with GlobalFeatureList and redrawn
 * through updateButton and updateSomething. Clicking it toggles between Normal and DeltaSummary,
 * or opens the probe selector.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.m1.DemoStageView;
import com.lanbetor.m1.R;
import com.lanbetor.m1.ViewFeatureStamp;
import com.lanbetor.m1.displayable.DisplayableButtonChange;
import com.lanbetor.m1.displayable.IUpdateSomething;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalDemoStage;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalProbe;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentDro extends FragmentWithFeatureList implements IUpdateSomething
{
    /**
     * Created only in addFeatureStampToPanel; updateButton and updateSomething both invalidate it,
     * so they rely on the stamp column having been built.
     */
    ViewFeatureStamp mCustomDrawableView;



    View.OnClickListener myhandler = new View.OnClickListener(){
        @Override
        public void onClick(View v)
        {    // TODO clicking on the the image in the display area
        }
    };

    /**
     * Redraws the feature stamp; the return value is always 0.
     */
    public int updateButton(){
        mCustomDrawableView.invalidate();
        return 0;

    }

    /**
     * Handed to the probe selector popup; this class never assigns it.
     */
    private AlertDialog alert = null;
    View.OnClickListener clickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GlobalSounds.makeNormalClick();
            GlobalFeatureList.invalidateViews();
            GlobalManager.updateButtonDisplays(getActivity());

            // In DeltaSummary a click returns to Normal. In Normal with exactly one feature
            // selected it opens DeltaSummary. Otherwise it opens the probe selector only when
            // optical edge is enabled, and does nothing if not.
            if(GlobalManager.getMajorMode() == GlobalManager.MajorMode.DeltaSummary){
                GlobalManager.setupMainActivity(getActivity(), GlobalManager.MajorMode.Normal);
            }
            else
            {
                if(GlobalManager.getMajorMode() == GlobalManager.MajorMode.Normal && GlobalFeatureList.numSelected()==1){
                    GlobalManager.setupMainActivity(getActivity(), GlobalManager.MajorMode.DeltaSummary);
                }
                else if(GlobalFactoryOptions.isOpticalEdge()){
                    GlobalProbe.popupProbeSelector(getActivity(), alert, FragmentDro.this);
                }
            }
        }
    };

    /**
     * The panel is full width and the toolbar gap tall; callers may replace its layout params.
     */
    private LinearLayout createEmptyPanel()
    {
        LinearLayout menuPanel = new LinearLayout(getActivity());
        menuPanel.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams dpad = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        dpad.height = GlobalWindows.getHeightBetweenToolbars();
        dpad.width = ViewGroup.LayoutParams.MATCH_PARENT;
        menuPanel.setLayoutParams(dpad);
        return menuPanel;
    }

    private void addPositionDisplayToPanel(LinearLayout panel, int width, int axisSize){
        //  Create Middle Part (x,y,z axis)
        RelativeLayout topScreen = new RelativeLayout(getActivity());

        // On one-axis systems the top padding is a quarter of the gap and the column is half the
        // gap, which leaves the single row vertically centred.
        if(GlobalFactoryOptions.isOneAxisSystem()){
            topScreen.setPadding(0, GlobalWindows.getHeightBetweenToolbars()/4, 0, 0);
        }

        LinearLayout x1 = new LinearLayout(getActivity());
        x1.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams r1 = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        r1.height = GlobalWindows.getHeightBetweenToolbars();
        if(GlobalFactoryOptions.isOneAxisSystem()){
            r1.height = GlobalWindows.getHeightBetweenToolbars()/2;
            r1.width = GlobalWindows.getScreenWidth();
        }
        else if(GlobalFactoryOptions.isXYNonMeasuringAxisSystem()){
            r1.width = GlobalWindows.getScreenWidth();
        }
        else{
            // The axis column takes the space left by the stamp and feature list; e.g. 1280 - 250
            // - 300 = 730 px.
            r1.width = GlobalWindows.getScreenWidth()-width-GlobalWindows.getFeatureListWidth();
        }

        // SingleAxis is used on one-axis systems, and on XY non-measuring systems that have
        // neither a z nor a q axis.
        AxisSize axisType = FragmentWithFeatureList.AxisSize.Normal;

        if(GlobalFactoryOptions.isOneAxisSystem()){
            axisType = FragmentWithFeatureList.AxisSize.SingleAxis;
        }
        else if(GlobalFactoryOptions.isXYNonMeasuringAxisSystem() && (GlobalFactoryOptions.iszAxis()==false && GlobalFactoryOptions.isqAxis()==false))
        {
            axisType = FragmentWithFeatureList.AxisSize.SingleAxis;
        }
        x1.setLayoutParams(r1);

        if(GlobalFactoryOptions.isOneAxisSystem()==false && GlobalFactoryOptions.isXYNonMeasuringAxisSystem()==false) {
            addAxisView(x1, 10012009, 0, 10012018, GlobalAxes.getLabel(0), axisSize, true, myhandler, -1, axisType, true);
        }
        else {
            addAxisView(x1, 10012009, 0, 10012018, GlobalAxes.getLabel(0), axisSize, true, myhandler, -1, axisType, true);
        }

        // The second row appears only with a y axis and receives the column width computed above.
        if(GlobalFactoryOptions.isyAxis()){

            if(GlobalFactoryOptions.isXYNonMeasuringAxisSystem()) {
                addAxisView(x1, 10012010, 1, 10012019, GlobalAxes.getLabel(1), axisSize, true, myhandler, r1.width,  axisType, true);
            }
            else {
                addAxisView(x1, 10012010, 1, 10012019, GlobalAxes.getLabel(1), axisSize, true, myhandler, r1.width,  axisType, true);
            }
        }

        // Records whether the third slot is filled. Z and q share axis index 2 and the same ids,
        // so only one is added, and z takes priority when both exist.
        boolean svPadded = false;
        if(GlobalFactoryOptions.iszAxis()){
            addAxisView(x1, 10012264, 2, 10012263, GlobalAxes.getLabel(2), axisSize, true, myhandler, r1.width,  axisType, true);

            svPadded = true;
        }

        if (svPadded==false && GlobalFactoryOptions.isqAxis()){
            addAxisView(x1, 10012264, 2, 10012263, GlobalAxes.getLabel(2), axisSize, true, myhandler, r1.width, axisType, true);
            svPadded = true;
        }

        // On multi-axis systems with neither z nor q, the third slot is filled with a row whose
        // label is empty.
        if(GlobalFactoryOptions.isOneAxisSystem()==false && svPadded==false){
            // One Axis systems only have one axis, so dont show this empty third row
            addAxisView(x1, 10012264, 2, 10012263, "", axisSize, true, myhandler, r1.width, FragmentWithFeatureList.AxisSize.Normal, true);
        }



        topScreen.addView(x1);

        panel.addView(topScreen);

    }



    /**
     * A wrapper as wide as the stamp column and iconSize+40 tall holds the change button; the
     * button is centred horizontally with a 40 px top margin.
     */
    private void addChangeButton(LinearLayout panel, int iconSize)
    {
            final RelativeLayout.LayoutParams buttonLayout;

            // This is needed to center the button in this space
            RelativeLayout realLayout = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams ww = new RelativeLayout.LayoutParams(GlobalWindows.getFeatureStampWidth()-10, iconSize+40);
            realLayout.setLayoutParams(ww);

            Button btn1 = new DisplayableButtonChange(getActivity(), R.drawable.ic_change_feature,
                    iconSize, iconSize+40);
            buttonLayout = new RelativeLayout.LayoutParams(iconSize, iconSize+40);
            buttonLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonLayout.setMargins(0, 40, 0, 0);

            btn1.setLayoutParams(buttonLayout);

            realLayout.addView(btn1);

            // INVISIBLE, unlike GONE, keeps the button's space, so the column layout does not
            // shift with the selection.
            if(GlobalFeatureList.canChangeTypeOnSelected())
                btn1.setVisibility(View.VISIBLE);
            else
                btn1.setVisibility(View.INVISIBLE); // Hide the button if the selected feature's type can't be changed


            panel.addView(realLayout);
    }

    private void addFeatureStampToPanel(LinearLayout panel)
    {
        // Starts from the empty panel but replaces its params with LinearLayout params, so the 10
        // px left and top margins apply inside the parent row.
        LinearLayout x2 = createEmptyPanel();
        x2.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams dpad = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpad.height = GlobalWindows.getHeightBetweenToolbars();
        dpad.width = GlobalWindows.getFeatureStampWidth() - 10;
        dpad.setMargins(10,10,0,0);
        x2.setLayoutParams(dpad);


        mCustomDrawableView = new ViewFeatureStamp(getActivity());
        ViewGroup.LayoutParams dpadNoWeight = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The stamp is a square as wide as its column.
        dpadNoWeight.height = GlobalWindows.getFeatureStampWidth() - 10;
        dpadNoWeight.width = GlobalWindows.getFeatureStampWidth() - 10;
        mCustomDrawableView.setLayoutParams(dpadNoWeight);
        mCustomDrawableView.setOnClickListener(clickHandler);
        x2.addView(mCustomDrawableView);

        GlobalFeatureList.setFeatureStampView(mCustomDrawableView);

        // Both coefficient TextViews are created with ids but no text here.
        TextView minorCoef1View = new TextView(getActivity());
        minorCoef1View.setId(10012023);
        minorCoef1View.setGravity(Gravity.CENTER_HORIZONTAL);
        minorCoef1View.setTextSize(GlobalConstants.FONT_SIZE_MINOR_COEFS);

        x2.addView(minorCoef1View);


        TextView minorCoef2View = new TextView(getActivity());
        minorCoef2View.setId(10012024);
        minorCoef2View.setGravity(Gravity.CENTER_HORIZONTAL);
        minorCoef2View.setTextSize(GlobalConstants.FONT_SIZE_MINOR_COEFS);


        x2.addView(minorCoef2View);

        // The change icon is 1.5 times the top toolbar height; e.g. 60 gives 90.
        int iconSize = ((int) (GlobalWindows.getTopToolbarHeight()*1.5));
        addChangeButton(x2, iconSize);

        panel.addView(x2);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LinearLayout  menuPanel = createEmptyPanel();

        // Axis rows default to a third of the toolbar gap, or a third of the screen width when the
        // screen is narrower. One-axis systems use half the gap, and XY non-measuring systems use
        // a third with z or q and half without, overriding the narrow-screen value.
        int axisSize = GlobalWindows.getHeightBetweenToolbars()/3;

        if(GlobalWindows.getScreenWidth() < GlobalWindows.getHeightBetweenToolbars()){
            axisSize = GlobalWindows.getScreenWidth()/3;
        }

        if(GlobalFactoryOptions.isOneAxisSystem()) {
            axisSize = GlobalWindows.getHeightBetweenToolbars()/2;
        }
        else if(GlobalFactoryOptions.isXYNonMeasuringAxisSystem()){
            if(GlobalFactoryOptions.iszAxis() || GlobalFactoryOptions.isqAxis()) {
                axisSize = GlobalWindows.getHeightBetweenToolbars() / 3;
            }
            else
                axisSize = GlobalWindows.getHeightBetweenToolbars() / 2;
        }



        // Demo mode shows only the demo-stage view, so no stamp, axes or feature list are built.
        if(GlobalDemoStage.display()){
            menuPanel.addView(new DemoStageView(getActivity(), getActivity()));
        }
        else {
            // The stamp is added first so it sits at the left of the row.
            if(GlobalFactoryOptions.isOneAxisSystem() == false && GlobalFactoryOptions.isXYNonMeasuringAxisSystem() == false) {
                addFeatureStampToPanel(menuPanel);
            }

            // The stamp width is passed even when no stamp was added; in those cases the axis
            // column is set to the full screen width and this value is not used.
            addPositionDisplayToPanel(menuPanel, GlobalWindows.getFeatureStampWidth(), axisSize);

            if(GlobalFactoryOptions.isFeatures()) {
                addFeatureListToPanel(menuPanel);
            }
        }

        return menuPanel;

    }

    /**
     * Does the same redraw as updateButton, so it also needs the stamp view to have been built.
     */
    @Override
    public void updateSomething(){
        mCustomDrawableView.invalidate();
    }

}
