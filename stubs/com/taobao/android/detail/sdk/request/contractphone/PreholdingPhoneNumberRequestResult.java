/* Stand-in for the detail SDK's number reservation answer (outside SDK): "0000" when the number is held, else
 * the reason. */
package com.taobao.android.detail.sdk.request.contractphone;

public class PreholdingPhoneNumberRequestResult {
    public String errorCode;
    public String errorMsg;
}
