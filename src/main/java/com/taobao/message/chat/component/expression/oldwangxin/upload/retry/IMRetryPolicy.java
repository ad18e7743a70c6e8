/*
 * Decides after each failed segment upload what to return: a wait in milliseconds, 0 after a
 * successful token refresh, or -1 on every path that gives up. Ordinary failures back off
 * exponentially, from 1000 ms up to a 30 s cap, for at most five counted retries. While online,
 * retrying also stops once the TrafficWatcher limits are reached. A response code 410 instead
 * triggers one synchronous token refresh through CascProtocolService. The calling thread waits on
 * a CountDownLatch for up to 11 seconds, and WXGetWebTokenCallback releases it after saving the
 * new token in HttpTokenManager. Failures are reported to the supplied IUploadExceptionHandler as
 * UploadException 410 or 65445.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.retry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.TrafficWatcher;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.net.http.HttpTokenManager;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.WxConstant;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class IMRetryPolicy extends AbRetryPolicy {

    /**
     * The account comes from the request's upload extra, cast to String. When it is null, token
     * refresh is skipped.
     */
    private String mAccount;
    public static final int MaxRetryTimes = 5;/**最大重试次数*/
    /**
     * Counts retries across calls on this instance. The 410 path does not increment it.
     */
    public int curRetryTime = 0;/**当前重试次数*/
    public static final long MaxDelay = 30000; //最大延迟
    public static final long MinDelay = 500;  //最小延迟
    /**
     * The first decideDelay call doubles this to 1000, so the first wait returned is 1000 ms, not
     * MinDelay.
     */
    public long delay = MinDelay; /**延迟*/
    /**
     * Set on the first 410, which allows only one token refresh per instance. Any later 410 gives
     * up.
     */
    private boolean isRetry = false; //Token是否失败去重试

    public IMRetryPolicy(UploadRequest request) {
        super(request);
        mAccount = (String) request.getUploadExtra();
    }

    public long retry(FileSegment fileSegment, IUploader.UploadInfo uploadInfo,
                      IUploader.UploadResult uploadResult,
                      IUploadExceptionHandler uploadExceptionHandler) {
        // Cancellation is checked first and overrides every other case.
        if (uploadRequest.isCanceled()) {
            return -1;
        }

        // 410 is checked before the retry cap. So a token refresh can still happen after five
        // retries, and it does not use up a retry.
        if (uploadResult != null && uploadResult.getResponseCode() == 410) {
            return dealTokenError(uploadExceptionHandler);
        }

        // The 65445 report only happens offline, where the exception handler turns it into a
        // toast.
        if (curRetryTime >= MaxRetryTimes) {
            //上传超过最大重试次数,无网络
            if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
                UploadException exception = UploadException.generateAndHandleExceptionByCode(65445);
                uploadExceptionHandler.handle(exception);
            }
            return -1;
        }

        curRetryTime++;
        long ret;
        // When offline, the policy keeps backing off instead of giving up, up to the retry cap.
        if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
            //无网络,使用断网重试策略
            String message = "IMRetryPolicy decideDelay() 上传无网络";
            WxLog.d("dev@emotion", message);
            ret = decideDelay();
        } else {
            //有网络,流量未超限时使用默认重试策略
            TrafficWatcher.TrafficRecord trafficRecord = TrafficWatcher.getInstance()
                    .provide(fileSegment);
            // A null record, or either isOverMNVT or isOverMSNVT returning true, stops retrying.
            if (trafficRecord != null
                    && !trafficRecord.isOverMNVT()
                    && !trafficRecord.isOverMSNVT()) {

                ret = decideDelay();
            } else {
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * The backoff steps are 500→1000→2000→4000→8000→16000, then 30000, because 16000*2=32000 is
     * over the cap. With five retries the returned waits are 1000, 2000, 4000, 8000 and 16000 ms.
     * A delay that is not positive or is below MinDelay resets to 500.
     */
    private long decideDelay() {
        //使用正常的重试策略,指数补偿
        if (delay > 0 && delay >= MinDelay) {
            // Testing delay*2 against the cap before doubling clamps the value and keeps the
            // multiplication within the long range.
            if (delay > MaxDelay || delay * 2 > MaxDelay) { //防止溢出
                delay = MaxDelay;
            } else {
                delay = 2 * delay;
            }
        } else {
            delay = MinDelay;
        }
        String message = "decideDelay() delay=" + delay;
        WxLog.d("dev@emotion", message);
        return delay;
    }

    /**
     * Carries the token-fetch result back to the thread blocked in dealTokenError. Each handled
     * outcome sets isSuccess and counts the shared latch down once.
     */
    public static class WXGetWebTokenCallback implements IWxCallback {

        private String mAccount;

        private CountDownLatch countDownLatch;
        // true 成功 false 失败
        private AtomicBoolean isSuccess;

        private IUploadExceptionHandler uploadExceptionHandler;

        public WXGetWebTokenCallback(String mAccount, CountDownLatch countDownLatch, AtomicBoolean isSuccess,
                                     IUploadExceptionHandler uploadExceptionHandler) {

            this.mAccount = mAccount;
            this.countDownLatch = countDownLatch;
            this.isSuccess = isSuccess;
            this.uploadExceptionHandler = uploadExceptionHandler;

        }

        @Override
        public void onSuccess(Object... objects) {

            // Expects exactly one argument, the JSON response string.
            if (objects == null || objects.length != 1) {
                String message = "返回的数据不对";
                onError(0, message);
                return;
            }

            String json = (String) objects[0];

            if (TextUtils.isEmpty(json)) {
                onError(0, "返回的数据不对");
                return;
            }

            try {
                JSONObject object = JSON.parseObject(json);
                if (object == null) {
                    String message = "返回的数据不对 msg=" + json;
                    onError(0, message);
                    return;
                }

                // The wx_web_token form is checked before the uniqkey/token form. fastjson's
                // getIntValue gives 0 when expire is absent.
                if (object.containsKey("wx_web_token")) {
                    String wx_web_token = object.getString("wx_web_token");
                    int expire = object.getIntValue("expire");
                    // 保存 webtoken
                    HttpTokenManager.getInstance().setWxWebToken(mAccount, wx_web_token, expire);
                    isSuccess.set(true);
                    countDownLatch.countDown();
                } else if (object.containsKey("uniqkey") && object.containsKey("token")) {
                    String uniqkey = object.getString("uniqkey");
                    String token = object.getString("token");
                    int expire = object.getIntValue("expire");
                    // 保存 signkey TOKEN
                    HttpTokenManager.getInstance().setSignKeyAndToken(mAccount, uniqkey, token, expire);
                    isSuccess.set(true);
                    countDownLatch.countDown();
                } else {
                    String message = "返回的数据不对 msg=" + json;
                    onError(0, message);
                }

            } catch (JSONException e) {
                WxLog.e("dev@emotion", e.getMessage(), e);
                onError(0, "返回的数据不对 msg=" + json);
            }

        }

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onError(int i, String s) {
            // The error is reported before the latch is released, so the handler has returned
            // before a waiting retry thread resumes.
            recordTokenError(uploadExceptionHandler, s);
            isSuccess.set(false);
            countDownLatch.countDown();
        }

        private void recordTokenError(IUploadExceptionHandler uploadExceptionHandler, String message) {

            // A null account skips the report, but onError still releases the latch.
            if (mAccount == null) {
                return;
            }

            UploadException exception = new UploadException(410, message);
            uploadExceptionHandler.handle(exception);
        }
    }

    /**
     * Unlike the callback's version, this one reports without checking the account. dealTokenError
     * checks it instead.
     */
    private void recordTokenError(IUploadExceptionHandler uploadExceptionHandler, final String message) {

        UploadException exception = new UploadException(410, message);
        uploadExceptionHandler.handle(exception);

    }

    //当post返回410的时候，尝试重新获取token
    private long dealTokenError(final IUploadExceptionHandler iUploadExceptionHandler) {
        // A second 410 on this instance reports once more and gives up.
        if (isRetry) {
            WxLog.d("dev@emotion", "dealTokenError fail");

            if (mAccount != null) {
                String message = "获取token无效"
                        + ",userid=" + mAccount
                        + ",time=" + System.currentTimeMillis();
                recordTokenError(iUploadExceptionHandler, message);
            }
            return -1;
        }
        isRetry = true;
        // isRetry is already set here. So with a null account, later 410s take the branch above,
        // which also skips the report.
        if (mAccount == null) {
            return -1;
        }
        WxLog.d("dev@emotion", "start dealTokenError");
        // 失败就同步获取 token
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicBoolean isSuccess = new AtomicBoolean(false);
        final WXGetWebTokenCallback callback = new WXGetWebTokenCallback(mAccount, countDownLatch, isSuccess, iUploadExceptionHandler);
        GlobalContainer.getInstance().get(CascProtocolService.class).getToken(mAccount, WxConstant.WXAppTokenType.signToken.getValue(), null, new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
        try {
            // The await result is ignored. If the wait times out, isSuccess is still false unless
            // the callback already stored a token.
            countDownLatch.await(11, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
        // 0 means retry at once with the refreshed token. It is returned only when the callback
        // saved one in time.
        return isSuccess.get() ? 0 : -1;
    }
}
