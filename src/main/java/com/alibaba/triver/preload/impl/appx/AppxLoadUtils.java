/*
 * Loads the base Appx package into the process-wide GlobalPackagePool and reads it back from
 * there. loadAppx2Global resolves an app model through RVAppInfoManager for the id "66666692" and
 * makes sure the pool holds a TriverAppxResourcePackage under that id. It also records the model
 * in Triver.currentAppxModel. The two RAM getters only read the pool and never load anything.
 */
package com.alibaba.triver.preload.impl.appx;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.utils.CommonUtils;

public class AppxLoadUtils {

    /**
     * Returns null when CommonUtils switches Appx preload off, when no RVAppInfoManager proxy
     * exists, when no model matches or when any exception is thrown; otherwise it returns the
     * pooled package.
     */
    public static TriverAppxResourcePackage loadAppx2Global() {
        try {
            if (CommonUtils.closeAppxPreload()) {
                return null;
            }
            RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
            if (appInfoManager == null){
                return null;
            }
            //加载最新的appxModel
            AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make("66666692").version("*"));
            if (appModel == null) {
                return null;
            }
            ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
            // A pool entry of another type, or no entry at all, is replaced by a new package on a
            // fresh ResourceContext, which is added to the pool.
            if (!(resourcePackage instanceof TriverAppxResourcePackage)) {
                resourcePackage = new TriverAppxResourcePackage(new ResourceContext());
                GlobalPackagePool.getInstance().add(resourcePackage);
            }
            // Triver.currentAppxModel takes the model queried above, not the package's own model.
            // It is updated only when the package already carries a model, so a freshly created
            // package may leave it unchanged.
            if (((TriverAppxResourcePackage)resourcePackage).getAppModel() != null) {
                Triver.currentAppxModel = appModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appModel.getAppVersion());
            }
            return (TriverAppxResourcePackage) resourcePackage;
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "loadAppx2Global error", e);
        }
        return null;
    }

    /**
     * Read-only lookup that returns null when nothing, or a package of another type, sits in the
     * pool under this id.
     */
    public static TriverAppxResourcePackage getAppxPackageFromRAM() {
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (resourcePackage instanceof TriverAppxResourcePackage) {
            return (TriverAppxResourcePackage) resourcePackage;
        }
        return null;
    }

    /**
     * Same lookup, but it returns the model held by the package, which is null if the package has
     * none.
     */
    public static AppModel getAppxModelFromRAM() {
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (resourcePackage instanceof TriverAppxResourcePackage) {
            return ((TriverAppxResourcePackage) resourcePackage).getAppModel();
        }
        return null;
    }

}
