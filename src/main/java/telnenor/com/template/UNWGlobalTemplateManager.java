/*
 * Loads and refreshes a global template JSON. getGlobalTemplate builds a UNWGlobalModel once and
 * caches it, reading first the copy stored in ILSDB under the globalTemplate key, then falling
 * back to the appGlobalTemplate.json asset. updateGlobalTemplate pulls new JSON from the IOrange
 * custom config, stores it in ILSDB and hands the parsed object to UNWStateTemplateManager. It
 * does not replace the cached model, so the stored copy reaches getGlobalTemplate only while
 * nothing is cached. Each method defers to ipc$dispatch when $ipChange is set.
 */
package telnenor.com.template;

import telnenor.com.template.model.UNWGlobalModel;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;
import android.util.Log;

import com.ali.protodb.lsdb.Key;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class UNWGlobalTemplateManager {
    public static transient volatile IpChange $ipChange;

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static UNWGlobalTemplateManager sInstance = new UNWGlobalTemplateManager();

    private void UNWGlobalTemplateManager() {
        IpChange ipChange = this.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("UNWGlobalTemplateManager.()V", new Object[]{this});
        }
    }

    private static final String MOUDLUE = "UNWTemplate";

    private static final String NAME_SPACE = "appGlobalTemplate";

    private static final String GLOBAL_KEY = "globalTemplate";

    private static final String GLOBAL_FILE_NAME = "appGlobalTemplate.json";

    /**
     * Stays null until getGlobalTemplate parses a template; after that it is returned unchanged.
     */
    private UNWGlobalModel mGlobalModel;

    public static UNWGlobalTemplateManager getInstance() {
        IpChange ipChange = UNWGlobalTemplateManager.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return sInstance;
        } else {
            return ((UNWGlobalTemplateManager) ipChange.ipc$dispatch("getInstance.()Lalimama/com/template/UNWGlobalTemplateManager;", new Object[0]));
        }
    }

    public UNWGlobalModel getGlobalTemplate() {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mGlobalModel != null) {
                return mGlobalModel;
            } else {


                String content = getTemplateFromDisk();
                // fall back to the bundled asset when the stored template is missing or invalid
                if (TextUtils.isEmpty(content) || !isLegalJson(content)) {
                    try {
                        content = new String(ConvertUtils.getAssertsFile(UNWManager
                                .getInstance().application, GLOBAL_FILE_NAME));
                    } catch (Exception e) {
                        // The failure is logged to both the UNWManager logger and logcat, and
                        // content keeps its disk value, which may be null or a string that failed
                        // isLegalJson.
                        UNWManager.getInstance().getLogger().error(MOUDLUE, "getGlobalTemplateFromFileError", e.getMessage());
                        Log.d(this.getClass().getSimpleName(), e.getMessage());
                    }
                }
                // Returning null leaves mGlobalModel unset, so the next call tries disk and asset
                // again.
                if (TextUtils.isEmpty(content)) {
                    UNWManager.getInstance().getLogger().error(MOUDLUE, "getGlobalTemplateFromFileError", "empty");
                    return null;
                }
                // Asset text is parsed without the isLegalJson check, and this parse sits outside
                // any try, so a parse exception reaches the caller and nothing is cached.
                JSONObject globaltemplate = JSON.parseObject(content);
                mGlobalModel = new UNWGlobalModel(globaltemplate);
                return mGlobalModel;
            }
        } else {
            return ((UNWGlobalModel) ipChange.ipc$dispatch("getGlobalTemplate.()Lalimama/com/template/model/UNWGlobalModel;", new Object[]{this}));
        }

    }

    public void updateGlobalTemplate() {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {

            IOrange orange = UNWManager.getInstance().getService(IOrange.class);
            if (orange == null) {
                return;
            }
            // With an empty default, a missing config fails isLegalJson and the method returns
            // without touching storage.
            String globalTemplateUpdateJson = orange.getCustomConfig(NAME_SPACE, "");
            if (!isLegalJson(globalTemplateUpdateJson)) { // 如果合法拿到后更新
                return;
            }
            // Only text that passed isLegalJson is stored, so the disk copy later read by
            // getGlobalTemplate has already met the same check.
            saveTemplateToDisk(globalTemplateUpdateJson);// 保存到本地
            JSONObject globaltemplate = JSONObject.parseObject(globalTemplateUpdateJson);
            UNWStateTemplateManager.getsInstance().parseTemplateS(globaltemplate);// 刷新模板
        } else {
            ipChange.ipc$dispatch("updateGlobalTemplate.()V", new Object[]{this});
        }
    }

    /**
     * 保存到本地
     */
    private synchronized void saveTemplateToDisk(final String content) {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
            if (ilsdb == null) {
                return;
            }
            ilsdb.insertString(new Key(GLOBAL_KEY), content);
        } else {
            ipChange.ipc$dispatch("saveTemplateToDisk.(Ljava/lang/String;)V", new Object[]{this, content});
        }
    }

    /**
     * 从本地取数据
     */
    private String getTemplateFromDisk() {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
            if (ilsdb == null) {
                // A null here makes getGlobalTemplate fall back to the bundled asset.
                return null;
            }
            return ilsdb.getString(new Key(GLOBAL_KEY));
        } else {
            return ((String) ipChange.ipc$dispatch("getTemplateFromDisk.()Ljava/lang/String;", new Object[]{this}));
        }

    }

    private boolean isLegalJson(String json) {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject tmpGlobalTemplateJson = null;
            // A substring screen runs first: the text must mention bizScenes, tabs and pages
            // somewhere, not necessarily as keys, before the full parse is tried; "{}" is rejected
            // without parsing, and text with those words that is not valid JSON is rejected by the
            // parse.
            if (TextUtils.isEmpty(json) || !json.contains("bizScenes") || !json.contains("tabs") || !json.contains("pages")) {
                return false;
            }
            try {
                tmpGlobalTemplateJson = JSON.parseObject(json);
            } catch (Exception e) {
                return false;
            }
            if (tmpGlobalTemplateJson == null) {
                return false;
            }
            return true;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isLegalJson.(Ljava/lang/String;)Z", new Object[]{this, json}));
        }

    }
}
