/* Stand-in for the web container's camera bridge plugin (outside SDK; a device): the page's calls to take or pick a
 * photo are answered as not done, since no camera is used here; the upload service the app registers is kept. */
package android.taobao.windvane.jsbridge.api;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVCamera extends WVApiPlugin {

    private static Class<?> sUploadService;

    public static void registerUploadService(Class<?> uploadService) {
        sUploadService = uploadService;
    }

    public static Class<?> getUploadService() {
        return sUploadService;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        callback.error(new WVResult(WVResult.FAIL));
        return true;
    }

    /** The camera or gallery screen answered (request 4001 or 4002); no request is open here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
