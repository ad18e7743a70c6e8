/*
 * Drives the order page's error downgrade through the extension manager: register the extension,
 * dispatch flow and global data with an error sink, then call onError on each error extension.
 * With only the application as context, each error goes to the sink, and a second error is
 * reported again. From an order activity, a router that records the bundle it is asked to open and
 * an APM delegate that returns that activity as top are installed. The test checks that the bundle
 * carries the page's extra and the downgrade flag, and that the activity finishes.
 */
package com.telnenor.order.buyv2.extension.aspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.aura.AURAError;
import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.aspect.extension.IAURAAspectErrorExtension;
import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.sns.router.EmptyRouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwrouter.PageInfo;

/**
 * The order page's downgrade on a page error: without an activity to leave it is reported, and not marked done;
 * from an order page it opens the old order container with the page's extras and the downgrade's flags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBBuyErrorDowngradeExtensionTest {

    @Test
    public void downgradeWithoutAnActivityIsReportedEachTime() {
        // The user context holds the application, not an activity, so the extension has no
        // activity to leave.
        AURAExtensionManager manager = new AURAExtensionManager(
                new AURAUserContext(RuntimeEnvironment.getApplication(), "buy", null));
        manager.register(TBBuyErrorDowngradeExtension.class);
        final List<AURAError> reported = new ArrayList<>();
        // The last argument is the error sink; reported collects every error the extension passes
        // on.
        manager.dispatchDataChanged(IAURAAspectErrorExtension.class, new AURAFlowData(), new AURAGlobalData(), reported::add);

        AURAError pageError = new AURAError(AURAError.TYPE_ERROR, "AURANextRPCServiceDomain", "FAIL_SYS_SERVICE_UNAVAILABLE", "busy");
        // Each extension gets the same error twice; the first downgrade is not marked done, so
        // both calls are reported.
        for (IAURAAspectErrorExtension extension : manager.getExtensionImpls(IAURAAspectErrorExtension.class)) {
            extension.onError(pageError);
            extension.onError(pageError);
        }

        // Two entries, one per onError call.
        assertEquals(2, reported.size());
        // The reported error carries the extension's own domain and code, not those of the page
        // error.
        assertEquals("DomainTaobaoGeneralPurchase", reported.get(0).getDomain());
        assertEquals("downgrade-failed-none-activity", reported.get(1).getCode());
    }

    @Test
    public void downgradeFromAnOrderPageHandsItsFlagsToTheOldContainer() {
        // The buyParam extra is what the old container must receive.
        Activity page = Robolectric.buildActivity(Activity.class, new Intent().putExtra("buyParam", "item-1")).setup().get();
        final Bundle[] opened = new Bundle[1];
        // The router service is global, so the previous one is saved and restored in finally.
        IRouter previousRouter = UNWManager.getInstance().getService(IRouter.class);
        UNWManager.getInstance().registerService(IRouter.class, new EmptyRouter() {
            @Override
            public void gotoPageWithUrl(PageInfo target, Uri uri, Bundle bundle, int requestCode, boolean needLogin) {
                // Only the bundle is kept, since it is what the downgrade hands to the old
                // container.
                opened[0] = bundle;
            }
        });
        ApmManager.setApmDelegate(new Apm() {
            @Override public void addActivityLifecycle(OnActivityLifecycleCallbacks callbacks, boolean isUIThread) { }
            @Override public void addApmEventListener(OnApmEventListener listener) { }
            // The order page is returned as the top activity; the other callbacks do nothing.
            @Override public Activity getTopActivity() { return page; }
            @Override public IAppPreferences getAppPreferences() { return null; }
        });
        try {
            // Here the user context holds the order activity.
            AURAExtensionManager manager = new AURAExtensionManager(new AURAUserContext(page, "buy", null));
            manager.register(TBBuyErrorDowngradeExtension.class);
            // Errors passed to the sink are ignored in this test.
            manager.dispatchDataChanged(IAURAAspectErrorExtension.class, new AURAFlowData(), new AURAGlobalData(), error -> { });
            AURAError pageError = new AURAError(AURAError.TYPE_ERROR, "AURANextRPCServiceDomain", "FAIL_SYS_SERVICE_UNAVAILABLE", "busy");
            for (IAURAAspectErrorExtension extension : manager.getExtensionImpls(IAURAAspectErrorExtension.class)) {
                extension.onError(pageError);
            }
        } finally {
            // The delegate is cleared even if a call throws; the router is put back only when one
            // was registered before.
            ApmManager.setApmDelegate(null);
            if (previousRouter != null) {
                UNWManager.getInstance().registerService(IRouter.class, previousRouter);
            }
        }

        assertEquals("item-1", opened[0].getString("buyParam"));
        // The flag is the string "true" under DEGRADE_OLD_CONTAINER.
        assertEquals("true", opened[0].getString(TBBuyErrorDowngradeExtension.DEGRADE_OLD_CONTAINER));
        // Leaving the order page finishes it.
        assertTrue(page.isFinishing());
    }
}
