/*
 * Presenter for a system message view that forwards item-range change and removal notices to that
 * view's parent component. It handles no bubble events and does nothing on start.
 */
package com.taobao.message.chat.message.system;

import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

public class SystemMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private final IMessageView messageView;

    public SystemMessagePresenter(IMessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List list) {
        // Arguments pass through unchanged; getParentComponent must return a non-null component
        // here or this call throws.
        messageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, list);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        messageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Returning false reports the event as not handled by this presenter.
        return false;
    }

    @Override
    public void start() {

    }
}
