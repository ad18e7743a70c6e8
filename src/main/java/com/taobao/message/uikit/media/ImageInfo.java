/*
 * Holds an image's path, original size and extra data; copy overwrites these from another instance
 * and leaves type as it is.
 */
package com.taobao.message.uikit.media;

public class ImageInfo {
    public String type;
    public int origWidth;
    public int origHeight;
    public String origPath;
    public String other;
    public void copy(ImageInfo iifo) {
        origPath = iifo.origPath;
        origWidth = iifo.origWidth;
        origHeight = iifo.origHeight;
        other = iifo.other;
    }

}
