/*
 * Do-nothing undo entry whose endGroup returns true, closing a grouped undo; it carries the toast
 * message supplied by the caller.
 */
package com.lanbetor.undo;

import android.app.Activity;

public class EndUndo implements IUndoable {
    private String toastMessage;
    public EndUndo(String toastMessage) { this.toastMessage = toastMessage; }
    public String getToastMessage() { return toastMessage; }
    public void action(Activity activity) {
    }
    public boolean beginGroup() { return false; }
    public boolean endGroup() { return true; }
}
