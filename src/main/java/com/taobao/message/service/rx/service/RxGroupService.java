/*
 * Group lookups for one identifier and type. Targets and a fetch strategy go in, and an observable
 * list of groups comes out. Change events are reported through the data SDK's
 * GroupService.EventListener.
 */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

import io.reactivex.Observable;

/**
 * Groups of one identifier and channel as observables.
 */
public interface RxGroupService {

    String getIdentifier();

    String getType();

    Observable<List<Group>> listGroupWithTargets(List<Target> groupIds, FetchStrategy strategy);

    /**
     * Listeners added here are dropped again with removeEventListener and the same instance.
     */
    void addEventListener(GroupService.EventListener eventListener);

    void removeEventListener(GroupService.EventListener eventListener);
}
