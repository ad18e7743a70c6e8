/*
 * Collects prefetch results as strings onto a PrefetchResult object kept in an app's data,
 * creating that object the first time a result arrives. Dynamic and static results go through
 * separate add methods that share the same lookup-or-create steps. A null app falls back to the
 * current app from AppLifecycleExtension. TRiverToolsExtension later reads the stored object to
 * open the prefetch tool screen.
 */
package com.alibaba.triver.tools.impl;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy;
import com.alibaba.triver.tools.prefetch.PrefetchResult;
import com.android.alibaba.ip.runtime.IpChange;

public class PrefetchResultProxy implements IPrefetchResultProxy {
    public static transient volatile IpChange $ipChange;

    @Override // com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy
    public synchronized void addDynamicPrefetchResult(App app, String result) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                App app2 = getApp(app);
                // If there is no app, either passed in or current, the result is dropped without
                // notice.
                if (app2 == null) {
                    return;
                }
                PrefetchResult prefetchResult = app2.getData(PrefetchResult.class);
                // Lazy creation: the first result for an app stores a new PrefetchResult under its
                // class key, and later calls append to that same object.
                if (prefetchResult == null) {
                    prefetchResult = new PrefetchResult();
                    app2.setData(PrefetchResult.class, prefetchResult);
                }
                prefetchResult.addDynamicResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("addDynamicPrefetchResult.(Lcom/alibaba/ariver/app/api/App;Ljava/lang/String;)V", new Object[]{this, app, result});
        }
    }

    @Override // com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy
    public synchronized void addStaticPrefetchResult(App app, String result) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                App app2 = getApp(app);
                if (app2 == null) {
                    return;
                }
                PrefetchResult prefetchResult = app2.getData(PrefetchResult.class);
                // Same lookup-or-create step as the dynamic path; static and dynamic results end
                // up on one shared PrefetchResult per app.
                if (prefetchResult == null) {
                    prefetchResult = new PrefetchResult();
                    app2.setData(PrefetchResult.class, prefetchResult);
                }
                prefetchResult.addStaticResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("addStaticPrefetchResult.(Lcom/alibaba/ariver/app/api/App;Ljava/lang/String;)V", new Object[]{this, app, result});
        }
    }

    private App getApp(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the app passed in if it is non-null, otherwise the current app. The current app
            // can itself be null, and callers check for that.
            return app == null ? AppLifecycleExtension.getCurrentApp() : app;
        }
        Object ipc$dispatch = ipChange.ipc$dispatch("getApp.(Lcom/alibaba/ariver/app/api/App;)Lcom/alibaba/ariver/app/api/App;", new Object[]{this, app});
        return (App) ipc$dispatch;
    }
}
