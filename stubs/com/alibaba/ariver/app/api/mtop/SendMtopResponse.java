/* Stand-in for the mini-program container's SendMtopResponse (outside SDK): the outcome of a mini app's gateway
 * call, the answer's data bytes on success, its error code and message otherwise. */
package com.alibaba.ariver.app.api.mtop;

public class SendMtopResponse {
    public boolean success;
    public byte[] data;
    public String errorCode;
    public String errorMsg;
}
