/*
 * Accumulates incremental plan diffs into a map keyed by plan id and writes the model to the plan
 * cache file. planUpdate reads the identifier and pass string and applies each diff entry, storing
 * it on add or update and removing it on delete. It saves only when the payload was not itself
 * read from the cache. PlanStore's own cache writer uses the same file path.
 */
package com.taobao.android.ucp.plan;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.upp.syncconfig.utils.FileTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类对标远程数据，用于缓存远程下发的增量数据
 */
@Keep
public class PlanCacheModel implements Serializable {
    private static final String ADD = "add";
    private static final String UPDATA = "update";
    private static final String DELETE = "delete";

    /**
     * Always true for instances made by the no-arg constructor. As a public field it is written
     * into the saved JSON, which lets planUpdate recognise a reread cache payload and skip saving
     * it again.
     */
    public final boolean isFromCache;
    /**
     * Set by each accepted diff and cleared after a successful write, so save writes only when
     * something changed since the last write; a failed write leaves it set.
     */
    private transient boolean needUpdateCache;
    public String identifier;
    public String passString;

    //计划,key为planId,value为下发的增量数据
    private final transient Map<String, OriginalDiff> planIdMap = new HashMap<>();

    public PlanCacheModel() {
        isFromCache = true;
        needUpdateCache = false;
    }

    //下发到客户端的原始数据结构，原样转存
    public static class OriginalDiff implements Serializable {

        private OriginalDiff() {
        }

        public JSONObject data;
        public String planId;

        public OriginalDiff(JSONObject jsonObject) {
            data = jsonObject.getJSONObject("data");
            planId = jsonObject.getString("planId");
        }

        /**
         * Only data and planId are kept, so every stored entry reports add whatever type it
         * arrived with.
         */
        public String getType() {
            return ADD;
        }
    }

    private static String getUcpPlanCacheFilePath() {
        return UppUtils.getUcpCacheDir() + "plan2.ucp";//固定文件名，缓存一份即可，反正所有planId的增量数据都会聚合到该文件
    }

    public void planUpdate(JSONObject planWrapper) {
        if (planWrapper == null) {
            return;
        }
        try {
            identifier = planWrapper.getString("identifier");
            passString = planWrapper.getString("passString");
            JSONArray array = planWrapper.getJSONArray("diff");
            if (array != null && !array.isEmpty()) {
                JSONObject[] jsonObjects = array.toArray(new JSONObject[]{});
                for (JSONObject jsonObject : jsonObjects) {
                    updatePlanMap(jsonObject);
                }
                //仅在远程数据时进行缓存，并且过滤使用缓存的情况，我们只需要在有diff数据的时候才使用并且更新缓存
                if (!planWrapper.getBooleanValue("isFromCache")) {
                    save();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a switch on a null type in doOperate, stops the remaining
            // diffs and skips saving; entries already applied stay in the map.
            return;
        }
    }

    private void updatePlanMap(JSONObject planOriginalDiff) {
        if (planOriginalDiff == null) {
            return;
        }
        String planId = planOriginalDiff.getString("planId");
        // Entries without a plan id are dropped without touching the map or the dirty flag.
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        String type = planOriginalDiff.getString("type");
        OriginalDiff originalDiff = new OriginalDiff(planOriginalDiff);
        doOperate(planId, type, originalDiff);
        // Set even when the type matched no case, so an unknown type still triggers a write.
        needUpdateCache = true;
    }

    private void doOperate(String planId, String type, OriginalDiff originalDiff) {
        switch (type) {
            case ADD:
            case UPDATA:
                planIdMap.put(planId, originalDiff);
                break;
            case DELETE:
                planIdMap.remove(planId);
                break;
        }
    }

    public List<OriginalDiff> getDiff() {
        return new ArrayList<>(planIdMap.values());
    }

    private void save() {
        if (!needUpdateCache) {
            return;
        }
        try {
            // storage original data.
            FileTools.writeFile(getUcpPlanCacheFilePath(),
                JSON.toJSONBytes((this)));
            needUpdateCache = false;
        } catch (Throwable e) {
            if (Debuggable.isDebug()) {
                e.printStackTrace();
            }
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "WriteCacheFailed",
                "", "errorMessage=" + e.getMessage());
        }
    }

}
