/*
 * Holds the current plan snapshot and keeps it in step with cached data, remote data and offline
 * switches. onColdStart replays the cached JSON through setData. setData either replaces all plans
 * for covered payloads, or merges diffs onto the current map through updateWithDiff. offlinePlan
 * and offlineAllPlan remove plans by id and version or drop the snapshot. Every change goes
 * through notifyPlanChanged, which informs the listener and may write the origin JSON to the file
 * PlanCacheModel also uses; getRequestParams reports current ids and versions.
 */
package com.taobao.android.ucp.plan;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.PlanDiff;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.upp.syncconfig.utils.FileTools;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 计划数据的中央仓库
 */

public class PlanStore implements IPlanStore {

    @Nullable
    private PlanWrapper mPlanWrapper = null;
    /**
     * Only one listener is held; setChangedListener ignores null, so once set it cannot be
     * cleared.
     */
    private IPlanChangedListener mListener = null;

    //_______________________ 动态配置 _______________________
    private String mOfflinePlans = "";
    private boolean mIsOfflineAllPlan = false;
    private final PlanCacheModel mCacheModel = new PlanCacheModel();

    @Override
    public void setChangedListener(IPlanChangedListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    @Override
    public void onColdStart() {
        try {
            JSONObject jsonObject = readCache();
            setData(jsonObject, false);
            createUcpDir();
        } catch (Exception e) {
            setData(null, false);
        }
        // The offline switches are read after the cached data is applied, so the cold-start
        // setData runs with the values held before this call.
        mIsOfflineAllPlan = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("uppConfig", "offlineAllPlans", Boolean.FALSE.toString()));
        mOfflinePlans = OrangeConfig.getInstance().getConfig("uppConfig", "offlinePlans", "");
    }


    @NonNull
    @Override
    public Map<String, String> getRequestParams() {
        if (mPlanWrapper == null) {
            return new HashMap<>(0);
        }
        Map<String, String> map = new HashMap<>(2);
        map.put("identifier", mPlanWrapper.getIdentifier());
        StringBuilder sb = new StringBuilder();
        boolean isFirstPlan = true;
        for (Map.Entry<String, Plan> entry : mPlanWrapper.getPlanMap().entrySet()) {
            if (!isFirstPlan) {
                sb.append(",");
            }
            // Produces entries such as A|1,B|2 for plan A at version 1 and plan B at version 2.
            // Order follows HashMap iteration, and an empty map yields an empty plans value.
            sb.append(entry.getKey()).append("|").append(entry.getValue().getVersion());
            isFirstPlan = false;
        }
        map.put("plans", sb.toString());
        return map;
    }

    /**
     * @param jsonObject 全量或者增量的plan
     * @param isRemote 是否是远程下发的数据（为true时写入增量缓存）
     */
    @Override
    public void setData(JSONObject jsonObject, boolean isRemote) {
        // While every plan is offline, all incoming data, remote or cached, is ignored and the
        // current snapshot stays as is.
        if (mIsOfflineAllPlan) {
            return;
        }
        if (jsonObject == null) {
            return;
        }

        PlanWrapper newWrapper = new PlanWrapper(jsonObject);
        // A covered payload replaces the whole snapshot with its own plans, after dropping each
        // plan whose isHitUtDidHash is false.
        if (newWrapper.isCovered()) {
            Iterator<Map.Entry<String, Plan>> iterator =
                    newWrapper.getPlanMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Plan> entry = iterator.next();
                if (!entry.getValue().isHitUtDidHash()) {
                    iterator.remove();
                }
            }
            mPlanWrapper = newWrapper;
            offlinePlan(mOfflinePlans);
            notifyPlanChanged();

        } else {
            List<PlanDiff> diffs = newWrapper.getDiff();
            // The merge starts from the current snapshot's map and is stored in newWrapper, so any
            // plans array in a non-covered payload is discarded.
            updateWithDiff(diffs, newWrapper, false);

            // With no diffs the new wrapper is thrown away, and neither the snapshot, the cache
            // nor the listener changes.
            if (diffs == null || diffs.isEmpty()) {
                return;
            }

            mPlanWrapper = newWrapper;
            offlinePlan(mOfflinePlans);
            if (isRemote) {
                mCacheModel.planUpdate(jsonObject);
            }
            notifyPlanChanged();
        }
    }

    @Override
    public void offlinePlan(String offlinePlans) {
        // Stored before the empty check, so an empty string also clears the list that setData
        // reapplies after each accepted payload to keep offlined plans removed.
        this.mOfflinePlans = offlinePlans;
        String[] plans = offlinePlans.split(",");
        List<PlanDiff> diffList = new ArrayList<>(plans.length);
        //数据格式：planId|version,planId|version,...
        if (TextUtils.isEmpty(offlinePlans)) {
            return;
        }
        for (String plan : plans) {
            // Each entry must have the form planId|version; the second part feeds the version
            // check.
            final String[] splited = plan.split("\\|");
            PlanDiff planDiff = new PlanDiff();
            planDiff.setPlanId(splited[0]);
            planDiff.setDiffVersion(splited[1]);
            planDiff.setType(Operation.DELETE.getValue());

            diffList.add(planDiff);
        }
        // With version checking on, a plan is removed only if its stored version equals the given
        // one: A stored at version 3 is removed by A|3 but kept for A|2.
        updateWithDiff(diffList, mPlanWrapper, true);
        notifyPlanChanged();
    }

    @Override
    public void offlineAllPlan(boolean offlineAll) {
        mIsOfflineAllPlan = offlineAll;
        if (offlineAll) {
            // The listener receives null, and saveToCache writes nothing for a null snapshot;
            // passing false only lifts the flag and reloads no plans.
            mPlanWrapper = null;
            notifyPlanChanged();
        }
    }

    /**
     * plan的下线机制是走存量直接比对，version相同就过滤掉
     * @param diffs 增量数据
     * @param wrapper wrapper
     * @param isPlanVersionChecked 版本校验的开关
     */
    private void updateWithDiff(List<PlanDiff> diffs,
            PlanWrapper wrapper, boolean isPlanVersionChecked) {
        if (wrapper == null || diffs == null || diffs.size() == 0) {
            return;
        }
        Map<String, Plan> oldPlan;
        //判断之前是否有存量数据
        if (mPlanWrapper == null || mPlanWrapper.getPlanMap().size() == 0) {
            oldPlan = new HashMap<>();//当前的存量数据为空，直接使用一个空白map，后续对diff的操作全部都是增量更新即可添加所有数据
        } else {
            // A copy, so the current snapshot is not altered while the diffs are applied; the
            // result is set on wrapper only at the end.
            oldPlan = new HashMap<>(mPlanWrapper.getPlanMap());
        }
        for (PlanDiff diff : diffs) {
            final String type = diff.getType();
            if (Operation.DELETE.isEquals(type)) {
                //离线计划
                final Plan oldVersionPlan = oldPlan.get(diff.getPlanId());
                // Without version checking, as for incremental data, a delete removes the plan
                // whatever version it names; deleting an unknown id does nothing.
                if (oldVersionPlan != null && (!isPlanVersionChecked || TextUtils.equals(oldVersionPlan.getVersion(), diff.getDiffVersion()))) {
                    oldPlan.remove(diff.getPlanId());
                }
            } else if (Operation.ADD.isEquals(type)) {
                //新增
                final Plan newPlan = diff.getPlan();
                if (newPlan == null) {
                    // 这里上报一下异常，把plan信息传出去
                    UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "PlanDiffError", type,
                            "plan=" + diff.getPlanId());
                } else {
                    oldPlan.put(newPlan.getPlanId(), diff.getPlan());
                }
            } else if (Operation.UPDATE.isEquals(type)) {
                //更新
                final Plan updatePlan = diff.getPlan();
                // An update for an id not already present is reported and skipped rather than
                // added.
                if (updatePlan == null || !oldPlan.containsKey(updatePlan.getPlanId())) {
                    UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "PlanDiffError", type,
                            "plan=" + diff.getPlanId());
                } else {
                    oldPlan.put(updatePlan.getPlanId(), diff.getPlan());
                }
            } else {
                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "UnknownDiffType", type,
                        "plan=" + diff.getPlanId());
            }
        }
        //把本轮diff更新后的数据给放入wrapper中
        wrapper.setPlanMap(oldPlan);
    }

    private void notifyPlanChanged() {
        if (mListener != null) {
            mListener.onChanged(mPlanWrapper);
        }
        saveToCache();
    }

    private JSONObject readCache() {
        File file = new File(getUcpPlanCacheFilePath());
        if (file.exists()) {
            try {
                byte[] bytes = FileTools.readFile(file);
                if (bytes != null && bytes.length > 0) {
                    // The whole file is parsed as one JSON object. An empty or missing file
                    // returns null, and read or parse errors are reported and also give null.
                    JSONObject cacheObject = (JSONObject) JSON.parseObject(bytes, JSON.class);
                    return cacheObject;
                }
            } catch (Throwable e) {
                if (Debuggable.isDebug()) {
                    e.printStackTrace();
                }
                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "ReadCacheFailed",
                        "", "errorMessage=" + e.getMessage());
            }
        }
        return null;
    }


    private void saveToCache() {
        // The switch defaults to true, in which case nothing is written here and the file is
        // written only by PlanCacheModel.save.
        if (PlanStore.isEnableCacheBugFix()) {
            return;
        }

        try {
            // Writes the origin JSON of the current snapshot rather than the merged plan map, so a
            // later cold start replays that payload.
            if (mPlanWrapper != null && mPlanWrapper.getOrigin() != null) {
                //存下来的是原始的plan数据
                FileTools.writeFile(getUcpPlanCacheFilePath(),
                        JSON.toJSONBytes((mPlanWrapper.getOrigin())));
            }
        } catch (Throwable e) {
            if (Debuggable.isDebug()) {
                e.printStackTrace();
            }
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "WriteCacheFailed",
                    "", "errorMessage=" + e.getMessage());
        }
    }

    private String getUcpPlanCacheFilePath() {
        return UppUtils.getUcpCacheDir() + "plan2.ucp";
    }

    @Override
    public PlanWrapper getPlan() {
        return mPlanWrapper;
    }

    private static boolean isEnableCacheBugFix() {
        return BehaviXSwitch.getBoolConfig("enableUCPCacheBugFix", true);
    }

    /**
     * 检查文件夹是否存在，不存在则创建并上报结果
     **/
    private static void createUcpDir() {
        File ucpCacheDir = new File(UppUtils.getUcpCacheDir());
        if (!ucpCacheDir.exists()) {
            // mkdir creates only the last directory level, so it fails if a parent is missing; the
            // outcome is reported, with an error message only on failure.
            boolean mkSuccess = ucpCacheDir.mkdir();
            String errorMsg = "";
            if (!mkSuccess) {
                errorMsg = "create ucp dir error";
            }
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "init", "1", errorMsg, "");
        }
    }

    public enum Operation {
        DELETE("delete"),
        ADD("add"),
        UPDATE("update");

        private String value;

        Operation(String value) {
            this.value = value;
        }

        public boolean isEquals(String type) {
            return TextUtils.equals(value, type);
        }

        public String getValue() {
            return value;
        }
    }
}
