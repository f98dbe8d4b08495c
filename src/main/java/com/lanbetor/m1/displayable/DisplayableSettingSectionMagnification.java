/*
 * Settings subsection for one stored magnification. init lists its name, X and Y offsets, shape
 * correction and edge parameters, all keyed by magNo. The title marks the magnification that is
 * current at construction. In supervisor mode the toolbar adds delete and cross-calibration
 * buttons. currentValue summarizes the offsets and the shape correction in the units of the first
 * two axes.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionMagnification extends DisplayableSetting {

    /**
     * Index of the magnification that this section and its items edit.
     */
    private int magNo = 0;

    public DisplayableSettingSectionMagnification(Activity activity, int id, int backId, int magNo) {
        // The current-magnification marker is chosen once, when the section is constructed. The
        // title reflects the current magnification at that moment.
        super(activity,
                id,
                backId,
                magNo == GlobalMagnifications.getCurrentMagNo() ?
                GlobalMagnifications.getName(magNo) + "  " + GlobalText.get(R.string.current_magnification) :
                GlobalMagnifications.getName(magNo));
        this.magNo = magNo;
        init();
    }

    public void init() {

        subSettings.clear();

        subSettings.add(new DisplayableSettingItemMagnificationName(activity, magNo));
        subSettings.add(new DisplayableSettingItemMagnificationXOffset(activity, magNo));
        subSettings.add(new DisplayableSettingItemMagnificationYOffset(activity, magNo));
        subSettings.add(new DisplayableSettingItemMagnificationShapeCorrection(activity, magNo));

        subSettings.add(new DisplayableSettingItemEdgeParameters(activity, magNo));
    }

    /**
     * This override does not call the superclass version, so outside supervisor mode this section
     * adds no toolbar buttons.
     */
    public void addBottomToolbarButtons(RelativeLayout toolbarLayoutRel, int idBase) {

        if (GlobalSetup.isSupervisorMode()) {
            // Delete is offered only when GlobalMagnifications allows deletion. It receives idBase
            // for both id arguments and is aligned left.
            if (GlobalMagnifications.canDeleteMagnifications()) {
                DisplayableButton button = new DisplayableButtonDeleteMagnification(activity, idBase, idBase, magNo);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                button.setLayoutParams(lp);
                toolbarLayoutRel.addView(button);
            }

            // The centred cross-calibration button is added in supervisor mode whether or not
            // delete is allowed, with idBase*2 and idBase as id arguments.
            DisplayableButton button = new DisplayableButtonCrossCal(activity, idBase * 2, idBase, magNo);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            button.setLayoutParams(lp);
            toolbarLayoutRel.addView(button);
        }
    }

    /**
     * Unlike the title, the prompt is the generic section text, the same for every magnification.
     */
    public String mainPrompt() {
        return GlobalText.get(R.string.magnification_section);
    }

    public String currentValue() {
        // The offsets are formatted with formatInchMM. The X offset takes the units string of axis
        // 0 and the Y offset that of axis 1.
        String value = GlobalAxes.getLabel(0) + " " + GlobalFormats.formatInchMM(GlobalMagnifications.getXOffset(magNo)) + " " + GlobalAxes.getAxisUnitsString(0);
        value += ", " + GlobalAxes.getLabel(1) + " " + GlobalFormats.formatInchMM(GlobalMagnifications.getYOffset(magNo)) + " " + GlobalAxes.getAxisUnitsString(1);
        // The velocity part is fixed text and contains no value from this magnification.
        value += ", " + GlobalText.get(R.string.velocity_summary);
        // The shape correction is formatted like the offsets and labelled with axis 0's units.
        value += ", " + GlobalText.get(R.string.shape_summary) + " " + GlobalFormats.formatInchMM(GlobalMagnifications.getShapeCorrection(magNo)) + " " + GlobalAxes.getAxisUnitsString(0);
        return value;
    }
}
