/*
 * Wraps a channel's data SDK facade, looked up in GlobalContainer by identifier and sectionType,
 * in the Rx service interface the caller asks for, and builds the Throwable the emitters pass to
 * onError. get returns null when no facade is registered or when the requested type matches none
 * of its branches. Each call repeats the container lookup and returns a new wrapper instance.
 */
package com.taobao.message.service.rx;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.service.rx.impl.RxConversationServiceImpl;
import com.taobao.message.service.rx.impl.RxGroupMemberServiceImpl;
import com.taobao.message.service.rx.impl.RxGroupServiceImpl;
import com.taobao.message.service.rx.impl.RxMessageServiceImpl;
import com.taobao.message.service.rx.impl.RxProfileServiceImpl;
import com.taobao.message.service.rx.impl.RxRelationServiceImpl;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.message.service.rx.service.RxRelationService;

public class RxService {

    public static <T> T get(Class<T> type, String identifier, String sectionType) {
        // a channel that was not started has no data service, hence no wrapper (as its callers take it)
        if (GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, sectionType) == null) {
            return null;
        }
        // isAssignableFrom is true when type is the interface itself or one of its supertypes. A
        // broad type such as Object therefore matches this first branch and yields a conversation
        // wrapper, so the order of the branches decides the result.
        if (type.isAssignableFrom(RxConversationService.class)) {
            return (T) new RxConversationServiceImpl(GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, sectionType).getConversationService());
        } else if (type.isAssignableFrom(RxMessageService.class)) {
            return (T) new RxMessageServiceImpl(GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, sectionType).getMessageService());
        } else if (type.isAssignableFrom(RxGroupService.class)) {
            return (T) new RxGroupServiceImpl(GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, sectionType).getGroupService());
        } else if (type.isAssignableFrom(RxGroupMemberService.class)) {
            return (T) new RxGroupMemberServiceImpl(GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, sectionType).getGroupMemberService());
        } else if (type.isAssignableFrom(RxProfileService.class)) {
            return (T) new RxProfileServiceImpl(GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, sectionType).getProfileService());
        } else if (type.isAssignableFrom(RxRelationService.class)) {
            // Only the relation wrapper also receives the identifier and sectionType.
            return (T) new RxRelationServiceImpl(GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, sectionType).getRelationService(), identifier, sectionType);
        }
        return null;
    }

    /**
     * Single place that turns an error code and message into the RxIllegalStateException that
     * every emitter passes to onError.
     */
    public static Throwable buildThrowable(String errorCode, String errorMsg) {
        return new RxIllegalStateException(errorCode, errorMsg);
    }
}
