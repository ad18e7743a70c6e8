/*
 * Process-wide holder: each parseTemplateS call replaces the model with a freshly parsed one, and
 * getTemplate hands out the latest. Both methods are synchronized, so readers on other threads see
 * the newest model.
 */
package telnenor.com.template;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.template.model.UNWGlobalModel;

/**
 * Holds the newest template that an update brought, parsed.
 */
public class UNWStateTemplateManager {
    private static final UNWStateTemplateManager sInstance = new UNWStateTemplateManager();

    private UNWGlobalModel mModel;

    public static UNWStateTemplateManager getsInstance() {
        return sInstance;
    }

    public synchronized void parseTemplateS(JSONObject template) {
        mModel = new UNWGlobalModel(template);
    }

    /**
     * Null until the first parse.
     */
    public synchronized UNWGlobalModel getTemplate() {
        return mModel;
    }
}
