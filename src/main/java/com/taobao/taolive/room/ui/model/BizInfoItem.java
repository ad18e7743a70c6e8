package com.taobao.taolive.room.ui.model;

import java.io.Serializable;

/**
 * The user and text of a top message that a fans-level event brings in its extParams JSON.
 */
public class BizInfoItem implements Serializable {
    public String userName;
    public String content;
    public String fansLevel;
}
