/* Stand-in for the rendering engine's HTTP request (outside SDK, rendering engine): the address
 * and method of a request of the engine's HTTP adapter. */
package com.taobao.android.muise_sdk.common;

public class MUSRequest {
    public String url;
    public String method = "GET";
}
