package telnenor.com.unwpha.adapt.webview.prerender;

import telnenor.com.unwpha.adapt.webview.PHAWVUCWebView;

/**
 * The app's one pre-init manager, holding the PHA web views that are prerendered before their page opens.
 */
public class PreRenderManager extends BasePHAPreInitManager<PHAWVUCWebView> {

    private static volatile PreRenderManager sInstance;

    public static PreRenderManager getInstance() {
        if (sInstance == null) {
            synchronized (PreRenderManager.class) {
                if (sInstance == null) {
                    sInstance = new PreRenderManager();
                }
            }
        }
        return sInstance;
    }
}
