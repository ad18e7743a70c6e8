/*
 * Contract for listing, creating, updating and disbanding the groups of one account on one
 * channel. Results come through DataCallback, and changes go to GroupService listeners.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;

/**
 * Groups of one account (identifier) on one channel (type).
 */
public interface IGroupServiceFacade {

    String getIdentifier();

    String getType();

    void listAllGroup(FetchStrategy strategy, DataCallback<List<Group>> callback);

    /**
     * Narrows the same listing to the given group targets.
     */
    void listGroupWithGroupIds(List<Target> targets, FetchStrategy strategy, DataCallback<List<Group>> callback);

    /**
     * The callback receives the created group.
     */
    void createGroup(GroupCreateInfo groupCreateInfo, DataCallback<Group> callback);

    /**
     * extInfo carries the fields to change, and the callback receives a Group.
     */
    void updateGroup(Target target, Map<String, Object> extInfo, DataCallback<Group> callback);

    void disbandGroup(Target target, Map<String, Object> extInfo, DataCallback<Boolean> callback);

    void addEventListener(GroupService.EventListener listener);

    void removeEventListener(GroupService.EventListener listener);
}
