/*
 * Holds process-wide on/off flags for board features and models in static fields, and each one is
 * false until its setter runs. Every flag has one getter and one setter that read and write it
 * directly, with no checks between flags, so m1 and m2, for example, can both be true. The valid
 * flag is stored separately and no other getter depends on it. Code that sets up the board must
 * call the setters before readers rely on the getters, since until then every getter returns
 * false.
 */
package com.lanbetor.m1.globals;

public class GlobalBoardOptions {
    /**
     * Changed only by set_valid; no getter here checks it, so callers must test is_valid
     * themselves before trusting the other flags.
     */
    private static boolean valid = false;

    /**
     * Separate from cnc; the two flags are set and read independently, and changing one never
     * changes the other.
     */
    private static boolean cncHW = false;

    private static boolean opticalEdge = false;
    private static boolean lanbetorBox = false;

    private static boolean uec143 = false;

    private static boolean mnc140 = false;

    private static boolean fov = false;
    private static boolean ved = false;
    private static boolean qAxis = false;
    private static boolean zAxis = false;

    private static boolean touchProbe = false;
    private static boolean zoomDevice = false;
    private static boolean lightcontrol = false;
    private static boolean io = false;
    private static boolean ge = false;
    private static boolean vx = false;
    private static boolean d1 = false;

    private static boolean oex = false;
    /**
     * Independent of cncHW, despite the similar name; each has its own getter and setter.
     */
    private static boolean cnc = false;

    /**
     * Model flags with no exclusivity enforced; set_m1Lite writes m1Lite, which is read back
     * through is_r1 rather than through a getter named after it.
     */
    private static boolean m1 = false;
    private static boolean m1Lite = false;
    private static boolean m2 = false;
    private static boolean m3 = false;

    /**
     * Like every flag here, defaults to false and changes only through its own setter.
     */
    private static boolean crosshairOnly = false;
    private static boolean measureFromBitmap = false;


    /**
     * Returns only what set_valid last stored, or false if it was never called.
     */
    public static boolean is_valid() {
        return valid;
    }
    public static boolean is_cncHW() {
        return cncHW;
    }
    public static boolean is_opticalEdge() {
        return opticalEdge;
    }
    public static boolean is_lanbetorBox() {
        return lanbetorBox;
    }
    public static boolean is_uec143() {
        return uec143;
    }
    public static boolean is_mnc140() {
        return mnc140;
    }
    public static boolean is_fov() {
        return fov;
    }
    public static boolean is_ved() {
        return ved;
    }
    public static boolean is_qAxis() {
        return qAxis;
    }
    public static boolean is_zAxis() {
        return zAxis;
    }
    public static boolean is_touchProbe() {
        return touchProbe;
    }
    public static boolean is_zoomDevice() {
        return zoomDevice;
    }
    public static boolean is_lightcontrol() {
        return lightcontrol;
    }
    public static boolean is_io() {
        return io;
    }
    public static boolean is_ge() {
        return ge;
    }
    public static boolean is_vx() {
        return vx;
    }
    public static boolean is_d1() {
        return d1;
    }
    public static boolean is_oex() {
        return oex;
    }
    public static boolean is_cnc() {
        return cnc;
    }
    public static boolean is_m1() { return m1; }
    public static boolean is_m2() { return m2; }
    public static boolean is_m3() { return m3; }
    /**
     * Returns the m1Lite flag; there is no is_m1Lite, so code that called set_m1Lite reads the
     * result here.
     */
    public static boolean is_r1() { return m1Lite; }
    public static boolean is_crosshairOnly() {
        return crosshairOnly;
    }
    public static boolean is_measureFromBitmap() {
        return measureFromBitmap;
    }


    /**
     * Records only the value passed in; it does not reset or check any other flag.
     */
    public static void set_valid(boolean valid) {
        GlobalBoardOptions.valid = valid;
    }
    public static void set_cncHW(boolean cncHW) {
        GlobalBoardOptions.cncHW = cncHW;
    }
    public static void set_opticalEdge(boolean opticalEdge) {
        GlobalBoardOptions.opticalEdge = opticalEdge;
    }
    public static void set_lanbetorBox(boolean lanbetorBox) {
        GlobalBoardOptions.lanbetorBox = lanbetorBox;
    }
    public static void set_uec143(boolean uec143) {
        GlobalBoardOptions.uec143 = uec143;
    }
    public static void set_mnc140(boolean mnc140) {
        GlobalBoardOptions.mnc140 = mnc140;
    }
    public static void set_fov(boolean fov) {
        GlobalBoardOptions.fov = fov;
    }
    public static void set_ved(boolean ved) {
        GlobalBoardOptions.ved = ved;
    }
    public static void set_qAxis(boolean qAxis) {
        GlobalBoardOptions.qAxis = qAxis;
    }
    public static void set_zAxis(boolean zAxis) {
        GlobalBoardOptions.zAxis = zAxis;
    }
    public static void set_touchProbe(boolean touchProbe) {
        GlobalBoardOptions.touchProbe = touchProbe;
    }
    public static void set_zoomDevice(boolean zoomDevice) {
        GlobalBoardOptions.zoomDevice = zoomDevice;
    }
    public static void set_lightcontrol(boolean lightcontrol) {
        GlobalBoardOptions.lightcontrol = lightcontrol;
    }
    public static void set_io(boolean io) {
        GlobalBoardOptions.io = io;
    }
    public static void set_ge(boolean ge) {
        GlobalBoardOptions.ge = ge;
    }
    public static void set_vx(boolean vx) {
        GlobalBoardOptions.vx = vx;
    }
    public static void set_d1(boolean d1) {
        GlobalBoardOptions.d1 = d1;
    }
    public static void set_oex(boolean oex) {
        GlobalBoardOptions.oex = oex;
    }
    public static void set_cnc(boolean cnc) {
        GlobalBoardOptions.cnc = cnc;
    }
    public static void set_m1(boolean m1) { GlobalBoardOptions.m1 = m1; }
    /**
     * The stored value comes back through is_r1.
     */
    public static void set_m1Lite(boolean m1Lite) { GlobalBoardOptions.m1Lite = m1Lite; }
    public static void set_m2(boolean m2) { GlobalBoardOptions.m2 = m2; }
    public static void set_m3(boolean m3) { GlobalBoardOptions.m3 = m3; }
    public static void set_crosshairOnly(boolean crosshairOnly) {
        GlobalBoardOptions.crosshairOnly = crosshairOnly;
    }
    public static void set_measureFromBitmap(boolean measureFromBitmap) {
        GlobalBoardOptions.measureFromBitmap = measureFromBitmap;
    }
}
