/*
 * Stand-in for the image library's loaded-bytes holder (outside SDK): the stream a scheme handler
 * opened and its length.
 */
package com.taobao.phenix.entity;

import java.io.InputStream;

public class ResponseData {

    public final InputStream inputStream;
    public final int length;

    public ResponseData(InputStream inputStream, int length) {
        this.inputStream = inputStream;
        this.length = length;
    }
}
