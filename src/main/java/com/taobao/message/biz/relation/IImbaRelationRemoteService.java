package com.taobao.message.biz.relation;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * Server side of the imba follow relation: follows or unfollows a target.
 */
public interface IImbaRelationRemoteService {

    void updateRelation(Target target, boolean follow, DataCallback<Result<Boolean>> callback);
}
