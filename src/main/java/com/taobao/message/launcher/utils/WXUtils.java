/*
 * Static helpers for peer ids and for a jump-strategy switch. getSkipStrategy maps a config flag
 * to one of the two int constants. getMainAccount and getRawAuthorId strip the "cnhhupan" prefix
 * and then the "cntaobao" prefix from an id. getMainAccount also drops everything from the first
 * colon on. The private constructor throws, so even a reflective instantiation fails.
 */
package com.taobao.message.launcher.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public final class WXUtils {
    public transient static volatile IpChange $ipChange;
    public static final int TO_EMBEDD_WANGXIN =1;
    public static final int TO_WAP_WANGWANG =2;
    public static final String SEND_FROM_AUTHOR_PREFIX = "cnhhupan";
    public static final String CNTAOBAO_LOGIN_PREFIX = "cntaobao";

    // 工具类，不能被实例化
    private WXUtils() {
        throw new AssertionError();
    }

    public static int getSkipStrategy(){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Number)$ipChange.ipc$dispatch("getSkipStrategy.()I", new Object[0])).intValue();
        } else {
            String msg = ConfigCenterManager.getConfig("message_box_switch", "isWangwangH5", "0") ;
            if (Env.isDebug()) {
                // Logged only in debug builds.
                MessageLog.e("WXBusiness", "isWangwangH5:" + msg + "---1: 降级 ");
            }
            // "1" returns 2 (TO_WAP_WANGWANG). Any other value, including the default "0", returns
            // 1 (TO_EMBEDD_WANGXIN).
            return "1".equals(msg) ? 2 : 1;
        }
    }

    public static String getMainAccount(String peerId) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getMainAccount.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{peerId});} else {
            if (peerId == null) {return  null;}
            String result = peerId;
            // Each prefix is 8 characters, so an id that is just the bare prefix is kept. replace
            // removes every occurrence, not only the leading one: "cnhhupanxcnhhupany" becomes
            // "xy".
            if (peerId.indexOf(SEND_FROM_AUTHOR_PREFIX) == 0 && peerId.length() > 8) {
                result = peerId.replace(SEND_FROM_AUTHOR_PREFIX, "");
            }
            if (result.indexOf(CNTAOBAO_LOGIN_PREFIX) == 0 && result.length() > 8) {
                result = result.replace(CNTAOBAO_LOGIN_PREFIX, "");
            }
            // Empty input reaches here empty, as does an id made only of repeated prefixes such as
            // "cnhhupancnhhupan". Either is returned as is.
            if(TextUtils.isEmpty(result)){
                return result;
            }
            // indexOf > 0 only matches a colon after the first character: "abc:sub" becomes "abc",
            // but ":abc" stays ":abc".
            if(result.indexOf(":") > 0){
                String[] temp = result.split(":");
                result = temp[0];
            }

            return result;
        }
    }

    public static String getRawAuthorId(String peerId) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getRawAuthorId.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{peerId});} else {
            String result = peerId;
            // Unlike getMainAccount, this keeps null and ids of 8 characters or fewer unchanged,
            // and keeps colon suffixes: "cntaobaoabc:sub" becomes "abc:sub".
            if (peerId != null && peerId.length() > 8) {
                if (peerId.indexOf(SEND_FROM_AUTHOR_PREFIX) == 0 && peerId.length() > 8) {
                    result = peerId.replace(SEND_FROM_AUTHOR_PREFIX, "");
                }
                if (result.indexOf(CNTAOBAO_LOGIN_PREFIX) == 0 && result.length() > 8) {
                    result = result.replace(CNTAOBAO_LOGIN_PREFIX, "");
                }

            }

            return result;
        }
    }
}
