/* Stand-in for the offer-wall SDK's manager (outside SDK; ads): the wall's entry page is served by this machine's
 * gateway (mtop.base setting, <base>/aladdin.genie/entry), with the app key and user the app gave the SDK; opening
 * the wall is only counted. */
package com.telnenor.aladdin.genie.manager;

import android.content.Context;
import android.net.Uri;

import com.telnenor.aladdin.genie.sdk.MBGenieSDK;

public class GenieManager {
    private static final GenieManager INSTANCE = new GenieManager();

    private Context mContext;
    private int mEntryOpened;

    public static GenieManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void onEntryOpened() {
        mEntryOpened++;
    }

    public int getEntryOpenedCount() {
        return mEntryOpened;
    }

    /** The wall's server; the same gateway in debug and release here. */
    public static String getServerAddress(boolean debug) {
        String base = System.getProperty("mtop.base");
        if (base == null || base.trim().length() == 0) {
            base = "http://127.0.0.1:8900";
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/aladdin.genie";
    }

    /** server/entry?appkey=..&nick=..&uid=..&sdkv=..; the app key is empty while the SDK is not set up. */
    public static String buildEntryUrl(String server) {
        String appKey;
        try {
            appKey = MBGenieSDK.getAppKey();
        } catch (IllegalStateException e) {
            appKey = "";
        }
        return server + "/entry?appkey=" + Uri.encode(appKey) + "&nick=" + MBGenieSDK.getAppUserNickname()
                + "&uid=" + MBGenieSDK.getAppUserIdentifier() + "&sdkv=" + MBGenieSDK.getSdkVersion();
    }
}
