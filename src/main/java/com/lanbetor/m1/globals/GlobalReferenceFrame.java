/*
 * Turns latched axis readings into corrected world coordinates, and those into part coordinates
 * for one of two switchable datum sets, all held as static state. Calls that deliver new latched
 * data or change a datum, skew or frame only raise a dirty flag. Each coordinate getter runs
 * updateIfNecessary, which reads positions, applies LEC, SLEC and squareness corrections, adds a
 * probe offset after an edge latch, then removes the active datum and rotates by the skew. Datum,
 * skew and reset changes push an undo snapshot first, and the X and Y ones also clear the matching
 * reference frame markers. Per-axis diagnostics are built from values left by the last recompute.
 */
package com.lanbetor.m1.globals;

import com.lanbetor.m1.R;
import com.lanbetor.math.SimplestMathUtilities;
import com.lanbetor.undo.ReferenceFrameUndo;

/**
 * Static holder of the reference frame: datums, skew and the converted coordinates.
 *
 */
public class GlobalReferenceFrame {

    /**
     * Squareness corrections from the last recompute, in world units, shown by getDiagnostics;
     * applySquareness resets all three to zero before it recomputes them.
     */
    public static double diagnosticSquarenessXY;
    public static double diagnosticSquarenessYZ;
    public static double diagnosticSquarenessZX;
    /**
     * Per-axis LEC adjustment from the last recompute, stored as the negated correction so it
     * equals the amount added to the position; it holds three entries, so loops over
     * GlobalAxes.getNumAxes() that index it assume at most three axes.
     */
    public static double[] diagnosticLec = {0,0,0};
    /**
     * Per-axis SLEC adjustment, stored negated like diagnosticLec and with the same three-entry
     * limit.
     */
    public static double[] diagnosticSlec = {0,0,0};

    /**
     * Chooses which datum set, the ofs1 or the ofs2 fields, the conversions add or subtract.
     */
    public enum ReferenceFrame1Or2 { ReferenceFrame1, ReferenceFrame2 }
    
    /**
     * False when bit 1 (value 2) of the last latched edge status was set, true otherwise.
     */
    private static boolean darkToLight;
    private static ReferenceFrame1Or2 referenceFrame = ReferenceFrame1Or2.ReferenceFrame1;
    /**
     * Dirty flag for the lazy recompute; it starts true so the first getter call computes from the
     * latched data.
     */
    private static boolean updateNecessary = true;

    private static double z_wc; // World coordinates
    private static double q_wc; // World coordinates
    private static double x_wc; // World coordinates
    private static double y_wc; // World coordinates
    /**
     * Latched velocities copied by updateIfNecessary and returned uncorrected.
     */
    private static double x_direction;
    private static double y_direction;
    private static double z_direction;
    private static double x_pc; // Part coordinates
    private static double y_pc; // Part coordinates
    private static double z_pc; // Part coordinates
    private static double q_pc; // Part coordinates
    /**
     * Polar radius and angle of the part x/y point, taken from SimplestMathUtilities.cartToPolar
     * in that order.
     */
    private static double r_pc; // Part coordinates
    private static double a_pc; // Part coordinates
    /**
     * Datum offsets in world units, suffix 1 for ReferenceFrame1 and 2 for ReferenceFrame2; part
     * value = corrected world value minus the active offset (before skew for x and y).
     */
    private static double x_ofs1_pc; // Datum
    private static double x_ofs2_pc; // Datum
    private static double y_ofs1_pc; // Datum
    private static double y_ofs2_pc; // Datum
    private static double z_ofs1_pc; // Datum
    private static double z_ofs2_pc; // Datum
    private static double q_ofs1_pc; // Datum
    private static double q_ofs2_pc; // Datum
    /**
     * Shift caused by the skew rotation alone at the last recompute, for x and y, shown as the
     * skew term in diagnostics.
     */
    private static double diagnosticSkewOfs1;
    private static double diagnosticSkewOfs2;
    /**
     * Skew in radians, fed straight to Math.sin and Math.cos; positive values turn the part axes
     * from +x toward +y relative to the world axes.
     */
    private static double skewAngle;
    /**
     * True when the latest latch came from setEdgeLatchedInfo; only then are the magnification
     * probe offsets added and listed in diagnostics.
     */
    private static boolean lastUpdateEdge;


    /**
     * Update the reference frame from datum and skew data. Does not cause an immediate conversion.
     *
     */
    public static void update(double skewAngle, double datum1_x_wc, double datum2_x_wc, double datum1_y_wc, double datum2_y_wc,
            double datum1_z_wc, double datum2_z_wc, double datum1_q_wc, double datum2_q_wc, ReferenceFrame1Or2 referenceFrame) {
        // Values are stored as given, a null frame included; no undo entry is added and the dirty
        // flag is not raised here, so cached part values stay until something else calls
        // markUpdateAsNecessary.
        GlobalReferenceFrame.skewAngle = skewAngle;
        x_ofs1_pc = datum1_x_wc;
        x_ofs2_pc = datum2_x_wc;
        y_ofs1_pc = datum1_y_wc;
        y_ofs2_pc = datum2_y_wc;
        z_ofs1_pc = datum1_z_wc;
        z_ofs2_pc = datum2_z_wc;
        q_ofs1_pc = datum1_q_wc;
        q_ofs2_pc = datum2_q_wc;
        GlobalReferenceFrame.referenceFrame = referenceFrame;
    }


    /**
     * Convert x and y from the world to part reference frame.
     */
    public static double[] worldToPart(double in_x_wc, double in_y_wc) {
        double x;
        double y;

        // Apply datum.
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            x = in_x_wc - x_ofs1_pc;
            y = in_y_wc - y_ofs1_pc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            x = in_x_wc - x_ofs2_pc;
            y = in_y_wc - y_ofs2_pc;
        } else {
            // Reached only when referenceFrame is null, since the enum has two values; the point
            // then passes through with no datum removed.
            x = in_x_wc;
            y = in_y_wc;
        }

        // The datum comes off before the rotation, so the skew turns points about the datum point
        // rather than about the world origin.
        return worldToPartNoDatum(x,y);
    }
    
    public static double[] worldToPartNoDatum(double in_x_wc, double in_y_wc) {
    	double x;
    	double y;

    	// y must increase up, x right, and wc angles measure from +x toward +y
    	double sin = Math.sin(skewAngle);
    	// These two lines rotate the point by -skewAngle. Example: skew PI/2 gives cos 0 and sin
    	// 1, so input (1,0) becomes x = 0 and y = -1.
    	double cos = Math.cos(skewAngle);

    	// Apply skew.
    	x = (in_x_wc*cos) + (in_y_wc*sin);
    	y = (in_y_wc*cos) - (in_x_wc*sin);

    	return new double[]{x,y};
    }


    /**
     * Z gets only the datum, since the skew rotates in the x/y plane. Example: ReferenceFrame1
     * with z_ofs1_pc 5 turns 12 into 7.
     */
    public static double worldToPartZ(double in_z_wc) {
        double z;

        // Apply datum.
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            z = in_z_wc - z_ofs1_pc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            z = in_z_wc - z_ofs2_pc;
        } else {
            z = in_z_wc;
        }

        return z;
    }


    /**
     * Convert x and y from the part to world reference frame.
     */
    public static double[] partToWorld(double x, double y) {
    	// Undoes worldToPart in reverse order: rotate back first, then add the datum. Example:
    	// skew PI/2 and part (0,-1) give wc_x = 0*0 + (-1)(-1) = 1 and wc_y = 0 - 0 = 0, so (1,0)
    	// before the datum.
    	double[] xy = partToWorldNoDatum(x,y);

        double wc_x;
        double wc_y;

        // Apply datum.
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            wc_x = xy[0] + x_ofs1_pc;
            wc_y = xy[1] + y_ofs1_pc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            wc_x = xy[0] + x_ofs2_pc;
            wc_y = xy[1] + y_ofs2_pc;
        } else {
            wc_x = xy[0];
            wc_y = xy[1];
        }

        return new double[]{wc_x,wc_y};
    }
    
    public static double[] partToWorldNoDatum(double x, double y) {
    	double wc_x;
    	double wc_y;

    	// Negating the angle flips the sign of the sine terms, so this rotates by +skewAngle and
    	// inverts worldToPartNoDatum.
    	double sin = Math.sin(-skewAngle);
    	double cos = Math.cos(-skewAngle);

    	// Apply skew.
    	wc_x = (x*cos) + (y*sin);
    	wc_y = (y*cos) - (x*sin);

    	return new double[]{wc_x,wc_y};
    }


    /**
     * Z inverse of worldToPartZ: adds the active datum back, with no rotation.
     */
    public static double partToWorldZ(double z) {
        double wc_z;

        // Apply datum.
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            wc_z = z + z_ofs1_pc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            wc_z = z + z_ofs2_pc;
        } else {
            wc_z = z;
        }

        return wc_z;
    }


    /**
     * Convert a world angle to a part angle by removing the skew, kept in [0, 2*PI).
     */
    public static double worldToPartAngle(double angle_wc_rad) {
        // Only one wrap is applied: 2*PI is added once when the result is negative and nothing is
        // taken off above. Example: world 0.1 with skew 0.3 gives -0.2, which becomes about 6.083.
        double result = angle_wc_rad - skewAngle;

        if (result < 0) {
            result += Math.PI*2;
        }

        return result;
    }


    /**
     * Mirror of worldToPartAngle, taking 2*PI off once at or above a full turn. Example: 6.083 +
     * 0.3 = 6.383 becomes 0.1, which recovers the world angle above.
     */
    public static double partToWorldAngle(double angle_pc_rad) {
        double result = angle_pc_rad + skewAngle;

        if (result >=  Math.PI*2) {
            result -= Math.PI*2;
        }

        return result;
}

    public static boolean isSkewed() {
        // Uses the tolerance of SimplestMathUtilities.aboutZero rather than an exact test, so a
        // tiny leftover angle counts as unskewed.
        return !SimplestMathUtilities.aboutZero(skewAngle);
    }


    /**
     * Only raises the flag; the recompute waits for the next coordinate getter call.
     */
    private static void markUpdateAsNecessary() {
        updateNecessary = true;
    }


    /**
     * Maps a logical axis index onto a world field by machine option: index 1 is y when fitted,
     * else z, else q; index 2 is z, else q; anything unmatched reads 0. Example: no y axis but a z
     * axis makes index 1 read z_wc.
     */
    private static double wc(int axis) {
        if (axis == 0) {
            return x_wc;
        }
        if (axis == 1) {
            if (GlobalFactoryOptions.isyAxis()) {
                return y_wc;
            }
            if (GlobalFactoryOptions.iszAxis()) {
                return z_wc;
            }
            if (GlobalFactoryOptions.isqAxis()) {
                return q_wc;
            }
        }
        if (axis == 2) {
            if (GlobalFactoryOptions.iszAxis()) {
                return z_wc;
            }
            if (GlobalFactoryOptions.isqAxis()) {
                return q_wc;
            }
        }
        return 0;
    }


    /**
     * Write side of wc with the same mapping; a write that matches no field is dropped.
     */
    private static void setWc(int axis, double value) {
        if (axis == 0) {
            x_wc = value;
            return;
        }
        if (axis == 1) {
            if (GlobalFactoryOptions.isyAxis()) {
                y_wc = value;
                return;
            }
            if (GlobalFactoryOptions.iszAxis()) {
                z_wc = value;
                return;
            }
            if (GlobalFactoryOptions.isqAxis()) {
                q_wc = value;
                return;
            }
        }
        if (axis == 2) {
            if (GlobalFactoryOptions.iszAxis()) {
                z_wc = value;
                return;
            }
            if (GlobalFactoryOptions.isqAxis()) {
                q_wc = value;
                return;
            }
        }
    }

    /**
     * Scales each enabled axis by standard/observed: correction = wc - wc*std/obs, so wc -
     * correction = wc*std/obs. Example: wc 100, standard 10, observed 10.01 give 99.9001, a
     * correction of 0.0999 and a diagnostic of -0.0999.
     */
    private static void applyLec() {
        for (int axis = 0; axis < GlobalAxes.getNumAxes(); ++axis) {   
            diagnosticLec[axis] = 0;

            if (GlobalAxes.isLecEnabled(axis)) {
                double correction;
                
                correction = wc(axis) - ((wc(axis) * GlobalAxes.getLecStandard(axis)) / GlobalAxes.getLecObserved(axis));
                setWc(axis, wc(axis) - correction);
                diagnosticLec[axis] = -correction;
            }        	
        }
    }


    /**
     * Runs after applyLec in updateIfNecessary, so GlobalAxes.slecCorrect receives the
     * LEC-corrected position for each enabled axis.
     */
    private static void applySlec() {
        for (int axis = 0; axis < GlobalAxes.getNumAxes(); ++axis) {	
            diagnosticSlec[axis] = 0;

            if (GlobalAxes.isSlecEnabled(axis)) {
                double correction = GlobalAxes.slecCorrect(axis, wc(axis));
                setWc(axis, wc(axis) - correction);

                diagnosticSlec[axis] = -correction;
            }
        }
    }

    
    /**
     * -sin(angle - PI/2) equals cos(angle), so each correction is zero at exactly PI/2 and is the
     * other axis position times the cosine. Example: angle PI/2 + 0.001 gives cos about -0.001, so
     * x_wc 50 moves y_wc by -0.05.
     */
    private static void applySquareness() {
        diagnosticSquarenessXY = 0;
        diagnosticSquarenessYZ = 0;
        diagnosticSquarenessZX = 0;
        if (GlobalFactoryOptions.isyAxis()) {
            if (GlobalAxes.isSquarenessEnabled(0)) {
                // Adjust y_wc so its a squareness correct distance from x_wc
                double correction = -Math.sin(GlobalAxes.getSquarenessAngle(0) - (Math.PI/2)) * x_wc;
                y_wc += correction;
                diagnosticSquarenessXY = correction;
            }

            // The YZ and ZX terms apply only when both y and z axes are fitted; without y only the
            // ZX term in the else branch can run.
            if (GlobalFactoryOptions.iszAxis()) {
                if (GlobalAxes.isSquarenessEnabled(1)) {
                    // Adjust y_wc so its a squareness correct distance from z_wc
                    double correction = -Math.sin(GlobalAxes.getSquarenessAngle(1) - (Math.PI/2)) * z_wc;
                    y_wc += correction;
                    diagnosticSquarenessYZ = correction;
                }

                if (GlobalAxes.isSquarenessEnabled(2)) {
                    // Adjust x_wc so its a squareness correct distance from z_wc
                    double correction = -Math.sin(GlobalAxes.getSquarenessAngle(2) - (Math.PI/2)) * z_wc;
                    // The XY term above already read x_wc, so it sees the value before this ZX
                    // change; reordering the blocks would change the results.
                    x_wc += correction;
                    diagnosticSquarenessZX = correction;
                }
            }

        } else {
            if (GlobalAxes.isSquarenessEnabled(2)) {
                // Adjust x_wc so its a squareness correct distance from z_wc
                double correction = -Math.sin(GlobalAxes.getSquarenessAngle(2) - (Math.PI/2)) * z_wc;
                x_wc += correction;
                diagnosticSquarenessZX = correction;
            }
        }
    }


    /**
     * Builds one HTML-tagged line for an axis from its latched count plus the stored diagnostic
     * fields; it does not call updateIfNecessary, so the correction terms come from the last
     * recompute.
     */
    public static String getDiagnostics(int axis) {
        // Basic position
        int count = GlobalAxes.getLatchedCounts(axis);
        String result = "" + GlobalAxes.getDiagnostics(axis, count);

        // World Coordinate position if enabled.
        if (axis == 0) {
            result += ", <b>pos: " + GlobalAxes.formatForAxis(axis, GlobalAxes.countToWorldPosition(axis, count)) + "</b>";
        } else if (axis == 1) {
            result += ", <b>pos: " + GlobalAxes.formatForAxis(axis, GlobalAxes.countToWorldPosition(axis, count)) + "</b>";
        } else if (axis == 2) {
            if (GlobalFactoryOptions.iszAxis()) {
                result += ", <b>pos: " + GlobalAxes.formatForAxis(axis, GlobalAxes.countToWorldPosition(axis, count)) + "</b>";
            }

            // With both z and q flags set, the position for index 2 is appended a second time.
            if (GlobalFactoryOptions.isqAxis()) {
                result += ", <b>pos: " + GlobalAxes.formatForAxis(axis, GlobalAxes.countToWorldPosition(axis, count)) + "</b>";
            }
        }

        // LEC.
        if (GlobalAxes.isLecEnabled(axis)) {
            result += ", lec: " + GlobalAxes.formatForAxis(axis, diagnosticLec[axis]);
        }

        // SLEC.
        if (GlobalAxes.isSlecEnabled(axis)) {
            result += ", slec: " + GlobalAxes.formatForAxis(axis, diagnosticSlec[axis]);
        }

        // Squareness.
        if (GlobalAxes.isSquarenessEnabled(0) && (axis == 1)) {
            // XY is listed with axis 1, YZ with axis 2 and ZX with axis 0.
            result += ", sqr: " + GlobalAxes.formatForAxis(axis, diagnosticSquarenessXY);
        }
        if (GlobalAxes.isSquarenessEnabled(1) && (axis == 2)) {
            result += ", sqr: " + GlobalAxes.formatForAxis(axis, diagnosticSquarenessYZ);
        }
        if (GlobalAxes.isSquarenessEnabled(2) && (axis == 0)) {
            result += ", sqr: " + GlobalAxes.formatForAxis(axis, diagnosticSquarenessZX);
        }

        // Probe.
        if (lastUpdateEdge) {
        	// Lists the probe offset only after an edge latch and only when it is not about zero,
        	// matching when updateIfNecessary adds it.
        	int magno = GlobalMagnifications.getCurrentMagNo();
            if (axis == 0) {
                if (!SimplestMathUtilities.aboutZero(GlobalMagnifications.getXOffset(magno))) {
                    result += ", prb: " + GlobalAxes.formatForAxis(axis, GlobalMagnifications.getXOffset(magno));
                }
            } else if (axis == 1) {
                if (!SimplestMathUtilities.aboutZero(GlobalMagnifications.getYOffset(magno))) {
                    result += ", prb: " + GlobalAxes.formatForAxis(axis, GlobalMagnifications.getYOffset(magno));
                }
            }
        }

        // Datum offset.
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            // The datum is shown negated, as the amount added to the world value; x_ofs1_pc 10
            // shows -10. Exact zero hides it, with no tolerance.
            if (axis == 0) {
                if (x_ofs1_pc != 0) {
                    result += ", datum: " + GlobalAxes.formatForAxis(axis, -x_ofs1_pc);
                }
            } else if (axis == 1) {
                if (y_ofs1_pc != 0) {
                    result += ", datum: " + GlobalAxes.formatForAxis(axis, -y_ofs1_pc);
                }
            }
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            if (axis == 0) {
                if (x_ofs2_pc != 0) {
                    result += ", datum: " + GlobalAxes.formatForAxis(axis, -x_ofs2_pc);
                }
            } else if (axis == 1) {
                if (y_ofs2_pc != 0) {
                    result += ", datum: " + GlobalAxes.formatForAxis(axis, -y_ofs2_pc);
                }
            }
        }

        // Skew.
        if (!SimplestMathUtilities.aboutZero(skewAngle)) {
            // The skew shift is listed only for x and y, because only they are rotated.
            if (axis == 0) {
                result += ", skew: " + GlobalAxes.formatForAxis(axis, diagnosticSkewOfs1);
            } else if (axis == 1) {
                result += ", skew: " + GlobalAxes.formatForAxis(axis, diagnosticSkewOfs2);
            }
        }

        return result;
    }


    /**
     * Convert all latched counts to world and part coordinates if an update is necessary.
     */
    public static void updateIfNecessary() {
        if (!updateNecessary) {
            return;
        }

        // Flattened counts.
        x_wc = GlobalAxes.getLatchedPosition(0);
        // Axis 0 and 1 are read as x and y directly, while wc and setWc later route the correction
        // steps by the machine options.
        y_wc = GlobalAxes.getLatchedPosition(1);
   
        x_direction = GlobalAxes.getLatchedVelocity(0);
        y_direction = GlobalAxes.getLatchedVelocity(1);
        
        z_wc = GlobalAxes.getLatchedPosition(2);
        // q_wc is read from index 2, the same source as z_wc, so both start equal; the corrections
        // through setWc then change at most one of them.
        q_wc = GlobalAxes.getLatchedPosition(2);
        z_direction = GlobalAxes.getLatchedVelocity(2);

        // Order matters: SLEC sees LEC output and squareness sees both, so each correction works
        // on the previous result.
        applyLec();
        applySlec();
        applySquareness();

        
        // The probe offset is added after the machine corrections and before the datum and skew,
        // so it is treated as part of the world position.
        if(lastUpdateEdge) {
        	int magno = GlobalMagnifications.getCurrentMagNo();
        	x_wc += GlobalMagnifications.getXOffset(magno);
        	y_wc += GlobalMagnifications.getYOffset(magno);
        }
        // Convert to part coordinates.
        double part_coords[] = worldToPart(x_wc, y_wc);
        // Part x and y come from the fully corrected world values through the active datum and the
        // skew.
        x_pc = part_coords[0];
        y_pc = part_coords[1];

        // The skew shift is the part value minus the datum-only value. Example: skew 0 gives 0 for
        // both; skew PI/2 with a datum-relative point (1,0) gives part (0,-1), so shifts of -1 and
        // -1.
        diagnosticSkewOfs1 = x_wc;
        diagnosticSkewOfs2 = y_wc;
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            diagnosticSkewOfs1 -= x_ofs1_pc;
            diagnosticSkewOfs2 -= y_ofs1_pc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            diagnosticSkewOfs1 -= x_ofs2_pc;
            diagnosticSkewOfs2 -= y_ofs2_pc;
        }
        diagnosticSkewOfs1 = x_pc - diagnosticSkewOfs1;
        diagnosticSkewOfs2 = y_pc - diagnosticSkewOfs2;

        // Z and q take only the datum; with a null frame neither branch runs and z_pc and q_pc
        // keep their previous values.
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            z_pc = z_wc - z_ofs1_pc;
            q_pc = q_wc - q_ofs1_pc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            z_pc = z_wc - z_ofs2_pc;
            q_pc = q_wc - q_ofs2_pc;
        }
        
        // The radius and angle follow the rotated part x and y, so they change with skew and
        // datum.
        double[] polar = SimplestMathUtilities.cartToPolar(x_pc,y_pc);
        r_pc = polar[0];
        a_pc = polar[1];
    }

    /**
     * Live latch: clears the edge flag so no probe offset is applied. Bit 1 of edgeStatus sets
     * darkToLight, e.g. 3 & 2 = 2 gives false, 1 & 2 = 0 gives true.
     */
    public static void setLiveLatchedInfo(int xLSB, int xMSB, int xDir, int yLSB, int yMSB, int yDir, int zLSB, int zMSB, int zDir, int edgeStatus) {
    	lastUpdateEdge = false;
    	GlobalAxes.setLatchedInfo( xLSB,  xMSB,  xDir,  yLSB,  yMSB,  yDir,  zLSB,  zMSB,  zDir,  edgeStatus);
    	if((edgeStatus & 2) == 2) darkToLight = false;
        else darkToLight = true;
        markUpdateAsNecessary();
    }
    
    /**
     * Edge latch: same decoding as the live path, but marks the data as an edge so the probe
     * offsets apply, and logs the decoded bit.
     */
    public static void setEdgeLatchedInfo(int xLSB, int xMSB, int xDir, int yLSB, int yMSB, int yDir, int zLSB, int zMSB, int zDir, int edgeStatus) {
    	lastUpdateEdge = true;
    	GlobalAxes.setLatchedInfo( xLSB,  xMSB,  xDir,  yLSB,  yMSB,  yDir,  zLSB,  zMSB,  zDir,  edgeStatus);
    	int edgeStatusBit1 = (edgeStatus & 2);
        if(edgeStatusBit1 == 2) darkToLight = false;
        else darkToLight = true;
        GlobalLog.add("darkToLight 2 " + darkToLight + " edgeStatus " + edgeStatus + " edgeStatus&2 " + edgeStatusBit1);
        markUpdateAsNecessary();
    }

    /**
     * Forwards the q reading to GlobalAxes and marks the cached coordinates stale.
     */
    public static void setLiveQ(int lsb, int msb) {
        GlobalAxes.setLiveQ(lsb, msb);
        markUpdateAsNecessary();
    }

    /**
     * This getter and the ones after it each run updateIfNecessary first, so they return values
     * derived from the latest latched data.
     */
    public static double getX_wc() {
        updateIfNecessary();
        return x_wc;
    }


    public static double getY_wc() {
        updateIfNecessary();
        return y_wc;
    }


    public static double getXDirection() {
        updateIfNecessary();
        return x_direction;
    }


    public static double getYDirection() {
        updateIfNecessary();
        return y_direction;
    }


    public static double getZDirection() {
        updateIfNecessary();
        return z_direction;
    }


    public static double getZ_wc() {
        updateIfNecessary();
        return z_wc;
    }


    public static double getQ_wc() {
        updateIfNecessary();
        return q_wc;
    }

    public static double getX_pc() {
        updateIfNecessary();
        return x_pc;
    }


    public static double getY_pc() {
        updateIfNecessary();
        return y_pc;
    }


    public static double getZ_pc() {
        updateIfNecessary();
        return z_pc;
    }


    public static double getQ_pc() {
        updateIfNecessary();
        return q_pc;
    }


        public static double getR_pc() {
        updateIfNecessary();
        return r_pc;
    }


        public static double getA_pc() {
        updateIfNecessary();
        return a_pc;
    }

    /**
     * Clears only the active frame's markers for the requested axes, then redraws the feature
     * views even when nothing was cleared.
     */
    private static void clearCurrentReferenceFrameMarkers(boolean x, boolean y) {
		if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {	
			if (x) {
				GlobalFeatureList.clearReferenceFrameMarkers1X();
        	}
			if (y) {
				GlobalFeatureList.clearReferenceFrameMarkers1Y();
        	}
		} else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {	
			if (x) {
				GlobalFeatureList.clearReferenceFrameMarkers2X();
        	}
			if (y) {
				GlobalFeatureList.clearReferenceFrameMarkers2Y();
        	}
        }
		GlobalFeatureList.invalidateViews();
	}

	/**
	 * Snapshots the skew, all eight datums and the frame; callers invoke it before changing any of
	 * them so the undo entry holds the prior state.
	 */
	private static void addUndo(String message) {
        GlobalUndo.add(new ReferenceFrameUndo(skewAngle, x_ofs1_pc, x_ofs2_pc, y_ofs1_pc, y_ofs2_pc,
                z_ofs1_pc, z_ofs2_pc, q_ofs1_pc, q_ofs2_pc, referenceFrame, message));
    }


    /**
     * getX_wc forces a recompute, so the datum becomes the freshly corrected world x; when
     * unskewed the part x then reads 0.
     */
    public static void zeroX() {
        addUndo(GlobalText.get(R.string.toast_undo_zero_x));
    	clearCurrentReferenceFrameMarkers(true, false);

        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            x_ofs1_pc = getX_wc();
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            x_ofs2_pc = getX_wc();
        }

        markUpdateAsNecessary();
    }



    public static void zeroY() {
        addUndo(GlobalText.get(R.string.toast_undo_zero_y));
    	clearCurrentReferenceFrameMarkers(false, true);

        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            y_ofs1_pc = getY_wc();
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            y_ofs2_pc = getY_wc();
        }
        markUpdateAsNecessary();
    }


    /**
     * Unlike the X and Y versions, no reference frame markers are cleared for z.
     */
    public static void zeroZ() {
        addUndo(GlobalText.get(R.string.toast_undo_zero_z));
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            z_ofs1_pc = getZ_wc();
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            z_ofs2_pc = getZ_wc();
        }
        markUpdateAsNecessary();
    }


    public static void zeroQ() {
        addUndo(GlobalText.get(R.string.toast_undo_zero_q));
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            q_ofs1_pc = getQ_wc();
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            q_ofs2_pc = getQ_wc();
        }
        markUpdateAsNecessary();
    }


       /**
        * Same as zeroX() but takes the world value from the caller instead of reading the current
        * position.
        */
       public static void zeroX(double x_wc) {
        addUndo(GlobalText.get(R.string.toast_undo_zero_x));
    	clearCurrentReferenceFrameMarkers(true, false);

        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            x_ofs1_pc = x_wc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            x_ofs2_pc = x_wc;
        }
        markUpdateAsNecessary();
    }


       public static void zeroY(double y_wc) {
        addUndo(GlobalText.get(R.string.toast_undo_zero_y));
    	clearCurrentReferenceFrameMarkers(false, true);

        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            y_ofs1_pc = y_wc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            y_ofs2_pc = y_wc;
        }
        markUpdateAsNecessary();
    }


       public static void zeroZ(double z_wc) {
        addUndo(GlobalText.get(R.string.toast_undo_zero_z));
        
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            z_ofs1_pc = z_wc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            z_ofs2_pc = z_wc;
        }
         markUpdateAsNecessary();
    }


       public static void zeroQ(double q_wc) {
        addUndo(GlobalText.get(R.string.toast_undo_zero_q));
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            q_ofs1_pc = q_wc;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            q_ofs2_pc = q_wc;
        }
        markUpdateAsNecessary();
    }
    

    /**
     * Reads the field x_wc left by the last recompute, not getX_wc, so no fresh update runs.
     * Example: x_wc 12.5 and target 2.5 give a datum of 10, and part x reads 2.5 when unskewed.
     */
    public static void presetX(double x_pc) {
        addUndo(GlobalText.get(R.string.toast_undo_preset_x));
    	clearCurrentReferenceFrameMarkers(true, false);

        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            x_ofs1_pc = (x_wc - x_pc);
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            x_ofs2_pc = (x_wc - x_pc);
        }
        markUpdateAsNecessary();
    }


    /**
     * Makes the datum the feature's world x, so that feature lands at part x 0 before skew.
     */
    public static void presetXFeature(double feature_wc_x) {
        addUndo(GlobalText.get(R.string.toast_undo_preset_x));
    	clearCurrentReferenceFrameMarkers(true, false);

    	if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            x_ofs1_pc = feature_wc_x;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            x_ofs2_pc = feature_wc_x;
        }
        markUpdateAsNecessary();
    }


    public static void presetY(double y_pc) {
        addUndo(GlobalText.get(R.string.toast_undo_preset_y));
    	clearCurrentReferenceFrameMarkers(false, true);

        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            y_ofs1_pc = (y_wc - y_pc);
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            y_ofs2_pc = (y_wc - y_pc);
        }
        markUpdateAsNecessary();
    }


    public static void presetYFeature(double feature_wc_y) {
        addUndo(GlobalText.get(R.string.toast_undo_preset_y));
    	clearCurrentReferenceFrameMarkers(false, true);

    	if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            y_ofs1_pc = feature_wc_y;
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            y_ofs2_pc = feature_wc_y;
        }
        markUpdateAsNecessary();
    }


    public static void presetZ(double z_pc) {
        addUndo(GlobalText.get(R.string.toast_undo_preset_z));
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            z_ofs1_pc = (z_wc - z_pc);
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            z_ofs2_pc = (z_wc - z_pc);
        }
        markUpdateAsNecessary();
    }


    /**
     * The datum is the feature world z minus the given position, so part z at that feature reads
     * pos_wc_z.
     */
    public static void presetZFeature(double feature_wc_z, double pos_wc_z) {
        addUndo(GlobalText.get(R.string.toast_undo_preset_z));
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            z_ofs1_pc = (feature_wc_z - pos_wc_z);
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            z_ofs2_pc = (feature_wc_z - pos_wc_z);
        }
        markUpdateAsNecessary();
    }


    public static void presetQ(double q_pc) {
        addUndo(GlobalText.get(R.string.toast_undo_preset_q));
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            q_ofs1_pc = (q_wc - q_pc);
        } else if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame2) {
            q_ofs2_pc = (q_wc - q_pc);
        }
        markUpdateAsNecessary();
    }


    /**
     * val drops a half turn so the choice sees angles below PI, then the angle is moved to its
     * nearest quarter-turn orientation. Examples: 0.5 stays 0.5; 1.0 becomes 1.0 - PI/2 = -0.571;
     * 2.5 becomes 2.5 - PI = -0.642; 3.5 has val 0.358 and is kept as 3.5.
     */
    public static void skew(double angleInRadians) {
        addUndo(GlobalText.get(R.string.toast_undo_skew));

        double val;

        if (angleInRadians >= Math.PI) {
            val = angleInRadians - Math.PI;
        } else {
            val = angleInRadians;
        }

        if (val <= (Math.PI / 4)) {
            skewAngle = angleInRadians;
        } else if (val <= ((3 * Math.PI) / 4)) {
            skewAngle = angleInRadians - (Math.PI / 2);
        } else {
            skewAngle = angleInRadians - Math.PI;
        }

        markUpdateAsNecessary();
        GlobalFeatureList.invalidateViews();
    }


    /**
     * The skew is the measured world direction minus the direction the part should have, folded
     * like skew(). Example: 1.6 measured and 0 intended give 1.6 - PI/2, about 0.029.
     */
    public static void presetSkew(double wc_directionAngle_pc_x, double actual_pc_directionAngle) {
        addUndo(GlobalText.get(R.string.toast_undo_skew));

        double skew = wc_directionAngle_pc_x - actual_pc_directionAngle;
        double val;

        if (skew >= Math.PI) {
            val = skew - Math.PI;
        } else {
            val = skew;
        }

        if (val <= (Math.PI / 4)) {
            skewAngle = skew;
		} else if (val <= ((3 * Math.PI) / 4)) {
	        skewAngle = skew - (Math.PI / 2);
		} else {
	        skewAngle = skew - Math.PI;
        }

        markUpdateAsNecessary();

        GlobalFeatureList.invalidateViews();
    }


    public static boolean isReferenceFrame1() {
        return referenceFrame == ReferenceFrame1Or2.ReferenceFrame1;
    }


    public static boolean isReferenceFrame2() {
        return referenceFrame == ReferenceFrame1Or2.ReferenceFrame2;
    }


    /**
     * Switching frames records no undo entry; only the dirty flag and a redraw follow.
     */
    public static void setReferenceFrame(ReferenceFrame1Or2 referenceFrame) {
        GlobalReferenceFrame.referenceFrame = referenceFrame;
        markUpdateAsNecessary();
        GlobalFeatureList.invalidateViews();
    }


    /**
     * A null frame toggles to ReferenceFrame1.
     */
    public static void toggleReferenceFrame() {
        if (referenceFrame == ReferenceFrame1Or2.ReferenceFrame1) {
            referenceFrame = ReferenceFrame1Or2.ReferenceFrame2;
        } else {
            referenceFrame = ReferenceFrame1Or2.ReferenceFrame1;
        }
        markUpdateAsNecessary();
        GlobalFeatureList.invalidateViews();
    }


    /**
     * The undo entry is taken before the zeroing so the previous datums and skew can be restored.
     */
    public static void resetAll() {
        addUndo(GlobalText.get(R.string.toast_restored_datums_and_skews));
        skewAngle = 0;

        x_ofs1_pc = 0;
        x_ofs2_pc = 0;
        y_ofs1_pc = 0;
        y_ofs2_pc = 0;
        z_ofs1_pc = 0;
        z_ofs2_pc = 0;
        q_ofs1_pc = 0;
        q_ofs2_pc = 0;

        referenceFrame = ReferenceFrame1Or2.ReferenceFrame1;
        markUpdateAsNecessary();
    }

    /**
     * Returns the value decoded at the last latch call; no recompute is involved.
     */
    public static boolean getDarkToLight() {
    	return darkToLight;
    }
    
    public static double transformToDrawCoor(double value, double offset, double scale, double flipHeight) { 
	    // Adds a fixed margin of 40 after scaling. A nonzero flipHeight flips the axis so values grow
	    // upward. For example, value 5, offset 0 and scale 10 give 90, and with flipHeight 480 that
	    // becomes 390.
	    value = (value-offset)*scale+40;
	    if(flipHeight != 0) value = flipHeight - value;
	    return value;
    }
}
