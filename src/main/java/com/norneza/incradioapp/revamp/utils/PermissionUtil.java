/*
 * Checks whether a single runtime permission has been granted, and requests one.
 */
package com.norneza.incradioapp.revamp.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of the platform.
 */
public class PermissionUtil {

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The request returns at once; the outcome arrives later in the activity's
        // onRequestPermissionsResult, under the same requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
