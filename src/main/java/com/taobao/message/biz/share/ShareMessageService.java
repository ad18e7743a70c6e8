package com.taobao.message.biz.share;

/**
 * Shares content into a conversation as a message, registered per identifier and data source.
 * The app carries no sharing pages, so nothing asks it for more yet.
 */
public interface ShareMessageService {
}
