/* Stand-in for the sign-in gateway's login answer (outside SDK): a serializable value object that the
 * sign-in broadcast carries as "loginRes"; code is the gateway's result code (e.g. "5008" asks for a check
 * code, "5016" wrong account or password), msg its text. */
package com.alipay.aliusergw.biz.shared.processer.login;

import java.io.Serializable;
import java.util.Map;

public class UnifyLoginRes implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean success;
    public String code;
    public String msg;
    public String data;
    public Map<String, String> extAttributes;

    @Override
    public String toString() {
        return "UnifyLoginRes{success=" + success + ", code=" + code + ", msg=" + msg + "}";
    }
}
