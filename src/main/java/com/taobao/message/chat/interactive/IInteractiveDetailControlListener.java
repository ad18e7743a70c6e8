/*
 * Callbacks a page implements so that the interactive detail domain can drive it. One call starts
 * the page. Others fill the title, actions, danmaku, comments and likes from an
 * InteractiveDetailDomain. Paired show and hide calls toggle the whole detail view, the goods view
 * and the like/comment/danmaku view.
 */
package com.taobao.message.chat.interactive;

import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;

/**
 * What the interactive detail domain asks its page to show or hide once data arrives.
 */
public interface IInteractiveDetailControlListener {

    void handleInitInteractiveDetail();

    void handleInteractiveDetailTitle(InteractiveDetailDomain domain);

    void handleInteractiveDetailAction(InteractiveDetailDomain domain, boolean needLikeCommentDanmaku);

    void handleInteractiveDetailDanmaku(InteractiveDetailDomain domain);

    void refreshComment(InteractiveDetailDomain domain);

    void refreshLiked(InteractiveDetailDomain domain);

    void hidInteractiveDetailView();

    void showInteractiveDetailView();

    void showInteractiveGoodsView(InteractiveDetailDomain domain);

    void hideInteractiveGoodsView(InteractiveDetailDomain domain);

    void showInteractiveLikeCommentDanmakuView(InteractiveDetailDomain domain);

    void hideInteractiveLikeCommentDanmakuView(InteractiveDetailDomain domain);
}
