/* Stand-in for the mini-program container's TabBar (outside SDK): the tab bar of a mini app and its model. */
package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;

public interface TabBar {
    boolean isTabPage(Page page);

    TabBarModel getTabbarModel();
}
