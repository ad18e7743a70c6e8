/* Stand-in for the mini-program container's RVEnvironmentService (outside SDK): the host app's
 * context, resources, version and top activity as the container asks for them. */
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.lang.ref.WeakReference;

public interface RVEnvironmentService extends Proxiable {
    Application getApplicationContext();

    WeakReference<Activity> getTopActivity();

    /** Resources of the named bundle; the host's own when null. */
    Resources getResources(String bundleName);

    String getProductVersion();

    String convertPlatform(String platform);

    String defaultPlatform();
}
