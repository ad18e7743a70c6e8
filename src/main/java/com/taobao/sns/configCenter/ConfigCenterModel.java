package com.taobao.sns.configCenter;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Asks the config service for the keys in pList (a JSON object of key to the lastModified held
 * locally). The answer's data holds, for each key that changed, an object with its "content" and
 * "lastModified"; keys left out are unchanged.
 */
public class ConfigCenterModel extends RxMtopRequest<ConfigCenterModel.ConfigReqResult> {

    public ConfigCenterModel(String pList, String ttid) {
        setApiInfo(ApiInfo.API_CONFIG_QUERY);
        appendParam("p", pList);
        appendParam("ttid", ttid);
    }

    @Override
    public ConfigReqResult decodeResult(SafeJSONObject jsonObject) {
        return new ConfigReqResult(jsonObject.optJSONObject("data"));
    }

    public static class ConfigReqItem {
        public String content;
        public String lastModified;

        public ConfigReqItem(SafeJSONObject item) {
            content = item.optString("content");
            lastModified = item.optString("lastModified");
        }
    }

    public static class ConfigReqResult {
        public Map<String, ConfigReqItem> configItemMap = new HashMap<String, ConfigReqItem>();
        /**
         * The same answer as key to content.
         */
        public Map<String, String> configItems = new HashMap<String, String>();

        public ConfigReqResult(SafeJSONObject data) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                SafeJSONObject itemJson = data.optJSONObject(key);
                if (itemJson == null || itemJson.length() == 0) {
                    continue;
                }
                ConfigReqItem item = new ConfigReqItem(itemJson);
                configItemMap.put(key, item);
                configItems.put(key, item.content);
            }
        }
    }
}
