package com.taobao.message.chat.api.component.chat;

import android.view.View;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;

public class ChatContract {

    /**
     * The chat: the message list with the input bar, its expression panel and the headers shown
     * above the input.
     */
    public interface IChat extends IComponentized<MessageFlowContract.Props> {

        String NAME = "component.message.chat.MessageFlowWithInput";

        MessageFlowContract.IMessageFlow getMessageFlowInterface();

        InputContract.IInput getInputInterface();

        ExpressionContract.IExpression getExpressionInterface();

        void assembleComponent(IComponentized component);

        void addInputHeader(View view, boolean influenceMessageFlowHeight);

        void addInputHeader(View view, boolean influenceMessageFlowHeight, int index, int priority);

        void removeInputHeader(View view, boolean animate);

        boolean containInputHeader(String till);

        /**
         * The views shown above the input, with how each one is laid out.
         */
        java.util.List<FloatViewHolder> getInputHeaders();

        /**
         * Hands an event up the chat's event chain.
         */
        boolean dispatch(BubbleEvent<?> event);
    }
}
