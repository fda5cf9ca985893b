// Stand-in for XXPermissions (not served here): only what the code calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    /** never: the user asked not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
