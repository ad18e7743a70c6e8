/*
 * Builds permission request tasks and carries them through Android's runtime permission flow. A
 * caller gets a PermissionRequestTask from buildPermissionTask or buildSystemAlertPermissionTask,
 * sets its runnables and rationale text, and calls execute. execute either runs a runnable at
 * once, or stores the task in sCurrentPermissionRequestTask and starts PermissionActivity. The
 * activity's results come back through the static onRequestPermissionsResult or onActivityResult,
 * which give the stored task one granted flag and clear the field. The pending task lives in one
 * static field, so a later execute replaces a task that is still waiting.
 */
package com.taobao.runtimepermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

/**
 * to adapte In Android 6.0, permissions are changed into runtime permissions
 */
public final class PermissionUtil {

    /**
     * Shared hook: when it is non-null, each method of the outer class passes its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /** set a permission interruptor **/
    public static IPermissionInterrupt iPermissionInterrupt;
    /**
     * Set just before PermissionActivity is started and cleared by the two result callbacks; it
     * holds a single task, so a second request that starts before the first result replaces the
     * first.
     */
    public static PermissionRequestTask sCurrentPermissionRequestTask;

    /**
     * @param context context
     * @return the builder for the task
     */
    public synchronized static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PermissionRequestTask)ipChange.ipc$dispatch("buildPermissionTask.(Landroid/content/Context;[Ljava/lang/String;)Lcom/taobao/runtimepermission/PermissionUtil$PermissionRequestTask;", new Object[]{context, permissions});
        } else {
            // Rejects a null context and a null or empty array with NullPointerException, so
            // execute can read permissions[0] and permissions.length without further checks.
            if (context == null) {
                throw new NullPointerException("context can not be null");
            }
            if (permissions == null || permissions.length == 0) {
                throw new NullPointerException("permissions can not be null");
            }
            PermissionRequestTask task = new PermissionRequestTask();
            // The task keeps an application context rather than the caller's Activity; execute
            // relies on this when it adds FLAG_ACTIVITY_NEW_TASK for a context that is not an
            // Activity.
            if (context instanceof Application) {
                task.context = context;
            } else {
                task.context = context.getApplicationContext();
            }
            task.permissions = permissions;
            return task;
        }
    }

    /**
     * build a task for SYSTEM_ALERT_WINDOW permission request
     * Runnable permissionGrantedRunnable = xxx; Runnable permissionDeniedRunnable = xxx;
     * buildSystemAlertPermissionTask(Activity activity) .setTaskOnPermissionGranted(permissionGrantedRunnable)
     * .setTaskOnPermissionDenied(permissionDeniedRunnable) .execute();
     * @param activity activity used in setting activity
     * @return the builder for the task
     */
    public synchronized static PermissionRequestTask buildSystemAlertPermissionTask(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PermissionRequestTask)ipChange.ipc$dispatch("buildSystemAlertPermissionTask.(Landroid/app/Activity;)Lcom/taobao/runtimepermission/PermissionUtil$PermissionRequestTask;", new Object[]{activity});
        } else {
            // Produces the one-element array that execute recognises as the overlay case, sending
            // it to the overlay settings path instead of a runtime request.
            return buildPermissionTask(activity, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"});
        }
    }

    /**
     * call this method in activity's onRequestPermissionResult
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestPermissionsResult.(I[Ljava/lang/String;[I)V", new Object[]{requestCode, permissions, grantResults});
        } else {
            // Only grantResults decide the outcome, not requestCode or permissions. The stored
            // task gets a single flag that is true only if every entry is granted, and the field
            // is cleared so that task is completed once.
            if (sCurrentPermissionRequestTask != null) {
                sCurrentPermissionRequestTask.onPermissionGranted(verifyPermissions(grantResults));
                sCurrentPermissionRequestTask = null;
            }
        }
    }

    /**
     * for SYSTEM_ALERT_WINDOW permission request result call this method in activity's onActivityResult
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{requestCode, resultCode, data});
        } else {
            if (sCurrentPermissionRequestTask != null) {
                // The outcome is read from Settings.canDrawOverlays with the task's context at
                // this moment, not from resultCode or data; getContext is evaluated before
                // onPermissionGranted nulls the context.
                sCurrentPermissionRequestTask.onPermissionGranted(Settings.canDrawOverlays(sCurrentPermissionRequestTask
                    .getContext()));
            }
            sCurrentPermissionRequestTask = null;
        }
    }

    /**
     * Check the permission grant result.
     * @param grantResults grant result
     * @return true if there is at least one result and all results are granted (0)
     */
    private static boolean verifyPermissions(int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("verifyPermissions.([I)Z", new Object[]{grantResults})).booleanValue();
        } else {
            // An empty array counts as denied. So {} gives false, {0, 0} gives true, and {0, -1}
            // stops at the -1 and gives false.
            if (grantResults.length < 1) {
                return false;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * the permission request task
     */
    public static class PermissionRequestTask {
        /**
         * The task's own hook, with the same forwarding rule as the outer class's field.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * Set by buildPermissionTask. destroy sets it to null, together with both runnables, once
         * a result has been delivered.
         */
        public Context context;
        public String[] permissions;
        private Runnable permissionGrantedRunnable;
        private Runnable permissionDeniedRunnable;
        /**
         * Rationale text. PermissionTransfer.transfer turns it, with the missing permissions, into
         * the "explain" extra of the started activity. It stays null unless setRationalStr is
         * called.
         */
        public String explain;

        public Context getContext() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Context)ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
            } else {
                return context;
            }
        }

        public PermissionRequestTask setRationalStr(String explain) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (PermissionRequestTask)ipChange.ipc$dispatch("setRationalStr.(Ljava/lang/String;)Lcom/taobao/runtimepermission/PermissionUtil$PermissionRequestTask;", new Object[]{this, explain});
            } else {
                this.explain = explain;
                return this;
            }
        }

        /**
         * set the task when all the permissions are granted, must be Non-null
         * @param permissionGrantedRunnable if all the permissions granted when the request finished,
         *            permissionGrantedRunnable will be run
         * @return the builder for the task
         */
        public PermissionRequestTask setTaskOnPermissionGranted(Runnable permissionGrantedRunnable) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (PermissionRequestTask)ipChange.ipc$dispatch("setTaskOnPermissionGranted.(Ljava/lang/Runnable;)Lcom/taobao/runtimepermission/PermissionUtil$PermissionRequestTask;", new Object[]{this, permissionGrantedRunnable});
            } else {
                // Required because execute calls permissionGrantedRunnable.run() with no null
                // check on several paths, so this must be set before execute.
                if (permissionGrantedRunnable == null) {
                    throw new NullPointerException("permissionGrantedRunnable is null");
                }
                this.permissionGrantedRunnable = permissionGrantedRunnable;
                return this;
            }
        }

        /**
         * set the task when permissions denied, allow null
         * @param permissionDeniedRunnable if a permission denied when the request finished,
         *            permissionDeniedRunnable will be run
         * @return builder the builder for the task
         */
        public PermissionRequestTask setTaskOnPermissionDenied(Runnable permissionDeniedRunnable) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (PermissionRequestTask)ipChange.ipc$dispatch("setTaskOnPermissionDenied.(Ljava/lang/Runnable;)Lcom/taobao/runtimepermission/PermissionUtil$PermissionRequestTask;", new Object[]{this, permissionDeniedRunnable});
            } else {
                // Null is allowed. Each place in this class that runs it checks for null first,
                // and it is also passed as is to iPermissionInterrupt.
                this.permissionDeniedRunnable = permissionDeniedRunnable;
                return this;
            }
        }

        /**
         * execute the task
         */
        public void execute() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("execute.()V", new Object[]{this});
            } else {
                // There are three paths by device level. M and above ask at run time.
                // JELLY_BEAN_MR2 up to M only check the current state without asking. Older levels
                // run the granted runnable at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The overlay permission is granted through system settings rather than a
                    // runtime dialog. It gets that path only when it is the sole entry; mixed with
                    // others it goes through checkSelfPermission like the rest.
                    if (permissions.length == 1
                        && permissions[0].equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                        if (!Settings.canDrawOverlays(context)) {
                            Intent intent = new Intent();
                            intent.setClass(context, PermissionActivity.class);
                            intent.putExtra("permissions", permissions);
                            // context is normally the application context from
                            // buildPermissionTask, and starting an activity from a non-Activity
                            // context needs NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Stored before startActivity so that onActivityResult can find the
                            // task and check canDrawOverlays for it.
                            sCurrentPermissionRequestTask = this;
                            context.startActivity(intent);
                        } else {
                            permissionGrantedRunnable.run();
                        }
                    } else {
                        // Collects only the permissions still missing. Example: {CAMERA,
                        // READ_PHONE_STATE} with camera granted and phone state denied on Q or
                        // later gives an empty list, so the granted runnable runs with no prompt.
                        final ArrayList<String> needGrantedPermissions = new ArrayList<String>();
                        for (String permission : permissions) {
                            if (isNeedPermission(permission)) {
                                needGrantedPermissions.add(permission);
                            }
                        }
                        if (needGrantedPermissions.size() == 0) {
                            permissionGrantedRunnable.run();
                        } else {
                            // With an interruptor installed, the request is deferred. The
                            // interruptor gets the missing list, a runnable that builds and starts
                            // the same request as the branch below, and the denied runnable. The
                            // request starts only if that runnable is run.
                            if (iPermissionInterrupt != null) {
                                iPermissionInterrupt
                                        .requestInterrupt(context, needGrantedPermissions, new Runnable() {
                                            public static transient volatile IpChange $ipChange;

                                            @Override
                                            public void run() {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null && ipChange instanceof IpChange) {
                                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                                } else {

                                                    Intent intent = new Intent();
                                                    intent.setClass(context, PermissionActivity.class);
                                                    // NEW_TASK is needed when context is not an
                                                    // Activity, which is the case for the application
                                                    // context stored by buildPermissionTask.
                                                    if (!(context instanceof Activity)) {
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    }
                                                    // The request carries only the missing permissions.
                                                    // Granted ones are not asked again and do not appear
                                                    // in the rationale text built by transfer.
                                                    String[] request = needGrantedPermissions
                                                        .toArray(new String[] {});
                                                    intent.putExtra("permissions", request);
                                                    intent.putExtra("explain", new PermissionTransfer().transfer(
                                                        context, request, explain));
                                                    // Refers to the enclosing task, not this anonymous
                                                    // Runnable. It is set only when the request actually
                                                    // starts, so a result is routed to this task only
                                                    // after the interruptor lets it go ahead.
                                                    sCurrentPermissionRequestTask = PermissionRequestTask.this;
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }, permissionDeniedRunnable);
                            } else {
                                // Starts the same launch as the interruptor's runnable, but
                                // immediately.
                                Intent intent = new Intent();
                                intent.setClass(context, PermissionActivity.class);
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                String[] request = needGrantedPermissions
                                    .toArray(new String[] {});
                                intent.putExtra("permissions", request);
                                intent.putExtra("explain", new PermissionTransfer().transfer(
                                    context, request, explain));
                                sCurrentPermissionRequestTask = this;
                                context.startActivity(intent);
                            }
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Below M nothing is requested. The outcome is only the state reported for the
                    // full array. When no denied runnable is set, a negative result runs nothing.
                    if (TBManifest.Permission.isPermissionGranted(context, permissions)) {
                        permissionGrantedRunnable.run();
                    } else if (permissionDeniedRunnable != null) {
                        permissionDeniedRunnable.run();
                    }
                } else {
                    // Below JELLY_BEAN_MR2 the granted runnable runs with no check at all.
                    permissionGrantedRunnable.run();
                }
            }
        }

        /**
         * 判断系统 permission 状态是否已拿到，是否需要进行 request
         * @param permission 系统 permission
         * @return true：没拿到，需要 request
         */
        private boolean isNeedPermission(String permission) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean)ipChange.ipc$dispatch("isNeedPermission.(Ljava/lang/String;)Z", new Object[]{this, permission})).booleanValue();
            } else {
                // Worked cases: READ_PHONE_STATE not held on a device at Q or later gives deny
                // true and ignore true, so false and it is not requested. The same on P gives
                // true. Any permission already held gives false.
                boolean deny = ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
                boolean targetQPlus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                // The match is by suffix, so any permission name ending in READ_PHONE_STATE is
                // treated the same way.
                boolean isPhoneState = permission.endsWith("READ_PHONE_STATE");
                // from Android Q on, READ_PHONE_STATE is not requested
                boolean ignore = deny && targetQPlus && isPhoneState;
                return deny && !ignore;
            }
        }

        /**
         * when Activity's onRequestPermissionsResult/onActivityResult receives the result, pass it to the task
         */
        public void onPermissionGranted(boolean granted) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPermissionGranted.(Z)V", new Object[]{this, granted});
            } else {
                // Runs exactly one of the two runnables, chosen by the flag, and skips a null one.
                // destroy then drops both runnables and the context, so a repeated call runs
                // nothing.
                if (granted) {
                    if (permissionGrantedRunnable != null) {
                        permissionGrantedRunnable.run();
                    }
                } else {
                    if (permissionDeniedRunnable != null) {
                        permissionDeniedRunnable.run();
                    }
                }
                destroy();
            }
        }

        /**
         * Releases the context and runnables once a result has been handled. permissions and
         * explain are left as they are.
         */
        private void destroy() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            } else {
                context = null;
                permissionGrantedRunnable = null;
                permissionDeniedRunnable = null;
            }
        }
    }
}
