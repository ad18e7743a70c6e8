/* Stand-in for the detail data SDK's common helpers (outside SDK): a short toast over the host's application, and
 * that application, its app key and channel id and its sign-in (from the detail SDK's adapters). */
package com.taobao.android.detail.datasdk.protocol.utils;

public class CommonUtils {
    /** The screen's density, and 10 and 14 dp in pixels. */
    public static float screen_density = com.taobao.android.detail.protocol.utils.CommonUtils.screen_density;
    public static int SIZE_10 = com.taobao.android.detail.protocol.utils.CommonUtils.getSize(10);
    public static int SIZE_14 = com.taobao.android.detail.protocol.utils.CommonUtils.getSize(14);

    public static void showToast(String text) {
        com.taobao.android.detail.protocol.utils.CommonUtils.showToast(text);
    }

    /** The host's application, from the app adapter the host set (null before it set one). */
    public static android.app.Application getApplication() {
        com.taobao.android.detail.protocol.adapter.core.IAppAdapter appAdapter =
                com.taobao.android.detail.protocol.adapter.DetailAdapterManager.getAppAdapter();
        return appAdapter == null ? null : appAdapter.getApplication();
    }

    public static String getAppKey() {
        com.taobao.android.detail.protocol.adapter.core.IAppAdapter appAdapter =
                com.taobao.android.detail.protocol.adapter.DetailAdapterManager.getAppAdapter();
        return appAdapter == null ? null : appAdapter.getAppKey();
    }

    public static String getTTID() {
        return com.taobao.android.detail.protocol.utils.CommonUtils.getTTID();
    }

    public static com.taobao.android.detail.protocol.adapter.core.ILoginAdapter getLogin() {
        return com.taobao.android.detail.protocol.utils.CommonUtils.getLogin();
    }
}
