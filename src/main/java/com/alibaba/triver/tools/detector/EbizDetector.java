/*
 * Checks the e-commerce component in two stages: the ebiz manifest class must be loadable, and an
 * IEBizProxy must be obtainable through ExtensionPoint. The first failure ends the check with
 * FAIL_EMPTY or FAIL_UNIMPL, and errors thrown in the second stage become EXCEPTION.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;

public class EbizDetector implements Detector{
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try{
            Class.forName("com.alibaba.triver.ebiz.EbizManifest");
        }catch (Throwable throwable){
            result.code = "FAIL_EMPTY";
            result.message = "triver_ebiz未依赖";
            return;
        }
        try{
            IEBizProxy proxy = ExtensionPoint.as(IEBizProxy.class).nullable().create();
            // A null proxy from the nullable extension lookup means no IEBizProxy implementation
            // is available, which is reported as FAIL_UNIMPL.
            if(proxy == null){
                result.code = "FAIL_UNIMPL";
                result.message = "IEBizProxy未实现";
                return;
            }
            result.code = "SUCCESS";
        }catch (Throwable throwable){
            result.code = "EXCEPTION";
            result.message = throwable.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "电商组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
