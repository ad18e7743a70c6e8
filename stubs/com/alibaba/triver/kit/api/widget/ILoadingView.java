/* Stand-in for the mini-app kit's loading view (outside SDK): the view shown while a mini app loads. */
package com.alibaba.triver.kit.api.widget;

import android.view.View;

public interface ILoadingView {

    View getContentView();

    void update(String appName);
}
