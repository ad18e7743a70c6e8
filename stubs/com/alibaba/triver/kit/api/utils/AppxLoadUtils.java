/* Stand-in for the mini-app kit's appx loader helper (outside SDK): the framework (appx) package kept in the
 * global package pool, as the container's own appx loader keeps it. */
package com.alibaba.triver.kit.api.utils;

import com.alibaba.triver.resource.TriverAppxResourcePackage;

public class AppxLoadUtils {

    public static TriverAppxResourcePackage getAppxPackageFromRAM() {
        return com.alibaba.triver.preload.impl.appx.AppxLoadUtils.getAppxPackageFromRAM();
    }
}
