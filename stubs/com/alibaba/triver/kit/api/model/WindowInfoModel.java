/* Stand-in for the mini-app kit's WindowInfoModel (outside SDK): the window settings of a page (app.json
 * "window" block) that the title bar reads. */
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;

public class WindowInfoModel implements Serializable {
    public String defaultTitle;
    public String titleBarColor;
    public String navigationBarTextStyle;
    public String navigationBarTitleBg;
    public String navigationBarBackgroundBg;
    public String navigationBarTag;
    public boolean navigationBarForceEnable;
    public boolean showNavigationBar = true;
    public Boolean showNavigationBarLogo;
    /** Shown unless a page's window turns it off: the title bars read it as set. */
    public Boolean showNavigationBarTitle = true;
    public boolean translucent;
}
