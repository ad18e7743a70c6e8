/* Stand-in for the web container's offline package manager (outside SDK, browser engine): no offline package is
   downloaded here, so pages always load from the network. */
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {
    private static final WVPackageAppManager sInstance = new WVPackageAppManager();
    private Context mContext;

    public static WVPackageAppManager getInstance() {
        return sInstance;
    }

    public void init(Context context, boolean isMainProcess) {
        mContext = context;
    }
}
