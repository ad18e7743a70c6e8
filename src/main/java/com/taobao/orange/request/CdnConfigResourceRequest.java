/*
 * Downloads a configuration document from a URL, optionally checks its MD5, and parses it with
 * fastjson into a ConfigDO. syncRequest drives the work: it calls syncCDN for the raw text, and
 * syncCDN records HTTP status or exception details in the inherited error fields. syncRequest then
 * adjusts some of those codes before validating and parsing. A non-null result comes back only
 * after mIsSucess has been set true; the other paths return null.
 */
package com.taobao.orange.request;

import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;

/**
 * 拉取CDN
 *
 */
public class CdnConfigResourceRequest extends ORequest<ConfigDO> {

    private static final String TAG = "CdnConfigResourceRequest";

    public String mUrl;
    public String mMD5;

    public CdnConfigResourceRequest(String url, String md5) {
        this.mUrl = url;
        this.mMD5 = md5;
    }

    @Override
    public ConfigDO syncRequest() {
        ConfigDO configDO = null;
        if (StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return configDO;
        }
        try {
            String content = syncCDN(mUrl);
            // A blank result covers both a failed fetch (null) and a 200 reply with no body ("").
            // A code of 8002 already held is rewritten to 8000, while other codes from syncCDN,
            // such as an HTTP status, are kept.
            if (StringUtil.isBlank(content)) {
                if (mErrorCode == 8002) {
                    mErrorCode = 8000;
                }
                OLog.e(TAG, "[syncRequest]get content from cdn is null!");
                return configDO;
            }
            String md5 = MD5Util.md5(content);
            // The check is skipped when no expected MD5 was given. For example, mMD5 "" accepts
            // any content, but a non-empty mMD5 that differs from the computed hash gives 8004 and
            // null.
            if (!(TextUtils.isEmpty(mMD5) || md5.equals(mMD5))) {
                mErrorCode = 8004;
                OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!", "mMD5", mMD5, "md5", md5);
                return configDO;
            }
            // A parse failure throws into the catch below, which sets 8001 and leaves configDO
            // null.
            configDO = JSON.parseObject(content, ConfigDO.class);
            mIsSucess = true;
            if (OLog.isPrintLog(OLog.Level.D)) {
                OLog.d(TAG, "[syncRequest]", "configDO", configDO.toString());
            }
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", e);
        }
        return configDO;
    }

    public String syncCDN(String url) {
        String result = null;
        if (StringUtil.isBlank(url)) {
            mErrorCode = 8003;
            return result;
        }

        if (OLog.isPrintLog(OLog.Level.I)) {
            OLog.i(TAG, "[syncCDN] cdn url:" + url);
        }
        try {
            // Each call builds a new network instance from the global context and sends the
            // request synchronously, so this must not run on a thread that cannot block.
            Network network = new DegradableNetwork(GlobalOrange.getContext());
            Request request = new RequestImpl(url);
            Response response = network.syncSend(request, null);
            if (response==null) {
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + url);
                return result;
            }
            // Only status 200 counts as success. The body is decoded with the charset returned by
            // getContentType. Any other status becomes the error code itself: a 404 gives
            // mErrorCode 404 and mErrorMsg "cdn 404::" followed by the response description.
            if (response.getStatusCode() == 200) {
                result = "";
                if (response.getBytedata() != null) {
                    result = new String(response.getBytedata(),getContentType(response));
                }
            } else {
                mErrorCode = response.getStatusCode();
                mErrorMsg = "cdn " + response.getStatusCode() + "::" + response.getDesc();
                OLog.e(TAG, "[syncCDN]get content from cdn failed!", "url", url, "detail", mErrorMsg);
            }
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncCDN]get content from cdn exception,url:" + url + ",detail:", e);
        }
        return result;
    }
}
