package com.taobao.message.chat.message.image;

/**
 * Content of an image message in the flow: the preview (thumbnail), the big picture, the original
 * when one was sent, the size, the file suffix and whether a goods card goes with it.
 */
public class Image {

    public String previewUrl;
    public String bigUrl;
    public String originalUrl;
    public int width;
    public int height;
    public String type;
    public boolean hasGoods;

    public Image(String url, int width, int height) {
        this(url, url, null, width, height);
    }

    public Image(String previewUrl, String bigUrl, String originalUrl, int width, int height) {
        this.previewUrl = previewUrl;
        this.bigUrl = bigUrl;
        this.originalUrl = originalUrl;
        this.width = width;
        this.height = height;
    }
}
