/* Stand-in for the mini-program container's ViewSpecProvider (outside SDK): the sizes of the title bar and tab bar. */
package com.alibaba.ariver.app.api.ui;

public interface ViewSpecProvider {
    float getTitleBarRawHeight();

    int getTabBarHeightSpec();
}
