package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 常量类
 */
public class Constants {

    public static transient volatile IpChange $ipChange;

    /** ExecuteAction  Async */
    public static final int RUN_ASYNC = 1;
    /** ExecuteAction Sync on UI Thread*/
    public static final int RUN_ON_UI_THREAD = 0;
    /** ExecuteAction Async on WxfixedThreadPool */
    public static final int RUN_ON_WXFIXEDTHREADPOOL = 2;
    /** ExecuteAction Sync on current caller thread */
    public static final int RUN_ON_CURRENT_THREAD = 3;

    /** CallBack Response  ON UI Thread*/
    public static final int CALLBACK_ON_UI_THREAD = 10;
    /** CallBack Response  ON Async thread*/
    public static final int CALLBACK_ASYNC = 11;

    /**
     * Holds the same string as ACTION_UPDATE_DOWNLOADUNZIP_STATUS, so code matching on the string
     * alone cannot tell the two apart. Editing one constant leaves the other unchanged.
     */
    public static final String KEY_USER_EXPRESSION_PKGS = "USER_EXPRESSION_PKGS";

    /** action of UI refresh when download pkg */
    public static final String ACTION_UPDATE_DOWNLOADUNZIP_STATUS = "USER_EXPRESSION_PKGS";

    /** key of pkgId which need to refresh UI */
    public static final String ACTION_EXTRA_PKGID = "pkgId";
    /** key of progress which need to refresh UI */
    public static final String ACTION_EXTRA_PROGRESS = "progress";
    /** key of status which need to refresh UI */
    public static final String ACTION_EXTRA_EXPRESSIONPKG_STATUS = "expressionPkgStatus";

    /**
     * This key is a different string from the package keys above.
     */
    public static final String KEY_CUSTOM_EXPRESSION="CUSTOM_EXPRESSION";
}
