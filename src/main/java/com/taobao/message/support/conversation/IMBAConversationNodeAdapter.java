/*
 * Turns a follow task into a relation update for an IMBA conversation node. executeFollow resolves
 * the task to a ContentNode through Task2NodeTransformer. For a Conversation node it looks up
 * IImbaRelationRemoteService by this adapter's identifier and type and asks it to set the follow
 * state for the conversation's target. The remote callback then drives the returned Observable:
 * data becomes onNext, a failure becomes onError and completion ends the stream. getService
 * reaches the conversation service through the IDataSDKServiceFacade registered under the same
 * identifier and type.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.taobao.message.biz.relation.IImbaRelationRemoteService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.CommonException;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class IMBAConversationNodeAdapter extends BaseConversationNodeAdapter {
    /**
     * Identifier and type together form the key for both GlobalContainer lookups; the inner
     * callback code reads them from these fields.
     */
    public String mIdentifier;
    public String mType;

    public IMBAConversationNodeAdapter(String identifier, String type) {
        super(identifier);
        mIdentifier = identifier;
        mType = type;
    }

    @Override
    public IConversationServiceFacade getService() {
        // The facade is fetched and dereferenced in one chain, so it must be registered in
        // GlobalContainer for this identifier and type before this is called.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,getIdentifier(), mType).getConversationService();
    }

    @Override
    public Observable<Boolean> executeFollow(Task<FollowData> task) {
        // just(task) emits a single item, so the flatMap runs once per call and the result carries
        // the outcome of one relation update.
        return Observable.just(task).compose(new Task2NodeTransformer())
                .flatMap(new Function<ContentNode, ObservableSource<Boolean>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public ObservableSource<Boolean> apply(ContentNode contentNode) throws Exception {
                        // create defers the remote call until subscription, and each subscription
                        // issues its own updateRelation request.
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                // Nodes whose object is not a Conversation, and tasks without
                                // FollowData, skip the request and emit no event.
                                if (contentNode.getObject() instanceof Conversation) {
                                    FollowData followData = task.getData();
                                    if (followData != null) {
                                        Conversation conversation = (Conversation) contentNode.getObject();
                                        IImbaRelationRemoteService service = GlobalContainer.getInstance().get(IImbaRelationRemoteService.class,
                                                mIdentifier, mType);
                                        if (service != null && conversation != null) {
                                            // The target of the conversation identifier names the
                                            // party whose relation changes; isFollow picks follow
                                            // (true) or unfollow (false).
                                            service.updateRelation(conversation.getConversationIdentifier().getTarget(),
                                                    followData.isFollow(), new DataCallback<Result<Boolean>>() {
                                                        @Override
                                                        public void onData(Result<Boolean> result) {
                                                            // The Boolean is passed on as is; the stream ends
                                                            // only when the service calls onComplete.
                                                            emitter.onNext(result.getData());
                                                        }

                                                        @Override
                                                        public void onError(String errorCode, String errorMessage, Object o) {
                                                            // A disposed emitter gets no error; the catch keeps
                                                            // a throw during delivery out of the service
                                                            // callback and logs it instead.
                                                            if (!emitter.isDisposed()) {
                                                                try {
                                                                    emitter.onError(new CommonException(errorCode, errorMessage, o));
                                                                } catch (Throwable e) {
                                                                    MessageLog.e("BaseConversationNodeAdapter", e.toString());
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                            emitter.onComplete();

                                                        }
                                                    });
                                        } else {
                                            if (!emitter.isDisposed()) {
                                                try {
                                                    // Reached when no relation service is registered for
                                                    // this identifier and type, so subscribers get an
                                                    // error instead of silence.
                                                    emitter.onError(new IllegalStateException("IImbaRelationRemoteService is null!!!"));
                                                } catch (Throwable e) {
                                                    MessageLog.e("BaseConversationNodeAdapter", e.toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });


    }
}
