package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanbetor.m1.displayable.IUpdateSomething;

// SKELETON: to be written for real (issue 4).
public class GlobalProbe {
    public enum ProbeType { AutoOpticalEdge, ManualOpticalEdge, Crosshair, TeachOpticalEdge }
    public static ProbeType getCurrentProbe() { return ProbeType.Crosshair; }
    public static void setCurrentProbe(ProbeType probeType) {}
    public static void updateBasedOnCurrentProbe() {}
    public static void popupProbeSelector(Activity activity, AlertDialog alert, IUpdateSomething updater) {}
}
