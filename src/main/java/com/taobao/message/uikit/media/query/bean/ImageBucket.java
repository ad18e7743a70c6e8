package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the gallery: its id and name, how many pictures it holds and the ones loaded so far.
 */
public class ImageBucket implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bucketId;
    private String bucketName;
    private int count;
    private List<ImageItem> imageList = new ArrayList<ImageItem>();

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    /** The DAOs start a bucket with an empty list of their own rows; callers then add ImageItems. */
    @SuppressWarnings("unchecked")
    public void setImageList(List imageList) {
        this.imageList = imageList;
    }
}
