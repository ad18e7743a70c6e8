/* Stand-in for the sign-in SDK's login history entry (outside SDK, sign-in): the name the user typed,
 * the account kind (LoginType.getType()) and the second account's id (0 when none). */
package com.ali.user.mobile.rpc;

public class HistoryAccount {
    public String userInputName;
    public String loginType;
    public long alipayHid;
}
