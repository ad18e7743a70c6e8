/* Stand-in for the sign-in SDK's ways of proving an account (outside SDK). */
package com.ali.user.mobile.login.param;

public class LoginValidType {
    public static final String WITH_PWD = "withpwd";
    public static final String WITH_TOKEN = "withtoken";
}
