/*
 * Builds the resource requests of the placement actions from an action config.
 * generateRequestParams builds a scheme map from the "schemes" id list, pairing each id with the
 * bizParams of the page instance's matching resource scheme. generateRequestParams2 takes the
 * config's own "schemeMap" as it stands. Both end in build, where "apiName" and "apiVersion"
 * override the gateway defaults and the scheme map, bizParams and extParams are serialised to JSON
 * text. The header helpers give custom headers and the x-biz-info value that lists the asked
 * scheme ids.
 */
package com.taobao.android.behavir.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.upp.UppResourceScheme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the requests of the placement actions from their action config ({"schemes": [{"schemeId"}...],
 * "schemeMap", "bizParams", "extParams", "header"}).
 */
public class UppRequestUtils {

    /**
     * The page instance's resource space of the scheme, or null.
     */
    public static UppResourceScheme getResourceScheme(UppSolutionState state, String instanceId, String schemeId) {
        // Linear search; the first scheme with an equal id wins.
        for (UppResourceScheme scheme : UppUtils.getUppResourceSchemesForBiz(instanceId, state)) {
            if (scheme != null && TextUtils.equals(scheme.getSchemeId(), schemeId)) {
                return scheme;
            }
        }
        return null;
    }

    /**
     * Request of the resource spaces that the config's "schemes" name (with their page params).
     */
    public static ResourceRequestParams generateRequestParams(JSONObject actionConfig, BHRTaskConfigBase config,
                                                              UppSolutionState state, String instanceId) {
        // A null state gives null, since the schemes are looked up through it.
        if (actionConfig == null || state == null) {
            return null;
        }
        JSONArray schemes = actionConfig.getJSONArray("schemes");
        // No scheme list means no request: null instead of a request with an empty map.
        if (schemes == null || schemes.isEmpty()) {
            return null;
        }
        JSONObject schemeMap = new JSONObject();
        for (int i = 0; i < schemes.size(); i++) {
            JSONObject scheme = schemes.getJSONObject(i);
            String schemeId = scheme == null ? null : scheme.getString("schemeId");
            // Entries without a schemeId are skipped. If all are skipped, the map stays empty and
            // a request is still built.
            if (TextUtils.isEmpty(schemeId)) {
                continue;
            }
            UppResourceScheme resource = getResourceScheme(state, instanceId, schemeId);
            JSONObject entry = new JSONObject();
            // A scheme not found on the page still goes in with an empty entry. For example, ids
            // ["s1","s2"] with only s1 found give {"s1":{"bizParams":...},"s2":{}}.
            if (resource != null && resource.getBizParams() != null) {
                entry.put("bizParams", resource.getBizParams());
            }
            schemeMap.put(schemeId, entry);
        }
        return build(actionConfig, config, instanceId, schemeMap);
    }

    /**
     * Request of the config's scheme map as it stands (the pop layer's form).
     */
    public static ResourceRequestParams generateRequestParams2(JSONObject actionConfig, BHRTaskConfigBase config,
                                                               UppSolutionState state, String instanceId) {
        if (actionConfig == null) {
            return null;
        }
        JSONObject schemeMap = actionConfig.getJSONObject("schemeMap");
        // A missing or empty schemeMap gives null; state is not used on this path.
        if (schemeMap == null || schemeMap.isEmpty()) {
            return null;
        }
        return build(actionConfig, config, instanceId, schemeMap);
    }

    private static ResourceRequestParams build(JSONObject actionConfig, BHRTaskConfigBase config, String instanceId,
                                               JSONObject schemeMap) {
        ResourceRequestParams params = new ResourceRequestParams();
        // An empty or missing apiName keeps the default gateway api; apiVersion works the same way
        // below.
        if (!TextUtils.isEmpty(actionConfig.getString("apiName"))) {
            params.API_NAME = actionConfig.getString("apiName");
        }
        if (!TextUtils.isEmpty(actionConfig.getString("apiVersion"))) {
            params.VERSION = actionConfig.getString("apiVersion");
        }
        // Sent as JSON text; ResourceRequestParams.getSchemeMap parses it back.
        params.schemeMap = schemeMap.toJSONString();
        JSONObject bizParams = actionConfig.getJSONObject("bizParams");
        params.bizParams = bizParams == null ? null : bizParams.toJSONString();
        JSONObject extParams = actionConfig.getJSONObject("extParams");
        params.extParams = extParams == null ? null : extParams.toJSONString();
        // A null task config leaves configName null.
        params.configName = config == null ? null : config.getConfigName();
        params.instanceId = instanceId;
        return params;
    }

    /**
     * The headers the action config asks for ("header": {name: value}).
     */
    public static Map<String, String> getCustomHeader(JSONObject actionConfig) {
        Map<String, String> headers = new HashMap<>();
        // A null config or a missing "header" object gives an empty map, never null.
        JSONObject header = actionConfig == null ? null : actionConfig.getJSONObject("header");
        if (header != null) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                // Null values are dropped; the others are stringified, so 1 becomes "1".
                if (entry.getValue() != null) {
                    headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return headers;
    }

    /**
     * The "x-biz-info" header of a resource request: requestType and the asked scheme ids.
     */
    public static String getMTopHeader(JSONObject actionConfig) {
        // For example, schemes [{"schemeId":"a"},{"schemeId":"b"}] give
        // "requestType=resource&schemeIds=a,b"; with no schemes the result is just
        // "requestType=resource".
        StringBuilder sb = new StringBuilder("requestType=resource");
        JSONArray schemes = actionConfig == null ? null : actionConfig.getJSONArray("schemes");
        if (schemes != null && !schemes.isEmpty()) {
            sb.append("&schemeIds=");
            for (int i = 0; i < schemes.size(); i++) {
                JSONObject scheme = schemes.getJSONObject(i);
                // A comma goes before every id but the first, so a null entry still leaves an
                // empty slot between commas.
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(scheme == null ? "" : scheme.getString("schemeId"));
            }
        }
        return sb.toString();
    }
}
