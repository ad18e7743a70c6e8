package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the features attached to the chat component. On mount it reads the chat page's
 * parameters (written by the chat parser: target, conversation, bizType, entity type, data source,
 * target nick) into fields, and it turns the page's resume and pause into onPageResume and
 * onPagePause. Subscriptions put into mDisposables end when the component unmounts.
 */
public abstract class ChatBizFeature extends ComponentExtension<AbsComponentGroup> {

    private static final String TAG = "ChatBizFeature";

    private static final String EVENT_ACTIVITY_RESULT = "event.base.container.onActivityResult";

    public RuntimeContext mRuntimeContext;
    public Activity mContext;
    public Bundle mParam;
    public ILayerManager mLayerManager;
    public String mIdentity;
    public String mIdentifier;
    public String mDataSource;
    public int mBizType;
    public String mEntityType;
    public String mTargetNick;
    public Target mTarget;
    public Conversation mConversation;
    public String mConversationCode;
    public IAccount mIAccount;
    public CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        if (mDisposables.isDisposed()) {
            mDisposables = new CompositeDisposable();
        }
        RuntimeContext runtimeContext = component.getRuntimeContext();
        mRuntimeContext = runtimeContext;
        mContext = runtimeContext.getContext();
        mLayerManager = runtimeContext.getLayerManager();
        mIdentity = runtimeContext.getIdentifier();
        mIdentifier = mIdentity;
        mParam = runtimeContext.getParam();
        if (mParam == null) {
            mParam = new Bundle();
        }
        mDataSource = ChatConstants.getDataSourceType(mParam);
        mBizType = mParam.getInt(ChatConstants.KEY_BIZ_TYPE, -1);
        mEntityType = mParam.getString(ChatConstants.KEY_ENTITY_TYPE);
        mTargetNick = mParam.getString(ChatConstants.KEY_TARGET_NICK);
        mTarget = (Target) mParam.getSerializable(ChatConstants.KEY_TARGET);
        mConversation = (Conversation) mParam.getSerializable(ChatConstants.KEY_CONVERSATION);
        mConversationCode = mParam.getString(ChatConstants.KEY_CONVERSATION_CODE);
        if (mConversationCode == null && mConversation != null) {
            mConversationCode = mConversation.getConversationCode();
        }
        mIAccount = AccountContainer.getInstance().getAccount(mIdentity);
        mDisposables.add(runtimeContext.getPageLifecycle().subscribe(lifecycle -> {
            if (lifecycle == PageLifecycle.PAGE_RESUME) {
                onPageResume();
            } else if (lifecycle == PageLifecycle.PAGE_PAUSE) {
                onPagePause();
            }
        }, throwable -> MessageLog.e(TAG, throwable.toString())));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposables.dispose();
    }

    /**
     * The chat page became visible again.
     */
    public void onPageResume() {
    }

    /**
     * The chat page went to the background.
     */
    public void onPagePause() {
    }

    /**
     * Whether the event is the one with this name.
     */
    public boolean equalsEvent(BubbleEvent<?> event, String name) {
        return event != null && name != null && name.equals(event.name);
    }

    /**
     * Whether the event is the page's activity result for this request code (the result Intent is
     * the event's object).
     */
    public boolean equalsActivityResult(NotifyEvent<?> event, int requestCode) {
        return event != null && EVENT_ACTIVITY_RESULT.equals(event.name) && event.intArg0 == requestCode;
    }

    /**
     * Emits the component with this id once it is assembled, as the given type.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> observeComponentById(String id, Class<T> cls) {
        return ((Observable<Object>) mComponent.observeComponentById(id)).ofType(cls);
    }

    /**
     * Emits the component implementing this type once it is assembled.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> observeComponentByClass(Class<T> cls) {
        return (Observable<T>) mComponent.observeComponentByClass(cls);
    }
}
