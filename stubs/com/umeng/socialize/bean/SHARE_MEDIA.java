/* Stand-in for the social share SDK's platform list (outside SDK): the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("com.sina.weibo"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SMS(null),
    EMAIL(null),
    TENCENT("com.tencent.WBlog"),
    SELROVEL(null),
    SELROVEL_DYNAMIC(null);

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    /** The package of the platform's own app, or null where the platform has none. */
    public String getPackageName() {
        return mPackageName;
    }
}
