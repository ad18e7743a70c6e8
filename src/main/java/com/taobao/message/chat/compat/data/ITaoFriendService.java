/*
 * Declares friend relations as asynchronous calls: every result, whether a relation list, a
 * success flag or a string, comes back through a DataCallback rather than a return value.
 */
package com.taobao.message.chat.compat.data;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.List;

/**
 * Friend relations of the signed-in user: list, look up, add, delete, rename and accept.
 */
public interface ITaoFriendService {

    void listAllRelation(DataCallback<List<Relation>> callback);

    /**
     * Pages through relations pageSize at a time, starting at page currentPage.
     */
    void listRelation(int pageSize, int currentPage, DataCallback<List<Relation>> callback);

    /**
     * Looks up relations for the given targets, letting the fetch strategy choose where the data
     * comes from.
     */
    void queryRelations(List<Target> targets, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback);

    void createRelation(Target target, String contactName, String requestRemark, DataCallback<Boolean> callback);

    void deleteRelation(Target target, DataCallback<Boolean> callback);

    void updateRemarkName(Target target, String updateName, DataCallback<Boolean> callback);

    /**
     * Accepts a friend request. The result comes back as a string, not a flag.
     */
    void acceptFriend(Target target, String channel, String operation, String feedId, DataCallback<String> callback);
}
