/* Stand-in for the verify-identity SDK's module engine (outside SDK): keeps the screens of the running verification
 * modules, shows the engine's alerts over the front one, and ends a module: its screens close and its result (null:
 * go on to the payment password; a DefaultModuleResult's code; the server's MICRpcResponse) is kept by verify id. */
package com.alipay.mobile.verifyidentity.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroModuleContext {

    private static final MicroModuleContext INSTANCE = new MicroModuleContext();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Activity>> screens = new HashMap<>();
    private final Map<String, Object> results = new HashMap<>();
    private Activity front;

    public static MicroModuleContext getInstance() {
        return INSTANCE;
    }

    public synchronized void addScreen(String verifyId, Activity activity) {
        List<Activity> list = screens.get(verifyId);
        if (list == null) {
            list = new ArrayList<>();
            screens.put(verifyId, list);
        }
        list.add(activity);
        front = activity;
    }

    public synchronized void removeScreen(String verifyId, Activity activity) {
        List<Activity> list = screens.get(verifyId);
        if (list != null) {
            list.remove(activity);
        }
        if (front == activity) {
            front = null;
        }
    }

    public void alert(final String title, final String message, final String positive,
                      final DialogInterface.OnClickListener positiveListener, final String negative,
                      final DialogInterface.OnClickListener negativeListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = front;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setCancelable(false).setPositiveButton(positive, positiveListener);
                if (negative != null) {
                    builder.setNegativeButton(negative, negativeListener);
                }
                builder.show();
            }
        });
    }

    public void notifyAndFinishModule(final String verifyId, String token, String moduleName, Object result) {
        final List<Activity> toClose;
        synchronized (this) {
            results.put(verifyId, result);
            List<Activity> list = screens.remove(verifyId);
            toClose = list == null ? new ArrayList<Activity>() : list;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : toClose) {
                    activity.finish();
                }
            }
        });
    }

    public synchronized Object getModuleResult(String verifyId) {
        return results.get(verifyId);
    }
}
