/* Stand-in for the unit center's render attributes (outside the first commit): the "renderAttrs" of each template
 * (how its card is drawn), by template id, from the built-in templates, the cached ones and each synced one. */
package com.taobao.unit.center.renderattrs;

import com.taobao.unit.center.data.JSRenderInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderAttrsManager {
    private static final String KEY_RENDER_ATTRS = "renderAttrs";
    private static final String KEY_TEMPLATE_ID = "templateId";

    private static final Map<Integer, JSONObject> sRenderAttrs = new ConcurrentHashMap<Integer, JSONObject>();

    /** The manager as an object, for callers that reach it through an instance. */
    public static final RenderAttrsManager INSTANCE = new RenderAttrsManager();

    /** From a built-in template. */
    public static void initDegradeRenderAttrs(JSONObject template, int templateId) {
        recordRenderAttrs(template, templateId);
    }

    /** From the cached templates (each with its templateId). */
    public static void initCache(JSONArray templates) {
        if (templates == null) {
            return;
        }
        for (int i = 0; i < templates.length(); i++) {
            JSONObject template = templates.optJSONObject(i);
            if (template != null) {
                recordRenderAttrs(template, template.optInt(KEY_TEMPLATE_ID));
            }
        }
    }

    /** From a synced template. */
    public static void recordRenderAttrs(JSONObject template, int templateId) {
        if (template == null || templateId == 0) {
            return;
        }
        JSONObject attrs = template.optJSONObject(KEY_RENDER_ATTRS);
        if (attrs != null) {
            sRenderAttrs.put(templateId, attrs);
        }
    }

    /** Resources that render attributes name are loaded when a card draws; nothing is fetched ahead. */
    public static void checkPrefetch() {
    }

    public static JSONObject getRenderAttrs(int templateId) {
        return sRenderAttrs.get(templateId);
    }

    /** The JS service of a card type from its render attributes ("jsType", "weexJs", "bundleJs"); null when none were recorded. */
    public JSRenderInfo getJSUrlInfo(int templateId) {
        JSONObject attrs = sRenderAttrs.get(templateId);
        if (attrs == null) {
            return null;
        }
        return new JSRenderInfo(attrs.optInt("jsType", -1),
                new JSRenderInfo.RenderAttrs(attrs.optString("weexJs", null), attrs.optString("bundleJs", null)));
    }
}
