/*
 * Wraps a ChatController as a live-room frame and passes frame lifecycle events on to it.
 * onCreateView stores the controller's inflated view as the frame's mContainer. hide, show and
 * onVideoStatusChanged each run the base behaviour first and then pause, resume or notify the
 * controller. onDestroy only calls the controller's destroy. getComponentName reports the fixed
 * name "ChatFrame", and the static helpers let the $ipChange dispatch path reach the base
 * implementations.
 */
package com.taobao.taolive.room.ui.chat;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

public class ChatFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    private static final String CHAT_COMPONENT_NAME = "ChatFrame";
    private ChatController mChatController;

    /**
     * Defaults sharedFlag to false.
     */
    public ChatFrame(Context context, boolean controllerFlag) {
        this(context, controllerFlag, false);
    }

    /**
     * sharedFlag goes to both the base frame and the controller, while controllerFlag goes only to
     * the controller.
     */
    public ChatFrame(Context context, boolean controllerFlag, boolean sharedFlag) {
        super(context, sharedFlag);
        this.mChatController = new ChatController(context, controllerFlag, sharedFlag);
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        } else if (viewStub == null) {
        } else {
            // mContainer belongs to the base frame; a null stub leaves it untouched.
            this.mContainer = this.mChatController.initView(viewStub);
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        // The base hide runs before the controller is paused; show mirrors this with resume.
        super.hide();
        if (this.mChatController == null) {
            return;
        }
        this.mChatController.onPause();
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        super.show();
        if (this.mChatController == null) {
            return;
        }
        this.mChatController.onResume();
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onVideoStatusChanged(int status) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, new Integer(status)});
            return;
        }
        // The status reaches the base frame first, then the controller.
        super.onVideoStatusChanged(status);
        if (this.mChatController == null) {
            return;
        }
        this.mChatController.onVideoStatusChanged(status);
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else if (this.mChatController == null) {
        } else {
            // A null controller makes this a no-op.
            this.mChatController.destroy();
        }
    }

    // Instant Run hook: routes super calls by the hash of the method signature
    public static Object ipc$super(ChatFrame chatFrame, String methodName, Object... args) {
        try {
            // Three method-name hashes are recognised, routing to the base hide, show and
            // onVideoStatusChanged; any other name throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode != -1775111991) {
                if (hashCode != -340027132) {
                    if (hashCode != 588897590) {
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/chat/ChatFrame"));
                    }
                    // The status arrives boxed in args[0] and is unboxed through Number.
                    chatFrame.super$onVideoStatusChanged(((Number) args[0]).intValue());
                    return null;
                }
                chatFrame.super$show();
                return null;
            }
            chatFrame.super$hide();
            return null;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public String getComponentName() {
        IpChange ipChange = $ipChange;
        // Returns the constant unless the call is handed to $ipChange.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? CHAT_COMPONENT_NAME : (String) ipChange.ipc$dispatch("getComponentName.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Rethrows any Throwable unchecked; the return type only lets callers write throw
     * rethrow$(th).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Like super$show and super$hide, this exposes a base method to the static ipc$super.
     */
    private void super$onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
    }

    private void super$show() {
        super.show();
    }

    private void super$hide() {
        super.hide();
    }
}
