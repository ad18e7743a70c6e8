/* Stand-in for the mini-app kit's title-bar action showing the app name (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

public interface IAppNameAction {

    void setName(String name);

    void setAppNameVisible(int visibility);
}
