/*
 * Reads the mini-app's name, logo and status from the AppModel stored under "appInfo" in the
 * current page's scene params, caching each value in a field on first successful read. Each getter
 * calls its init method only while its field is still null, and every init goes through
 * getAppInfoModel and getSceneParams.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;

public class AppInfoController extends H5MapController {
    public String mName;
    public String mLogo;
    public String mStatus;
    public static final String STATUS_DEBUG = "DEBUG";
    public AppInfoController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public String getName() {
        // The cache only keeps non-null results: if no model or name is found, every later call
        // looks it up again.
        if (mName == null) {
            initName();
        }
        return mName;
    }

    public void initName() {
        AppInfoModel appinfo = getAppInfoModel();
        if (appinfo != null) {
            mName = appinfo.getName();
        }
    }

    public String getStatus() {
        if (mStatus == null) {
            initStatus();
        }
        return mStatus;
    }
    public void initStatus() {
        AppInfoModel appinfo = getAppInfoModel();
        if (appinfo != null) {
            mStatus = appinfo.getStatus();
        }
    }

    // 是否是调试包
    public boolean isDebug() {
        // Putting the constant first makes a null status return false rather than throw.
        return STATUS_DEBUG.equals(getStatus());
    }

    public String getLogo() {
        if (mLogo == null) {
            initLogo();
        }
        return mLogo;
    }
    public void initLogo() {
        AppInfoModel appinfo = getAppInfoModel();
        if (appinfo != null) {
            mLogo = appinfo.getLogo();
        }
    }

    public AppInfoModel getAppInfoModel() {
        AppModel appModel = BundleUtils.getParcelable(getSceneParams(), "appInfo");
        // A missing AppModel gives null, so the init methods leave their fields unset.
        AppInfoModel appInfoModel = appModel != null ? appModel.getAppInfoModel() : null;
        return appInfoModel;
    }

    public Bundle getSceneParams() {
        Page page = mMapContainer.getPage();
        // Without a page there are no scene params, so null is returned.
        if (page != null) {
            return page.getSceneParams();
        }
        return null;
    }
}
