/*
 * Static helpers that report monitoring failures as error-level log lines under the shared
 * MONITOR_TAG, each joining the action, the error code and a small map of context values.
 */
package com.taobao.message.kit.link;

import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class MessageLinkGuardian {
    public static final String MONITOR_MODULE = "MessageLink";
    public static final String MONITOR_TAG = "MessageLink.";

	public static void msgDPLoadMonitor(String action,String dpCode,String errorCode, String errorMsg){
        Map map = new HashMap(2);
        map.put("Identifier",dpCode);
        map.put("ExtInfo",errorMsg);
        MessageLog.e(MessageLinkGuardian.MONITOR_TAG, action+"----"+errorCode+"----"+map);
	}
	
	/**
	 * The error message is stored under the "UserNick" key. Unlike the four-argument overload,
	 * which uses "|", this one separates parts with "----".
	 */
	public static void msgConvertMonitor(String action,String errorMsg,String errorCode){
        Map map = new HashMap(2);
        map.put("UserNick",errorMsg);
        MessageLog.e(MessageLinkGuardian.MONITOR_TAG, action+"----"+errorCode+"----"+map);
	}
	
	
	public static void msgConvertMonitor(String action,String param1,String errorCode, String param2){
        Map map = new HashMap(2);
        map.put("UserNick",param1);
        map.put("ExtInfo",param2);
        MessageLog.e(MessageLinkGuardian.MONITOR_TAG, action+"|"+errorCode+"|"+map);
	}

    /**
     * Appends the module name to the caller's tag, so "Chat." becomes "Chat.MessageLink.".
     */
    public static String getMonitorTag(String sourceTag) {
        return sourceTag + MONITOR_MODULE+".";
    }
}
