/*
 * Shows toasts and simple dialogs for an activity. At most one toast from this class is visible at
 * a time, because each new one cancels the last. The yes/no prompt takes its button labels from
 * GlobalText, so they follow the selected language.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lanbetor.m1.R;

public class GlobalUtility {
    private static Toast currentToast;

    public static void showToast(Activity activity, String message) {
        // Only this path honours the DisplayToastMessages setting.
        if (! GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) return;
        alwaysShowToast(activity, message);
    }

    public static void alwaysShowToast(Activity activity, String message) {
        // The previous toast is cancelled even when activity is null, so a null activity just
        // hides it.
        if (currentToast != null) currentToast.cancel();
        if (activity != null) {
            currentToast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            currentToast.show();
        }
    }

    public static void showAlert(Activity activity, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The alert has no buttons; being cancelable, it is dismissed with back.
        builder.setMessage(message).setCancelable(true);
        builder.setTitle(title);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void promptYesNo(Activity activity, String title, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener) {
        // The dark device-default theme is used here but not in showAlert.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK );
        builder.setTitle(title);
        builder.setPositiveButton(GlobalText.get(R.string.yes), positiveOnClickListener);
        builder.setNegativeButton(GlobalText.get(R.string.no), negativeOnClickListener);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
