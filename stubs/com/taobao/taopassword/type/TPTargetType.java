/* Stand-in for the share-password SDK's target app (outside SDK): the app a password is pasted into, with its
   package name. */
package com.taobao.taopassword.type;

public enum TPTargetType {
    WEIXIN("com.tencent.mm"),
    QQFRIEND("com.tencent.mobileqq");

    public final String packageName;

    TPTargetType(String packageName) {
        this.packageName = packageName;
    }
}
