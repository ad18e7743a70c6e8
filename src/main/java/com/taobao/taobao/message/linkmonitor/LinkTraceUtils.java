/*
 * Builds trace ids for monitored links as the link name, a '#' and a random UUID, for example
 * imMsgLoad#<uuid>. Each call gives a new id that still starts with its link name, so the link
 * manager can find it by substring.
 */
package com.taobao.taobao.message.linkmonitor;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.UUID;

public class LinkTraceUtils {

    public static transient volatile IpChange $ipChange;

    public static String getTraceId(String linkName){
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("getTraceId.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{linkName});
        }
        String ret;
        // A null linkName is appended as the text null.
        StringBuffer sb = new StringBuffer().append(linkName).append("#")
                .append(getUUid());
        ret = sb.toString();
        return ret;
    }

    private static String getUUid(){
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("getUUid.()Ljava/lang/String;",new Object[]{});
        }
        String id = UUID.randomUUID().toString();
        return id;
    }
}
