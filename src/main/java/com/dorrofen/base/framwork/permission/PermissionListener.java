package com.dorrofen.base.framwork.permission;

import java.util.List;

/**
 * Result of a PermissionUtil request.
 */
public interface PermissionListener {

    /**
     * Every requested permission is granted.
     */
    void onGranted();

    /**
     * Some permissions were refused, and the system will still ask for them next time.
     */
    void onDenied(List<String> deniedPermissions);

    /**
     * Some permissions were refused with "don't ask again"; they can now only be turned on in the
     * system settings.
     */
    void onShouldShowRationale(List<String> deniedPermissions);
}
