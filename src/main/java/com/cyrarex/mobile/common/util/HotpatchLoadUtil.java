/*
 * Loads a hot patch once per process from patch.apk in the app's external downloads directory,
 * when the device supports hot patching.
 */
package com.cyrarex.mobile.common.util;

import android.os.Environment;
import android.util.Log;

import com.taobao.hotpatch.patch.PatchMain;
import com.taobao.hotpatch.patch.PatchResult;
import com.taobao.hotpatch.util.HotPatchUtils;
import com.taobao.tao.TaoApplication;

import java.io.File;

public class HotpatchLoadUtil {

    private static HotpatchLoadUtil instance;

    /**
     * Set after the first attempt whatever its outcome, so an unsupported device, a missing
     * directory or a failed load is not tried again.
     */
    private boolean mLoaded = false;

    private HotpatchLoadUtil() {

    }

    public static HotpatchLoadUtil getInstance() {

        if (instance == null) {
            instance = new HotpatchLoadUtil();
        }
        return instance;
    }

    public void loadHotPatch() {
        if (mLoaded) {
            return;
        }
        // 检查当前设备是否支持
        if (HotPatchUtils.isDeviceSupport(TaoApplication.context)) {
            // getExternalFilesDir returns null when external storage is unavailable, and loading
            // is then skipped.
            File downloadDir = TaoApplication.context
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // 补丁apk位于下载目录
            if (null != downloadDir) {
                String fullpath = downloadDir.getAbsolutePath() + File.separator + "patch.apk";
                // 加载补丁
                PatchResult result = PatchMain.load(TaoApplication.context,
                        fullpath,
                        null);
                // Both outcomes are logged at error level under the tag Hotpatch.
                if (result.isSuccess()) {
                    Log.e("Hotpatch", "patch success!");
                } else {
                    Log.e("Hotpatch", "patch error is " + result.getErrorInfo());
                }
            }
        }
        mLoaded = true;
    }

}
