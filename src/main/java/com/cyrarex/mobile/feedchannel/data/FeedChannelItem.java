/*
 * Serializable holder for one feed channel, with a string id, a display name and an int type
 * behind plain accessors.
 */
package com.cyrarex.mobile.feedchannel.data;

import java.io.Serializable;

/**
 * 信息流的一个频道（标签）
 */
public class FeedChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * type defaults to 0 until set.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
