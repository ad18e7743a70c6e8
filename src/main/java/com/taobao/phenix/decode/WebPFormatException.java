package com.taobao.phenix.decode;

/**
 * Thrown when WebP bytes carry no readable size in their header.
 */
public class WebPFormatException extends Exception {

    public WebPFormatException() {
        super("invalid webp format: no width and height in header");
    }
}
