package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Lays the card data a card saved on the device (the message's local ext, under "dxMsgData") over the data the
 * message came with. Returns the merged data, or null when nothing was saved (the message's data stands).
 */
public class DXMsgDataProcessor {

    public static final String LOCAL_EXT_KEY = "dxMsgData";

    public static JSONObject processor(String jsonData, Map<String, Object> localExt) {
        Object saved = localExt == null ? null : localExt.get(LOCAL_EXT_KEY);
        if (!(saved instanceof Map)) {
            return null;
        }
        JSONObject merged = JSON.parseObject(jsonData);
        if (merged == null) {
            merged = new JSONObject();
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) saved).entrySet()) {
            merged.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return merged;
    }
}
