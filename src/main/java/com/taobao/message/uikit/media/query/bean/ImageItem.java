package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One picture of the gallery or of a chat: its media store id, file and thumbnail paths, the time
 * it was added (seconds), its orientation and size. Type 0 is an image, 1 a video (VideoItem).
 * ext carries what the viewer needs besides, such as the message it came from.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private long imageId;
    private String imagePath;
    private String thumbnailPath;
    public long dateAdded;
    private int orientation;
    private String messageId;
    protected int type = TYPE_IMAGE;
    public long size;
    private HashMap<String, Object> ext = new HashMap<String, Object>();

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getType() {
        return type;
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
