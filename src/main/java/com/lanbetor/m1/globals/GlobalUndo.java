/*
 * Keeps a bounded history of IUndoable entries, newest at the end. Entries whose beginGroup or
 * endGroup is true bracket a group that is undone or discarded as one unit. A nesting counter ends
 * each operation when it returns to zero.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;

import com.lanbetor.undo.IUndoable;

import java.util.ArrayList;

public class GlobalUndo {
    private static ArrayList<IUndoable> list = new ArrayList<>();

    public static void clear() {
        list.clear();
    }

    public static void add(IUndoable undoFeature) {
        // The size is checked before adding, so the list holds at most 101 entries.
        while (list.size() > 100) {
            removeOldestUndoOrGroupUndo();
        }
        list.add(undoFeature);
    }

    public static void removeOldestUndoOrGroupUndo() {
        // Scanning from the oldest end reverses the roles: endGroup opens and beginGroup closes.
        // For [E, x, B], E raises the level to 1, x keeps it at 1 and B drops it to 0, so all
        // three are removed. An entry with neither flag is removed alone.
        int nestingLevel = 0;
        boolean removedOne = false;
        while (list.size() > 0 && ! removedOne) {
            IUndoable undoFeature = list.remove(0);
            if (undoFeature.beginGroup()) {
                nestingLevel--;
            }
            if (undoFeature.endGroup()) {
                nestingLevel++;
            }
            if (nestingLevel == 0) {
                removedOne = true;
            }
        }
    }

    public static void undo(Activity activity) {
        int nestingLevel = 0;
        boolean didOne = false;
        while (list.size() > 0 && ! didOne) {
            // Popping from the newest end, beginGroup opens a group. For the same [E, x, B] the
            // actions run for B, then x, then E.
            IUndoable undoFeature = list.remove(list.size()-1);
            if (undoFeature.beginGroup()) {
                nestingLevel++;
            }
            if (undoFeature.endGroup()) {
                nestingLevel--;
            }
            undoFeature.action(activity);
            if (undoFeature.getToastMessage().length() > 0) {
                // alwaysShowToast ignores the DisplayToastMessages setting; each toast cancels the
                // previous one, so only the last message of a group stays visible.
                GlobalUtility.alwaysShowToast(activity, undoFeature.getToastMessage());
            }
            if (nestingLevel == 0) {
                didOne = true;
            }
        }
    }

    public static boolean showUndoButton() {
        // The button also shows in Measuring mode even when there is nothing to undo.
        return list.size() > 0 || GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring;
    }
}
