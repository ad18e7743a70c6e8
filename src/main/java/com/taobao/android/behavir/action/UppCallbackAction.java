/*
 * Delivers a finished UPP result to its listeners. The result's "schemes" entries are matched
 * against the "candidates" list in each resource scheme's bizParams. A matched candidate's fields
 * are merged into the entry, and extra matches go into a "backupList". Each recorded entry is
 * passed to its scheme's own callback, which may auto-remove the scheme. The rebuilt result is
 * then passed to the scene-wide callback stored for the context's instanceId. The shared
 * UppSolutionState must be present in the context's ext map under "uppSolutionState".
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UppCallbackAction implements Action {
    public static final String TAG = "UppCallbackAction";
    public static final String NAME = "UppCallbackAction";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void handle(ContextImpl context, JSONObject resultJson) {
        if (resultJson == null || resultJson.isEmpty()) {
            LogUtils.e("behaviR", TAG, "uppCallBack  resultJson is null.");
        } else {
            String instanceId = context.getInstanceId();
            // A missing solution state ends the call without logging and without invoking any
            // callback.
            UppSolutionState uppSolutionState = (UppSolutionState) context.getExtMap().get("uppSolutionState");
            if (uppSolutionState == null) {
                return;
            }

            JSONArray schemeArray = resultJson.getJSONArray("schemes");
            if (schemeArray == null || schemeArray.isEmpty()) {
                LogUtils.e("behaviR", TAG, "uppCallBack  schemeArray is null.");
                return;
            }

            // Holds schemeIds recorded by earlier entries or by a match already merged into the
            // current entry.
            Set<String> actualResultTrackSchemeIds = new HashSet<>();
            // 最后保留结果数量只由原返回数量决定
            Map<String, JSONObject> recordMap = new HashMap<>(schemeArray.size());
            for (int i = 0; i < schemeArray.size(); i++) {
                JSONObject uppInfoJson = schemeArray.getJSONObject(i);
                String schemeId = uppInfoJson.getString("schemeId");

                // 通过schemeId获取ResourceScheme
                UppResourceScheme uppResourceScheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, schemeId);
                // Entries skipped here or at the candidates check never enter recordMap, so they
                // get no per-scheme callback.
                if (uppResourceScheme == null) {
                    continue;
                }
                // 如果包含 candidates 走算法逻辑
                if (uppResourceScheme.getBizParams() == null || !uppResourceScheme.getBizParams().containsKey("candidates")) {
                    continue;
                }

                // resourceId
                // 实验引擎返回单个 resourceId, 多个 resourceIds[]
                String resourceId = uppInfoJson.getString("resourceId");
                // If both "resourceId" and a String "resourceIds[0]" are absent, resourceId stays
                // null. TextUtils.equals(null, null) is true, so candidates without a "resourceId"
                // key then match.
                if (TextUtils.isEmpty(resourceId)) {
                    JSONArray resourceIds = uppInfoJson.getJSONArray("resourceIds");
                    if (resourceIds != null
                            && resourceIds.size() > 0
                            // 现在只支持多个里只有一个 resourceId
                            && resourceIds.get(0) instanceof String) {
                        resourceId = (String) resourceIds.get(0);
                    }
                }

                JSONArray candidateList = uppResourceScheme.getBizParams().getJSONArray("candidates");
                if (candidateList != null && candidateList.size() > 0) {
                    for (int j = 0; j < candidateList.size(); j++) {
                        JSONObject candidateJson = candidateList.getJSONObject(j);
                        // Matches go to backupList only when this schemeId was recorded by an
                        // earlier array entry or match and this entry carries actualResult;
                        // otherwise the candidate is merged into the entry.
                        if (candidateJson != null && TextUtils.equals(resourceId, candidateJson.getString("resourceId"))) {
                            // 一个 scheme 命中多个 candidate 时，放入 backupList
                            if (actualResultTrackSchemeIds.contains(schemeId) && uppInfoJson.containsKey("actualResult")) {
                                // Example: two candidates share resourceId "r1" and the first one
                                // carries "actualResult". The first match is merged and records
                                // the schemeId. The second match is appended here instead of
                                // overwriting. If no merged candidate brought "actualResult",
                                // every match is merged and later keys overwrite earlier ones.
                                JSONArray backupList = uppInfoJson.getJSONArray("backupList");
                                if (backupList == null) {
                                    backupList = new JSONArray();
                                    uppInfoJson.put("backupList", backupList);
                                }
                                backupList.add(candidateJson);
                            } else {
                                // putAll overwrites same-named keys in the entry, including
                                // "schemeId" or "resourceId" if the candidate defines them.
                                uppInfoJson.putAll(candidateJson);
                                actualResultTrackSchemeIds.add(schemeId);
                            }
                        }
                    }
                }

                // 将结果封装进全量结果，待回调
                recordMap.put(schemeId, uppInfoJson);
                // A repeated schemeId in the array replaces the earlier entry in recordMap.
                // Because the id stays in the tracking set, the later entry's matches go to
                // backupList once it holds "actualResult".
                actualResultTrackSchemeIds.add(schemeId);
            }

            // 对单个 schemeId 进行回调
            for (String schemeId : recordMap.keySet()) {
                // HashMap iteration does not follow the array order, so per-scheme callbacks fire
                // in an unspecified order.
                JSONObject jsonObject = recordMap.get(schemeId);
                if (jsonObject == null) {
                    continue;
                }
                if (TextUtils.isEmpty(schemeId)) {
                    LogUtils.e("behaviR", TAG, "uppCallBack  schemeId is null.");
                    continue;
                }
                // 通过schemeId获取ResourceScheme
                UppResourceScheme resourceScheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, schemeId);
                if (resourceScheme == null) {
                    continue;
                }
                UppProtocol.Callback callback = resourceScheme.getCallback();
                if (callback != null) {
                    // Reporting and auto-removal follow the callback, so a scheme is removed only
                    // after its listener has received the entry.
                    callback.onResult(jsonObject);
                    // 上报执行成功的scheme信息
                    UtUtils.commitEvent(19999, "UPP_SuccessScheme",null, null, resourceScheme.toJson());
                    // 如果需要自动清除节点
                    tryToRemoveResourceScheme(context, resourceScheme, uppSolutionState);
                }
            }

            // 全量回调(多次回调，也只能将单次结果的 schemeId 返回给业务方)
            if (null != uppSolutionState.currentSceneCallbackMap()) {
                // The scene callback is held by a SoftReference per instanceId. If it has been
                // cleared, the aggregate callback is skipped silently.
                SoftReference<UppProtocol.Callback> currentSceneCallbackRef = uppSolutionState.currentSceneCallbackMap().get(instanceId);
                if (currentSceneCallbackRef != null) {
                    UppProtocol.Callback currentSceneCallback = currentSceneCallbackRef.get();
                    if (currentSceneCallback != null) {
                        if (recordMap.size() != 0) {
                            // Entries never recorded drop out of the aggregate. If nothing was
                            // recorded, the original "schemes" array is passed through unchanged.
                            resultJson.put("schemes", recordMap.values().toArray());
                        }
                        currentSceneCallback.onResult(resultJson);
                    }
                }
            }
        }
    }

    /**
     * Removes the scheme only when the auto-remove flag is Boolean TRUE; a null flag keeps it.
     */
    private void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resourceScheme, UppSolutionState uppSolutionState) {
        Boolean isAutoRemove = UppUtils.isAutoRemove(context);
        if (isAutoRemove != null && isAutoRemove) {
            uppSolutionState.removeResourceSpace(resourceScheme.getUniqueId());
        }
    }
}
