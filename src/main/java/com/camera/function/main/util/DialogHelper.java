/*
 * Shows an alert over the current top activity after a permission was refused for good, with a
 * button that takes the user to the app's details page in system settings.
 */
package com.camera.function.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

import nice.video.editor.R;

/**
 * Dialogs shown around permission requests.
 */
public class DialogHelper {

    /**
     * Tells over the top activity that a permission was denied for good, and offers the app's
     * settings page, where it can still be granted.
     */
    public static void showPermissionDeniedDialog() {
        // The dialog is built and shown right here, so the call must come from the main thread
        // while an activity is on top.
        Activity activity = ActivityUtils.getTopActivity();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.permission_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.launchAppDetailsSettings();
                    }
                })
                .show();
    }
}
