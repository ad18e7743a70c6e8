/* Stand-in for the IM SDK's kinds of login secret (outside SDK). */
package com.alibaba.mobileim.login;

public enum YWPwdType {
    password,
    token,
    havana_token
}
