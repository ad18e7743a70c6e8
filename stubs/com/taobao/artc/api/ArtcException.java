/* Stand-in for the real-time call SDK's exception (outside SDK, a device): thrown by engine calls and handler
   callbacks that fail. */
package com.taobao.artc.api;

public class ArtcException extends Exception {

    public ArtcException(String message) {
        super(message);
    }
}
