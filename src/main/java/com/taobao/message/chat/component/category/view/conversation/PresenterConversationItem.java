/*
 * A presenter for conversation items that adds no behavior of its own: handleEvent reports every
 * bubble event as not handled, and start does no work. Each method first reads the static
 * $ipChange hook. When the hook is set, the call goes to it with the method's signature string,
 * and its result is returned in place of the local body.
 */
package com.taobao.message.chat.component.category.view.conversation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

public class PresenterConversationItem extends BaseReactPresenter<BaseState> {
    /**
     * The hook is shared by all instances and read at the top of each method; while it is null,
     * the local bodies run.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * This never returns normally. The hashCode call is evaluated, then an InstantReloadException
     * naming the method is always thrown, and rethrow$ passes it out unchanged.
     */
    public static Object ipc$super(PresenterConversationItem instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/category/view/conversation/PresenterConversationItem"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (boolean) ipChange$.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, bubbleEvent});
        }
        // Returning false marks the event as not handled by this presenter.
        return false;
    }

    @Override
    public void start() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("start.()V", new Object[]{this});
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves as it is, and the
        // declared RuntimeException result is never produced.
        throw (T) thrown;
    }
}
