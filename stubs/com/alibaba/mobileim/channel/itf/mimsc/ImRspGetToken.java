/* Stand-in for the IM protocol's token answer (outside SDK): the result code, the token kind and
 * the token (JSON text). */
package com.alibaba.mobileim.channel.itf.mimsc;

public class ImRspGetToken {

    private int retcode;
    private byte type;
    private String token;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
