package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

import io.reactivex.Observable;

/**
 * Group members as observables.
 */
public interface RxGroupMemberService {

    /** The members of the group that hold the given role. */
    Observable<List<GroupMember>> listGroupMemberWithGroupRole(Target target, String groupRole);
}
