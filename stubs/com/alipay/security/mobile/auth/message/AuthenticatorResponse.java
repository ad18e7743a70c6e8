/* Stand-in for the security SDK's authenticator answer (outside SDK): the result code (100 passed, 102 cancelled,
 * others failed) and the signed data that goes to the server. */
package com.alipay.security.mobile.auth.message;

public class AuthenticatorResponse {

    private final int result;
    private final String data;

    public AuthenticatorResponse(int result, String data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
