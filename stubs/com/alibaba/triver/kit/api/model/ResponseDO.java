/* Stand-in for the mini-app kit's ResponseDO (outside SDK): a gateway answer: success, its raw body, or the error. */
package com.alibaba.triver.kit.api.model;

public class ResponseDO {
    public boolean success;
    public byte[] data;
    public String errorCode;
    public String errorMsg;
}
