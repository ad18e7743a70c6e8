/*
 * Node adapter for IM conversations: getService resolves the conversation service through the data
 * SDK facade keyed by identifier and type, while a follow request produces no result.
 */
package com.taobao.message.support.conversation;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.tree.task.Task;

import io.reactivex.Observable;

public class IMConversationNodeAdapter extends BaseConversationNodeAdapter {

    private String mType;

    public IMConversationNodeAdapter(String identifier, String type) {
        super(identifier);
        this.mType = type;
    }

    @Override
    public IConversationServiceFacade getService() {
        // The facade is dereferenced without a null check, so it must already be registered for
        // this identifier and type.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifier(), mType).getConversationService();
    }

    @Override
    public Observable<Boolean> executeFollow(Task<FollowData> task) {
        // Completes at once without emitting, so subscribers get no Boolean for a follow task.
        return Observable.empty();
    }
}
