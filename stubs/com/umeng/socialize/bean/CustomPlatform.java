/* Stand-in for the older social share SDK's app-defined platform (outside SDK): a named channel with an icon
   whose click listener the app sets. */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    public final String mKeyword;
    public final int mIcon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String keyword, int icon) {
        mKeyword = keyword;
        mIcon = icon;
    }
}
