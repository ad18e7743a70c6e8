/*
 * Records the chat list's latest scroll state in the owning ChatController's mRecyclerViewState,
 * which the controller reads before it jumps to the newest row. Each method first reads the static
 * $ipChange; when it is set, the call is forwarded to it with its arguments and the local body is
 * skipped.
 */
package com.taobao.taolive.room.ui.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ChatController$5 extends RecyclerView.OnScrollListener {
    public static transient volatile IpChange $ipChange;
    public final ChatController chatController;

    public ChatController$5(ChatController chatController2) {
        this.chatController = chatController2;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, new Integer(newState)});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // Stored after the super call. 0 (SCROLL_STATE_IDLE) lets addItem and onGetMessages scroll
        // to the last row; dragging or settling leaves the user's position alone.
        this.chatController.mRecyclerViewState = newState;
    }

    // Dispatches super calls by method-name hash for hot-reload patches
    public static Object ipc$super(ChatController$5 listener, String methodName, Object... args) {
        try {
            // Only the one name whose hash equals this constant is routed to the superclass
            // onScrollStateChanged; any other name raises InstantReloadException.
            if (methodName.hashCode() != 1361287682) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/chat/ChatController$5"));
            }
            listener.super$onScrollStateChanged((RecyclerView) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Erasure of T lets any Throwable, checked or not, be thrown unchanged, so callers can write
     * throw rethrow$(t) without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
