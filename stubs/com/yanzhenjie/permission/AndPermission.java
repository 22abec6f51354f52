// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves: only the
// members this app calls, answered from the platform's own permission state; a request that is not
// granted yet is asked of the platform through a headless fragment.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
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

        /** Grants at once what is already granted; else asks the platform and answers when the user has. */
        public void start() {
            if (hasPermissions(activity, permissions)) {
                answer(granted, Arrays.asList(permissions));
                return;
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.request = this;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
            fragment.requestPermissions(permissions, 1);
        }

        /** A dismissed prompt answers nothing, so what it does not name as granted is denied. */
        void answered(String[] asked, int[] results) {
            List<String> refused = new ArrayList<>(Arrays.asList(permissions));
            for (int i = 0; i < asked.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    refused.remove(asked[i]);
                }
            }
            if (refused.isEmpty()) {
                answer(granted, Arrays.asList(permissions));
            } else {
                answer(denied, refused);
            }
        }

        private static void answer(Action<List<String>> action, List<String> permissions) {
            if (action != null) {
                action.onAction(permissions);
            }
        }
    }

    /** Receives the platform's answer for one request, hands it on and removes itself. */
    public static final class PermissionFragment extends Fragment {
        private Request request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) { // a fragment that the system restored holds no request
                request.answered(permissions, grantResults);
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
