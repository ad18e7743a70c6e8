package com.taobao.message.datasdk.facade.message.param;

/**
 * What an image message is sent from: the image (a local path or a web address), its size, its
 * type (suffix) and a thumbnail to show while it uploads.
 */
public class ImageParam {

    private String path;
    private int width;
    private int height;
    private String mimeType;
    private String thumbnailPath;

    public ImageParam(String path, int width, int height, String mimeType, String thumbnailPath) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.thumbnailPath = thumbnailPath;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
