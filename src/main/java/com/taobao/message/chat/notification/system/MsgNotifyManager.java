/*
 * Turns an incoming push into a system notification. sendNotify stores a push trace id in the
 * param bundle, then on a background thread looks up the conversation by its code through the data
 * service for the given type. When the lookup completes with a conversation that has a non-empty
 * view map, showNotification builds the concrete INotification via NotificationFactory and posts
 * it. cancelNotify removes one notification or all of them. The class also holds the remind-type
 * constants read by notification classes and a static flag for the message-center list screen.
 */
package com.taobao.message.chat.notification.system;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.linkmonitor.PushUtility;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgNotifyManager {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MsgNotify";
    /**
     * Fetched lazily from the application context by getNotifyManager or cancelNotify, then
     * reused.
     */
    private NotificationManager mNotifyManager;
    private static MsgNotifyManager instance;

    /**
     * Used both as bits of a conversation's remind type and as whole values of the push's
     * KEY_REMIND_TYPE extra; NOTIFY_ROBOT_REMIND equals the two bits combined.
     */
    public static final int NOTIFY_ATMYSELF_REMIND = 0x01;// @我 或者 所有的人

    public static final int NOTIFY_IGNORE_ACTIVITY = 0x02;// @我 或者 所有的人 ----所有的机器人消息
    
    public static final int NOTIFY_ROBOT_REMIND = 3;// 有机器人消息REMIND_TYPE=3

    public static final String KEY_REMIND_TYPE = "remindType";
    public static final String KEY_VIEW_MAP = "viewMap";
    public static final String KEY_FULL_CONTEXT = "full_context";

    /**
     * Atomic, so increments from concurrent callers never yield the same value.
     */
    public static final AtomicInteger mRequestCode = new AtomicInteger();
    
    public static final String PARAM_KEY_MSG_TYPE = "msg_type";

    public NotificationManager getNotifyManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (NotificationManager) ipChange.ipc$dispatch("getNotifyManager.()Landroid/app/NotificationManager;", new Object[]{this});
        }
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) Env.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotifyManager;
    }

    /**
     * Holds only what setInMsgCenterListActivity last wrote; nothing else updates it.
     */
    private static boolean isInMsgCenterListActivity = false;

    public static boolean isInMsgCenterListActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isInMsgCenterListActivity.()Z", new Object[0])).booleanValue();
        }
        return isInMsgCenterListActivity;
    }

    public static void setInMsgCenterListActivity(boolean isInMsgCenterLActivty) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setInMsgCenterListActivity.(Z)V", new Object[]{new Boolean(isInMsgCenterLActivty)});
            return;
        }
        isInMsgCenterListActivity = isInMsgCenterLActivty;
    }

    /**
     * Returns the instance built when SingletonHolder is first loaded, so the private constructor
     * runs once.
     */
    public static synchronized MsgNotifyManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MsgNotifyManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/notification/system/MsgNotifyManager;", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private MsgNotifyManager() {
    }

    /**
     * 根据会话ccode 请求
     **/
    public void sendNotify(final String conversationCode, final String type, final String title, final String content, final Bundle param, final FullLinkPushContext fullContext) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendNotify.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;Lcom/taobao/message/chat/notification/FullLinkPushContext;)V", new Object[]{this, conversationCode, type, title, content, param, fullContext});
            return;
        }

        MessageLog.d("MsgNotify", "send Notify,convCode=", conversationCode, ",title=", title, ",content=", content, ",type=", type);
        // The trace id is generated only when a bundle is given and is stored in it under
        // "PushTraceId". Every later trace call, including those in the callbacks, reads the id
        // back from the bundle, so with a null param nothing is traced while the lookup still
        // runs.
        if (param != null) {
            param.putString("PushTraceId", PushUtility.startTrace(PushUtility.getMap("source", "sync")));
        }
        if (param != null) {
            PushUtility.traceId(param.getString("PushTraceId"), "AppPushCenter", null, null);
            PushUtility.appendArgsForTrace(param.getString("PushTraceId"), PushUtility.getMap("style", "localPush"));
        }
        // The lookup runs off the caller's thread; sendNotify returns before anything is shown.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;
            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    return;
                }

                // The data service is chosen by the account identifier and the type argument; if
                // it has no conversation service, nothing is shown and the trace is never ended.
                IConversationServiceFacade conversationService = MsgSdkAPI.getInstance()
                        .getDataService(TaoIdentifierProvider.getIdentifier(), type).getConversationService();
                if (conversationService != null) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("needComposeData", true);
                    conversationService.listConversationByCCodes(Collections.singletonList(conversationCode), params, new DataCallback<List<Conversation>>() {
                        public static transient volatile IpChange $ipChange;
                        // Holds the last onData result until onComplete; if onData fires more than
                        // once, only the latest list is used.
                        private List<Conversation> mData = null;

                        @Override
                        public void onData(List<Conversation> data) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                                return;
                            }

                            mData = data;
                        }

                        @Override
                        public void onComplete() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                                return;
                            }

                            // Only the first conversation is used, and only when its view map is
                            // non-empty, since the notification builders take the display name
                            // from it; otherwise completion ends quietly with nothing shown.
                            if (mData != null && mData.size() > 0 && mData.get(0).getViewMap() != null && !mData.get(0).getViewMap().isEmpty()) {
                                if (param != null) {
                                    PushUtility.traceId(param.getString("PushTraceId"), "FetchConv", null, null);
                                }
                                // The title, content, param and fullContext captured from
                                // sendNotify are passed through unchanged.
                                MsgNotifyManager.this.showNotification(mData.get(0), title, content, param, fullContext);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, Object errorObj) {

                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMessage, errorObj});
                                return;
                            }

                            // An error ends the trace with "FetchConvError" and shows nothing; in
                            // debug builds it is also logged.
                            if (param != null) {
                                PushUtility.endTraceId(param.getString("PushTraceId"), "FetchConv", "FetchConvError", PushUtility.getMap("hitFilter", "0"), true);

                            }
                            if (Env.isDebug()) {
                                MessageLog.e("MPMSGS.", "MsgNotification", " Notification Conversation Null");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示消息通知，
     */
    public void showNotification(Conversation conversation, String title, String content, Bundle param, FullLinkPushContext fullContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showNotification.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;Lcom/taobao/message/chat/notification/FullLinkPushContext;)V", new Object[]{this, conversation, title, content, param, fullContext});
            return;
        }

        // The factory picks the concrete notification type for this conversation; a null result
        // posts nothing, and performNotify's return value is ignored.
        INotification notification = NotificationFactory.createNotification(conversation, title, content, param, fullContext);
        if (notification != null) {
            notification.performNotify();
        }
    }

    /**
     * 取消消息通知
     */
    public void cancelNotify(int notifyId) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelNotify.(I)V", new Object[]{this, new Integer(notifyId)});
            return;
        }

        if (Env.isDebug()) {
            MessageLog.d(TAG, "cancelNotify NotifyId=" + notifyId + ", mNotifyManager=" + mNotifyManager);
        }

        // The manager is fetched here when getNotifyManager was never called; if the application
        // is also missing, it stays null and the call below throws, which the catch only logs.
        if (mNotifyManager == null && Env.getApplication() != null) { // 更容错
            mNotifyManager = (NotificationManager) Env.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        try {
            // An id of 0 clears every notification this app has posted, while any other id cancels
            // only that one, e.g. cancelNotify(7) removes id 7.
            if (notifyId == 0) {
                mNotifyManager.cancelAll();
            } else {
                mNotifyManager.cancel(notifyId);
            }
        } catch (Exception ex) {
            MessageLog.e(TAG, "cacelNotify;" + ex.getMessage());
        }
    }

    /**
     * Loaded on first access from getInstance, which is when the single MsgNotifyManager is built.
     */
    public static class SingletonHolder {

        public static transient volatile IpChange $ipChange;
        public static MsgNotifyManager instance = new MsgNotifyManager();

        private SingletonHolder() {
        }
    }
}
