/*
 * Serves as a base for controllers that load contact profiles and keep them current. init builds a
 * DataCenterManager from the app identifier and the subclass's provider type, requests the
 * contacts once, and requests them again whenever the data center reports a relation or rebase
 * event. Results and errors go to whatever IGetTaoYouDataResultListener is set when they arrive,
 * so the listener may be registered before or after init. Subclasses supply default and search
 * data through setDefaultData and generateDataForSearch, and the public getters simply delegate to
 * them. Each concrete method first forwards to the $ipChange hook when one is set.
 */
package com.taobao.message.chat.component.forward;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.compat.data.DataCenterManager;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseController<T> implements EventListener {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "BaseController";

    public void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        // Calls the subclass's getProviderType; mBizDataCenter stays null until this line runs.
        mBizDataCenter = new DataCenterManager(TaoIdentifierProvider.getIdentifier(), getProviderType());

        // One callback object serves both the first request and every later refresh, so all
        // results take the same path to the listener.
        DataCallback<Result<List<Profile>>> resultDataCallback = new DataCallback<Result<List<Profile>>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(Result<List<Profile>> data) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Result;)V",
                            new Object[]{this, data});
                    return;
                }
                // The listener is read when the data arrives, not when the request was made; with
                // none set, the result is dropped.
                if (mTaoYouDataResultListener != null) {
                    // Only the payload list inside the Result is passed on.
                    mTaoYouDataResultListener.onGetTaoFriendDataSuccess(data.getData());
                }
            }

            @Override
            public void onError(String code, String message, Object data) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, code, message, data});
                    return;
                }
                if (mTaoYouDataResultListener != null) {
                    // Error code, message and extra data are passed through as received.
                    mTaoYouDataResultListener.onGetTaoFriendDataFailed(code, message, data);
                }
            }

            // Completion has no local handling beyond the hook.
            @Override
            public void onComplete() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                }
            }
        };
        // Starts the first contact load as part of init.
        mBizDataCenter.getContacts(null, resultDataCallback);

        // Registered after the first request. For the five listed event types, matched ignoring
        // case, the whole contact list is fetched again through the same callback; any other event
        // type is ignored.
        mBizDataCenter.setDataEventChangeListener(new EventListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onEvent(Event<?> event) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V",
                            new Object[]{this, event});
                    return;
                }
                if (event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_REBASE_DATA_UPDATE)
                    || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_ADD)
                    || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_BLACK)
                    || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_DELETE)
                    || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_UPDATE)) {
                    mBizDataCenter.getContacts(null, resultDataCallback);
                }
            }
        });
    }

    /**
     * Calls setDefaultData on each call, so nothing is cached here.
     */
    public List<T> getDataDefault() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<T>) change.ipc$dispatch("getDataDefault.()Ljava/util/List;", new Object[]{this});
        }
        return setDefaultData();
    }

    /**
     * Calls generateDataForSearch on each call; keys and grouping are decided by the subclass.
     */
    public ConcurrentHashMap<String, List<T>> getDataForSearch() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ConcurrentHashMap<String, List<T>>) change.ipc$dispatch("getDataForSearch.()Ljava/util/concurrent/ConcurrentHashMap;",
                    new Object[]{this});
        }
        return generateDataForSearch();
    }

    /**
     * Meets the EventListener contract but does nothing unless the hook is set; data-center events
     * are handled by the separate listener registered in init.
     */
    @Override
    public void onEvent(Event<?> event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
        }
    }

    public abstract ConcurrentHashMap<String, List<T>> generateDataForSearch();

    /**
     * Public and assigned by init; null before it.
     */
    public DataCenterManager mBizDataCenter;

    /**
     * 获取默认数据
     *
     * @return List<T>
     */
    public abstract List<T> setDefaultData();

    public abstract String getProviderType();

    /**
     * Public field that may be set directly or through setTaoYouDataResultListener; null is
     * allowed and silences results.
     */
    public IGetTaoYouDataResultListener mTaoYouDataResultListener;

    public void setTaoYouDataResultListener(
        IGetTaoYouDataResultListener taoYouDataResultListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTaoYouDataResultListener.(Lcom/taobao/message/chat/component/forward/BaseController$IGetTaoYouDataResultListener;)V",
                    new Object[]{this, taoYouDataResultListener});
            return;
        }
        mTaoYouDataResultListener = taoYouDataResultListener;
    }

    /**
     * Receives the outcome of each contact fetch started by init or by a later refresh.
     */
    public interface IGetTaoYouDataResultListener {
        void onGetTaoFriendDataSuccess(List<Profile> profileList);

        void onGetTaoFriendDataFailed(String code, String message, Object data);
    }

    public IGetForwardDataListener forwardDataListener;

    /**
     * Replaces any previously stored listener.
     */
    public void setForardDataListener(IGetForwardDataListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setForardDataListener.(Lcom/taobao/message/chat/component/forward/IGetForwardDataListener;)V",
                    new Object[]{this, listener});
            return;
        }
        forwardDataListener = listener;
    }
}
