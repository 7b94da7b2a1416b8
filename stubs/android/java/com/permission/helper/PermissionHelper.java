package com.permission.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.permission.helper's PermissionHelper: checks runtime permissions and asks the
 * user for the missing ones. The request goes through a headless fragment added to the activity,
 * which receives the user's answer and reports it to the PermissionCallback.
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "com.permission.helper.request";
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        return missing(context, permissions).isEmpty();
    }

    /**
     * Reports onGranted at once when nothing is missing; otherwise asks for the missing
     * permissions and reports onGranted, or onDenied with the first refused one.
     */
    public void requestPermissions(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Asks once when first created (it is retained across configuration changes, so it doesn't ask
     * again) and removes itself after reporting the answer.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1;

        private String[] permissions;
        private PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (permissions == null) {
                // Re-created by the system after the process died: the request is gone with it.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            String refused = null;
            for (int i = 0; i < permissions.length && refused == null; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused = permissions[i];
                }
            }
            // An empty answer means the request was interrupted: nothing was granted.
            if (permissions.length == 0) {
                refused = this.permissions[0];
            }
            if (refused == null) {
                callback.onGranted();
            } else {
                callback.onDenied(refused);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
