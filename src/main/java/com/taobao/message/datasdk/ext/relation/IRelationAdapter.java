/*
 * Declares five asynchronous relation operations. Each takes a RelationParam, a map of extra named
 * values and a DataCallback that receives the outcome.
 */
package com.taobao.message.datasdk.ext.relation;

import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.Map;

public interface IRelationAdapter extends IdentifierSupport {

    void createRelation(RelationParam param, Map<String, Object> map, DataCallback<Result<Boolean>> callback);

    void deleteRelation(RelationParam param, Map<String, Object> map, DataCallback<Result<Boolean>> callback);

    void updateRelation(RelationParam param, Map<String, Object> map, DataCallback<Result<Boolean>> callback);

    /**
     * Unlike the other four, this reports a String payload instead of a Boolean success flag.
     */
    void acceptFriend(RelationParam param, Map<String, Object> map, DataCallback<Result<String>> callback);

    void addBlack(RelationParam param, Map<String, Object> map, DataCallback<Result<Boolean>> callback);

}
