/*
 * Overrides the location JS API so that location permission is asked for first from the page
 * router's current activity. If permission is granted, the call goes on to the inherited
 * requestLocation. If it is denied, the callback gets an error with msg "no permission".
 */
package com.taobao.sns.web.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVLocation;

import androidx.annotation.NonNull;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.utils.PermissionUtil;

import java.util.List;

public class EtaoLocationJSBridge extends WVLocation
{
    @Override
    public synchronized void getLocation(final WVCallBackContext callback, final String param) {
        try {
            // An exception thrown while asking for permission is caught here, and neither callback
            // branch runs.
            PermissionUtil.getLocationPermission(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity()
                , new PermissionUtil.PermissionCallback() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    // The qualified this points to the bridge instance, not to the anonymous
                    // permission callback.
                    EtaoLocationJSBridge.this.requestLocation(callback, param);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    WVResult result = new WVResult();
                    result.addData("msg", "no permission");
                    callback.error(result);
                }
            });
        } catch (Exception err) {
        }
    }
}
