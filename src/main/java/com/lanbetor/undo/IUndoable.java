/*
 * Undo entry contract: toast text, restoring action, and group-boundary flags.
 */
package com.lanbetor.undo;

import android.app.Activity;

public interface IUndoable {
    String getToastMessage();
    void action(Activity activity);
    boolean beginGroup();
    boolean endGroup();
}
