/* Stand-in for the web container's remote config manager (outside SDK, remote config): no config center
   answers here, so after init the container keeps its defaults. */
package android.taobao.windvane.extra.config;

import android.content.Context;

public class TBConfigManager {
    private static final TBConfigManager sInstance = new TBConfigManager();
    private Context mContext;

    public static TBConfigManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }
}
