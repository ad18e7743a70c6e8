package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;

/**
 * The framework (appx) package all apps share: its app info is the newest one the app info store
 * holds under the framework's id, and its files are served under https://appx.
 */
public class AppxResourcePackage extends NormalResourcePackage {
    public static final String APPX_APP_ID = "66666692";
    public static final String APPX_HOST = "https://appx";

    private AppModel mAppModel;

    public AppxResourcePackage(ResourceContext resourceContext) {
        super(APPX_APP_ID, resourceContext);
    }

    @Override
    public AppModel getAppModel() {
        if (mAppModel == null) {
            RVAppInfoManager manager = RVProxy.get(RVAppInfoManager.class, true);
            if (manager != null) {
                mAppModel = manager.getAppModel(AppInfoQuery.make(APPX_APP_ID).version("*"));
            }
        }
        return mAppModel;
    }

    @Override
    protected String getOnlineHost(AppModel appModel) {
        return APPX_HOST;
    }
}
