package com.taobao.message.chat.component.messageflow.view.extend.official.single;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialSingleCardBody;

/**
 * What a single-picture card shows, from its message body: picture, title, text, the tip line
 * (icon and text) and the url a tap opens.
 */
public class OfficialSingleCardContent {
    public String imageUrl;
    public String title;
    public String content;
    public String tipIcon;
    public String tipText;
    public String actionUrl;

    public OfficialSingleCardContent(OfficialSingleCardBody body) {
        if (body == null) {
            return;
        }
        imageUrl = body.getImageUrl();
        title = body.getTitle();
        content = body.getContent();
        tipIcon = body.getTipIcon();
        tipText = body.getTipText();
        actionUrl = body.getActionUrl();
    }
}
