/* Stand-in for the mini-program container's RVResourceManager (outside SDK): downloads and installs mini-app
 * packages. The container of this build loads pages from the network and installs no package, so the host
 * registers none. */
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface RVResourceManager extends Proxiable {
    boolean isAvailable(AppModel appModel);

    boolean isDownloaded(AppModel appModel);

    String getInstallPath(AppModel appModel);

    String getInstalledAppVersion(String appId);

    void deleteInstallStatus(String appId);

    void deleteDownloadPackage(AppModel appModel);

    void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback);

    void installApp(AppModel appModel, PackageInstallCallback callback);
}
