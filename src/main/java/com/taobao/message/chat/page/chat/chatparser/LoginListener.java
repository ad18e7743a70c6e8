/*
 * Turns login service events into an Observable stream of one chat context. Subscribing stores the
 * emitter and emits the context at once. Later events either unregister the listener or, on SDK
 * initialization, run LoadConversationTransformer and forward its result through the same emitter.
 * The subscription must happen before event "10004" arrives, since the emitter is only assigned in
 * subscribe.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Reloads the conversation once the SDK has finished initializing,
 * and unregisters itself when the DingTalk login fails.
 */

public class LoginListener implements EventListener, ObservableOnSubscribe<ChatIntentContext>{
    /**
     * This is null until subscribe runs, and it is shared by all later onEvent calls.
     */
    private ObservableEmitter<ChatIntentContext> mEmitter;
    private ChatIntentContext mContext;
    public LoginListener(ChatIntentContext context){
        mContext = context;
    }
    @Override
    public void subscribe(ObservableEmitter<ChatIntentContext> emitter) throws Exception {
        mEmitter = emitter;
        // Emitting right away lets downstream proceed without waiting for any login event.
        mEmitter.onNext(mContext);
    }

    @Override
    public void onEvent(Event<?> event) {
        switch (event.type){
            // login succeeded
            case "00002":
                // Unregistering on the same identifier and dataSourceType stops further events
                // from reaching this listener.
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier,mContext.dataSourceType).unRegisterListener(this);
                MessageLog.e("IMDTalkConversationServiceImpl","---reLogin success  start load conversation");
                break;
            // DingTalk login failed
            case "00004":
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier,mContext.dataSourceType).unRegisterListener(this);
                MessageLog.e("ChatIntentParser","dingtalk login failed ");
                break;
            // SDK initialization finished
            case "10004":
                // This case does not unregister, so the listener keeps receiving events
                // afterwards.
                MessageLog.e("MsgInitializer","---reLogin BC_SDk_INIT_FINISH");
                // Results and errors of the conversation load go through the stored emitter.
                // tryOnError routes failures through ThreadSafeEmitter rather than calling onError
                // directly.
                Observable.just(mContext)
                    .compose(new LoadConversationTransformer())
                    .subscribe(context -> {
                        mEmitter.onNext(context);
                    }, e -> {
                        ThreadSafeEmitter.tryOnError(mEmitter, e);
                    });
                // This emits the original context again, regardless of whether the load above has
                // finished.
                mEmitter.onNext(mContext);
                break;
            case "00001":
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier,mContext.dataSourceType).unRegisterListener(this);
                break;
            // Any other event type is ignored.
            default:
                break;
        }
    }
}
