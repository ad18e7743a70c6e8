/* Stand-in for the detail SDK's common helpers (outside SDK): the screen's density and height, sizes in dp
 * turned into pixels, the host's channel id and sign-in (from the adapters the host set) and a short toast. */
package com.taobao.android.detail.protocol.utils;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.adapter.core.IAppAdapter;
import com.taobao.android.detail.protocol.adapter.core.ILoginAdapter;

public class CommonUtils {
    public static float screen_density;
    public static int screen_width;
    public static int screen_height;

    public static int SIZE_8;
    public static int SIZE_10;
    public static int SIZE_12;
    public static int SIZE_16;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screen_density = metrics.density;
        screen_width = metrics.widthPixels;
        screen_height = metrics.heightPixels;
        SIZE_8 = getSize(8);
        SIZE_10 = getSize(10);
        SIZE_12 = getSize(12);
        SIZE_16 = getSize(16);
    }

    /** A size in dp as pixels, rounded. */
    public static int getSize(int dp) {
        return Math.round(dp * screen_density);
    }

    public static String getTTID() {
        IAppAdapter appAdapter = DetailAdapterManager.getAppAdapter();
        return appAdapter == null ? null : appAdapter.getTTID();
    }

    public static ILoginAdapter getLogin() {
        return DetailAdapterManager.getLoginAdapter();
    }

    public static void showToast(String text) {
        IAppAdapter appAdapter = DetailAdapterManager.getAppAdapter();
        Application application = appAdapter == null ? null : appAdapter.getApplication();
        if (application != null) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        }
    }
}
