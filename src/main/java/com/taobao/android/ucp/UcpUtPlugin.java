/*
 * Listens to UT page view, exposure and click events and, when dyeing task configs exist, adds the
 * traceInfo entries of the first task the decision engine matches to the event's attributes. Each
 * event id is turned into an action type of pv, expose or tap. That type is wrapped in a BHREvent
 * with the scene, action name and biz args, and the event is matched against the dyeing configs.
 * The parent's attribute map is copied before keys are added, and any failure returns the map with
 * whatever entries were put before it.
 */
package com.taobao.android.ucp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UcpUtPlugin extends UTPlugin {

    /**
     * pageAppear = 2001;
     * expoEvent = 2201；
     * clickEvent = 2101；
     */
    private static final int[] attentionEventIds = {2101, 2201, 2001};

    @Override
    public int[] getAttentionEventIds() {
        return attentionEventIds;
    }

    @Override
    public Map<String, String> onEventDispatch(String s, int eventId, String actionName, String s2, String s3, Map<String, String> bizArgsMap) {
        Map<String, String> attributeMap = super.onEventDispatch(s, eventId, actionName, s2, s3, bizArgsMap);

        List<BHRTaskConfig> dyeingTaskConfig = BHRConfigCenter.getInstance().getDyeingTaskConfig();
        // Without dyeing configs the parent's result is returned as is, which may be null.
        if (dyeingTaskConfig == null || dyeingTaskConfig.isEmpty()) {
            return attributeMap;
        }

        // Writes go to a copy, never to the parent's map; a null map becomes an empty one so
        // entries can be put.
        if (attributeMap == null) {
            attributeMap = new HashMap<>();
        } else {
            attributeMap = new HashMap<>(attributeMap);
        }
        try {
            BHREvent bhrEvent = new BHREvent();
            bhrEvent.scene = s;
            bhrEvent.actionName = actionName;
            bhrEvent.bizArgsMap = bizArgsMap;

            String actionType;
            switch (eventId) {
                case 2001:
                    actionType = "pv";
                    break;
                case 2201:
                    actionType = "expose";
                    break;
                // Example: eventId 2101 lands here as tap, as does any id not listed above.
                default:
                    actionType = "tap";
                    break;
            }
            bhrEvent.actionType = actionType;

            List<BHRTaskConfig> configList = BHRDecisionEngine.getInstance().
                    getMatchTask(bhrEvent, dyeingTaskConfig);

            //只取第一个命中结果
            if (configList != null && configList.size() > 0) {
                // A null taskInfo throws here and is caught below, so the map comes back without
                // trace entries.
                JSONObject taskInfo = configList.get(0).getTaskInfo();
                JSONObject attributeJSONMap = taskInfo.getJSONObject("traceInfo");
                if (attributeJSONMap != null) {
                    Iterator<Map.Entry<String, Object>> iterator = attributeJSONMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        Object value = entry.getValue();
                        // Null values become empty strings and others use toString, so a JSON
                        // number 3 becomes "3"; a key already in the map is overwritten.
                        String stringValue = value == null ? "" : value.toString();
                        attributeMap.put(entry.getKey(), stringValue);
                    }
                }
            }

        } catch (Throwable e) {
            // Errors are only printed; the map is still returned.
            e.printStackTrace();
        }
        return attributeMap;
    }
}
