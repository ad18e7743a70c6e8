/*
 * Reports a CPS click and returns an "A22_" click id for it. It logs a 9001 track event holding
 * the URL's MD5, epid, aurl and uptime, marks a key step, and starts a request carrying the click
 * URL and the e parameter. The overloads that take a target URL first copy its epid, encoded form
 * and raw e into instance fields, which the single-argument commitEvent then reads. They append
 * the returned id to that target. When the instance opens a page, the id is handed to the next
 * page's UT params and, under three conditions, written once to the TPK cache. A per-request
 * listener logs a 9002 event when the response carries a track id.
 */
package com.taobao.munion.taosdk;

import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.taobao.alimama.net.pojo.response.P4pCpsNewInfoResponse;
import com.taobao.alimama.utils.EnvironmentUtils;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UTAppBackgroundTimeoutDetector;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.business.mtop.MunionRemoteBusiness;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.utils.Global;
import com.taobao.utils.UrlUtils;
import com.ut.mini.UTAnalytics;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 
 * cps新rop未登陆的事件统计类<br/>
 * 
 * @Description:
 *
 */
public class CpsNewEventCommitter extends MunionRemoteBusiness implements MunionEventCommitter {
    
    private static final int REQUEST_TYPE = 0;
    
    public static final String CLICK_ID = "clickid";
    
    /**
     * The one-argument constructor sets this to true.
     */
    private boolean mIsOpenPage;
    
    /**
     * 无线淘抱事件请求类
     */
    public CpsNewEventCommitter(final Application application) {
        this(application, true);
    }
    
    public CpsNewEventCommitter(final Application application, boolean isOpenPage) {
        super(application);
        this.mIsOpenPage = isOpenPage;
    }
    
    /**
     * These persist between calls on the same instance, so a call whose target is blank or fails
     * to parse reuses the previous call's values.
     */
    private String epid = "", aurl = "", eParam = "";
    
    @Override
    public String commitEvent(final String url) {
        // A blank URL skips tracking and the request, and returns "", so the overloads append ""
        // to their target.
        if (url == null || url.trim().length() == 0) {
            TaoLog.Loge("Munion", "广告请求参数或者点击URL为空");
            return "";
        }
        try {
            final String uniqueString = SdkUtil.createClickID(mApplication);
            String clickId = "A22_" + uniqueString;
            
            Map<String, Object> reqMap = new HashMap<String, Object>();
            reqMap.put("ad_cid", SdkUtil.md5(url));
            reqMap.put("epid", epid);
            reqMap.put("aurl", aurl);
            // Milliseconds since Global.StartupTime; for example, an uptime of 15000 with a
            // startup of 2000 gives "13000".
            reqMap.put("uptime", String.valueOf(SystemClock.uptimeMillis() - Global.StartupTime));
            String reqStr = SdkUtil.buildUTKvs(reqMap);
            UserTrackLogs.trackClick(9001, reqStr, clickId);
            KeySteps.mark("cps_click_before", reqStr, CLICK_ID + "=" + clickId);
            //注册统计用的response handler
            CpsCommitterResponseListener lsr = new CpsCommitterResponseListener(clickId, epid);
            this.registeListener(lsr);
            
            // The listener is registered just above, before the request is started.
            startRequest(REQUEST_TYPE, MunionRequestHelper.getCpsNewInfoRequest(mApplication, url, eParam), P4pCpsNewInfoResponse.class);
            
            if (mIsOpenPage) {
                // 将clickid传给下一页面的utparam，并按开关写入tpk缓存
                Map<String, String> univParams = new HashMap<String, String>();
                univParams.put(CLICK_ID, clickId);
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(JSON.toJSONString(univParams));
                // The Orange switch defaults to "on" when no config value is present.
                if (EnvironmentUtils.isInTaobao() && "on".equals(OrangeConfig.getInstance().getConfig("telnenor_ad", "set_ut_tpk_param_switch", "on"))
                        && UTAppBackgroundTimeoutDetector.getInstance().shouldRewriteTpkCache()) {
                    UTAnalytics.getInstance().getDefaultTracker().addTPKCache("adTraceOprId", clickId);
                    // Clearing the detector's flag stops later clicks from overwriting the cached
                    // id until the detector sets it again.
                    UTAppBackgroundTimeoutDetector.getInstance().setShouldRewriteTpkCache(false);
                }
            }
            
            // If anything above throws, "" is returned instead, even though the 9001 track may
            // already have been logged.
            return clickId;
        } catch (Exception e) {
            TaoLog.Loge("Munion", e.getMessage());
        }
        return "";
    }
    
    @Override
    public String commitEvent(String url, final String nextUrl) {
        if (nextUrl != null && nextUrl.trim().length() > 0) {
            try {
                // Exceptions are swallowed, so a failure partway leaves some fields updated and
                // others holding old values.
                aurl = URLEncoder.encode(nextUrl, "UTF-8");
                Uri idUri = Uri.parse(nextUrl);
                // Uri.getQueryParameter throws on opaque URIs such as "mailto:x", so those keep
                // the previous epid.
                if (idUri != null && idUri.isHierarchical()) {
                    epid = idUri.getQueryParameter("epid");
                    epid = (epid == null) ? "" : epid;
                }
                // The e value is taken without URL-decoding, so it is passed on as it appears in
                // the URL.
                eParam = UrlUtils.parseUrlParamWithoutDecode(nextUrl, "e");
                
            } catch (Exception e) {
            }
        }
        
        return MunionUrlBuilder.appendClickidToTargetUrl(nextUrl, commitEvent(url));
    }
    
    @Override
    public Uri commitEvent(String url, final Uri nextUri) {
        // A null or opaque Uri leaves all three fields untouched.
        if (nextUri != null && nextUri.isHierarchical()) {
            try {
                aurl = URLEncoder.encode(nextUri.toString(), "UTF-8");
                epid = nextUri.getQueryParameter("epid");
                epid = (epid == null) ? "" : epid;
                eParam = UrlUtils.parseUrlParamWithoutDecode(nextUri.toString(), "e");
                
            } catch (Exception e) {
            }
        }
        return MunionUrlBuilder.appendClickidToTargetUrl(nextUri, commitEvent(url));
    }
    
    /**
     * CPS请求的响应回调
     */
     public class CpsCommitterResponseListener implements IRemoteBaseListener {
        
        private String clickId;
        
        private String epid;
        
        public CpsCommitterResponseListener(String clickId, String epid) {
            this.clickId = clickId;
            this.epid = epid;
        }
        
        @Override
        public void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
            if (arg1 != null) {
                // The response body bytes are decoded with the platform default charset.
                byte[] bytes = arg1.getBytedata();
                TaoLog.Logd("Munion",
                        "Cps 请求失败 " + "System Error：Response Code: "
                                + arg1.getResponseCode() + ";" + "ret code: " + arg1.getRetCode() + ";"
                                + "ret msg: " + (bytes != null ? new String(bytes) : "null"));
            } else {
                TaoLog.Logd("Munion", "Cps 请求失败 System Error");
            }
        }
        
        @Override
        public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2,
                Object arg3) {
            P4pCpsNewInfoResponse response = (P4pCpsNewInfoResponse) arg2;
            String trackId = "";
            Map responseData = response.getData();
            if (responseData != null && responseData.containsKey("aliTrackId")) {
                trackId = (String) responseData.get("aliTrackId");
                TaoLog.Logd("Munion",
                        "Cps 请求成功！ result is :"
                                + responseData.toString());
            }
            // When the response has no aliTrackId, trackId stays "" and no 9002 event or key step
            // is logged.
            if (SdkUtil.isNotEmpty(trackId)) {
                String arg = "ali_trackid" + "=" + trackId;
                UserTrackLogs.trackClick(9002, arg, clickId, epid);
                KeySteps.mark("cps_click_after", "args", arg, CLICK_ID, clickId);
                TaoLog.Logd("Munion", "usertrack update is [args=" + arg
                        + "]");
            }
        }
        
        @Override
        public void onError(int arg0, MtopResponse arg1, Object arg2) {
            if (arg1 != null) {
                byte[] bytes = arg1.getBytedata();
                TaoLog.Logd("Munion",
                        "Cps 请求失败：" + "Response Code: "
                                + arg1.getResponseCode() + ";" + "ret code: " + arg1.getRetCode() + ";"
                                + "ret msg: " + (bytes != null ? new String(bytes) : "null"));
            } else {
                TaoLog.Logd("Munion", "Cps 请求失败");
            }
        }
    }
}
