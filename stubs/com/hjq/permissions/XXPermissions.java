// Stand-in for XXPermissions (not served here), a small working replacement: a permission that is
// held is granted at once, any other is asked of the system and its answer reported.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XXPermissions {
    private static int requests;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        ((ComponentActivity) activity).getActivityResultRegistry().register("XXPermissions" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    List<String> denied = new ArrayList<>();
                    boolean never = false;
                    for (String p : missing) {
                        if (!Boolean.TRUE.equals(result.get(p))) {
                            denied.add(p);
                            never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                        }
                    }
                    // A partial grant reaches only onDenied here, whereas XXPermissions also calls
                    // onGranted with the granted ones and allGranted false.
                    if (denied.isEmpty()) {
                        callback.onGranted(permissions, true);
                    } else {
                        callback.onDenied(denied, never);
                    }
                }).launch(missing.toArray(new String[0]));
    }

    /** The app's settings page, where permissions are switched on. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permission list is ignored here and the app's details page always opens;
        // XXPermissions picks a settings page suited to the permissions.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
