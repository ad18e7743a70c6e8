/*
 * Lets a Weex script ask for Android runtime permissions through a PermissionUtil task built on
 * the application context. Both methods log the granted or denied outcome.
 * requestPermissionForResult also reports it to the script as true or false. A null or empty
 * permission array returns at once, with no request and no callback.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Arrays;

public class WeexPermissionRequestModule extends MessageBaseWXModule {

    private static final String TAG = "WeexPermissionRequest";

    /**
     * 请求权限
     *
     * @param permissions 权限列表
     * @param rationale   权限描述提示文案
     */
    @JSMethod
    public void requestPermission(final String[] permissions, String rationale) {
        // Nothing is built for an empty array, so the caller gets no log entry and no outcome.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        PermissionUtil.PermissionRequestTask task = PermissionUtil
                .buildPermissionTask(Env.getApplication(), permissions)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        MessageLog.e(TAG, Arrays.toString(permissions) + ": Granted");
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        MessageLog.e(TAG, Arrays.toString(permissions) + ": Denied");
                    }
                });
        // The rationale text is set only when it is non-empty; otherwise the task uses whatever it
        // shows by default.
        if (!TextUtils.isEmpty(rationale)) {
            task.setRationalStr(rationale);
        }
        task.execute();
    }

    /**
     * Same flow as requestPermission, but the callback receives true on grant and false on denial.
     * A null callback still gets the request and the log entry.
     */
    @JSMethod
    public void requestPermissionForResult(final String[] permissions, final JSCallback callback, String rationale) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        PermissionUtil.PermissionRequestTask task = PermissionUtil
                .buildPermissionTask(Env.getApplication(), permissions)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        MessageLog.e(TAG, Arrays.toString(permissions) + ": Granted");
                        if (callback != null)
                            callback.invoke(true);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        MessageLog.e(TAG, Arrays.toString(permissions) + ": Denied");
                        if (callback != null)
                            callback.invoke(false);
                    }
                });
        if (!TextUtils.isEmpty(rationale)) {
            task.setRationalStr(rationale);
        }
        task.execute();
    }
}
