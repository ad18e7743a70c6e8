/*
 * Builds behavior topic strings of the form behavior.<fromPage>.<bizAlias>.<clickAlias>. Each name
 * is resolved to an alias through either the configured topic mapping or HighwayAdapter, depending
 * on the enableTopicUrlMap switch. getTopic calls getAlias once for the biz name and once for the
 * click name, and falls back to the raw name whenever the alias comes back empty or null.
 */
package com.taobao.android.behavix.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.adapter.HighwayAdapter;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.safe.BehaviXMonitor;

import java.util.regex.Pattern;

public class TaskUtils {
    /**
     * Returns null when the lookup throws, because the exception is only recorded and result keeps
     * its initial null; callers must treat null as "no alias".
     */
    public static String getAlias(String name) {
        String result = null;
        try {
            if (BehaviXSwitch.getBoolConfig("enableTopicUrlMap", true)) {
                result = getMappingName(name);
            } else {
                result = HighwayAdapter.getInstance().getName(name);
            }
        } catch (Exception e) {
            BehaviXMonitor.recordThrowable("getAlias", null, null, e);
        }
        return result;
    }

    public static String getTopic(String bizName, String fromPage, String clickName) {
        String bizAlias = getAlias(bizName);
        if (TextUtils.isEmpty(bizAlias)) {
            bizAlias = bizName;
        }
        String clickAlias = getAlias(clickName);
        if (TextUtils.isEmpty(clickAlias)) {
            clickAlias = clickName;
        }
        // Example: fromPage "Home", bizName "shop" mapped to "S", and clickName "btn" with no
        // mapping give "behavior.Home.S.btn"; a null fromPage is formatted as the text "null".
        String topic = String.format("behavior.%s.%s.%s", fromPage, bizAlias, clickAlias);
        return topic;
    }

    /**
     * Scans mapping entries in array order, and the first entry that matches and carries a
     * non-empty "name" wins. Type 0 needs exact equality, type 1 needs the whole name to match the
     * regex, and type 2 needs the name to contain any listed substring. Returns name unchanged
     * when it is empty, when there is no mapping, or when no entry matches.
     */
    private static String getMappingName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        //遍历配置，看字符串属于哪个业务code
        JSONArray topicMapping = BehaviXSwitch.getTopicMapping();
        if (topicMapping == null) {
            return name;
        }
        String bizCode = "";
        for (int i = 0; i < topicMapping.size(); i++) {
            JSONObject jsonObject = topicMapping.getJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            int type = jsonObject.getIntValue("type");
            switch (type) {
                case 0:
                    String string = jsonObject.getString("string");
                    if(name.equals(string)) {
                        bizCode = jsonObject.getString("name");
                    }
                    break;
                case 1:
                    String regex = jsonObject.getString("regex");
                    // Pattern.matches requires a full match, so regex "abc" does not match "xabc";
                    // a missing regex throws, which getAlias catches and turns into a null alias.
                    if (Pattern.matches(regex, name)) {
                        bizCode = jsonObject.getString("name");
                    }
                    break;
                case 2:
                    JSONArray substrings = jsonObject.getJSONArray("substrings");
                    if (substrings != null && substrings.size() > 0) {
                        for (int j = 0; j < substrings.size(); j++) {
                            if (name.contains(substrings.getString(j))) {
                                bizCode = jsonObject.getString("name");
                                break;
                            }
                        }
                    }
                    break;
            }
            // bizCode is never reset, so once an entry supplies a non-empty name the scan stops at
            // that entry.
            if(!TextUtils.isEmpty(bizCode)) {
                return bizCode;
            }
        }
        return name;
    }


}
