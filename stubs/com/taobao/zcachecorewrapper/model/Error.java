/* Stand-in for the offline package cache's Error (outside SDK): the outcome of a package update, 0 when it went
 * well. */
package com.taobao.zcachecorewrapper.model;

public class Error implements java.io.Serializable {
    public int errCode;
    public String errMsg;

    public Error() {
    }

    public Error(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
