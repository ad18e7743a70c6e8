/* Stand-in for the mini-program container's PackageInstallCallback (outside SDK): whether an app package was
 * installed. */
package com.alibaba.ariver.resource.api;

public interface PackageInstallCallback {
    void onResult(boolean success, String appId);
}
