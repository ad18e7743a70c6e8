package com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget;

import android.view.View;

/**
 * A place in the message list where a video can play: it takes the player's view while it plays and gives it back,
 * says when it has scrolled out far enough that the video must stop, and passes a tap on the player on.
 */
public interface IPlayableComponent {

    void onAttachPlayableView(View child);

    void onDettachPlayableView(View child);

    boolean shouldStop(Object params);

    boolean click(Object params);
}
