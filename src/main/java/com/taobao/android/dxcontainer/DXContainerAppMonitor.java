/*
 * Writes a container error group to the warning log, skipping a null error and any group with no
 * error entries.
 */
package com.taobao.android.dxcontainer;

import android.util.Log;

/**
 * 容器错误上报; 这里只写日志.
 */
public class DXContainerAppMonitor {

    private static final String TAG = "DXContainer";

    public static void trackerError(DXContainerError error) {
        if (error == null || error.dxErrorInfoList == null || error.dxErrorInfoList.isEmpty()) {
            return;
        }
        Log.w(TAG, error.toString());
    }
}
