package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

/**
 * What an advertising card shows: its icon, title, summary line, text and the url a tap opens.
 */
public class OfficialAdCardContent {
    public String iconUrl;
    public String title;
    public String summary;
    public String content;
    public String actionUrl;
}
