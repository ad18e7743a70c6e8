/*
 * Tracks the typing status of one conversation in both directions. The constructor finds the
 * conversation service for the given identity and data source and registers this object with it.
 * Peer changes then arrive through onPeerInputStatusChg; those for this conversation's code go to
 * the view callback set by addInputStatusNotifyListener, and a non-zero status schedules a reset
 * to 0 on the UI handler 30 seconds later. sendInputStatus pushes the local status and remembers
 * the last one the service accepted, so a repeated identical send is skipped.
 * removeInputStatusNotifyListener cancels the pending reset, unregisters from the service and
 * drops the callback, undoing the constructor.
 */
package com.taobao.message.uibiz.chat.inputstatus;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class InputStatusListener extends AbstractConversationEventListener implements InputStatusService{

    /**
     * When a patch object is set here, each method hands its arguments to it and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "InputStatusListener";
    /**
     * Reset delay of 30 seconds in milliseconds; onErrorClearInputStatus posts the same value as a
     * literal.
     */
    private static final int CLEAR_INPUT_STATUS_INTERVAL = 30000;

    private String mIdentity;
    private String mChatTargetId;
    private String mDataSource;
    private Conversation mConversation;
    public InputStatusViewCallBack mViewCallBack;
    /**
     * Last status the service confirmed. It starts at -1, so the first send of any real status
     * goes out. Only the success callback writes it, so after a failed send the same status can be
     * sent again.
     */
    public int inputStatus = -1;
    private IConversationServiceFacade mConversationService = null;

    public InputStatusListener(String identity, String dataSource, String chatTargetId, Conversation conversation){
        mIdentity = identity;
        mChatTargetId = chatTargetId;
        mDataSource = dataSource;
        mConversation = conversation;
        // The service is looked up by identity and data source, the same pair that picks which
        // store the conversation lives in.
        mConversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, dataSource).getConversationService();
        // Registration starts peer updates at once; they are dropped until a view callback is
        // added.
        mConversationService.addEventListener(this);
    }

    @Override
    public void sendInputStatus(String identity, String targetId, String chatTargetId, final int status) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("sendInputStatus.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{this, identity, targetId, chatTargetId, new Integer(status)});
            return;
        }
        // For example, after a confirmed send of 1, another call with 1 returns here without a
        // request, while a call with 0 goes out.
        if (inputStatus == status) {
            return;
        }
        Map<String, Object> extParams = new HashMap();
        extParams.put("conversationId",mConversation.getConversationCode());
        extParams.put("targetId",chatTargetId);
        // The request is keyed by the conversation code, and its target keeps the conversation's
        // own target type but takes the targetId argument; the ext map also carries chatTargetId.
        mConversationService.updateInputStatusByCcode(mConversation.getConversationCode(),
            Target.obtain(mConversation.getConversationIdentifier().getTarget().getTargetType(), targetId), status, extParams,
            new DataCallback<Boolean>() {

                public static transient volatile IpChange $ipChange;

                public void onData(Boolean data) {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onData.(Ljava/lang/Boolean;)V", new Object[]{this, data});
                        return;
                    }
                    // The cache is updated only when the service reports success, which keeps the
                    // duplicate check in line with what the peer was actually sent.
                    inputStatus = status;
                    MessageLog.i(TAG, "sendInputStatus onSuccess");
                }

                public void onError(String code,String reason,Object data) {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, code, reason, data});
                        return;
                    }
                    MessageLog.e(TAG, "sendInputStatus onError " + data + " " + targetId);
                }

                public void onComplete() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                    }
                }
            });
    }

    @Override
    public void addInputStatusNotifyListener(InputStatusViewCallBack callback) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addInputStatusNotifyListener.(Lcom/taobao/message/uibiz/chat/inputstatus/InputStatusViewCallBack;)V", new Object[]{this, callback});
            return;
        }
        mViewCallBack = callback;
    }

    @Override
    public void removeInputStatusNotifyListener() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeInputStatusNotifyListener.()V", new Object[]{this});
            return;
        }
        // The pending reset is cancelled before the callback is dropped, so no reset fires after
        // teardown.
        UIHandler.removeCallbacks(clearStatusRunnable);
        if (null != mConversationService){
            mConversationService.removeEventListener(this);
        }
        mViewCallBack = null;
        clearStatusRunnable = null;
    }

    /**
     * get input status string according input status flag
     */
    @Override
    public String getInputStatusText(int flag) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getInputStatusText.(I)Ljava/lang/String;", new Object[]{this, new Integer(flag)});
        } else {
            // Flags 1 and 2 map to string resources; any other flag, including 0, gives an empty
            // string.
            switch (flag) {
                case 1: {
                    return Env.getApplication().getString(R.string.a5p);
                }
                case 2: {
                    return Env.getApplication().getString(R.string.a5o);
                }
                default: {
                    return "";
                }
            }
        }
    }

    /**
     * Restarts the reset timer. Removing the pending runnable first makes the reset fire 30
     * seconds after the latest call rather than the first. For example, calls at 0 s and 20 s give
     * a single reset at 50 s.
     */
    public void onErrorClearInputStatus() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onErrorClearInputStatus.()V", new Object[]{this});
        } else {
            UIHandler.removeCallbacks(clearStatusRunnable);
            UIHandler.postDelayed(clearStatusRunnable, 30000L);
        }
    }

    /**
     * Sets the view back to status 0 once the delay has passed, but only while a callback is still
     * attached.
     */
    private Runnable clearStatusRunnable = new Runnable() {

        public static transient volatile IpChange $ipChange;

        public void run() {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            if (mViewCallBack != null) {
                mViewCallBack.changeInputStatus(0);
            }
        }
    };


    @Override
    public void onPeerInputStatusChg(String conversationCode, int status) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPeerInputStatusChg.(Ljava/lang/String;I)V", new Object[]{this, conversationCode, new Integer(status)});
            return;
        }
        MessageLog.i(TAG, "onInputStatusUpdate " + conversationCode + "status " + status);
        // TextUtils.equals also handles a null code, so events for other conversations, or with no
        // code, are ignored.
        if (TextUtils.equals(conversationCode, mConversation.getConversationCode())) {
            if (mViewCallBack == null) {
                return;
            }
            mViewCallBack.changeInputStatus(status);
            // A status of 0 already clears the view, so only non-zero statuses need the timed
            // reset.
            if (status != 0) {
                onErrorClearInputStatus();
            }
        }
    }

    // Hot-patch entry for superclass calls; this class exposes none.
    public static Object ipc$super(InputStatusListener listener, String methodName, Object... args) {
        try {
            // Any name is unknown here; the hash only feeds the exception message.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/uibiz/chat/inputstatus/InputStatusListener"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave without being declared,
     * and the RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
