/*
 * Sends debug data to a remote logging endpoint, gated by a real-time debug switch.
 * RuntimeUploadDelegate keeps the switch and a map of caller arguments in static fields, and also
 * stores them with a timestamp so a later process can restore them for up to 8 hours. uploadToMtop
 * checks the switch, merges the cached map, a timestamp and four caller strings into one payload,
 * and POSTs it. The other upload methods only shape their input and pass it to uploadToMtop.
 */
package com.taobao.android.ucp.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.util.BRSpUtils;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.ut.mini.internal.UTTeamWork;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class DebugUtil {
    /**
     * When $ipChange is non-null, each method here hands its name-and-descriptor string and boxed
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static class RuntimeUploadDelegate {
        public static transient volatile IpChange $ipChange;
        /**
         * Pairs parsed from the JSON given to turnOnRealTimeLogUpload and copied into every upload
         * payload; null until the first turn-on, and turning off does not clear it.
         */
        public static Map<String, String> sCacheArgMap;
        /**
         * Null means the switch has not yet been resolved from storage; the first read replaces it
         * with TRUE or FALSE.
         */
        private static Boolean isEnableRealTimeUtDebug;

        private static final String IS_ENABLE_REAL_TIME_DEBUG_CACHE_TIME = "isEnableRealTimeDebugCacheTime";
        private static final String IS_ENABLE_REAL_TIME_DEBUG_CACHE_PARAM = "isEnableRealTimeDebugCacheParam";

        public static void turnOnRealTimeLogUpload(String argMap, boolean isSync) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("turnOnRealTimeLogUpload.(Ljava/lang/String;Z)V", new Object[]{argMap, new Boolean(isSync)});
                return;
            }
            // The map is parsed before the flag is set, so if parsing throws, the switch and the
            // stored copy stay unchanged.
            RuntimeUploadDelegate.sCacheArgMap = JSONObject.parseObject(argMap, new TypeReference<Map<String, String>>() {
            });
            RuntimeUploadDelegate.setEnableRealTimeUtDebug(true);
            // Writes the current time, so each turn-on, including a restore, restarts the 8-hour
            // window.
            RuntimeUploadDelegate.cacheEnableRealTimeUtDebug(true, argMap);
            // isSync also uploads the current plan right away.
            if (isSync) {
                TrackUtils.upLoadPlan(((UppProtocolImpl) UppProtocolImpl.getInstance()).getUppStore().getPlan());
            }
        }

        public static void turnOffRealTimeLogUpload() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("turnOffRealTimeLogUpload.()V", new Object[0]);
                return;
            }
            // Storing time 0 makes any later restore check fail, because now minus 0 is far more
            // than 8 hours.
            UTTeamWork.getInstance().turnOffRealTimeDebug();
            RuntimeUploadDelegate.setEnableRealTimeUtDebug(false);
            RuntimeUploadDelegate.cacheEnableRealTimeUtDebug(false, "");
        }

        public static void setEnableRealTimeUtDebug(boolean isEnable) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setEnableRealTimeUtDebug.(Z)V", new Object[]{new Boolean(isEnable)});
                return;
            }
            RuntimeUploadDelegate.isEnableRealTimeUtDebug = isEnable;
        }

        public static boolean isEnableRealTimeUtDebug() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isEnableRealTimeUtDebug.()Z", new Object[0])).booleanValue();
            }

            // Restore runs only once per process, while the flag is still null.
            if (RuntimeUploadDelegate.isEnableRealTimeUtDebug == null) {
                try {
                    long cacheTime = BRSpUtils.getInstance().getLong(IS_ENABLE_REAL_TIME_DEBUG_CACHE_TIME, 0L);
                    long cacheTimeOut = TimeUnit.HOURS.toMillis(8);

                    // Example: stored at T and read at T+3h gives 3h < 8h, so the stored arguments
                    // are replayed. At T+9h the switch stays off.
                    if (System.currentTimeMillis() - cacheTime < cacheTimeOut) {
                        String cacheParam = BRSpUtils.getInstance().getString(IS_ENABLE_REAL_TIME_DEBUG_CACHE_PARAM);
                        turnOnRealTimeLogUpload(cacheParam, false);
                    }
                } catch (Exception e) {
                }
                // If the replay set TRUE, this keeps TRUE. If it was skipped or threw, null
                // becomes FALSE.
                RuntimeUploadDelegate.isEnableRealTimeUtDebug = Boolean.TRUE.equals(RuntimeUploadDelegate.isEnableRealTimeUtDebug);
            }
            return RuntimeUploadDelegate.isEnableRealTimeUtDebug;
        }

        private static void cacheEnableRealTimeUtDebug(boolean enable, String argMap) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("cacheEnableRealTimeUtDebug.(ZLjava/lang/String;)V", new Object[]{new Boolean(enable), argMap});
                return;
            }

            BRSpUtils.getInstance().putLong(IS_ENABLE_REAL_TIME_DEBUG_CACHE_TIME, enable ? System.currentTimeMillis() : 0L);
            BRSpUtils.getInstance().putString(IS_ENABLE_REAL_TIME_DEBUG_CACHE_PARAM, argMap);
        }
    }

    public static void uploadServiceForwardRequestToMTop(String requestType, String data, IMTOPDataObject requestMtopObject, Map<String, String> requestHeaders, JSONObject response) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadServiceForwardRequestToMTop.(Ljava/lang/String;Ljava/lang/String;Lmtopsdk/mtop/domain/IMTOPDataObject;Ljava/util/Map;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{requestType, data, requestMtopObject, requestHeaders, response});
            return;
        }
        JSONObject mtopRequest = new JSONObject();
        // requestHeaders must be non-null, since toString is called on it directly.
        mtopRequest.put("requestHeaders", requestHeaders.toString());
        mtopRequest.put("requestBody",
            ReflectUtil.convertToMtopRequest(requestMtopObject).toString());

        JSONObject params = new JSONObject();
        params.put("request", mtopRequest);
        params.put("response", response);

        // The request and response travel URL-encoded inside the args field, with arg3 left empty.
        uploadToMtop(requestType, data, "", URLEncoder.encode(params.toJSONString()));
    }

    public static void uploadToMtop(String arg1, String arg2, String arg3, String args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadToMtop.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{arg1, arg2, arg3, args});
            return;
        }
        // Returns without sending while the switch is off. The first call may read storage to
        // resolve the switch.
        if (!RuntimeUploadDelegate.isEnableRealTimeUtDebug()) {
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.taobao.cttp.mi.logs.upload");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        JSONObject data = new JSONObject();
        if (RuntimeUploadDelegate.sCacheArgMap != null) {
            // The cached pairs go in first, so the later timestamp and uploadData keys overwrite
            // any same-named keys from the map.
            data.putAll(RuntimeUploadDelegate.sCacheArgMap);
        }
        data.put("timestamp", Long.valueOf(TimerUtil.getCurMicroTimestamp()));
        JSONObject uploadData = new JSONObject();
        uploadData.put("arg1", arg1);
        uploadData.put("arg2", arg2);
        uploadData.put("arg3", arg3);
        uploadData.put("args", args);

        // uploadData is stored as a JSON string inside data, and data itself is sent as a string,
        // so the nested object arrives as text.
        data.put("uploadData", uploadData.toString());
        mtopRequest.setData(data.toString());
        // The request starts with no listener attached, so its result is not read here.
        RemoteBusiness remoteBusiness = RemoteBusiness.build(mtopRequest, BehaviX.getTTID());
        remoteBusiness.reqMethod(MethodEnum.POST);
        remoteBusiness.startRequest();
    }

    public static void uploadDBToMTop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadDBToMTop.()V", new Object[0]);
            return;
        }
        // The full database dump is built before uploadToMtop checks the switch, so it is read
        // even when nothing is sent.
        uploadToMtop("uploadDB", "", "", UCPDBHelper.getInstance().getAllDataFromUCPDB());
    }
}
