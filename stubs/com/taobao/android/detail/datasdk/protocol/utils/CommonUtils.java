/* Stand-in for the detail data SDK's common helpers (outside SDK): a short toast over the host's application. */
package com.taobao.android.detail.datasdk.protocol.utils;

public class CommonUtils {

    public static void showToast(String text) {
        com.taobao.android.detail.protocol.utils.CommonUtils.showToast(text);
    }
}
