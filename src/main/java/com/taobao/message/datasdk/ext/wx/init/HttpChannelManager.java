/*
 * Sets process-wide static networking settings: a user-agent string on BaseHttpRequest and
 * endpoint addresses on BizUrl for one environment. initUserAgent joins an app prefix built by
 * getSubUserAgent with a device descriptor, and initDomain overwrites four BizUrl fields together.
 * Both write shared static fields, so later requests see whatever was set last.
 */
package com.taobao.message.datasdk.ext.wx.init;

import android.os.Build;

import com.taobao.message.datasdk.ext.wx.net.http.BaseHttpRequest;
import com.taobao.message.datasdk.ext.wx.utils.BizUrl;
import com.taobao.message.kit.util.ApplicationBuildInfo;

public class HttpChannelManager {


    public static void initUserAgent(String appkey) {
        // Device part, e.g. "(model/brand/android/release/sdkInt)", appended directly after the
        // app prefix with no separator between them.
        String phoneInfoBuilder = "(" + Build.MODEL +
                "/" +
                Build.BRAND +
                "/android/" +
                Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + ")";

        BaseHttpRequest.sUserAgent = getSubUserAgent(appkey) + phoneInfoBuilder;    }

    // type: 0 online, 1 prepub, 2 test
    public static void initDomain(int type) {
        // Any type other than 0, 1 or 2 leaves every BizUrl field unchanged.
        if (type == 0) {
            BizUrl.splitFlowUrlV2 = "https://dispatch.chatsvc.example/dispatch?";
            BizUrl.tcpAllotUrl = "allot.im.chatsvc.example";
            BizUrl.chunkUploadUrl = "https://interface.im.chatsvc.example/ul";
            BizUrl.tribeMediaUrl = "https://interface.im.chatsvc.example/";
        } else if (type == 1) {
            BizUrl.tcpAllotUrl = "allot.pre.chatsvc.example";
            BizUrl.splitFlowUrlV2 = "http://pre-dispatch.chatsvc.example/dispatch?";
            BizUrl.chunkUploadUrl = "http://interface.im.pre.chatsvc.example/ul";
            BizUrl.tribeMediaUrl = "http://interface.im.pre.chatsvc.example/";
        } else if (type == 2) {
            BizUrl.splitFlowUrlV2 = "http://dep.chatsvc-test.example/dispatch?";
            // Unlike the other environments, this allot value is a bare host and port with no
            // scheme.
            BizUrl.tcpAllotUrl = "10.125.5.127:8081";
            BizUrl.chunkUploadUrl = "http://slice.test.chatsvc-test.example/ul";
            BizUrl.tribeMediaUrl = "http://ftsproxy.test.chatsvc-test.example/";
        }
    }

    private static String getSubUserAgent(String appkey) {
        // AliApp(appkey/versionName)
        StringBuilder sb = new StringBuilder();
        sb.append("AliApp");
        sb.append("(");
        sb.append(appkey);
        sb.append("/");
        sb.append(ApplicationBuildInfo.getAppVersionName());
        sb.append(")");
        return sb.toString();
    }

}
