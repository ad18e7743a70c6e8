package com.alibaba.triver.content;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * A mini app's view sizes (TriverAppContext's provider): the title bar is the page-load proxy's default for the
 * app's frame, the full bar for a public app and the slim one for a private app, taken once per app.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewSpecProviderImplTest {

    private static TinyApp app(String frameType) {
        return (TinyApp) Proxy.newProxyInstance(TinyApp.class.getClassLoader(), new Class<?>[]{TinyApp.class},
                (proxy, method, args) -> "getAppFrameType".equals(method.getName()) ? frameType : null);
    }

    @Test
    public void titleBarFollowsTheAppsFrame() {
        RVProxy.set(IPageLoadProxy.class, new PageLoadProxyImpl()); // as TriverManifest registers it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int full = activity.getResources().getDimensionPixelSize(R.dimen.wc);
        int slim = activity.getResources().getDimensionPixelSize(R.dimen.wd);
        ViewSpecProviderImpl pub = new ViewSpecProviderImpl(activity, app("pub"));
        ViewSpecProviderImpl pri = new ViewSpecProviderImpl(activity, app("pri"));
        int statusBar = pub.getTitleBarHeight() - full;
        assertEquals(slim + statusBar, pri.getTitleBarHeight());
        assertEquals(slim + statusBar, (int) pri.getTitleBarRawHeight());
        assertEquals(Math.round(49 * activity.getResources().getDisplayMetrics().density), pri.getTabBarHeight());
        org.junit.Assert.assertTrue(full > slim && statusBar >= 0);
    }
}
