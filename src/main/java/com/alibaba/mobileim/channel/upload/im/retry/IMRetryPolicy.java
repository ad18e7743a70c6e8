/*
 * Decides, after each failed segment upload, whether the request is retried and after what delay.
 * It returns -1 where it gives up, 0 after a successful token refresh, or a positive back-off
 * delay. A 410 response takes the token path: one synchronous token request through the socket
 * channel, with the caller blocked on a latch that the nested callback releases once it has stored
 * the new token or recorded the error. Other failures count against a cap of five attempts. Each
 * counted attempt backs off with a doubling delay, unless the network is up and the segment's
 * traffic record is missing or over its limits. Counters and delay are per instance, so each
 * request gets its own history from the factory.
 */
package com.alibaba.mobileim.channel.upload.im.retry;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.TrafficWatcher;
import com.alibaba.sharkupload.core.upload.IUploader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMRetryPolicy的功能：
 * 1.在上传token无效时，获取SignKey和signToken
 * 2.上传结束的条件：上传成功，上传次数用完，流控
 */
public class IMRetryPolicy extends AbRetryPolicy {

    /**
     * Caps only the counted path; 410 token retries never increment curRetryTime.
     */
    public final static int MaxRetryTimes = 5;
    public final static long MinDelay = 500;
    public final static long MaxDelay = 60000;
    private EgoAccount mAccount;
    //记录当前的重试次数
    public int curRetryTime = 0;
    /**
     * Starts at MinDelay, but decideDelay doubles before returning, so the first returned delay is
     * 1000, not 500.
     */
    public long delay = MinDelay;
    /**
     * Set when the first 410 is handled; any later 410 on the same policy gives up at once.
     */
    private boolean isRetry = false;

    public IMRetryPolicy(UploadRequest request) {
        super(request);
        // The request's upload extra must be an EgoAccount or null; a null account makes token
        // errors give up without a refresh.
        mAccount = (EgoAccount) request.getUploadExtra();
    }

    /**
     * 1.上传token过期
     * 2.上传次数用完
     * 3.流控
     *
     * @param uploadResult
     * @return delay
     */
    @Override
    public long retry(FileSegment segment, IUploader.UploadInfo uploadInfo, IUploader.UploadResult uploadResult) {
        // Checked first, so a cancelled request neither retries nor triggers a token refresh.
        if (uploadRequest.isCanceled()) {
            return -1;
        }
        // Handled before the attempt cap, so a token refresh does not use up one of the five
        // attempts.
        if (null != uploadResult && uploadResult.getResponseCode() == 410) {
            return dealTokenError();
        } else {
            // Tested before the increment: calls one to five proceed and the sixth returns -1.
            if (curRetryTime >= MaxRetryTimes) {
                return -1;
            }
            ++curRetryTime;

            // With no network, the traffic check is skipped and the call only backs off.
            if (NetworkStatusProvider.getNetworkStatus()
                    == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
                return decideDelay();
            } else {
                //非网络异常，服务异常等导致的上传失败，再检测一下流量
                TrafficWatcher.TrafficRecord trafficRecord = TrafficWatcher.getInstance().provide(segment);
                // A missing traffic record stops retrying, as does exceeding either limit.
                if (null != trafficRecord) {
                    if (trafficRecord.isOverMNVT() || trafficRecord.isOverMSNVT()) {
                        return -1;
                    } else {
                        return decideDelay();
                    }
                } else {
                    return -1;
                }
            }
        }
    }

    /**
     * Delay sequence from the initial 500: 1000, 2000, 4000, 8000, 16000, 32000, then 64000 fails
     * the < MaxDelay test so it caps at 60000 and stays there; zero, negative or sub-minimum
     * values reset to 500.
     */
    private long decideDelay() {
        if (delay > 0 && delay >= MinDelay) {
            if (delay < MaxDelay && delay * 2 < MaxDelay) {
                delay = delay * 2;
            } else {
                delay = MaxDelay;
            }
        } else {
            delay = MinDelay;
        }
        return delay;
    }

    /**
     * Reports the failure to the shared exception handler instead of throwing.
     */
    private void recordTokenError(final String msg) {
        UploadException uploadException = new UploadException(410, msg);
        UploadExceptionHandlerProxy.getInstance().handle(uploadException);
    }

    private long dealTokenError() {

        //已经重试过一次了，就不重试了。
        if (isRetry) {
            // Reports only when the account is known, since the message includes its ID.
            if (null != mAccount) {
                recordTokenError("获取token无效" +
                        ",userid=" + mAccount.getID() +
                        ",time="
                        + System.currentTimeMillis());
            }
            return -1;
        }

        // Set before the account check, so even a failed or skipped refresh counts as the one
        // allowed try.
        isRetry = true;

        if (null == mAccount) {//没法重新获取
            return -1;
        }

        // The callback counts this latch down on both success and error, which releases the wait
        // below.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicBoolean isSuccess = new AtomicBoolean(false);

        //获取新的SignKey+token
        SocketChannel.getInstance().getAppToken(mAccount,
                new WXGetWebTokenCallback(mAccount, countDownLatch, isSuccess),
                WXType.WXAppTokenType.signToken, 10, null);
        // Blocks the calling thread for at most 11 seconds; a timeout leaves isSuccess false, so
        // the method returns -1.
        try {
            countDownLatch.await(11, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted wait gives up rather than retrying.
            return -1;
        }
        // Zero asks for an immediate retry using the freshly stored token.
        return isSuccess.get() ? 0 : -1;
    }


    /**
     * Parses the token response, stores it in HttpTokenManager for the account, and reports the
     * outcome through the shared flag and latch.
     */
    public static class WXGetWebTokenCallback implements IWxCallback {
        private EgoAccount mAccount;
        private CountDownLatch countDownLatch;
        private AtomicBoolean isSuccess;

        public WXGetWebTokenCallback(EgoAccount account, final CountDownLatch countDownLatch, final AtomicBoolean isSuccess) {
            this.mAccount = account;
            this.countDownLatch = countDownLatch;
            this.isSuccess = isSuccess;
        }

        @Override
        public void onSuccess(Object... result) {

            // Exactly one result is expected; anything else is treated as a bad response.
            if (null == result || result.length != 1) {
                onError(0, "返回的数据不对");
                return;
            }
            ImRspGetToken rspGetToken = (ImRspGetToken) result[0];

            if (rspGetToken == null) {
                onError(0, "返回的数据不对");
                return;
            }
            WxLog.i("IMUpload", "ReqGetToken retcode:" + rspGetToken.getRetcode()
                    + " type:" + (int) rspGetToken.getType());
            // The token string holds JSON in one of two shapes, a web token or a sign key with
            // token.
            String tokenStr = rspGetToken.getToken();
            if (TextUtils.isEmpty(tokenStr)) {
                onError(0, "返回的数据不对");
                return;
            }
            try {
                JSONObject obj = new JSONObject(tokenStr);
                // expire comes from optInt, so it is 0 when absent.
                if (obj.has("wx_web_token")) {
                    String webToken = obj.getString("wx_web_token");
                    int expire = obj.optInt("expire");
                    HttpTokenManager.getInstance().setWxWebToken(mAccount, webToken, expire);
                    isSuccess.set(true);
                    countDownLatch.countDown();
                } else if (obj.has("uniqkey") && obj.has("token")) {
                    String sinKey = obj.optString("uniqkey");
                    String signValue = obj.optString("token");
                    int expire = obj.optInt("expire");
                    HttpTokenManager.getInstance().setSignKeyAndToken(mAccount, sinKey, signValue, expire);
                    isSuccess.set(true);
                    countDownLatch.countDown();
                } else {
                    onError(0, "返回的数据不对 msg=" + tokenStr);
                }
            } catch (JSONException e) {
                WxLog.e("IMUpload", e.getMessage(), e);
                // Malformed JSON ends the wait the same way as an unrecognised shape.
                onError(0, "返回的数据不对 msg=" + tokenStr);
            }
        }


        @Override
        public void onProgress(int progress) {

        }

        /**
         * The rejecting branches of onSuccess route here, so the waiting thread wakes with
         * isSuccess false instead of waiting out the timeout.
         */
        @Override
        public void onError(int code, String info) {
            recordTokenError(info);
            isSuccess.set(false);
            countDownLatch.countDown();
        }

        /**
         * Skips reporting when there is no account to attribute the failure to.
         */
        private void recordTokenError(final String msg) {
            if (null == mAccount) {
                return;
            }
            UploadException uploadException = new UploadException(410, msg);
            UploadExceptionHandlerProxy.getInstance().handle(uploadException);
        }
    }
}
