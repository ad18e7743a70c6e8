/*
 * Resolves an UPP resource request for one context. It first tries to answer from the candidates
 * cached in the first scheme's bizParams. On a match it calls the scheme callback and the scene
 * callback directly and reports "match". Otherwise it reports "miss", builds request parameters
 * and sends an MTop request. The success handler of that request dispatches each returned scheme
 * to its callback and then the whole response to the scene callback. Per-scheme callbacks may
 * trigger auto-removal of the scheme from the shared UppSolutionState and an experiment event via
 * trackExp.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class UppRequestAction implements Action {
    public static final String TAG = "UppRequestAction";
    public static final String NAME = "UppRequestAction";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void handle(ContextImpl context, JSONObject paramsJson) {
        UppSolutionState uppSolutionState = (UppSolutionState) context.getExtMap().get("uppSolutionState");
        BHRTaskConfigBase config = context.getConfig();
        String instanceId = context.getInstanceId();

        // Only the solution state is checked here, although the log text also names the request
        // params.
        if (uppSolutionState == null) {
            LogUtils.e("behaviR", TAG, "create params is error, UppSolutionState or ResourceRequestParams is null.");
            return;
        }

        // 先从本地取
        JSONArray schemeArray = paramsJson.getJSONArray("schemes");
        // 如果取不到报错返回
        if (schemeArray == null || schemeArray.isEmpty()) {
            LogUtils.e("behaviR", TAG, "uppCallBack  schemeArray is null.");
            return;
        }
        // Only the first entry of "schemes" is tried against the local candidates; any others are
        // resolved by the network request.
        JSONObject jsonObject = schemeArray.getJSONObject(0);
        String schemeId = jsonObject.getString("schemeId");
        UppResourceScheme resourceScheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, schemeId);
        boolean hitResourceInCandidates = false;
        // 在候选集中寻址
        if (resourceScheme != null && resourceScheme.getBizParams() != null && resourceScheme.getBizParams().containsKey("candidates")) {
            String resourceId = jsonObject.getString("resourceId");
            // Candidate lookup runs only when the entry has no non-empty "resourceId" and its
            // "resourceIds[0]" is a String. An entry with its own "resourceId" leaves
            // hitResourceInCandidates false and goes to the network path.
            if (TextUtils.isEmpty(resourceId)) {
                JSONArray resourceIds = jsonObject.getJSONArray("resourceIds");
                if (resourceIds == null ||
                        resourceIds.size() <= 0 ||
                        !(resourceIds.get(0) instanceof String)) {
                 // 命中 candidates，未命中 resourceId
                } else {
                    resourceId = (String) resourceIds.get(0);
                    JSONArray candidateList = resourceScheme.getBizParams().getJSONArray("candidates");
                    if (candidateList != null && candidateList.size() > 0) {
                        for (int j = 0; j < candidateList.size(); j++) {
                            JSONObject candidateJson = candidateList.getJSONObject(j);
                            // The first candidate whose "resourceId" equals the chosen id wins;
                            // break stops the scan, so later duplicates are ignored.
                            if (candidateJson != null && TextUtils.equals(resourceId, candidateJson.getString("resourceId"))) {
                                jsonObject.putAll(candidateJson);
                                // "algParams" from the request is copied in only when the merged
                                // candidate did not supply its own.
                                if (!jsonObject.containsKey("algParams")) {
                                    jsonObject.put("algParams", paramsJson.get("algParams"));
                                }
                                UppProtocol.Callback callback = resourceScheme.getCallback();
                                if (callback != null) {
                                    callback.onResult(jsonObject);
                                }
                                LogUtils.d("upp", "UppRequestAction",
                                        "solution_finish", "upp_request", "20017"+ "UppRequestAction命中候选集",
                                        jsonObject.toJSONString());

                                // The scheme is removed before trackExp runs. trackExp only reads
                                // the schemeId string and the result JSON.
                                tryToRemoveResourceScheme(context, resourceScheme, uppSolutionState);
                                trackExp(schemeId, jsonObject, instanceId);
                                hitResourceInCandidates = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // 命中后全量回调并打点
        if ( hitResourceInCandidates ) {
            // On a hit the scene callback receives the original paramsJson, not just the matched
            // entry.
            if (null != uppSolutionState.currentSceneCallbackMap()) {
                SoftReference<UppProtocol.Callback> currentSceneCallbackRef = uppSolutionState.currentSceneCallbackMap().get(instanceId);
                if (currentSceneCallbackRef != null) {
                    UppProtocol.Callback currentSceneCallback = currentSceneCallbackRef.get();
                    if (currentSceneCallback != null) {
                        currentSceneCallback.onResult(paramsJson);
                    }
                }
            }
            // The "match" event is committed and the method returns, so no network request is made
            // after a local hit.
            UtUtils.commitUppEvent("UPP", schemeId, "match", jsonObject);
            return;
        }
        // 发起请求走流程获取资源
        if ( hitResourceInCandidates == false ) {
            // "miss" is reported before parameter generation, so it is counted even when the
            // request parameters turn out null.
            UtUtils.commitUppEvent("UPP", schemeId, "miss", jsonObject);
            ResourceRequestParams resourceRequestParams = UppRequestUtils.generateRequestParams(paramsJson, config, uppSolutionState, instanceId);
            if (resourceRequestParams == null) {
                LogUtils.e("behaviR", TAG, "create params is error, UppSolutionState or ResourceRequestParams is null.");
                return;
            }

            Map<String, String> header = null;
            // If getMTopHeader throws, the map still holds "x-biz-type" and the request is sent
            // without "x-biz-info".
            try {
                header = new HashMap<>(2);
                header.put("x-biz-type", "upp-hub");
                header.put("x-biz-info", UppRequestUtils.getMTopHeader(paramsJson));
            } catch (Throwable e) {
                ExceptionUtils.catchException(TAG, e);
            }

            UppMTopRequest uppMTopRequest = new UppMTopRequest(resourceRequestParams);
            uppMTopRequest.execute(UppUtils.isTradeUnit(config), header, UppUtils.useWua(context), new UppMTopRequest.UppMTopRequestCallback() {
                @Override
                public void start() {
                    LogUtils.e("behaviR", TAG, "upp resource get request is start.");
                }

                @Override
                public void success(JSONObject resultJson) {
                    LogUtils.e("behaviR", TAG, "upp resource get request is success.", resultJson.toJSONString());
                    // The instanceId is read from the context again when the response arrives,
                    // shadowing the outer value.
                    String instanceId = context.getInstanceId();
                    // 单次请求的返回值
                    JSONArray schemeArray = resultJson.getJSONArray("schemes");
                    // 要将返回值遍历进行回调
                    for (int i = 0; schemeArray != null && i < schemeArray.size(); i++) {
                        JSONObject uppInfoJson = schemeArray.getJSONObject(i);
                        String scheme = uppInfoJson.getString("schemeId");
                        // 通过schemeId获取ResourceScheme
                        UppResourceScheme uppResourceScheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, scheme);
                        if (uppResourceScheme == null) {
                            continue;
                        }
                        UppProtocol.Callback callback = uppResourceScheme.getCallback();
                        if (callback != null) {
                            // Here auto-removal runs before the success event, and trackExp
                            // follows for each scheme that has a callback.
                            callback.onResult(uppInfoJson);
                            // 如果需要自动清除节点
                            tryToRemoveResourceScheme(context, uppResourceScheme, uppSolutionState);
                            // 上报执行成功的scheme信息
                            UtUtils.commitEvent(19999, "UPP_SuccessScheme",null, null, uppResourceScheme.toJson());
                            trackExp(scheme, uppInfoJson, instanceId);
                        }
                    }

                    // The scene callback gets the full response, including entries whose scheme
                    // could not be resolved.
                    if (null != uppSolutionState.currentSceneCallbackMap()) {
                        SoftReference<UppProtocol.Callback> currentSceneCallbackRef = uppSolutionState.currentSceneCallbackMap().get(instanceId);
                        if (currentSceneCallbackRef != null) {
                            UppProtocol.Callback currentSceneCallback = currentSceneCallbackRef.get();
                            if (currentSceneCallback != null) {
                                currentSceneCallback.onResult(resultJson);
                            }
                        }
                    }
                }

                @Override
                public void error(String code, String message) {
                    // A failed request only logs, and neither the per-scheme nor the scene
                    // callback is invoked.
                    LogUtils.e("behaviR", TAG, "action upp resource get request is error.", "code=" + code, "msg=" + message);
                }
            });
        }
    }

    /**
     * Unlike the callback action, a null auto-remove flag also removes the scheme; only an
     * explicit FALSE keeps it.
     */
    public void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resourceScheme, UppSolutionState uppSolutionState) {
        Boolean isAutoRemove = UppUtils.isAutoRemove(context);
        if (isAutoRemove == null || isAutoRemove) {
            uppSolutionState.removeResourceSpace(resourceScheme.getUniqueId());
        }
    }

    /**
     * The result is copied into a new JSONObject so that adding "instanceId" does not change the
     * JSON already handed to callbacks.
     */
    public void trackExp(String schemeId, JSONObject result, String instanceId) {
        JSONObject extMap = new JSONObject();
        extMap.putAll(result);
        extMap.put("instanceId", instanceId);
        UtUtils.commitEvent("UPP", 2201, "UPP_EXP", schemeId, null, extMap);
    }
}
