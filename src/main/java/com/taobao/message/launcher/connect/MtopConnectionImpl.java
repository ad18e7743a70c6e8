/*
 * Sends message-SDK network requests through the Mtop library. Each request is described by a
 * plain Map with keys such as apiName, apiVersion, needEcode, needSession, requestData,
 * requestMode, requestContext and requestTimeOut. Both request methods build an MtopRequest from
 * the map and wrap it in a CMMtopBuilder whose TTID depends on the debug flag; in the seller app
 * they also attach the account's user id. onAsyncRequest reports to a listener with code 200 on
 * API success or 2000 otherwise, and records statistics under the MtopMonitorConstants names.
 * onSyncRequest blocks and returns the same fields in a map.
 */
package com.taobao.message.launcher.connect;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBuilder;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.MtopConnectionAdapter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TimeStamp;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopConnectionImpl extends MtopConnectionAdapter{

    public static transient volatile IpChange $ipChange;

    private final static String TAG = "MtopConnectionImpl";

    /**
     * Returns once asyncRequest has been issued; innerResultListener is called later from the
     * finish listener, never from this method itself.
     */
    @Override
    public void onAsyncRequest(String identifier, final Map<String, Object> requestData, final IResultListener innerResultListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAsyncRequest.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/kit/network/IResultListener;)V", new Object[]{this, identifier, requestData, innerResultListener});
            return;
        }
        // Both values are cast to String: a value of another type throws ClassCastException, while
        // a missing key leaves null in the request.
        String apiName = (String) requestData.get("apiName");
        String apiVersion = (String) requestData.get("apiVersion");

        MtopRequest mtopReq = new MtopRequest();
        mtopReq.setApiName(apiName);
        mtopReq.setVersion(apiVersion);

        // Each flag is applied only when the map holds a real Boolean; a missing key or a value
        // such as the string "true" keeps the MtopRequest default.
        Object isPost = requestData.get("needEcode");
        if(isPost instanceof Boolean) {
            mtopReq.setNeedEcode(((Boolean) isPost).booleanValue());
        }

        Object needSession = requestData.get("needSession");
        if(needSession instanceof Boolean ) {
            mtopReq.setNeedSession(((Boolean) needSession).booleanValue());
        }

        String data = (String) requestData.get("requestData");
        mtopReq.setData(data);

        /**
         * 发送http请求
         */
        MtopBuilder mtopBuilder;
        // In debug mode a fixed TTID string replaces Env.getTTID(), and each such request logs it
        // at error level.
        if(ConfigManager.getInstance().getEnvParamsProvider().isDebug()){
            String ceshiTTID = "600000@taobao_android_5.4.3.2";
            MessageLog.e(TAG, "set  TTID is " + ceshiTTID);
            mtopBuilder = new CMMtopBuilder(mtopReq, ceshiTTID);
        }else{
            mtopBuilder = new CMMtopBuilder(mtopReq, Env.getTTID());
        }

        // The user id is attached only when the identifier is non-null, the account container
        // knows it, and the app is the seller app; otherwise the builder's user info is left
        // untouched.
        if (identifier!= null) {
            IAccount account = AccountContainer.getInstance().getAccount(identifier);
            if(account != null) {
                // In the seller app the request carries the account's user id
                if(Env.isSellerApp()) {
                    mtopBuilder.setUserInfo(String.valueOf(account.getUserId()));
                }
            }
        }

        // Taken before sending so the finish listener can compute the round-trip time for both the
        // debug log and the time-cost statistic.
        final long beginTime = TimeStamp.getCurrentTimeStamp();
        if(MessageLog.isDebug()) {
            MessageLog.d(TAG, "beginAsyncRequest(" + requestData + ")");
        }
        // Only the exact lowercase string "post" selects POST; anything else, including "POST" or
        // a missing key, sends GET.
        mtopBuilder.reqMethod("post".equals(requestData.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET)
                .reqContext(requestData.get("requestContext"))
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onFinished.(Lmtopsdk/mtop/common/MtopFinishEvent;Ljava/lang/Object;)V", new Object[]{this, event, context});
                            return;
                        }
                        final MtopResponse mtopResponse = event.getMtopResponse();
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "onFinish(" + requestData + ", " + mtopResponse + "), cause " + (TimeStamp.getCurrentTimeStamp() - beginTime));
                        }
                        // Every outcome folds into two codes, 200 when isApiSuccess is true and
                        // 2000 for any other response; retCode and responseCode are sent in both
                        // cases so the caller can tell failures apart.
                        innerResultListener.onResult(event.getMtopResponse().isApiSuccess() ? 200 : 2000, new HashMap<String, Object>(){{
                            put("retCode", mtopResponse.getRetCode());
                            put("responseCode", mtopResponse.getResponseCode());
                            // responseData is present only when the response has a JSON body, so
                            // the caller must treat that key as optional.
                            if(mtopResponse.getDataJsonObject() != null) {
                                put("responseData", mtopResponse.getDataJsonObject().toString());
                            }
                            // Hands back the context object Mtop passes to onFinished, letting the
                            // caller match the answer to its request.
                            put("requestContext", context);
                        }});
                        /**
                         *  记录发送请求到返回的时间以及发送请求到返回的频次
                         */
                        if (event.getMtopResponse().isApiSuccess()) {
                            MsgMonitor.commitSuccess(MtopMonitorConstants.APP_MONITOR_TAG,
                                    MtopMonitorConstants.MTOP_MONITOR_POINT_MTOP_REQUEST_RATE);

                            Map<String,String> m1;
                            m1 = new HashMap<>();
                            m1.put(MtopMonitorConstants.MTOP_DIMENSION_API_NAME,mtopReq.getApiName());
                            m1.put(MtopMonitorConstants.MTOP_DIMENSION_API_VERSION,mtopReq.getVersion());

                            Map<String,Double> m2 = new HashMap<>();
                            // Example: begun at 1000 and finished at 1350 in TimeStamp units gives
                            // a timeCost of 350.0.
                            m2.put(MtopMonitorConstants.MTOP_MEASURE_TIME_COST, (double) (TimeStamp.getCurrentTimeStamp() - beginTime));

                            MsgMonitor.commitStat(MtopMonitorConstants.APP_MONITOR_TAG,
                                    MtopMonitorConstants.MTOP_MONITOR_POINT_MTOP_REQUEST_COST,
                                    m1,
                                    m2);
                        }else {
                            MsgMonitor.commitFail(MtopMonitorConstants.APP_MONITOR_TAG,
                                    MtopMonitorConstants.MTOP_MONITOR_POINT_MTOP_REQUEST_RATE,
                                    event.getMtopResponse().getRetCode(),
                                    event.getMtopResponse().getRetMsg());
                        }
                    }
                });

        // requestTimeOut is read as whole seconds and must be an Integer; 5 sets a socket timeout
        // of 5000 ms, and a missing key keeps the Mtop default. It is set before asyncRequest so
        // it applies to this call.
        Object timeout = requestData.get("requestTimeOut");
        if(timeout != null) {
            mtopBuilder.setSocketTimeoutMilliSecond((Integer) timeout * 1000);
        }

        mtopBuilder.asyncRequest();
    }

    /**
     * Blocks the calling thread until syncRequest returns. Unlike the async path it records no
     * monitor statistics and puts the status into the map under resultCode.
     */
    @Override
    public Map<String, Object> onSyncRequest(String identifier, Map<String, Object> requestData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("onSyncRequest.(Ljava/lang/String;Ljava/util/Map;)Ljava/util/Map;", new Object[]{this, identifier, requestData});
        }
        Map<String, Object> result = new HashMap<>();

        TimeStamp.getCurrentTimeStamp();

        String apiName = (String) requestData.get("apiName");
        String apiVersion = (String) requestData.get("apiVersion");

        MtopRequest mtopReq = new MtopRequest();
        mtopReq.setApiName(apiName);
        mtopReq.setVersion(apiVersion);

        Object isPost = requestData.get("needEcode");
        if(isPost instanceof Boolean) {
            mtopReq.setNeedEcode(((Boolean) isPost).booleanValue());
        }

        Object needSession = requestData.get("needSession");
        if(needSession instanceof Boolean) {
            mtopReq.setNeedSession(((Boolean) needSession).booleanValue());
        }

        String data = (String) requestData.get("requestData");
        mtopReq.setData(data);

        /**
         * 发送http请求
         */
        MtopBuilder mtopBuilder;
        if(ConfigManager.getInstance().getEnvParamsProvider().isDebug()){
            String ceshiTTID = "600000@taobao_android_5.4.3.2";
            MessageLog.e(TAG, "set  TTID is " + ceshiTTID);
            mtopBuilder = new CMMtopBuilder(mtopReq, ceshiTTID);
        }else{
            mtopBuilder = new CMMtopBuilder(mtopReq, Env.getTTID());
        }
        if (identifier != null) {
            IAccount account = AccountContainer.getInstance().getAccount(identifier);
            if(account != null) {
                // In the seller app the request carries the account's user id
                if(Env.isSellerApp()) {
                    mtopBuilder.setUserInfo(String.valueOf(account.getUserId()));
                }
            }
        }

        MtopResponse mtopResponse = mtopBuilder.reqMethod("post".equals(requestData.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET)
                .reqContext(requestData.get("requestContext"))
                .syncRequest();
        // A null response leaves the map empty, without even resultCode, so callers must check for
        // the key before reading it.
        if(mtopResponse != null) {
            result.put("resultCode", mtopResponse.isApiSuccess() ? 200 : 2000);
            result.put("retCode", mtopResponse.getRetCode());
            result.put("responseCode", mtopResponse.getResponseCode());
            if(mtopResponse.getDataJsonObject() != null) {
                result.put("responseData", mtopResponse.getDataJsonObject().toString());
            }
        }

        return result;
    }

    /**
     * No name is matched, so every call ends in an InstantReloadException naming the method, its
     * hash code and this class.
     */
    public static Object ipc$super(MtopConnectionImpl impl, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/message/launcher/connect/MtopConnectionImpl"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it, because the cast to the
     * type parameter is erased and not checked. It never returns normally; the RuntimeException
     * return type only lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
