package com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs;

import com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget.DXMsgVideoPlayerWidgetNode;

/**
 * What a player is opened on: the video's source, id and url from the card's video node, and whether it continues
 * from where it was paused.
 */
public class PlayableAttrs {

    public String videoSource;
    public String videoID;
    public String videoURL;
    public boolean isContinuePlay;

    public PlayableAttrs(DXMsgVideoPlayerWidgetNode node) {
        videoSource = node.getVideoSource();
        videoID = node.getVideoID();
        videoURL = node.getVideoURL();
    }
}
