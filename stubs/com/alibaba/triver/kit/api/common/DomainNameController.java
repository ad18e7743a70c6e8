/* Stand-in for the mini-app kit's DomainNameController (outside SDK): whether a URL that a mini app asks for lies
 * in the domains that the app's permission model allows. The official domain list is remote config, which here
 * sets no further limit. */
package com.alibaba.triver.kit.api.common;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;

import java.util.Set;
import java.util.regex.Pattern;

public class DomainNameController {

    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String url, App app) {
        return urlBothInOfficialDomainListAndPermissionModelList(url, app, null);
    }

    /** domainInfo: the domain that the page's framework names for the call; a URL on it is allowed too. */
    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String url, App app, String domainInfo) {
        if (TextUtils.isEmpty(url) || app == null) {
            return false;
        }
        if (!TextUtils.isEmpty(domainInfo) && url.contains(domainInfo)) {
            return true;
        }
        AppModel appModel = app.getData(AppModel.class);
        PermissionModel permissionModel = appModel == null ? null : appModel.getPermissionModel();
        Set<String> validDomains = permissionModel == null ? null : permissionModel.getValidDomains();
        if (validDomains == null) {
            return false;
        }
        for (String domain : validDomains) {
            if (Pattern.compile(domain).matcher(url).find()) {
                return true;
            }
        }
        return false;
    }
}
