/*
 * A plain record of one media row's store columns, which ImageDAO fills from a cursor.
 */
package com.taobao.message.uikit.media.query.dao;

public class MediaVO {
    public String bucketId;
    public String bucketName;
    public long dateAdded;
    public long id;
    /**
     * orientation should be 0, 90, 180, 270
     */
    public int orientation;
    public String path;
    public String thumbnailPath;
    public String mimeType;
    public long size;
}
