// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves: only the
// members this app calls, answered from the platform's own permission state.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    private AndPermission() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when one permission is denied and the activity is not to show a rationale for it. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** The file's content Uri, served by the FileProvider that the manifest declares. */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", file);
    }

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    public static final class Options {
        private final Activity activity;

        Options(Activity activity) {
            this.activity = activity;
        }

        public Runtime runtime() {
            return new Runtime(activity);
        }
    }

    public static final class Runtime {
        private final Activity activity;

        Runtime(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            return new Request(activity, permissions);
        }

        public Setting setting() {
            return new Setting(activity);
        }
    }

    public static final class Request {
        private final Activity activity;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public Request onGranted(Action<List<String>> action) {
            granted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            denied = action;
            return this;
        }

        public void start() {
            Action<List<String>> action = hasPermissions(activity, permissions) ? granted : denied;
            if (action != null) {
                action.onAction(Arrays.asList(permissions));
            }
        }
    }

    public static final class Setting {
        private final Activity activity;

        Setting(Activity activity) {
            this.activity = activity;
        }

        /** Opens the system's details page of this app for a result with the given code. */
        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
