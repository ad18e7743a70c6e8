/*
 * Builds the view for one page from that page's configuration.
 */
package com.taobao.pha.core.phacontainer;

import androidx.annotation.NonNull;

import com.taobao.pha.core.view.IPageView;

public interface IPageViewFactory {
    IPageView createPageView(@NonNull PHAContainerModel.Page pageConfig);
}
