/*
 * Reads a page answer into one DMContext. The MtopResponse bytes are decoded as UTF-8 JSON, and
 * the envelope's "data" goes to the JSONObject overload. That overload sets templates, global,
 * linkage and protocol version, then hands off to ParseService when a hierarchy is present.
 * Templates go into the context before ParseService runs, so the component parse reads the new
 * list. A section absent from the answer leaves the context's earlier value in place.
 */
package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Reads a page answer into its DMContext: the template list ("container"), the page data ("global", "linkage",
 * "endpoint") and then the components, in full or as a delta, through ParseService.
 */
public class ParseResponseHelper {
    private static final String TAG = "ParseResponseHelper";

    private final DMContext mDMContext;
    private final ParseService mParseService = new ParseService();

    public ParseResponseHelper(DMContext dmContext) {
        mDMContext = dmContext;
    }

    /** The answer's envelope: its "data" is the page. */
    public void parseResponse(MtopResponse mtopResponse) {
        // A null response, or one without bytes, leaves the context unchanged.
        if (mtopResponse == null || mtopResponse.getBytedata() == null) {
            return;
        }
        JSONObject envelope;
        // A decode or JSON failure is logged, and the context stays untouched.
        try {
            envelope = JSON.parseObject(new String(mtopResponse.getBytedata(), "UTF-8"));
        } catch (Exception e) {
            UnifyLog.e(TAG, "parse response failed: " + e.getMessage());
            return;
        }
        // A missing envelope or "data" passes null, which the other overload ignores.
        parseResponse(envelope == null ? null : envelope.getJSONObject("data"));
    }

    public void parseResponse(JSONObject data) {
        if (data == null || mDMContext == null) {
            return;
        }
        JSONObject container = data.getJSONObject("container");
        // With no "container", the previous template list stays. A "container" without "data"
        // installs an empty list.
        if (container != null) {
            mDMContext.setDynamicTemplateList(parseTemplates(container.getJSONArray("data")));
        }
        // containsKey, not a null check: {"global": null} sets global to null, while an absent key
        // keeps the old value. Likewise, {"linkage": null} clears both linkage and input.
        if (data.containsKey("global")) {
            mDMContext.setGlobal(data.getJSONObject("global"));
        }
        if (data.containsKey("linkage")) {
            mDMContext.setLinkage(data.getJSONObject("linkage"));
        }
        JSONObject endpoint = data.getJSONObject("endpoint");
        // The protocol version is overwritten only when the answer names one.
        if (endpoint != null && endpoint.getString("protocolVersion") != null) {
            mDMContext.setProtocolVersion(endpoint.getString("protocolVersion"));
        }
        if (data.getJSONObject("hierarchy") == null) {
            // Without a hierarchy, only the page data is updated and the components stay as they
            // were.
            return;
        }
        mParseService.doExecute(mDMContext, data, null);
    }

    /**
     * Each non-null item becomes a template. Its "type" array is copied into a list. An item
     * without "type" leaves template.type unset, and ParseModule.findTemplate skips such
     * templates.
     */
    private static List<DynamicTemplate> parseTemplates(JSONArray array) {
        List<DynamicTemplate> templates = new ArrayList<>();
        if (array == null) {
            return templates;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item == null) {
                continue;
            }
            DynamicTemplate template = new DynamicTemplate();
            template.containerType = item.getString("containerType");
            template.name = item.getString("name");
            template.version = item.getString("version");
            template.url = item.getString("url");
            JSONArray types = item.getJSONArray("type");
            if (types != null) {
                template.type = new ArrayList<>();
                for (int j = 0; j < types.size(); j++) {
                    template.type.add(types.getString(j));
                }
            }
            templates.add(template);
        }
        return templates;
    }

    /**
     * The templates this device already holds for a module, sent with a request so that the server can leave them
     * out; templates are not kept between runs here, so there are none to name.
     */
    public static List<TemplateInfo> getTemplateInfo(Context context, String moduleName) {
        return null;
    }

    /** The same templates as name to version. */
    public static Map<String, String> getTemplateInfoMap(Context context, String moduleName) {
        // With getTemplateInfo returning null, the map is empty. If several entries share a name,
        // the last version wins.
        Map<String, String> map = new HashMap<>();
        List<TemplateInfo> templateInfos = getTemplateInfo(context, moduleName);
        if (templateInfos != null) {
            for (TemplateInfo templateInfo : templateInfos) {
                map.put(templateInfo.name, templateInfo.version);
            }
        }
        return map;
    }

    public static class TemplateInfo {
        public String name;
        public String version;
    }
}
