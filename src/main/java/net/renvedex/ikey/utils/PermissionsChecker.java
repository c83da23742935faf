package net.renvedex.ikey.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检测
 */
public class PermissionsChecker {

    private Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True when any one of the permissions is not granted to the app.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
