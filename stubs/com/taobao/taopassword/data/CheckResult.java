/* Stand-in for the share-password SDK's check result (outside SDK): whether a text holds a share password, whether
   it is the app's own, and the password's kind. */
package com.taobao.taopassword.data;

public class CheckResult {
    public boolean isTaoPassword;
    public boolean isSelf;
    public String tpType;
}
