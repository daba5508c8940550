package com.dorrofen.base.framwork.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests through a hidden fragment added to the activity, so the result
 * comes back to the listener instead of the activity's onRequestPermissionsResult.
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil_fragment";
    /**
     * The result handler ignores any other request code.
     */
    private static final int REQUEST_CODE = 0x2B;

    private final FragmentActivity activity;

    public PermissionUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls onGranted at once when all permissions are already granted (always below Android 6);
     * otherwise asks the user for the missing ones and reports the outcome.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below Android 6 there is no runtime prompt, so the listener is told the permissions are
        // granted without asking.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted();
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Looked up by tag so that repeated requests reuse one fragment instead of adding another.
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment synchronously, so it is attached before request is
            // called on it. Like any commit, it throws after the activity has saved its state.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.request(missing.toArray(new String[missing.size()]), listener);
    }

    /**
     * Headless fragment that performs the request and hands the result to the listener.
     */
    public static class PermissionFragment extends Fragment {

        private PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The instance is retained so the pending listener survives a configuration change
            // while the system dialog is up.
            setRetainInstance(true);
        }

        void request(String[] permissions, PermissionListener listener) {
            // Only one listener is held; a second request before the first result replaces it.
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // The listener is taken and cleared first, so each request reports at most once.
            PermissionListener callback = listener;
            listener = null;
            List<String> denied = new ArrayList<>();
            List<String> neverAsk = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // After a refusal, false here means the user chose "don't ask again".
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAsk.add(permissions[i]);
                    }
                }
            }
            // Exactly one callback fires. Any never-ask permission sends only those to
            // onShouldShowRationale; otherwise onDenied gets every refused permission.
            if (denied.isEmpty()) {
                callback.onGranted();
            } else if (!neverAsk.isEmpty()) {
                callback.onShouldShowRationale(neverAsk);
            } else {
                callback.onDenied(denied);
            }
        }
    }
}
