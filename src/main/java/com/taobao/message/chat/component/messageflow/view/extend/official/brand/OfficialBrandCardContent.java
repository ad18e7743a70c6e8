package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject;

import java.io.Serializable;
import java.util.List;

/**
 * What a brand card shows, from its message body: banner picture, the brand's avatar, title with an optional level
 * badge, text, the recommended items, the bottom bar (logo and name) and the url a tap on the card opens.
 */
public class OfficialBrandCardContent implements Serializable {
    public String imageUrl;
    public String avatarUrl;
    public String title;
    public String level;
    public String content;
    public String actionUrl;
    public List<OfficialFeedRecommandDataObject> recommand;
    public Bottom bottom;

    public static class Bottom implements Serializable {
        public String name;
        public String logo;
    }
}
