/* Stand-in for the mini-app renderer's pull-down extension point (outside SDK): told how far a page embedded in
 * another view has been pulled down. */
package com.alibaba.triver.triver_render.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PagePulldownPoint extends Extension {
    void onReachPullRefreshDistance(App app, int distance);
}
