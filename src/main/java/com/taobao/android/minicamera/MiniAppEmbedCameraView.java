/*
 * Embeds a native camera inside a WindVane web page and reports camera events back to the page's
 * script. generateView creates a TBMiniAppCamera, attaches iCameraCallback, and asks for the
 * CAMERA permission; camera init only runs through PermissionCallback.onPermissionsGranted. The
 * grant arrives either at once or later through a local broadcast caught by PerReceiver. Each
 * callback event becomes a JSON object tagged with bridgeId and fired as "embedviewevent". The
 * host's pause, resume and destroy calls are passed on to the camera, and onDestroy also removes a
 * receiver still waiting for a permission result.
 */
package com.taobao.android.minicamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.minivideo.utils.LogUtils;
import com.uc.webview.export.extension.EmbedViewConfig;

import java.util.ArrayList;
import java.util.List;

public class MiniAppEmbedCameraView extends BaseEmbedView {
    public static transient volatile IpChange $ipChange;
    /**
     * Set by generateView through a cast, so the embed host must supply an Activity as the
     * context.
     */
    public Activity mContext;
    /**
     * Null until generateView runs, which is why each lifecycle method checks it first.
     */
    public TBMiniAppCamera tbMiniAppCamera;
    /**
     * Holds the viewId given to init; every event sent to the page carries it so the script can
     * tell which embedded camera fired.
     */
    public String bridgeId = "";
    /**
     * Set only when a permission request has been sent; onDestroy unregisters it if it is still
     * held.
     */
    private PerReceiver mPerReceiver;
    /**
     * Only scanSuccess, onError and onStop reach the page; deviceState and flashState do nothing
     * unless dispatched through IpChange.
     */
    public ICameraCallback iCameraCallback = new ICameraCallback() {
        public static transient volatile IpChange $ipChange;
        public void scanSuccess(Object qrCode) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("scanSuccess.(Ljava/lang/Object;)V", new Object[]{this, qrCode});
            } else {
                LogUtils.logi("MiniAppEmbedCameraView", "scanSuccess");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("bridgeId", MiniAppEmbedCameraView.this.bridgeId);
                jSONObject.put("eventType", "scancode");
                // String.valueOf turns the scanned value into text, so a null code becomes the
                // string "null"; the fired payload looks like
                // {"bridgeId":id,"eventType":"scancode","data":text}.
                jSONObject.put("data", (Object) String.valueOf(qrCode));
                MiniAppEmbedCameraView.this.webView.fireEvent("embedviewevent", jSONObject.toJSONString());
            }
        }

        public void onError(Object error) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onError.(Ljava/lang/Object;)V", new Object[]{this, error});
            } else {
                LogUtils.logi("MiniAppEmbedCameraView", "onError");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("bridgeId", MiniAppEmbedCameraView.this.bridgeId);
                jSONObject.put("eventType", "error");
                // The error object is stored as is and serialized by fastjson when toJSONString
                // runs.
                jSONObject.put("data", error);
                MiniAppEmbedCameraView.this.webView.fireEvent("embedviewevent", jSONObject.toJSONString());
            }
        }

        public void onStop(Object stopCode) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onStop.(Ljava/lang/Object;)V", new Object[]{this, stopCode});
                return;
            }
            LogUtils.logi("MiniAppEmbedCameraView", "onStop");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("bridgeId", MiniAppEmbedCameraView.this.bridgeId);
            jSONObject.put("eventType", "stop");
            jSONObject.put("data", stopCode);
            MiniAppEmbedCameraView.this.webView.fireEvent("embedviewevent", jSONObject.toJSONString());
        }

        public void deviceState(int state) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("deviceState.(I)V", new Object[]{this, new Integer(state)});
            }
        }

        public void flashState(int state) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("flashState.(I)V", new Object[]{this, new Integer(state)});
            }
        }
    };

    public boolean init(String viewId, String viewArgs, IWVWebView view, EmbedViewConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("init.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/webview/IWVWebView;Lcom/uc/webview/export/extension/EmbedViewConfig;)Z", new Object[]{this, viewId, viewArgs, view, config})).booleanValue();
        }
        // Stored before super.init so that any event fired afterwards already carries this id.
        this.bridgeId = viewId;
        return super.init(viewId, viewArgs, view, config);
    }

    public String getViewType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getViewType.()Ljava/lang/String;", new Object[]{this});
        }
        LogUtils.logi("MiniAppEmbedCameraView", "getViewType");
        return "wmlCamera";
    }

    public View generateView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("generateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        }
        LogUtils.logi("MiniAppEmbedCameraView", "generateView");
        // A non-Activity context would throw ClassCastException here.
        this.mContext = (Activity) context;
        this.tbMiniAppCamera = new TBMiniAppCamera(this.mContext);
        // The callback must be attached before the permission request, since on a granted path
        // camera init, and any onStop it triggers, can run before this method returns.
        this.tbMiniAppCamera.setCameraCallback(this.iCameraCallback);
        PermissionCallback permissionCallback = new PermissionCallback() {
            public static transient volatile IpChange $ipChange;

            public void onPermissionsGranted() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onPermissionsGranted.()V", new Object[]{this});
                    return;
                }
                try {
                    LogUtils.logi("MiniAppEmbedCameraView", "onPermissionsGranted");
                    // Any exception from camera init is turned into a stop event with
                    // "UNKNOWN_ERROR" instead of reaching the host.
                    MiniAppEmbedCameraView.this.tbMiniAppCamera.init();
                } catch (Exception e) {
                    MiniAppEmbedCameraView.this.iCameraCallback.onStop("UNKNOWN_ERROR");
                    e.printStackTrace();
                }
            }

            public void onPermissionsDenied(String deniedPermission) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onPermissionsDenied.(Ljava/lang/String;)V", new Object[]{this, deniedPermission});
                    return;
                }
                LogUtils.logi("MiniAppEmbedCameraView", "onPermissionsDenied");
                // INVISIBLE hides the camera view but keeps its layout space.
                Toast.makeText(MiniAppEmbedCameraView.this.mContext, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                // The denial is reported to the page as an error event with the code
                // "USER_DENYED".
                MiniAppEmbedCameraView.this.tbMiniAppCamera.setVisibility(View.INVISIBLE);
                MiniAppEmbedCameraView.this.iCameraCallback.onError("USER_DENYED");
            }
        };
        String[] permissions = new String[1];
        permissions[0] = "android.permission.CAMERA";
        // May call permissionCallback synchronously, so the camera can already be initialised when
        // the view is returned; otherwise init waits for the broadcast.
        requestPermission(this.mContext, permissionCallback, permissions);
        return this.tbMiniAppCamera;
    }

    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestPermission.(Landroid/app/Activity;Lcom/taobao/android/minicamera/MiniAppEmbedCameraView$PermissionCallback;[Ljava/lang/String;)V", new Object[]{this, activity, callback, permissions});
            return;
        }
        LogUtils.logi("MiniAppEmbedCameraView", "requestPermission enter");
        // Before API 23 permissions are granted at install time, so the grant callback runs at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> denyPermissions = new ArrayList<>();
            for (String p : permissions) {
                // A result of 0 is PackageManager.PERMISSION_GRANTED; only permissions not yet
                // held are collected.
                if (ActivityCompat.checkSelfPermission(activity, p) != 0) {
                    denyPermissions.add(p);
                }
            }
            // If every permission is already held, no request or receiver is created.
            if (denyPermissions.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    // Request code 33 is what PerReceiver filters on; the receiver expects a local
                    // broadcast with action actionRequestPermissionsResult holding requestCode,
                    // permissions and grantResults extras.
                    ActivityCompat.requestPermissions(activity, denyPermissions.toArray(new String[denyPermissions.size()]), 33);
                    this.mPerReceiver = new PerReceiver(callback);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(this.mPerReceiver, new IntentFilter("actionRequestPermissionsResult"));
                    LogUtils.logi("MiniAppEmbedCameraView", "requestPermission");
                } catch (Throwable e) {
                    // A failure is only logged, and neither callback method runs, so the camera
                    // stays uninitialised.
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }
        } else if (callback != null) {
            callback.onPermissionsGranted();
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        LogUtils.logi("MiniAppEmbedCameraView", "onPause");
        super.onPause();
        if (this.tbMiniAppCamera != null) {
            this.tbMiniAppCamera.pause();
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        LogUtils.logi("MiniAppEmbedCameraView", "onResume");
        super.onResume();
        if (this.tbMiniAppCamera != null) {
            this.tbMiniAppCamera.resume();
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        LogUtils.logi("MiniAppEmbedCameraView", "onDestroy");
        super.onDestroy();
        if (this.tbMiniAppCamera != null) {
            this.tbMiniAppCamera.destroy();
        }
        if (this.mPerReceiver != null) {
            LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.mPerReceiver);
            // Cleared so a later call cannot unregister the same receiver twice.
            this.mPerReceiver = null;
        }
    }

    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        }
        // No actions are handled through the JS bridge; false tells the caller the action was not
        // consumed.
        return false;
    }

    /**
     * Static, so it keeps no reference to the view; it reaches it only through the
     * PermissionCallback it was given.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            this.mCallback = callback;
        }

        public void onReceive(Context context, Intent intent) {
            boolean result;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            try {
                LogUtils.logi("MiniAppEmbedCameraView", "requestPermission onReceive");
                // 33 must match the request code passed to requestPermissions in
                // requestPermission. Broadcasts with any other code are skipped.
                if (intent.getIntExtra("requestCode", 0) == 33) {
                    int[] results = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    int i = 0;
                    while (true) {
                        // Stops at the first non-zero result and reports only that permission,
                        // e.g. results {0,-1} with permissions {A,B} call onPermissionsDenied(B);
                        // a null or empty results array counts as all granted.
                        if (results == null || i >= results.length) {
                            result = true;
                            break;
                        } else if (results[i] != 0) {
                            String deniedPermission = permissions[i];
                            this.mCallback.onPermissionsDenied(deniedPermission);
                            result = false;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (result) {
                        this.mCallback.onPermissionsGranted();
                    }
                    // Each receiver handles exactly one matching broadcast and then removes
                    // itself.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                // If a callback throws before the unregister above, the exception is logged and
                // the receiver stays registered.
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Implemented only by the anonymous class in generateView; exactly one of its methods runs per
     * completed request.
     */
    private interface PermissionCallback {
        void onPermissionsDenied(String deniedPermission);

        void onPermissionsGranted();
    }
}
