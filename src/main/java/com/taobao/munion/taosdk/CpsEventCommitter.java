/*
 * Keeps click parameters parsed from an e-URL in a static map and static flags shared by every
 * instance, and decides from them whether to send a CPS info request. holdParameter parses the
 * URL, stores its e, type, cna, unid, referer, whole query and the URL itself, and computes the
 * valid flag. If the flag comes out true, it also stamps the hold time and logs a 9000 track
 * event. Each commitEvent call first re-holds parameters, either from the URL it is given or from
 * the stored eurl while the one-day window is open. It registers a logging-only listener, sends
 * the request when allowed, and then clears the flag.
 */
package com.taobao.munion.taosdk;

import android.app.Application;
import android.net.Uri;

import com.taobao.alimama.net.pojo.response.P4pCpsInfoResponse;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.business.mtop.MunionRemoteBusiness;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 
 * cps事件统计类<br/>
 * 
 * @Description:cps事件的统计
 *
 */
@Deprecated
public class CpsEventCommitter extends MunionRemoteBusiness implements MunionCpsEventCommitter, MunionParameterHolder {
    
    private static final int REQUEST_TYPE = 0;
    
    //cps有效期，单位秒，默认1天
    public static final long DEFAULT_TIMEOUT_IN_SECOND = 60 * 60 * 24;
    
    /**
     * Shared by all instances; its values are never null because putParameter turns null or blank
     * values into "".
     */
    private static final ConcurrentMap<String, String> data = new ConcurrentHashMap<String, String>();
    
    //保存参数的时间戳，用以在统计E值时判断是否有效
    private static AtomicLong holdTimestampInSecond = new AtomicLong(0);
    
    /**
     * Set by initValid from the stored e and type, and cleared by invalid() once a request has
     * started.
     */
    private static final AtomicBoolean valid = new AtomicBoolean(false);
    
    public CpsEventCommitter(final Application application) {
        super(application);
    }
    
    @Override
    public void holdParameter(final String eurl) {
        internalHoldParameter(eurl, true);
    }
    
    private void internalHoldParameter(final String eurl, boolean needTrack) {
        // A null or blank URL stores nothing and leaves the earlier parameters, timestamp and flag
        // as they were.
        if (eurl == null || eurl.trim().length() == 0) {
            TaoLog.Loge("Munion", "eurl is null.");
        } else {
            Uri urlUri = Uri.parse(eurl);
            if (urlUri != null) {
                // A query key missing from the new URL overwrites the earlier value with "" rather
                // than keeping it.
                putParameter("e", urlUri.getQueryParameter("e"));
                putParameter("type", urlUri.getQueryParameter("type"));
                putParameter("cna", urlUri.getQueryParameter("cna"));
                putParameter("unid", urlUri.getQueryParameter("unid"));
                putParameter("referer", urlUri.getQueryParameter("referer"));
                putParameter("ext", SdkUtil.getParseStr(urlUri.getQuery(),
                        "&").toString());
            }
            putParameter("eurl", eurl);
            // Must follow the puts, because it reads the e and type just stored.
            initValid();
            // Only the public holdParameter stamps the time; the re-holds inside commitEvent pass
            // false, so the one-day window counts from the last valid holdParameter call.
            if (isValid() && needTrack) {
                // 设置时间戳
                setHoldTimestampInSecond();
                UserTrackLogs.trackLog(9000, "cna=" + getParameter("cna"));
            }
        }
    }
    
    @Override
    public String getParameter(String key) {
        // A blank key gives "", but a key never stored gives null from the map.
        if (key == null || key.trim().length() == 0) {
            return "";
        }
        return data.get(key);
    }
    
    @Override
    public String commitEvent(final String url, final String pid, final String itemId, final String sku, final int reqType) {
        // With reqType 1 the url is ignored, and the stored eurl is re-parsed only while the
        // window is still open.
        if (url != null && url.trim().length() > 0 && reqType != 1) {
            //调用commitEvent的同时，重新保存一下e；否则在未超时时使用已保存的eurl
            internalHoldParameter(url, false);
        } else if (!isTimeout()) {
            // If no eurl was ever held this passes null, which only logs an error and leaves the
            // flag unchanged.
            internalHoldParameter(getParameter("eurl"), false);
        }

        final String uniqueString = SdkUtil.createClickID(mApplication);
        final StringBuilder clickId = new StringBuilder().append("A18_").append(uniqueString);
        
        //注册统计用的response handler
        addListener();
        
        //type=1且未超时，或e有效时发送请求
        if (reqType == 1 && !isTimeout() || isValid()) {
            try {
                startRequest(REQUEST_TYPE, MunionRequestHelper.getCpsInfoRequest(mApplication,  pid,  itemId,  sku,  reqType,this), P4pCpsInfoResponse.class);
                // Runs only if startRequest did not throw. A later call within the window re-holds
                // the stored eurl and can set the flag again.
                invalid();
            } catch (Exception e) {
                TaoLog.Loge("Munion", e.getMessage());
            }
        }
        // Always "", so the two overloads below pass "" as the click id to
        // appendClickidToTargetUrl.
        return "";
    }
    
    @Override
    public String commitEvent(final String url, final String pid, final String itemId, final String sku,
            final int reqType, final String nextUrl) {
        return MunionUrlBuilder.appendClickidToTargetUrl(nextUrl, commitEvent(url, pid, itemId,  sku,reqType));
    }
    
    @Override
    public Uri commitEvent(final String url, final String pid ,final String itemId, final String sku,
            final int reqType, final Uri nextUri) {
        return MunionUrlBuilder.appendClickidToTargetUrl(nextUri, commitEvent(url, pid, itemId, sku, reqType));
    }
    
    @Override
    public void commitLoginEvent(String reqParams) {
        //不实现
    }
    
    private void putParameter(final String name, final String value) {
        if (name != null && name.trim().length() > 0) {
            String newValue = value;
            if (value == null || value.trim().length() == 0) {
                //避免出现null value
                newValue = "";
            }
            // put replaces any value stored earlier under the name, so each hold keeps the latest
            // values; nothing here removes entries.
            data.put(name, newValue);
        }
    }
    
    private void setHoldTimestampInSecond() {
        holdTimestampInSecond.set(System.currentTimeMillis() / 1000);
    }
    
    private boolean isTimeout() {
        long currentTimestampInSecond = System.currentTimeMillis() / 1000;
        // A timestamp of 0 (never held) makes the difference the whole epoch-second count, far
        // over 86400, so it counts as timed out; exactly 86400 seconds does not.
        return currentTimestampInSecond - holdTimestampInSecond.get() > DEFAULT_TIMEOUT_IN_SECOND;
    }
    
    //判断统计数据是否有效，必要条件：type=2，且e不为空
    private void initValid() {
        String e = getParameter("e");
        if (e != null && e.trim().length() > 0) {
            // "2".equals tolerates the "" stored for a missing type.
            if ("2".equals(getParameter("type"))) {
                valid.set(true);
                return;
            }
        }
        valid.set(false);
    }
    
    private boolean isValid() {
        return valid.get();
    }
    
    private void invalid() {
        valid.set(false);
    }
    
    private void addListener() {
        CpsCommitterResponseListener lsr = new CpsCommitterResponseListener();
        // A new listener is registered on each commitEvent call.
        this.registeListener(lsr);
    }
    
    public class CpsCommitterResponseListener implements IRemoteBaseListener {
        
        @Override
        public void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
            if (arg1 != null) {
                TaoLog.Logd("Munion",
                        "Cps 请求失败：" + arg1.getRetCode());
            } else {
                TaoLog.Logd("Munion", "Cps 请求失败");
            }
        }
        
        @Override
        public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2,
                Object arg3) {
            // The cast relies on P4pCpsInfoResponse being the class passed to startRequest.
            P4pCpsInfoResponse response = (P4pCpsInfoResponse) arg2;
            TaoLog.Logd(
                    "Munion",
                    "Cps 请求成功！ result is :"
                            + response.getData().toString());
        }
        
        @Override
        public void onError(int arg0, MtopResponse arg1, Object arg2) {
            if (arg1 != null) {
                TaoLog.Logd("Munion",
                        "Cps 请求失败：" + arg1.getRetCode());
            } else {
                TaoLog.Logd("Munion", "Cps 请求失败");
            }
        }
    }
}
