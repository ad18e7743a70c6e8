/* Stand-in for the picture publisher's size (outside SDK): a width and height in pixels. */
package com.taobao.interact.publish.service;

public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
