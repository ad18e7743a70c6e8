package com.taobao.message.chat.api;

/**
 * Category facade of one bizType, kept by ChatModule under the identity "all".
 */
public interface ICategoryFacade {
}
