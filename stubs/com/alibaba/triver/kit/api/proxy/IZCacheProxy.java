/* Stand-in for the mini-app kit's IZCacheProxy (outside SDK): the offline-package cache (ZCache) as the
 * kit's tools and resource managers reach it, with the extension points through which the main
 * process (ZCachePoint) and its service side (ZCachePointRemote) do the work. */
package com.alibaba.triver.kit.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

public interface IZCacheProxy extends Proxiable {

    /** Where the package file lies locally, or null. */
    String getMiniAppFilePath(String packName, String packInfo);

    String getMiniAppFilePathRemote(String packName, String packInfo);

    boolean isZCacheOpenByAppKey(String appKey);

    void removeAZCacheRemote(String packName);

    void setConfig(boolean open, String config);

    void syncSubProcessConfig();

    /** Updates a package; the bundle carries the result. */
    Bundle updatePackRemote(String packName, String packInfo, int mode);

    void updatePackRemoteDiscOnly(AppModel appModel);

    void updatePackRemoteDiscOnly(PluginModel pluginModel);

    interface ZCachePoint extends Extension {
        String getMiniAppFilePath(String packName, String packInfo);

        void syncSubProcessConfig();
    }

    interface ZCachePointRemote extends Extension {
        String getMiniAppFilePathRemote(String packName, String packInfo);

        Bundle updatePackRemote(String packName, String packInfo, int mode);

        void removeAZCacheRemote(String packName);
    }
}
