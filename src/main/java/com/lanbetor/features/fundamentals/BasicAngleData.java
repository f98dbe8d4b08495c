/*
 * Describes an angle by three positions (start, end and apex), together with a stored angle value,
 * optional arc endpoints and derived draw positions for rendering. Both constructors store their
 * inputs and then run calcDrawPositions. That method first lays both arms out at the longer arm's
 * length and then hands over to changeDrawToIncluded, so the draw fields end up with the
 * interior-angle layout unless that step throws. The other changeDraw methods rebuild the same
 * four draw fields from a different ConstructionMath variant and can be called later to switch
 * layouts; none of them touch the stored positions or angle.
 */
package com.lanbetor.features.fundamentals;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.math.ConstructionMath;

public class BasicAngleData {
    /**
     * The three defining points; one arm runs from the apex to the start and the other from the
     * apex to the end.
     */
    private Position2d startPosition;
    private Position2d endPosition;
    private Position2d apexPosition;
    /**
     * Only the second constructor sets these, so after the first constructor they stay null.
     */
    private Position2d arcStart;
    private Position2d arcEnd;
    /**
     * Stored as passed in and returned by getTheta; nothing in this class derives it from the
     * positions.
     */
    private double angle;

    /**
     * Derived layout; calcDrawPositions and each changeDraw method overwrite all four of these
     * together.
     */
    private Position2d drawStartPosition;
    private Position2d drawEndPosition;
    private Position2d drawApexPosition;
    private Position2d drawArcEnd;


    public BasicAngleData(double startX, double startY, double endX, double endY, double apexX, double apexY, double angle) {
        this.startPosition = new Position2d(startX, startY);
        this.endPosition = new Position2d(endX, endY);
        this.apexPosition = new Position2d(apexX, apexY);
        this.angle = angle;
        // A ConstructionException is swallowed here, so the object is still built; if it comes
        // from the interior-angle step, the draw fields keep the equal-arm layout set in
        // calcDrawPositions.
        try {
            this.calcDrawPositions();
        } catch(ConstructionException e) {}
    }

    public BasicAngleData(Position2d startPosition, Position2d endPosition, Position2d apexPosition, double angle, Position2d arcStart, Position2d arcEnd) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.apexPosition = apexPosition;
        this.angle = angle;
        this.arcStart = arcStart;
        this.arcEnd = arcEnd;
        try {
            this.calcDrawPositions();
        } catch(ConstructionException e) {}
    }

    /**
     * Scales both arms to the longer arm's length, e.g. with apex (0,0), start (3,4) and end
     * (1,0), sLen is 5 and eLen is 1, so the draw start stays (3,4) and the draw end becomes
     * (5,0), which also seeds drawArcEnd; this result survives only if the following
     * changeDrawToIncluded call throws.
     */
    private void calcDrawPositions() throws ConstructionException
    {
        double dspx = this.startPosition.getX();
        double dspy = this.startPosition.getY();
        double depx = this.endPosition.getX();
        double depy = this.endPosition.getY();
        double dapx = this.apexPosition.getX();
        double dapy = this.apexPosition.getY();


        double sLen = (new Vector2d((dspx - dapx), (dspy - dapy))).length();
        double eLen = (new Vector2d((depx - dapx), (depy - dapy))).length();
        double maxLen = Math.max(sLen, eLen);

        Vector2d sV = new Vector2d((dspx - dapx), (dspy - dapy));
        sV.normalize();
        sV.multiply(maxLen);
        // Adding the apex turns the scaled direction back into an absolute position.
        sV.add(this.apexPosition.v());

        Vector2d eV = new Vector2d((depx - dapx), (depy - dapy));
        eV.normalize();
        eV.multiply(maxLen);
        eV.add(this.apexPosition.v());

        this.drawStartPosition = new Position2d(sV);
        this.drawEndPosition = new Position2d(eV);
        this.drawApexPosition = new Position2d(dapx, dapy);
        this.drawArcEnd = new Position2d(eV);
        this.changeDrawToIncluded();
    }

    /**
     * Asks ll_interior_angle for the angle between the lines apex–start and apex–end; it fills aV,
     * sV and eV as out-parameters and returns theta in element 0. Each draw arm is then placed
     * theta units from aV toward sV or eV, and the arc end 0.8 × theta along the end arm, so theta
     * = 2.0 gives arms of length 2.0 and an arc end 1.6 from the apex. The apex is passed twice
     * because each line is given by two points.
     */
    public void changeDrawToIncluded() throws ConstructionException
    {
        Vector2d aV = new Vector2d();
        Vector2d sV = new Vector2d();
        Vector2d eV = new Vector2d();
        double[] a = ConstructionMath.ll_interior_angle(this.apexPosition.v(), this.startPosition.v(), this.apexPosition.v(), this.endPosition.v(), aV, sV, eV);
        double theta = a[0];

        // Unit direction of each arm, measured from the apex returned in aV rather than from the
        // stored apex.
        Vector2d sLen = Vector2d.subtract(sV, aV);
        sLen.normalize();
        Vector2d eLen = Vector2d.subtract(eV, aV);
        eLen.normalize();
        sLen.multiply(theta);
        Vector2d sdV = Vector2d.add(aV, sLen);
        eLen.multiply(theta);
        Vector2d edV = Vector2d.add(aV, eLen);
        // Reuses the end-arm direction, so the arc end lands at 80% of the arm length on that arm.
        Vector2d cleV = Vector2d.subtract(edV, aV);
        cleV.normalize();
        cleV.multiply(theta * 0.8);
        this.drawArcEnd = new Position2d(Vector2d.add(aV, cleV));
        this.drawStartPosition = new Position2d(sdV);
        this.drawEndPosition = new Position2d(edV);
        this.drawApexPosition = new Position2d(aV);
    }

    /**
     * Same layout as changeDrawToIncluded, but theta and the out-points come from
     * ll_180minus_angle, so the arm and arc lengths follow that value instead.
     */
    public void changeDrawTo180Minus() throws ConstructionException
    {
        Vector2d aV = new Vector2d();
        Vector2d sV = new Vector2d();
        Vector2d eV = new Vector2d();
        double[] a = ConstructionMath.ll_180minus_angle(this.apexPosition.v(), this.startPosition.v(), this.apexPosition.v(), this.endPosition.v(), aV, sV, eV);
        double theta = a[0];

        Vector2d sLen = Vector2d.subtract(sV, aV);
        sLen.normalize();
        Vector2d eLen = Vector2d.subtract(eV, aV);
        eLen.normalize();
        sLen.multiply(theta);
        Vector2d sdV = Vector2d.add(aV, sLen);
        eLen.multiply(theta);
        Vector2d edV = Vector2d.add(aV, eLen);
        Vector2d cleV = Vector2d.subtract(edV, aV);
        cleV.normalize();
        cleV.multiply(theta * 0.8);
        this.drawArcEnd = new Position2d(Vector2d.add(aV, cleV));
        this.drawStartPosition = new Position2d(sdV);
        this.drawEndPosition = new Position2d(edV);
        this.drawApexPosition = new Position2d(aV);
    }

    /**
     * Same layout again, driven by ll_180plus_angle.
     */
    public void changeDrawTo180Plus() throws ConstructionException
    {
        Vector2d aV = new Vector2d();
        Vector2d sV = new Vector2d();
        Vector2d eV = new Vector2d();
        double[] a = ConstructionMath.ll_180plus_angle(this.apexPosition.v(), this.startPosition.v(), this.apexPosition.v(), this.endPosition.v(), aV, sV, eV);
        double theta = a[0];

        Vector2d sLen = Vector2d.subtract(sV, aV);
        sLen.normalize();
        Vector2d eLen = Vector2d.subtract(eV, aV);
        eLen.normalize();
        sLen.multiply(theta);
        Vector2d sdV = Vector2d.add(aV, sLen);
        eLen.multiply(theta);
        Vector2d edV = Vector2d.add(aV, eLen);
        Vector2d cleV = Vector2d.subtract(edV, aV);
        cleV.normalize();
        cleV.multiply(theta * 0.8);
        this.drawArcEnd = new Position2d(Vector2d.add(aV, cleV));
        this.drawStartPosition = new Position2d(sdV);
        this.drawEndPosition = new Position2d(edV);
        this.drawApexPosition = new Position2d(aV);
    }

    /**
     * Same layout, driven by ll_360minus_angle; the steps are only grouped per arm, which gives
     * the same results.
     */
    public void changeDrawTo360MinusPlus() throws ConstructionException
    {
        Vector2d aV = new Vector2d();
        Vector2d sV = new Vector2d();
        Vector2d eV = new Vector2d();
        double[] a = ConstructionMath.ll_360minus_angle(this.apexPosition.v(), this.startPosition.v(), this.apexPosition.v(), this.endPosition.v(), aV, sV, eV);
        double theta = a[0];

        Vector2d sLen = Vector2d.subtract(sV, aV);
        sLen.normalize();
        sLen.multiply(theta);
        Vector2d sdV = Vector2d.add(aV, sLen);

        Vector2d eLen = Vector2d.subtract(eV, aV);
        eLen.normalize();
        eLen.multiply(theta);
        Vector2d edV = Vector2d.add(aV, eLen);

        Vector2d cleV = Vector2d.subtract(edV, aV);
        cleV.normalize();
        cleV.multiply(theta * 0.8);
        this.drawArcEnd = new Position2d(Vector2d.add(aV, cleV));
        this.drawStartPosition = new Position2d(sdV);
        this.drawEndPosition = new Position2d(edV);
        this.drawApexPosition = new Position2d(aV);
    }

    public Position2d getStartPosition() {
        return startPosition;
    }

    public Position2d getEndPosition() {
        return endPosition;
    }

    public Position2d getApexPosition() {
        return apexPosition;
    }

    /**
     * Returns the stored angle, not the theta that the changeDraw methods compute.
     */
    public double getTheta() {
        return angle;
    }

    /**
     * Changes only the stored value; the draw positions are not recomputed.
     */
    public void setTheta(double angle) {
        this.angle = angle;
    }

    public Position2d getDrawStartPosition() {
        return drawStartPosition;
    }

    public Position2d getDrawEndPosition() {
        return drawEndPosition;
    }

    public Position2d getDrawApexPosition() {
        return drawApexPosition;
    }

    @Override
    public String toString() {
        return this.startPosition.toString() + " " + this.endPosition.toString() + " " + this.apexPosition.toString();
    }

    public Position2d getArcStart() {
        return arcStart;
    }

    public Position2d getArcEnd() {
        return arcEnd;
    }

    public Position2d getDrawArcEnd() {
        return drawArcEnd;
    }
}
