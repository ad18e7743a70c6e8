package com.taobao.message.kit;

/**
 * Starts the UI side of the message module: each init method sets up one feature (expression,
 * media picker and viewer, video chat, dynamic cards...), once.
 */
public interface InitUIService {

    void initUIComponent();

    void initMediaViewer();

    void initUnitCenter();

    void initTemplateSync();

    void initLayoutSync();

    void initWangx();

    void initExpression(String identifier, String type);

    void initMediaPicker();

    void initDynamicCard(String identifier, String type);

    void initVideoChatDetail();

    void initVideoChat(String identifier, String type);

    void initFileTransfer();

    void initShortVideo(String identifier, String type);

    void initLikeCommentDanmakuService(String identifier, String type);

    void initShareGoods();
}
