/* Stand-in for the detail SDK's image size (outside SDK): a width and height in pixels that an image url may be cut to. */
package com.taobao.android.detail.protocol.adapter.helper;

public class ImageSize {
    public int width;
    public int height;
}
