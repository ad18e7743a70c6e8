package com.taobao.message.chat.component.messageflow.dp;

import java.util.HashMap;
import java.util.Map;

/**
 * What a message-load trace records about the load: the target, the biz type, the conversation
 * and the page size.
 */
public class MessageMonitorHelper {

    public static Map<String, Object> getMonitorInfoMap(String targetId, String bizType, String conversationCode, int pageSize) {
        Map<String, Object> info = new HashMap<>(4);
        info.put("targetId", targetId);
        info.put("bizType", bizType);
        info.put("conversationCode", conversationCode);
        info.put("pageSize", pageSize);
        return info;
    }
}
