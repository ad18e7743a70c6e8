/*
 * Checks that the bridge plugin's enableMock action replaces PopLayer's config adapter only when
 * the calling page is on one host, and puts the original adapter back when the page turns the mock
 * off. Each call builds a fresh stub page and plugin. The only state carried between calls is the
 * PopLayer handed to InternalEventManager. The order of steps matters: first the untouched adapter
 * is checked, then the swapped one, then the restore.
 */
package com.alibaba.poplayer;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.ValueCallback;

import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.norm.IFaceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PopLayer bridge plugin's mock action swaps the popup config for the one the page gives, only for a page of
 * a trusted domain.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalEventManagerTest {

    /**
     * The enable flag is on, and the config value is itself a JSON string holding an empty object,
     * so the plugin gets JSON nested inside JSON.
     */
    private static final String MOCK = "{\"enable\":true,\"config\":\"{}\"}";

    @Test
    public void mockConfigIsTakenOnlyFromATrustedPage() {
        Context context = RuntimeEnvironment.getApplication();
        IConfigAdapter real = new Config();
        PopLayer popLayer = new PopLayer(new Face(), real);
        // The instance is discarded, so the plugins built later can reach popLayer only through
        // what this constructor sets up; it must run before any execute call.
        new InternalEventManager(context, popLayer);

        // A page on another host must leave the adapter as the very same object, because
        // assertSame compares identity rather than equality.
        execute(context, "https://evil.example.org/pop.html", MOCK);
        assertSame(real, popLayer.mConfigAdapter);

        execute(context, "https://market.m.taobao.com/app/poplayer/mock.html", MOCK);
        // This proves only that some replacement took place, not what config it carries.
        assertNotSame(real, popLayer.mConfigAdapter);
        // With enable false and no config, the original instance must come back, not an equal
        // copy.
        execute(context, "https://market.m.taobao.com/app/poplayer/mock.html", "{\"enable\":false}");
        assertSame(real, popLayer.mConfigAdapter);
    }

    /**
     * Each call gets a new page and plugin. The page reaches the plugin only through initialize
     * and the callback context, so initialize has to come before execute.
     */
    private static void execute(Context context, String pageUrl, String params) {
        IWVWebView page = new Page(context, pageUrl);
        InternalEventManager.PopLayerManager plugin = new InternalEventManager.PopLayerManager();
        plugin.initialize(context, page);
        plugin.execute("enableMock", params, new WVCallBackContext(page, "1", "WVPopLayerManager", "enableMock"));
    }

    /**
     * Only the context and the url carry values; every other member does nothing or returns null.
     */
    private static final class Page implements IWVWebView {
        private final Context context;
        private final String url;

        Page(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Context getContext() {
            return context;
        }

        public String getUrl() {
            return url;
        }

        public void loadUrl(String url) {
        }

        public void evaluateJavascript(String script, ValueCallback<String> callback) {
        }

        public Object getJsObject(String name) {
            return null;
        }

        public void addJsObject(String name, Object jsObject) {
        }
    }

    /**
     * Every getter returns an empty string; the test relies only on this object's identity.
     */
    private static final class Config implements IConfigAdapter {
        public void initializeConfigContainer(Context context, PopLayer popLayer) {
        }

        public void addConfigObserver(Context context, PopLayer popLayer) {
        }

        public String getConfigSet(Context context) {
            return "";
        }

        public String getConfigItemByUuid(Context context, String uuid) {
            return "";
        }

        public String getConfigBuildBlackList(Context context) {
            return "";
        }
    }

    /**
     * Every method is a no-op; buildWebView returns null and the timestamp is 0.
     */
    private static final class Face implements IFaceAdapter {
        public void registerNavPreprocessor(Context context, PopLayer popLayer) {
        }

        public void registerTrackViewTypes(Context context, PopLayer popLayer) {
        }

        public void navToUrl(Context context, String url) {
        }

        public IWVWebView buildWebView(Activity activity, IConfigItem config) {
            return null;
        }

        public long getCurrentTimeStamp(Context context) {
            return 0;
        }
    }
}
