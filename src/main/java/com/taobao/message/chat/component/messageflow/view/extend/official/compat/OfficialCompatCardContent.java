package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialCompatBody;

/**
 * What an old-style official card shows, from its message body: title, sender name and logo,
 * source, text and content, picture, the parcel number with its action (for express cards) and
 * the url a tap opens.
 */
public class OfficialCompatCardContent {
    public String title;
    public String name;
    public String logo;
    public String source;
    public String text;
    public String content;
    public String picUrl;
    public String mailNo;
    public String actionTitle;
    public String actionCode;
    public String url;

    public OfficialCompatCardContent(OfficialCompatBody body) {
        if (body == null) {
            return;
        }
        title = body.getTitle();
        name = body.getName();
        logo = body.getLogo();
        source = body.getSource();
        text = body.getText();
        content = body.getContent();
        picUrl = body.getPicUrl();
        mailNo = body.getMailNo();
        actionTitle = body.getActionTitle();
        actionCode = body.getActionCode();
        url = body.getUrl();
    }
}
