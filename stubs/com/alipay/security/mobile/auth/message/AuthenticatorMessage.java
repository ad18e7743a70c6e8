/* Stand-in for the security SDK's authenticator request (outside SDK): the kind of check, its version, the server's
 * challenge, the authenticator (1 fingerprint, 4 face) and the switch button the prompt shows. */
package com.alipay.security.mobile.auth.message;

public class AuthenticatorMessage {

    private final int type;
    private final int version;
    private final String challenge;
    private int authenticatorType;
    private int switchBtnType;

    public AuthenticatorMessage(int type, int version, String challenge) {
        this.type = type;
        this.version = version;
        this.challenge = challenge;
    }

    public void setAuthenticatorType(int authenticatorType) {
        this.authenticatorType = authenticatorType;
    }

    public void setSwitchBtnType(int switchBtnType) {
        this.switchBtnType = switchBtnType;
    }

    public int getAuthenticatorType() {
        return authenticatorType;
    }
}
