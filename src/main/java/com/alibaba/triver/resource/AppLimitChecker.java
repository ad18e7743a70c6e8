/*
 * Checks whether an app may be opened by calling the app-open limit service in the background and
 * letting a launch thread wait a bounded time for the answer. startCheck makes a new latch, then
 * runs the request on the URGENT executor; the worker thread stores the response's success data
 * and counts the latch down. getResultSync must come after startCheck; without it, it returns null
 * at once, and it waits no longer than the configured timeout. The static helpers say whether a
 * result holds error code "305" and turn a result into a PrepareException.
 */
package com.alibaba.triver.resource;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.request.limit.AppOpenLimitClient;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppLimitChecker {
    /**
     * When this is set, each method hands its call to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Written by the executor thread before the latch is counted down. It stays null until the
     * request finishes, or when the response has no success data.
     */
    public JSONObject result;

    /**
     * Null means no check has been started, which getResultSync treats as "nothing to wait for".
     */
    public CountDownLatch lock = null;

    public void startCheck(String appId) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("startCheck.(Ljava/lang/String;)V", new Object[]{this, appId});
            return;
        }
        // 在提交任务前创建，保证 getResultSync 能等待到本次检查
        lock = new CountDownLatch(1);
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT)
                .execute(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // The limit request carries only the app id, with null as the second
                        // argument.
                        AppOpenLimitClient appOpenLimitClient = new AppOpenLimitClient();
                        CommonResponse rsp = appOpenLimitClient.execute(new AppOpenLimitClient.AppOpenLimitParam(appId, null));
                        // The result is stored before countDown, so a thread released by await
                        // reads the value from this check.
                        result = (JSONObject) rsp.successData;
                        lock.countDown();
                    }
                });
    }

    /**
     * 同步获取结果
     */
    @WorkerThread
    public synchronized JSONObject getResultSync() {
        // Blocks the calling worker thread until the check finishes or the wait times out.
        // synchronized makes concurrent callers wait one at a time.
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (JSONObject) ipChange$.ipc$dispatch("getResultSync.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        // When the remote switch closes limit checks, callers get null without waiting, even if a
        // check is running.
        if (TROrangeController.closeAppLimit()) {
            return null;
        }
        if (lock == null) {
            //没有启动检查直接返回
            return null;
        }
        try {
            // await returns on countDown or after the configured time, whichever comes first. For
            // example, with a 500 ms wait and an 800 ms request, it returns after 500 ms and
            // result is still null.
            lock.await(TROrangeController.getAppLimitWaitMillis(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupted wait is logged, and the current result, possibly null, is returned
            // anyway.
            RVLogger.e("AppLimitChecker", "getResultSync await error", e);
        }
        return result;
    }

    /**
     * A null result is never an error. Only an "errorCode" exactly equal to "305" counts; a
     * missing code gives null, which does not match.
     */
    public static boolean isError(JSONObject result) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Boolean) ipChange$.ipc$dispatch("isError.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{result});
        }
        if (result == null) {
            return false;
        }
        return TextUtils.equals(result.getString("errorCode"), "305");
    }

    /**
     * json result --> PrepareException mapping
     */
    public static PrepareException json2LimitResult(JSONObject result) {
        // Returns null for a null result. Otherwise it copies errorCode and errorMsg into an
        // UpdateAppException, with errorInfo and errorSubInfo in its extra map; these may hold
        // null values when the keys are absent. The PrepareException takes its code and message
        // from that exception and keeps it as the cause.
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (PrepareException) ipChange$.ipc$dispatch("json2LimitResult.(Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/ariver/resource/api/prepare/PrepareException;", new Object[]{result});
        }
        if (result == null) {
            return null;
        }
        String errorCode = result.getString("errorCode");
        String errorMsg = result.getString("errorMsg");
        String errorInfo = result.getString("errorInfo");
        String errorSubInfo = result.getString("errorSubInfo");
        Map<String, String> extra = new HashMap<>();
        extra.put("errorInfo", errorInfo);
        extra.put("errorSubInfo", errorSubInfo);


        UpdateAppException updateAppException = new UpdateAppException(errorCode, errorMsg, extra);

        return new PrepareException(updateAppException.getCode(), updateAppException.getMessage(), updateAppException);
    }

}
