/* Stand-in for the mini-app kit's IRouterProxy (outside SDK): the host's router that opens a URL from a
 * mini-app page (the host registers it through RVProxy). */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

public interface IRouterProxy extends Proxiable {
    void openURL(Context context, Page fromPage, String url, Bundle extra, Bundle options);

    /** Opens a URL for an app known only by its id (no page of it at hand); the type names the opener. */
    default void openURL(Context context, String fromAppId, String url, String type, Bundle extra) {
        openURL(context, (Page) null, url, extra, null);
    }
}
