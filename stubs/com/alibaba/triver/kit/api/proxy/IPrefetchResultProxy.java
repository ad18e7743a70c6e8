/* Stand-in for the mini-app kit's IPrefetchResultProxy (outside SDK): collects what an app prefetched (static and
 * dynamic prefetches) for the prefetch tool. */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface IPrefetchResultProxy extends Proxiable {
    void addStaticPrefetchResult(App app, String result);

    void addDynamicPrefetchResult(App app, String result);
}
