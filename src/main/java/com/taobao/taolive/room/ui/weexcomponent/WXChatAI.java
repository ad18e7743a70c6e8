/*
 * Wraps a ChatAiController as a Weex component whose native view is a FrameLayout. The controller
 * is created during construction. initComponentHostView asks it for its view and pins that view,
 * at its wrapped size, to the bottom of the root. destroy releases the parent, the controller and
 * the root's children in that order. When $ipChange is set, each method hands its call to it
 * instead.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.chat.ChatAiController;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXChatAI extends WXComponent<FrameLayout> {

    public static transient volatile IpChange $ipChange;

    /**
     * initComponentHostView checks this for null and leaves the root empty in that case.
     */
    private ChatAiController mChatAiController;
    private FrameLayout mRoot;

    public static final String NAME = "tl-chat-ai";

    public WXChatAI(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, basicComponentData);
        init();
    }

    public WXChatAI(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, int i, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, i, basicComponentData);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        this.mChatAiController = new ChatAiController(getContext());
    }

    public FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FrameLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/FrameLayout;", new Object[]{this, context});
        }
        // Uses the context Weex passes in, and keeps the root so destroy can clear it later.
        this.mRoot = new FrameLayout(context);
        ChatAiController chatAiController = this.mChatAiController;
        if (chatAiController != null) {
            // The controller's view wraps its content, and gravity 80 (Gravity.BOTTOM) holds it
            // against the bottom edge of the root whatever the root's height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = 80;
            this.mRoot.addView(chatAiController.initView(this.mRoot), layoutParams);
        }
        return this.mRoot;
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Parent teardown first, then the controller, then the root's children, each step guarded
        // against null.
        super.destroy();
        ChatAiController chatAiController = this.mChatAiController;
        if (chatAiController != null) {
            chatAiController.destroy();
        }
        FrameLayout frameLayout = this.mRoot;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

    // Routes super calls requested by a patch class, keyed by method name hash.
    public static Object ipc$super(WXChatAI chatAI, String methodName, Object... args) {
        try {
            // Only the destroy hash is recognized; any other method name throws
            // InstantReloadException naming it and this class, and rethrow$ propagates that
            // unchanged.
            if (methodName.hashCode() != -1983604863) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/weexcomponent/WXChatAI"));
            }
            chatAI.super$destroy();
            return null;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Throws the throwable as-is; the generic cast lets checked exceptions pass undeclared, and
     * the return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Lets ipc$super reach WXComponent.destroy without going through this class's override.
     */
    private void super$destroy() {
        super.destroy();
    }
}
