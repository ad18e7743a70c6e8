/*
 * Exposes one JS method that hands a URL and the Weex instance's context to the SDK's navigation
 * adapter, and does nothing when no adapter is registered.
 */
package telnenor.com.unwlive.alive.module;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class TLiveWXEventModule extends WXModule {

    @JSMethod
    public void openURL(String url) {
        if (TLiveAdapter.getInstance().getNavAdapter() != null) {
            TLiveAdapter.getInstance().getNavAdapter().nav(mWXSDKInstance.getContext(), url, null);
        }
    }

}
