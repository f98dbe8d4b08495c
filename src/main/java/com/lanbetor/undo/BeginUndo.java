/*
 * Do-nothing undo entry; beginGroup returns true, marking where a grouped undo sequence starts.
 */
package com.lanbetor.undo;

import android.app.Activity;

public class BeginUndo implements IUndoable {
    public String getToastMessage() { return ""; }
    public void action(Activity activity) {
    }
    public boolean beginGroup() { return true; }
    public boolean endGroup() { return false; }
}
