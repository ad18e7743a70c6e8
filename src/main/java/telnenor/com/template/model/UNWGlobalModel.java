/*
 * Parses a global template JSON into its biz scenes, its raw tabs value, and a map of page models
 * keyed by their entry under "pages".
 */
package telnenor.com.template.model;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's global template: its business scenes, tabs and the pages by page name.
 */
public class UNWGlobalModel {
    private JSONObject mBizScenes;
    private Object mTabs;
    private Map<String, UNWPageModel> mPages = new HashMap<>();

    public UNWGlobalModel(JSONObject json) {
        // A null template leaves scenes and tabs null and the pages map empty, never null.
        if (json == null) {
            return;
        }
        mBizScenes = json.getJSONObject("bizScenes");
        mTabs = json.get("tabs");
        JSONObject pages = json.getJSONObject("pages");
        if (pages != null) {
            for (String key : pages.keySet()) {
                Object page = pages.get(key);
                // Entries that are not JSON objects are skipped. A page without its own name takes
                // its key, so {"home":{"title":"Home"}} gives a page named home.
                if (page instanceof JSONObject) {
                    UNWPageModel model = new UNWPageModel((JSONObject) page);
                    if (model.name == null) {
                        model.name = key;
                    }
                    mPages.put(key, model);
                }
            }
        }
    }

    public JSONObject getBizScenes() {
        return mBizScenes;
    }

    public Object getTabs() {
        return mTabs;
    }

    /**
     * Returns the live map, so changes made by callers show in this model.
     */
    public Map<String, UNWPageModel> getPages() {
        return mPages;
    }
}
