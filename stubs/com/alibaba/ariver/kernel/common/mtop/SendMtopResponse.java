/* Stand-in for the mini-program kernel's gateway answer (outside SDK): whether the call succeeded, the answer's bytes
 * and its error code and message. */
package com.alibaba.ariver.kernel.common.mtop;

public class SendMtopResponse {
    public boolean success;
    public byte[] data;
    public String errorCode;
    public String errorMsg;
}
