/*
 * Handshake reply that adds only a typed factory to BaseResponse, so it carries the same parsed
 * fields.
 */
package com.alibaba.ariver.tools.message;

public class HandshakeResponse extends BaseResponse {

    public HandshakeResponse(String message) {
        super(message);
    }

    public static HandshakeResponse parseFrom(String message) {
        return new HandshakeResponse(message);
    }
}
