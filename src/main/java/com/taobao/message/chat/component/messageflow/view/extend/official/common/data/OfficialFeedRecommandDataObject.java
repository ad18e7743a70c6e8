package com.taobao.message.chat.component.messageflow.view.extend.official.common.data;

import java.io.Serializable;

/**
 * A recommended item of an official account card's body: its picture, title and the url a tap opens.
 */
public class OfficialFeedRecommandDataObject implements Serializable {
    public String imageUrl;
    public String title;
    public String actionUrl;
}
