/* Stand-in for the IM base library's permission helper (outside SDK): answers at once when the
 * permissions are granted; otherwise asks through the fragment (request code 1) and keeps the
 * callback for the fragment's onRequestPermissionsResult, which takes it with getAndClearCallback.
 * From a plain context no request can be made, so a missing permission answers with an error. */
package com.alibaba.wxlib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestPermissionUtil {

    public static final int REQUEST_CODE = 1;

    private static IWxCallback sCallback;

    public static void requestCameraPermission(Fragment fragment, IWxCallback callback) {
        request(fragment, callback, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestReadSdCardPermission(Fragment fragment, IWxCallback callback) {
        request(fragment, callback, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestSDCardCameraAndRecordPermission(Fragment fragment, IWxCallback callback) {
        request(fragment, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    public static void requestSDCardAndRecordPermission(Context context, IWxCallback callback) {
        if (missing(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).isEmpty()) {
            callback.onSuccess();
        } else {
            callback.onError(0, "permission denied");
        }
    }

    /** The callback of the pending request, which is forgotten here. */
    public static synchronized IWxCallback getAndClearCallback() {
        IWxCallback callback = sCallback;
        sCallback = null;
        return callback;
    }

    private static void request(Fragment fragment, IWxCallback callback, String... permissions) {
        Context context = fragment.getContext();
        List<String> missing = context == null ? Arrays.asList(permissions) : missing(context, permissions);
        if (missing.isEmpty()) {
            callback.onSuccess();
            return;
        }
        synchronized (RequestPermissionUtil.class) {
            sCallback = callback;
        }
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    private static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
