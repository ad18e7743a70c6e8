package com.taobao.message.chat.component.messageflow.view.extend.official.common.data;

import java.io.Serializable;

/**
 * A row of an official card's item list as the list shows it: picture, text and the url a tap opens.
 */
public class OfficialFeedDataObject implements Serializable {
    public String pic;
    public String text;
    public String url;
}
