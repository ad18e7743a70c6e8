/*
 * Hosts the AI chat panel as a live-room frame. The constructor creates a ChatAiController, which
 * starts listening for messages immediately. onCreateView has the controller inflate its panel
 * into the frame's stub, and onDestroy runs the base teardown and then has the controller
 * unregister and clear its queue. The static helpers serve the $ipChange dispatch path.
 */
package com.taobao.taolive.room.ui.chat;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

public class ChatAiFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ChatAiFrame";
    private ChatAiController mChatAiController;

    public ChatAiFrame(Context context) {
        super(context);
        // Created here rather than in onCreateView, so messages can be queued before the panel is
        // inflated.
        this.mChatAiController = new ChatAiController(context);
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        if (viewStub != null && this.mChatAiController != null) {
            this.mChatAiController.initView(viewStub);
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // The base teardown runs first, then the controller stops listening and drops queued
        // messages.
        super.onDestroy();
        if (this.mChatAiController != null) {
            this.mChatAiController.destroy();
        }
    }

    // Instant Run hook: routes super calls by the hash of the method signature
    public static Object ipc$super(ChatAiFrame chatAiFrame, String methodName, Object... args) {
        try {
            // Exactly one method-name hash is recognised, and it routes to the base onDestroy; any
            // other name throws InstantReloadException.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/chat/ChatAiFrame"));
            }
            chatAiFrame.super$onDestroy();
            return null;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Casting to the unchecked type parameter lets checked exceptions leave ipc$super without a
     * throws clause; the RuntimeException return type exists only so callers can write throw
     * rethrow$(th).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Exposes the base onDestroy to the static ipc$super, which cannot call super by itself.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
