/*
 * Subscribes a live-room chat topic (mCCode, optionally with mChannel) through the live message
 * service and passes the results to the listener. enterChatRoom and exitChatRoom send subscribe
 * and unsubscribe requests whose callbacks post MSG_SUBSCRIBE or MSG_UNSUBSCRIBE to a main-looper
 * WeakHandler, so the results are handled on the main thread, and a failure is retried up to
 * MAX_RETRY_COUNT times. start and stop register and clear mDispatcher, which forwards pushed
 * messages to dispatchPowerMessage unless mHolderPM is set; handlePowerMessage then drops messages
 * for other topics. The static sBindFilter records which instance last entered each topic, so only
 * that instance unsubscribes it. pullChatMessage fetches recent messages once and posts the type
 * 10105 ones, sorted by timestamp.
 */
package com.taobao.taolive.sdk.model;

import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间聊天消息提供器
 */
public class TBLiveMessageProvider extends TBMessageProvider implements IEnterListener, ILeaveListener {
    /**
     * When set, each method that checks it forwards its call to this object and returns without
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * What codes for messages that service callbacks post to mHandler and that handleMessage
     * routes.
     */
    private static final int MSG_SUBSCRIBE = 1001;
    private static final int MSG_UNSUBSCRIBE = 1002;
    private static final int MSG_DISPATCH_ERROR = 1003;
    private static final int MSG_PULL_MESSAGE = 1004;

    /**
     * Retries after a failed subscribe or unsubscribe; entering and leaving keep separate
     * counters, so each can retry up to this many times before giving up.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Maps a topic (ccode) to toString() of the provider that last entered it; it is shared by all
     * instances, so a later entry for the same topic replaces an earlier one and only the latest
     * instance unsubscribes on exit.
     */
    private static HashMap<String, String> sBindFilter = new HashMap<String, String>();
    private static final String TAG = "TBLiveMessageProvider";
    private String mCCode;
    private String mChannel;
    private int mRetryCount = 0;
    private int mLeaveRetryCount = 0;
    /**
     * When true, handlePowerMessage drops messages even when their topic matches.
     */
    private boolean mPaused = false;
    /**
     * Selects fetch mode 4 instead of 3 in enterChatRoom.
     */
    private boolean mIsAnchor = false;

    /**
     * ccode is kept in mCCode because the topic checks and service calls here use it directly; an
     * empty channel makes the service calls use their overloads without a channel.
     */
    public TBLiveMessageProvider(int powerLevel, String ccode, String channel, boolean ordered, boolean aes, boolean isAnchor, IMessageListener messageListener) {
        super(powerLevel, ccode, ordered, aes, messageListener);
        mCCode = ccode;
        mChannel = channel;
        mIsAnchor = isAnchor;
    }

    /**
     * Requests up to 20 messages from position 0 for this topic in one call; the callback hands
     * the filtered list to mHandler, and listeners receive it as event 1029 from handleMessage. An
     * empty list is still posted when the result or its data is missing.
     */
    public void pullChatMessage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pullChatMessage.()V", new Object[]{this});
            return;
        }

        int seekPos = 0;
        int requestNum = 20;
        TLiveAdapter.getInstance().getLiveMsgService().sendRequest(1, mCCode, 404, seekPos, requestNum, new ITLiveMsgCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResult(int code, Map<String, Object> result, Object... args) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[]{this, new Integer(code), result, args});
                    return;
                }

                ArrayList<TLiveMsg> list = new ArrayList<TLiveMsg>();
                if (result != null) {
                    Object data = result.get("data");
                    if (data != null && data instanceof List) {
                        List<TLiveMsg> list1 = (List<TLiveMsg>) data;
                        // Sorts the returned data list in place, oldest first, before filtering,
                        // so the posted list keeps that order.
                        Collections.sort(list1, new TimestampComparator());
                        // keep only chat messages
                        for (TLiveMsg tLiveMsg : list1) {
                            if (tLiveMsg.type == 10105) {
                                list.add(tLiveMsg);
                            }
                        }
                    }
                }

                // Created lazily if it does not exist yet; WeakHandler holds this provider only
                // through a weak reference.
                if (mHandler == null) {
                    mHandler = new WeakHandler(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(MSG_PULL_MESSAGE);
                msg.obj = list;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Registered with the service by start and cleared by stop; it receives pushed messages and
     * dispatch errors.
     */
    private ITLiveMsgDispatcher mDispatcher = new ITLiveMsgDispatcher() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onDispatch(TLiveMsg msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onDispatch.(Lcom/taobao/taolive/sdk/model/message/TLiveMsg;)V", new Object[]{this, msg});
                return;
            }

            // While mHolderPM is set, pushed messages are not passed on.
            if (!mHolderPM) {
                dispatchPowerMessage(msg);
            }
        }

        public void onError(int errCode, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onError.(ILjava/lang/Object;)V", new Object[]{this, new Integer(errCode), data});
                return;
            }

            // Only error code -3006 is passed on, reaching the listener as event 1027 via
            // handleMessage on the main thread; all other codes are ignored.
            if (errCode == -3006) {
                if (mHandler == null) {
                    mHandler = new WeakHandler(TBLiveMessageProvider.this);
                }
                mHandler.obtainMessage(MSG_DISPATCH_ERROR).sendToTarget();
            }
        }
    };

    /**
     * Passes a message on only when its topic is non-empty, equals mCCode and the provider is not
     * paused. A message for another topic is reported to the service with code 502, and a matching
     * message that arrives while paused is dropped silently. For example, with mCCode "a", topic
     * "b" is reported, while topic "a" during a pause is dropped.
     */
    @Override
    public void handlePowerMessage(TLiveMsg message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handlePowerMessage.(Lcom/taobao/taolive/sdk/model/message/TLiveMsg;)V", new Object[]{this, message});
            return;
        }

        if (!TextUtils.isEmpty(message.topic) && TextUtils.equals(message.topic, mCCode) && !mPaused) {
            super.handlePowerMessage(message);
        } else if (!TextUtils.equals(message.topic, mCCode)) {
            TLiveAdapter.getInstance().getLiveMsgService().report(1, message, 502);
        }
    }

    /**
     * Sets the fetch mode, then subscribes with the channel when one is set and without it
     * otherwise; the result code arrives later as MSG_SUBSCRIBE and goes to handleEnterResult.
     * onEnterFail calls this again to retry.
     */
    @Override
    public void enterChatRoom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enterChatRoom.()V", new Object[]{this});
            return;
        }

        super.enterChatRoom();
        ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
        // Falls back to an empty user id when no login adapter exists.
        String userId = "";
        if (loginAdapter != null) {
            userId = loginAdapter.getNick();
        }
        TLiveAdapter.getInstance().getLiveMsgService().setMsgFetchMode(1, mCCode, mIsAnchor ? 4 : 3);
        ITLiveMsgCallback msgCallback = new ITLiveMsgCallback() {
            public static transient volatile IpChange $ipChange;

            public void onResult(int errCode, Map<String, Object> result, Object... args) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[]{this, new Integer(errCode), result, args});
                    return;
                }

                if (mHandler == null) {
                    mHandler = new WeakHandler(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(MSG_SUBSCRIBE);
                msg.arg1 = errCode;
                msg.sendToTarget();
            }
        };
        if (!TextUtils.isEmpty(mChannel)) {
            TLiveAdapter.getInstance().getLiveMsgService().subscribe(1, mCCode, mChannel, userId, "tb", msgCallback);
        } else {
            TLiveAdapter.getInstance().getLiveMsgService().subscribe(1, mCCode, userId, "tb", msgCallback);
        }

        TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "Message: subscribe start");
        // Recorded when the request is sent, not on success, so an exitChatRoom by this instance
        // still unsubscribes after a failed subscribe; a later entry by another instance on the
        // same topic replaces this one.
        sBindFilter.put(mCCode, this.toString());
    }

    /**
     * Unsubscribes only when sBindFilter still names this instance for mCCode, and it removes that
     * entry first, so a second call, or a call from an instance that has been replaced, does
     * nothing beyond super.exitChatRoom. The result comes back as MSG_UNSUBSCRIBE.
     */
    @Override
    public void exitChatRoom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("exitChatRoom.()V", new Object[]{this});
            return;
        }

        super.exitChatRoom();
        // only the instance that last subscribed to this topic unsubscribes
        String instance = sBindFilter.get(mCCode);
        if (!this.toString().equals(instance)) {
            return;
        }

        // Removed before the request is sent; onLeaveFail puts it back so that its retry passes
        // the check above.
        sBindFilter.remove(mCCode);

        ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
        String userId = "";
        if (loginAdapter != null) {
            userId = loginAdapter.getNick();
        }
        ITLiveMsgCallback msgCallback = new ITLiveMsgCallback() {
            public static transient volatile IpChange $ipChange;

            public void onResult(int errCode, Map<String, Object> result, Object... args) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onResult.(ILjava/util/Map;[Ljava/lang/Object;)V", new Object[]{this, new Integer(errCode), result, args});
                    return;
                }

                if (mHandler == null) {
                    mHandler = new WeakHandler(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(MSG_UNSUBSCRIBE);
                msg.arg1 = errCode;
                msg.sendToTarget();
            }
        };

        if (!TextUtils.isEmpty(mChannel)) {
            TLiveAdapter.getInstance().getLiveMsgService().unSubscribe(1, mCCode, mChannel, userId, "tb", msgCallback);
        } else {
            TLiveAdapter.getInstance().getLiveMsgService().unSubscribe(1, mCCode, userId, "tb", msgCallback);
        }
        TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "Message: unSubscribe start");
    }

    /**
     * Code 1000 counts as success; any other code goes to onEnterFail, which may retry.
     */
    private void handleEnterResult(int errCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleEnterResult.(I)V", new Object[]{this, new Integer(errCode)});
            return;
        }

        if (errCode == 1000) {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "Message: subscribe success");
            onEnterSuccess();
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "Message: subscribe error");
            onEnterFail();
        }
    }

    /**
     * Code 1000 counts as success; any other code goes to onLeaveFail, which may retry.
     */
    private void handleLeaveResult(int errCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleLeaveResult.(I)V", new Object[]{this, new Integer(errCode)});
            return;
        }

        if (errCode == 1000) {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "Message: unSubscribe success");
            onLeaveSuccess();
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "Message: unSubscribe error");
            onLeaveFail();
        }
    }

    /**
     * Registers mDispatcher for mChannel, or with a null channel when mChannel is empty; stop
     * clears the same key through the same branch.
     */
    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }

        super.start();
        if (!TextUtils.isEmpty(mChannel)) {
            TLiveAdapter.getInstance().getLiveMsgService().registerDispatcher(1, mChannel, mDispatcher);
        } else {
            TLiveAdapter.getInstance().getLiveMsgService().registerDispatcher(1, null, mDispatcher);
        }
    }

    /**
     * Clears the dispatcher by registering null under the same channel key that start used.
     */
    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }

        super.stop();
        if (!TextUtils.isEmpty(mChannel)) {
            TLiveAdapter.getInstance().getLiveMsgService().registerDispatcher(1, mChannel, null);
        } else {
            TLiveAdapter.getInstance().getLiveMsgService().registerDispatcher(1, null, null);
        }
    }

    /**
     * Resets the retry counter so that a later failure gets a full set of retries, then sends
     * event 1005 to the listener.
     */
    @Override
    public void onEnterSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEnterSuccess.()V", new Object[]{this});
            return;
        }

        mRetryCount = 0;
        if (mMessageListener != null) {
            mMessageListener.onMessageReceived(1005, 0);
        }
    }

    /**
     * Calls enterChatRoom again while fewer than MAX_RETRY_COUNT retries have been made. With 3,
     * the counter goes 0→1→2→3 over the first three failures, so there are four attempts in all;
     * the fourth failure sends event 100000 and resets the counter to 0.
     */
    @Override
    public void onEnterFail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEnterFail.()V", new Object[]{this});
            return;
        }

        if (mRetryCount < MAX_RETRY_COUNT) {
            ++mRetryCount;
            enterChatRoom();
        } else {
            if (mMessageListener != null) {
                mMessageListener.onMessageReceived(100000, 0);
            }
            mRetryCount = 0;
        }
    }

    /**
     * Runs on the main looper through WeakHandler and routes each private what code to its
     * handler, then passes every message to the superclass so that the codes it handles still
     * work.
     */
    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }

        switch (msg.what) {
            case MSG_SUBSCRIBE:
                handleEnterResult(msg.arg1);
                break;
            case MSG_UNSUBSCRIBE:
                handleLeaveResult(msg.arg1);
                break;
            case MSG_DISPATCH_ERROR:
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(1027, null);
                }
                break;
            case MSG_PULL_MESSAGE:
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(1029, msg.obj);
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }

    /**
     * Retries exitChatRoom up to MAX_RETRY_COUNT times. The entry that exitChatRoom removed is put
     * back for this instance only if no other instance has claimed the topic in the meantime;
     * otherwise the retry returns early. After the last retry the counter resets and nothing is
     * reported.
     */
    @Override
    public void onLeaveFail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLeaveFail.()V", new Object[]{this});
            return;
        }

        if (mLeaveRetryCount < MAX_RETRY_COUNT) {
            ++mLeaveRetryCount;
            if (!sBindFilter.containsKey(mCCode)) {
                sBindFilter.put(mCCode, this.toString());
            }
            exitChatRoom();
        } else {
            mLeaveRetryCount = 0;
        }
    }

    /**
     * Lets a forwarded implementation call the superclass version of an overridden method: the
     * hashCode of the signature selects the matching super$ helper, and an unknown signature
     * throws InstantReloadException.
     */
    public static Object ipc$super(TBLiveMessageProvider provider, String methodSignature, Object... args) {
        try {
            switch (methodSignature.hashCode()) {
                case -2130491415:
                    provider.super$start();
                    return null;
                case -1645671784:
                    provider.super$handlePowerMessage((TLiveMsg) args[0]);
                    return null;
                case 44570194:
                    provider.super$enterChatRoom();
                    return null;
                case 225283992:
                    provider.super$exitChatRoom();
                    return null;
                case 673877017:
                    provider.super$handleMessage((Message) args[0]);
                    return null;
                case 1713617801:
                    provider.super$stop();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/taolive/sdk/model/TBLiveMessageProvider"));
            }
        } catch (Throwable undeclared$) {
            // Any throwable, checked or not, is rethrown unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Only resets the leave retry counter; listeners get no event.
     */
    @Override
    public void onLeaveSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLeaveSuccess.()V", new Object[]{this});
            return;
        }

        mLeaveRetryCount = 0;
    }

    /**
     * The unchecked generic cast lets a checked exception be thrown without being declared; the
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Orders messages oldest first by timestamp for pullChatMessage.
     */
    public class TimestampComparator implements Comparator<TLiveMsg> {
        public static transient volatile IpChange $ipChange;

        private TimestampComparator() {
        }

        @Override
        public int compare(TLiveMsg l, TLiveMsg r) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("compare.(Lcom/taobao/taolive/sdk/model/message/TLiveMsg;Lcom/taobao/taolive/sdk/model/message/TLiveMsg;)I", new Object[]{this, l, r})).intValue();
            }

            return l.timestamp < r.timestamp ? -1 : 1;
        }
    }

    /**
     * Each helper calls the superclass method directly and is reached through ipc$super.
     */
    private void super$start() {
        super.start();
    }

    private void super$handlePowerMessage(TLiveMsg message) {
        super.handlePowerMessage(message);
    }

    private void super$enterChatRoom() {
        super.enterChatRoom();
    }

    private void super$exitChatRoom() {
        super.exitChatRoom();
    }

    private void super$handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void super$stop() {
        super.stop();
    }
}
