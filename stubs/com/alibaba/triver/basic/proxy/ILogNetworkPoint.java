/* Stand-in for the mini-app kit's network-cost log hook (outside SDK; monitoring): told how long each HTTP request of
 * an app took. */
package com.alibaba.triver.basic.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface ILogNetworkPoint extends Proxiable {
    void onHttpRequestCost(String url, App app, long cost);
}
