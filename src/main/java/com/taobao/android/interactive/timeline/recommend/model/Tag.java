package com.taobao.android.interactive.timeline.recommend.model;

import java.io.Serializable;

/**
 * A label of a video feed; tapping it opens tagUrl.
 */
public class Tag implements Serializable {
    public String tagId;
    public String tagName;
    public String tagUrl;
}
