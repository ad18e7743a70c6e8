/* Stand-in for the mini-program container's AuthenticationProxy (outside SDK): the device permissions a user gave a
 * mini app, by permission name. */
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;

import java.util.Map;

public interface AuthenticationProxy extends Proxiable {
    Map<String, Boolean> getAllPermissions(String userId, String appId, AppModel appModel, App app, Page page);

    /** The same, asked outside a running app. */
    default Map<String, Boolean> getAllPermissions(String userId, String appId, AppModel appModel) {
        return getAllPermissions(userId, appId, appModel, null, null);
    }

    PermissionModel getPermissionModel(String appId);

    void setPermissionState(String userId, String appId, String scope, boolean granted);

    /** The same, for a running app (the page that asked, when there is one). */
    default void setPermissionState(String userId, String appId, App app, String scope, Page page, boolean granted) {
        setPermissionState(userId, appId, scope, granted);
    }

    /** Whether a page of the app may load the URL; the container sets no URL rule unless a proxy does. */
    default ApiPermissionCheckResult interceptUrlForTiny(String url, String appId, Page page, boolean isSubPage) {
        return ApiPermissionCheckResult.ALLOW;
    }
}
