/* Stand-in for the old request SDK's global settings (outside SDK): the values an app sets at start-up, read by
 * the old request layer (android.taobao.apirequest). Nothing in this app sets them, so each starts empty; a blank
 * base address makes the requests go to the gateway named by the mtop.base setting. */
package android.taobao.common;

import android.content.Context;
import android.taobao.apirequest.IEcodeProvider;

public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    private Context globalContext;
    private String globalBaseUrl;
    private String globalAppkey;
    private String globalAppSecret;
    private String globalTTID;
    private IEcodeProvider globalIEcodeProvider;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public SDKConfig setGlobalContext(Context context) {
        globalContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    public String getGlobalBaseUrl() {
        return globalBaseUrl;
    }

    public SDKConfig setGlobalBaseUrl(String baseUrl) {
        globalBaseUrl = baseUrl;
        return this;
    }

    public String getGlobalAppkey() {
        return globalAppkey;
    }

    public SDKConfig setGlobalAppkey(String appkey) {
        globalAppkey = appkey;
        return this;
    }

    public String getGlobalAppSecret() {
        return globalAppSecret;
    }

    public SDKConfig setGlobalAppSecret(String appSecret) {
        globalAppSecret = appSecret;
        return this;
    }

    public String getGlobalTTID() {
        return globalTTID;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        globalTTID = ttid;
        return this;
    }

    public IEcodeProvider getGlobalIEcodeProvider() {
        return globalIEcodeProvider;
    }

    public SDKConfig setGlobalIEcodeProvider(IEcodeProvider provider) {
        globalIEcodeProvider = provider;
        return this;
    }
}
