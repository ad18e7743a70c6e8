/* Stand-in for the sign-in SDK's login answer (outside SDK): the session data a successful login returns. */
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class LoginReturnData {

    public String data;
    public String site;
    public String showLoginId;
    public String hid;
    public Map<String, String> extMap;
}
