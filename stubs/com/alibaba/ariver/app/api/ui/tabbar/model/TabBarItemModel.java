/* Stand-in for the mini-program container's TabBarItemModel (outside SDK): one tab of a mini
 * app's tab bar: its name, page URL and icons. */
package com.alibaba.ariver.app.api.ui.tabbar.model;

import java.io.Serializable;

public class TabBarItemModel implements Serializable {
    private String activeIcon;
    private String icon;
    private String launchParamsTag;
    private String name;
    private String tag;
    private String url;

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLaunchParamsTag() {
        return launchParamsTag;
    }

    public void setLaunchParamsTag(String launchParamsTag) {
        this.launchParamsTag = launchParamsTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
