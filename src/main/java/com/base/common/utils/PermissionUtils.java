package com.base.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
  public static final int MY_PERMISSIONS_REQUEST_STORAGE_CAMERA_X = 0x4;
  public static final int MY_PERMISSIONS_REQUEST_CAMERA_CAMERA_X = 0x5;

  public static boolean hasPermission(Context context,
                                      String permission) {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
  }

  public static void showExceptionDialog(final Context context, String msg) {

    new AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle("Tip")
            .setMessage(msg)
            .setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                      }
                    })
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                startAppSettings(context);
              }
            })
            .show();
  }

  public static void showRequestPermissionRationale(final Activity activity,int permission_code) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
    String permissions[] = null;
    String contents = null;
    boolean showRequestRationale = false;
    if (permission_code==MY_PERMISSIONS_REQUEST_STORAGE_CAMERA_X){
      showRequestRationale = true;
      contents = "Storage read/write permission is required to save photos";
      permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }else if (permission_code == MY_PERMISSIONS_REQUEST_CAMERA_CAMERA_X){
      showRequestRationale = true;
      contents = "Camera permission is required to preview";
      permissions = new String[] { Manifest.permission.CAMERA };
    }
    final String[]  permissions_f = permissions;
    if (showRequestRationale){
      new AlertDialog.Builder(activity)
              .setTitle("Permission required")
              .setMessage(contents)
              .setIcon(android.R.drawable.ic_dialog_alert)
              .setPositiveButton(android.R.string.ok,null)
              .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                  ActivityCompat.requestPermissions(activity,
                          permissions_f, permission_code);
                }
              })
              .show();
    }
  }


  public static void startAppSettings(Context context) {
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + context.getPackageName()));
    context.startActivity(intent);
  }
}
