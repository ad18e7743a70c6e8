package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard.TextMessageViewHandler;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;

/**
 * Gives the chat's text message view the goods link handler: once the message flow has assembled
 * its text item, the item's links to items are recognized and shown as goods cards
 * (TextMessageViewHandler), and the text view passes its events on to the handler.
 */
@ExportExtension
public class TextViewHandlerFeature extends ChatBizFeature {
    private static final String TAG = "TextViewHandlerFeature";
    public static final String NAME = "extension.message.chat.textViewHandler";

    private TextMessageViewHandler mTextMessageViewHandler;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The text item is assembled into the flow when the first text message is bound.
        mDisposables.add(observeComponentById(ChatConstants.ID_MESSAGE_FLOW_COMPONENT, MessageFlowComponent.class)
                .flatMap(messageFlow -> messageFlow.observeComponentByName(TextMessageView.NAME))
                .ofType(TextMessageView.class)
                .subscribe(textMessageView -> {
                    if (mTextMessageViewHandler == null) {
                        mTextMessageViewHandler = new TextMessageViewHandler(mContext);
                    }
                    textMessageView.setTextMessageViewHandler(mTextMessageViewHandler);
                }, throwable -> MessageLog.e(TAG, throwable.toString())));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
