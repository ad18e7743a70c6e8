/* Stand-in for the sign-in SDK's login request (outside SDK): the account, password, check code and
 * extra parameters a login screen fills in. */
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public String loginAccount;
    public String loginPassword;
    public String validateTpye;
    public String checkCode;
    public Map<String, String> externParams;
    /** A sign-in token (a login without password) and whether the account comes from a registration. */
    public String token;
    public boolean isFromRegister;
}
