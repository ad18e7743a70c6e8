/* Stand-in for the network SDK's session center (outside SDK): requests here go out through the gateway
   stand-in over plain HTTP, so no long-lived sessions are kept; init records the app key and environment. */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

public class SessionCenter {
    private static String sAppKey;
    private static ENV sEnv = ENV.ONLINE;

    public static synchronized void init(Context context, String appKey, ENV env) {
        sAppKey = appKey;
        sEnv = env;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static ENV getEnv() {
        return sEnv;
    }
}
