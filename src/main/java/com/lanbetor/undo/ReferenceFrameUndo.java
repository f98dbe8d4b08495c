/*
 * Restores saved reference-frame settings: the constructor captures a skew angle, paired offsets
 * for x, y, z and q, and which frame was active, and action pushes them all back through
 * GlobalReferenceFrame.update before refreshing the frame selection button's icon.
 */
package com.lanbetor.undo;

import android.app.Activity;
import android.widget.Button;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalReferenceFrame;

public class ReferenceFrameUndo implements IUndoable {

    private double skewAngle = 0.0;
    /**
     * Offsets come in pairs, index 1 and 2 for each of x, y, z and q, and are passed to update in
     * the same order they are stored.
     */
    private double x_ofs1_pc = 0., x_ofs2_pc = 0.;
    private double y_ofs1_pc = 0., y_ofs2_pc = 0.;
    private double z_ofs1_pc = 0., z_ofs2_pc = 0.;
    private double q_ofs1_pc = 0., q_ofs2_pc = 0.;
    private GlobalReferenceFrame.ReferenceFrame1Or2 referenceFrame;
    private String toastMessage = "";

    public ReferenceFrameUndo(
            double skewAngle,
            double x_ofs1_pc, double x_ofs2_pc,
            double y_ofs1_pc, double y_ofs2_pc,
            double z_ofs1_pc, double z_ofs2_pc,
            double q_ofs1_pc, double q_ofs2_pc,
            GlobalReferenceFrame.ReferenceFrame1Or2 referenceFrame,
            String toastMessage) {
        this.skewAngle = skewAngle;
        this.x_ofs1_pc = x_ofs1_pc;
        this.x_ofs2_pc = x_ofs2_pc;
        this.y_ofs1_pc = y_ofs1_pc;
        this.y_ofs2_pc = y_ofs2_pc;
        this.z_ofs1_pc = z_ofs1_pc;
        this.z_ofs2_pc = z_ofs2_pc;
        this.q_ofs1_pc = q_ofs1_pc;
        this.q_ofs2_pc = q_ofs2_pc;
        this.referenceFrame = referenceFrame;
        this.toastMessage = toastMessage;
    }

    public String getToastMessage() { return toastMessage; }

    public void action(Activity activity) {
        GlobalReferenceFrame.update(skewAngle, x_ofs1_pc, x_ofs2_pc, y_ofs1_pc, y_ofs2_pc, z_ofs1_pc, z_ofs2_pc, q_ofs1_pc, q_ofs2_pc, referenceFrame);
        // Reference frame selection button
        Button button = (Button) activity.findViewById(10012017);
        if (button != null) {
            if (GlobalReferenceFrame.isReferenceFrame1()) {
                button.setBackgroundResource(R.drawable.ic_reference_frame_1);
            } else if (GlobalReferenceFrame.isReferenceFrame2()) {
                button.setBackgroundResource(R.drawable.ic_reference_frame_2);
            }
        }
    }

    public boolean beginGroup() { return false; }
    public boolean endGroup() { return false; }
}
