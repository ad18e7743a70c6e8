package telnenor.com.template;

import telnenor.com.template.model.UNWGlobalModel;

/**
 * Entry to the page templates: the global template and its update from remote config.
 */
public class UNWTemplateManager {
    private static final UNWTemplateManager sInstance = new UNWTemplateManager();

    public static UNWTemplateManager getsInstance() {
        return sInstance;
    }

    public UNWGlobalModel getGlobalTemplate() {
        return UNWGlobalTemplateManager.getInstance().getGlobalTemplate();
    }

    public void updateGlobalTemplate() {
        UNWGlobalTemplateManager.getInstance().updateGlobalTemplate();
    }
}
