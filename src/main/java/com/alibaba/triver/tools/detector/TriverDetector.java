/*
 * Checks that the host app has registered its own share, feedback and router proxies. Each proxy
 * is fetched from RVProxy, and if it is still the bundled default implementation the code becomes
 * FAIL_INIT with a message naming that interface. Checks run in that order and stop at the first
 * default found; only when none is a default is the code SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.impl.DefaultFeedbackProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultRouterProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultShareProxyImpl;

public class TriverDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            // instanceof is false for null, so a lookup that returns null passes this check.
            if (RVProxy.get(IShareProxy.class) instanceof DefaultShareProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IShareProxy";
                return;
            }
            if (RVProxy.get(IFeedbackProxy.class) instanceof DefaultFeedbackProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IFeedbackProxy";
                return;
            }
            if (RVProxy.get(IRouterProxy.class) instanceof DefaultRouterProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IRouterProxy";
                return;
            }
        } catch (Throwable e) {
            // Any failure during the lookups, such as a missing class, is reported as Exception
            // with the thrown message.
            result.code = "Exception";
            result.message = e.getMessage();
            return;
        }
        result.code = "SUCCESS";
    }

    public Result getResult() {
        result.tag = "小程序环境";
        result.type = Type.CORESDK;
        return result;
    }
}
