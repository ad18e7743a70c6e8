/*
 * Receives requests from MapStorageClient and dispatches on the method entry of the incoming
 * parameters to MapStorageServer.INSTANCE, answering each path with replay. The get method replies
 * with coordinates only, while set and unknown methods reply with an error code from the constants
 * below.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.commonability.core.ipc.RemoteHandler;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

public class MapStorageHandler extends RemoteHandler {

    /**
     * Error codes sent back under KEY_ERROR; the client counts 0, or a missing entry, as success.
     */
    public static final String KEY_ERROR = "error";
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_PARAM = 2;
    public static final int ERROR_UNKNOWN = 3; // 未知错误

    public static final String KEY_METHOD = "method";
    public static final String METHOD_GET_LOCATION = "getL";
    public static final String METHOD_SET_LOCATION = "setL";

    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        // The superclass call runs before mParams is read below.
        super.handleMessage(ipcMessage);

        String method = BundleUtils.getString(mParams, KEY_METHOD);
        if (METHOD_GET_LOCATION.equals(method)) {
            MapStorageServer.INSTANCE.getLocation(new H5DataCallback<RVDPoint>() {
                @Override
                public void callback(RVDPoint rvdPoint) {
                    Bundle bundle = new Bundle();
                    // A null point from the server is sent as -1/-1, matching the default the
                    // client uses for missing keys.
                    if (rvdPoint != null) {
                        bundle.putDouble(KEY_X, rvdPoint.x);
                        bundle.putDouble(KEY_Y, rvdPoint.y);
                    } else {
                        bundle.putDouble(KEY_X, -1);
                        bundle.putDouble(KEY_Y, -1);
                    }
                    replay(bundle);
                }
            });

        } else if (METHOD_SET_LOCATION.equals(method)) {
            RVDPoint rvdPoint = new RVDPoint();
            rvdPoint.x = BundleUtils.getDouble(mParams, KEY_X, -1);
            rvdPoint.y = BundleUtils.getDouble(mParams, KEY_Y, -1);
            // Missing coordinates default to -1, so a value of exactly -1 on either axis is
            // treated as absent and answered with ERROR_INVALID_PARAM without reaching the server.
            if (rvdPoint.x == -1 || rvdPoint.y == -1) {
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_ERROR, ERROR_INVALID_PARAM);
                replay(bundle);
            } else {
                MapStorageServer.INSTANCE.setLocation(rvdPoint, new H5DataCallback<Boolean>() {
                    @Override
                    public void callback(Boolean success) {
                        Bundle bundle = new Bundle();
                        // A null or false result maps to ERROR_UNKNOWN.
                        bundle.putInt(KEY_ERROR, Boolean.TRUE.equals(success) ? ERROR_SUCCESS : ERROR_UNKNOWN);
                        replay(bundle);
                    }
                });
            }

        } else {
            // process error
            Bundle bundle = new Bundle();
            // Any other method name, including a missing one, still gets a reply, carrying
            // ERROR_UNKNOWN.
            bundle.putInt(KEY_ERROR, ERROR_UNKNOWN);
            replay(bundle);
        }
    }

}
