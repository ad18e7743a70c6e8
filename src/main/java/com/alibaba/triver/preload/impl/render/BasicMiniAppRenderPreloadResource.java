/*
 * Marks a pre-rendered page as coming from the basic render job, so the scheduler can find it by
 * this type; the parent RenderPreloadResource holds the web view and page id. ipc$super rejects
 * every method name with InstantReloadException, which is thrown on unchanged through rethrow$.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class BasicMiniAppRenderPreloadResource extends RenderPreloadResource {
    public static transient volatile IpChange $ipChange;

    public BasicMiniAppRenderPreloadResource(WMLTRWebView webView, long pageId) {
        super(webView, pageId);
    }

    // No super methods are routable from patched code; every signature is rejected.
    public static Object ipc$super(BasicMiniAppRenderPreloadResource resource, String methodName, Object... args) {
        try {
            // The hash is computed only for the error message, since no name is ever matched.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/triver/preload/impl/render/BasicMiniAppRenderPreloadResource"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets the throwable escape without being wrapped.
        throw (T) thrown;
    }
}
