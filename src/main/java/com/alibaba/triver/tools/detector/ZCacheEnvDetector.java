/*
 * Reports whether ZCache is initialised, as a core-environment result. When the registered
 * resource manager is neither TriverResourceManager nor BasicResourceManager, or the lookup
 * throws, it reports SUCCESS without further checks. Otherwise it reads the app key and context
 * from ZCacheGlobal: both present means SUCCESS, and a missing one is a failure only in the main
 * process.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.taobao.zcache.global.ZCacheGlobal;

/**
 * ZCache是否正常初始化
 */
public class ZCacheEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            RVResourceManager manager = RVProxy.get(RVResourceManager.class);
            if (manager instanceof TriverResourceManager || manager instanceof BasicResourceManager) {
                // 未接入triver_kit_zcache
            } else {
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable e) {
            // Unlike ZCacheDetector, a failed manager lookup here counts as success rather than as
            // a missing dependency.
            result.code = "SUCCESS";
            return;
        }

        try {
            String appKey = ZCacheGlobal.instance().appKey();
            Context zcacheContext = ZCacheGlobal.instance().context();
            if (TextUtils.isEmpty(appKey) || zcacheContext == null) {
                if (ProcessUtils.isMainProcess()) {
                    result.code = "FAIL_INIT";
                    // The message gives the key text but only whether a context exists, so a null
                    // key with a set context reads appkey:null context:true.
                    result.message = "zcache初始化异常，appkey:" + appKey + " context:" + (zcacheContext == null ? false : true);
                } else {
                    // 非主进程不检查初始化状态
                    result.code = "SUCCESS";
                }
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "zcache";
        result.type = Type.COREENV;
        return result;
    }
}
