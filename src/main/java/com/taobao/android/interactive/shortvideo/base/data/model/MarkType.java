package com.taobao.android.interactive.shortvideo.base.data.model;

/**
 * How a video's mark is shown: as an icon with text, or as a picture.
 */
public enum MarkType {
    ICON,
    IMAGE
}
