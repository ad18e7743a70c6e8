/*
 * Reports whether mini-app initialization completed by asking the global RVProxy printer for its
 * list of missing items. A non-empty list becomes FAIL_RV_INIT with the items joined by '|';
 * otherwise the code is SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.impl.InitializerPrinter;

import java.util.List;

public class AriverEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        List<String> lack = null;
        try {
            RVProxy.Printer printer = RVProxy.getPrinter();
            // Only an InitializerPrinter supplies hints, so any other printer, or a null one,
            // leaves lack null and the check reports SUCCESS.
            if(printer instanceof InitializerPrinter){
                lack = ((InitializerPrinter) printer).getHint();
            }
            if (lack != null && !lack.isEmpty()) {
                result.code = "FAIL_RV_INIT";
                result.message = TextUtils.join("|", lack);
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            // Any Throwable, including one from RVProxy, yields the code Exception with the
            // throwable's message, which may be null.
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序初始化";
        result.type = Type.COREENV;
        return result;
    }
}
