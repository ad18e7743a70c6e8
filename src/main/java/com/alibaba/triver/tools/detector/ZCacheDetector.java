/*
 * Decides whether triver_kit_zcache and ZCache are integrated. It first asks RVProxy for the
 * registered RVResourceManager, and any implementation other than TriverResourceManager or
 * BasicResourceManager counts as integrated and ends with SUCCESS. Otherwise it confirms, in
 * order, that the zcache kit manifest class and the ZCache SDK class load, stopping at the first
 * missing one with FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;

/**
 * ZCache资源管理是否正常接入
 */
public class ZCacheDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            RVResourceManager manager = RVProxy.get(RVResourceManager.class);
            // A null manager fails both instanceof tests and so also takes the SUCCESS branch.
            if (manager instanceof TriverResourceManager || manager instanceof BasicResourceManager) {
                // 未接入triver_kit_zcache有多种表现
            } else {
                //接入triver_kit_zcache
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable e) {
            // Code here is "FAIL_EMPTY", the same as below; callers matching codes see one
            // value.
            result.code = "FAIL_EMPTY";
            result.message = "triver_kit_zcache未接入";
            return;
        }

        // Reached only when one of the two basic managers is registered, so these class probes
        // decide the result.
        try {
            Class.forName("com.alibaba.triver.kit.zcache.ZcacheManifest");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_kit_zcache未接入";
            return;
        }

        try {
            Class.forName("com.taobao.zcache.ZCacheSDK");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "zcache未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "zcache";
        result.type = Type.CORESDK;
        return result;
    }
}
