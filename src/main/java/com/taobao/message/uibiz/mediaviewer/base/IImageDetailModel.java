package com.taobao.message.uibiz.mediaviewer.base;

/**
 * Loads what the image detail page browses: the pictures and videos of a conversation, an album or
 * the given messages.
 */
public interface IImageDetailModel {
    void loadModel(IMessageLoadCallback callback);
}
