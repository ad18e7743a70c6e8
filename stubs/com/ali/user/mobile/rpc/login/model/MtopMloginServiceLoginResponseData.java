/* Stand-in for the sign-in SDK's login answer of its newer version (outside SDK): the gateway's result
 * code and message. */
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

public class MtopMloginServiceLoginResponseData implements Serializable {
    public String code;
    public String message;
}
