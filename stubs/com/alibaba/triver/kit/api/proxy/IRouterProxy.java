/* Stand-in for the mini-app kit's IRouterProxy (outside SDK): the host's router that opens a URL from a
 * mini-app page (the host registers it through RVProxy). */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

public interface IRouterProxy extends Proxiable {
    void openURL(Context context, Page fromPage, String url, Bundle extra, Bundle options);
}
