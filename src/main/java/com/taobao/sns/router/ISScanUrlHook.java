/*
 * Opens a scan page once permissions are granted. hook asks PermissionUtil for camera permission
 * on the router's current activity, and one shared static callback receives the answer. With write
 * permission, the callback opens ws-new-scan or ws-scan depending on a flag in app_config, then
 * records a scan trigger for user tracking. When write permission is missing, or the request
 * fails, nothing opens.
 */
package com.taobao.sns.router;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwrouter.PageInfo;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.PermissionUtil;

public class ISScanUrlHook {

    public static transient volatile IpChange $ipChange;

    private static PermissionUtil.CameraAndWriteExternalPermissionCallBack mCameraCallBack = new PermissionUtil.CameraAndWriteExternalPermissionCallBack() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onSucceed(boolean writePermission) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSucceed.(Z)V", new Object[]{this, new Boolean(writePermission)});
                return;
            }

            if (writePermission) {
                IOrange orange = UNWManager.getInstance().getService(IOrange.class);

                // The flag defaults to "true", so the new scan page is chosen unless the config
                // holds some other string.
                String scanPage = orange.getConfig("app_config", "isUseAlipayScan", "true");
                if (TextUtils.equals(scanPage, "true")) {

                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.find(EtaoJumpInterceptor.PAGE_NEW_SCAN));
                } else {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.find(EtaoJumpInterceptor.PAGE_SCAN));
                }
                AutoUserTrack.HomePage.triggerScan();
            }
        }

        @Override
        public void onFailed() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onFailed.()V", new Object[]{this});
            }
        }
    };

    public static void hook() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hook.()V", new Object[0]);
            return;
        }

        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        // The callback is a static field, so every hook call reuses the same instance.
        PermissionUtil.getCameraPermission(router.getCurrentActivity(), mCameraCallBack);

    }
}
