/* Stand-in for the rendering engine's HTTP response (outside SDK, rendering engine): the status
 * code as text, the body, and an error code and message when the request failed. */
package com.taobao.android.muise_sdk.common;

public class MUSResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
