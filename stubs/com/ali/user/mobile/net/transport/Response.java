/* Stand-in for the sign-in SDK's transport answer (outside SDK): the raw answer bytes. */
package com.ali.user.mobile.net.transport;

public class Response {

    private byte[] mResData;

    public Response() {
    }

    public Response(byte[] resData) {
        mResData = resData;
    }

    public byte[] getResData() {
        return mResData;
    }

    public void setResData(byte[] resData) {
        mResData = resData;
    }
}
