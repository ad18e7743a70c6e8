/*
 * Answers lookups on the "relationBizTypeRule" business config, a JSON object that maps keys to
 * lists of bizType strings. Every public method reads and parses the config again on each call;
 * nothing is cached. getBizTypeList returns one key's list, or null. getIMSingleBizTypeList
 * returns a new list copied from the "im_single_support_bizType" entry. It returns a fixed default
 * list instead when that entry is missing or empty.
 */
package com.taobao.message.launcher.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationUtil {
    public transient static volatile IpChange $ipChange;
    public static final String RELATION_BIZTYPE_ROLE_KEY = "relationBizTypeRule";

    /**
     * Reads the config as a JSON object mapping keys to lists of bizTypes.
     */
    public static Map<String, List<String>> getOrangeRelationBizType() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (Map<String, List<String>>) $ipChange.ipc$dispatch("getOrangeRelationBizType.()Ljava/util/Map;", new Object[0]);} else {
            // Starts as an empty map, so a blank config or a failed parse still returns an empty
            // map.
            Map<String, List<String>> mRelationBizTypeList = new HashMap<>();
            String bizTypeJson = ConfigCenterManager.getBusinessConfig(RELATION_BIZTYPE_ROLE_KEY, "");
            // Logs the raw config text at error level on every call.
            MessageLog.e("RelationUtil", "bizTypeJson " + bizTypeJson);
            if (!TextUtils.isEmpty(bizTypeJson)) {
                try {
                    // The map is assigned only if parsing succeeds. If parsing throws, the stack
                    // trace is printed and the empty map above is returned.
                    mRelationBizTypeList = JSON.parseObject(bizTypeJson,
                        new TypeReference<Map<String, List<String>>>() {
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mRelationBizTypeList;
        }
    }

    public static List<String> getBizTypeList(String orangeKey) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (List<String>) $ipChange.ipc$dispatch("getBizTypeList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{orangeKey});} else {
            Map<String, List<String>> orangeRelationBizType = getOrangeRelationBizType();
            if (orangeRelationBizType != null) {
                // Null when the key is absent. The list comes straight from the freshly parsed
                // map.
                return orangeRelationBizType.get(orangeKey);
            }
        }
        return null;
    }

    public static List<String> getIMSingleBizTypeList() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (List<String>) $ipChange.ipc$dispatch("getIMSingleBizTypeList.()Ljava/util/List;", new Object[0]);} else {
            Map<String, List<String>> orangeRelationBizType = getOrangeRelationBizType();
            List<String> list = new ArrayList<>();
            if (orangeRelationBizType != null) {
                List<String> listOld = orangeRelationBizType.get("im_single_support_bizType");
                // An entry that exists but is empty counts as missing. For example,
                // {"im_single_support_bizType": []} still yields the nine defaults below.
                if (listOld != null && listOld.size() > 0) {
                    // Copied into a new list, so the result is independent of the parsed map.
                    list.addAll(listOld);
                    return list;
                }
            }

            // defaults when the config has no entry
            list.add("10001");
            list.add("10002");
            list.add("10003");
            list.add("10004");
            list.add("10005");
            list.add("10008");
            list.add("10009");
            list.add("10010");
            list.add("10011");
            return list;
        }
    }
}
