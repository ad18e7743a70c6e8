package com.taobao.message.datasdk.ext.wx.casc.protocol;

/**
 * Asks for a token of a scene type, with optional user data.
 */
public class GetTokenRequest {

    private byte type;
    private String userData;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
