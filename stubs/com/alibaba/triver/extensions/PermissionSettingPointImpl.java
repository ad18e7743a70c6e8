/* Stand-in for the mini-app kit's permission setting extension (outside SDK): the settings the user saved for the
 * app of its node: "authSetting" (scope -> granted) for each of the app's scopes that the user was asked about and
 * kept, from the local key-value store; "subscriptionsSetting" is empty (subscriptions live on the server, which the
 * stand-in does not ask). */
package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.support.ui.SupportUiUtils;
import com.alibaba.triver.support.ui.auth.settings.StatusGetter;

import java.lang.ref.WeakReference;

public class PermissionSettingPointImpl {

    private WeakReference<Node> mNode;

    public void setNode(WeakReference<Node> node) {
        mNode = node;
    }

    public JSONObject getSetting(String key, boolean withSubscriptions) {
        Node node = mNode == null ? null : mNode.get();
        if (!(node instanceof App)) {
            return null;
        }
        App app = (App) node;
        AppModel appModel = app.getData(AppModel.class);
        JSONObject authSetting = new JSONObject();
        if (appModel != null) {
            KVStorageProxy storage = RVProxy.get(KVStorageProxy.class);
            for (String scope : SupportUiUtils.getAllScopes(appModel, app.getData(DynamicPluginInfo.class))) {
                String value = storage.getString(app.getAppId(), StatusGetter.buildPermissionKey(app.getAppId(), scope + "scope"));
                if (!TextUtils.isEmpty(value)) {
                    authSetting.put(scope, !"false".equalsIgnoreCase(value));
                }
            }
        }
        JSONObject setting = new JSONObject();
        setting.put("authSetting", authSetting);
        setting.put("subscriptionsSetting", new JSONArray());
        return setting;
    }
}
