// Stand-in for the TedPermission library (no registry serves this form of it): a working
// replacement whose check() asks the system whether each permission is granted to the context.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onPermissionGranted when every permission is granted, else onPermissionDenied with those
     * that are not.
     */
    public void check() {
        // Never asks the user, unlike TedPermission, which requests ungranted permissions first;
        // here the listener is called at once, still inside check().
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
