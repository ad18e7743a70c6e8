package com.taobao.aranger.core.handler.reply;

import com.taobao.aranger.core.entity.Reply;

/**
 * Carries out one call on the serving side and answers with its reply.
 */
public interface IReplyHandler {

    Reply handleReply() throws Exception;
}
