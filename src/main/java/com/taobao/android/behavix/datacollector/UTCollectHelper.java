/*
 * Detects when one scene, actionType and actionName combination arrives with a different reserve2
 * tag than the last one seen, and reports that conflict. A single lazily created instance keeps a
 * small map from the combination key to its latest tag. checkRepeatUTBX both updates the map and
 * compares the new tag against the previous one.
 */
package com.taobao.android.behavix.datacollector;

import android.text.TextUtils;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class UTCollectHelper {
    private static UTCollectHelper instance;
    /**
     * Key is scene|actionType|actionName and value is the last non-empty reserve2; the map is
     * cleared once it grows past 20 entries, so earlier tags are forgotten.
     */
    private Map<String, String> utbxRepeatCheckMap = new HashMap<>();

    public static UTCollectHelper getInstance() {
        if (instance == null) {
            synchronized (UTCollectHelper.class) {
                if (instance == null) {
                    instance = new UTCollectHelper();
                }
            }
        }
        return instance;
    }

    public boolean checkRepeatUTBX(Map<String, Object> originalMap) {
        if (!BehaviXSwitch.MemorySwitch.getEnableAllData()) {
            return false;
        }

        if (originalMap == null || originalMap.size() == 0) {
            return false;
        }

        String newTagMapValue = (String)originalMap.get("reserve2");
        if (TextUtils.isEmpty(newTagMapValue)) {
            return false;
        }

        String newTagMapKey = String.format("%s|%s|%s", (String)originalMap.get("scene"), (String)originalMap.get("actionType"), (String)originalMap.get("actionName"));
        String oldTagMapValue = utbxRepeatCheckMap.put(newTagMapKey, newTagMapValue);
        if (utbxRepeatCheckMap.size() > 20) {
            utbxRepeatCheckMap.clear();
        }

        // E.g. tags "a" then "b" for one key report a conflict and return true, and "b" again
        // returns false.
        if (!TextUtils.isEmpty(oldTagMapValue)) {
            if (!TextUtils.equals(newTagMapValue, oldTagMapValue)) {
                TBS.Ext.commitEvent("BehaviX", 19999, "conflict_BX_UT", newTagMapKey, oldTagMapValue);
                TLog.logd("BehaviX", "checkRepeatUTBX", newTagMapKey);
                return true;
            }
        }

        return false;
    }

}
