/*
 * Response that passes the server's close-connection text to the base response.
 */
package com.alibaba.ariver.tools.message;

public class ServerCloseConnectionResponse extends BaseResponse {
    public ServerCloseConnectionResponse(String data) {
        super(data);
    }
}
