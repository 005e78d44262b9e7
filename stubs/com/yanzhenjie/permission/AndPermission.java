// Stand-in for AndPermission (not served): checks runtime permissions with the platform and asks
// for the missing ones through the activity's permission request; the answer is read back when
// the activity resumes (granted when every permission is held, else denied).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    private static final int REQUEST_CODE = 0x5eed;

    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public Runtime runtime() {
        return new Runtime();
    }

    public class Runtime {
        public Request permission(String[] permissions) {
            return new Request(permissions);
        }
    }

    public class Request {
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(String[] permissions) {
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

        /** Asks for the permissions not held yet; the answer comes when the activity resumes. */
        public void start() {
            // Unlike AndPermission, which requests through its own activity from any Context, this
            // stub asks the user only when the context is an Activity; for any other context that
            // lacks a permission, it answers at once from what is already held, so onDenied
            // receives the missing permissions.
            if (hasPermissions(context, permissions) || !(context instanceof Activity)) {
                answer();
                return;
            }
            final Activity activity = (Activity) context;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity resumed) {
                    if (resumed == activity) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        answer();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }
            });
            activity.requestPermissions(permissions, REQUEST_CODE);
        }

        private void answer() {
            List<String> held = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                (hasPermissions(context, new String[] {permission}) ? held : missing).add(permission);
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
