/*
 * Declares how other chat components drive the input bar: they add and remove tool items by action
 * name, read and edit the text and the selection, swap or cover the editor and the content area
 * with their own views, and toggle the panel and the soft keyboard. Props carry only the business
 * type.
 */
package com.taobao.message.chat.api.component.chatinput;

import android.text.Editable;
import android.view.View;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.IEventNode;

public class InputContract {

    /**
     * The chat input bar as other components see it: its text, its tool items and the panel below it.
     */
    public interface IInput extends IComponentized<Props> {

        /**
         * Component name under which the input is registered and looked up.
         */
        String NAME = "component.message.chat.input";

        void addChatInputTool(ChatInputItemVO chatInputItem);

        ChatInputItemVO removeChatInputTool(String actionName);

        boolean containsChatInputItem(String actionName);

        CharSequence getInputText();

        Editable getInputEditableText();

        void setInputText(CharSequence content);

        void setInputTextHint(CharSequence content);

        void cleanInputText();

        void deleteInputChar();

        void setSelection(int index);

        int getInputSelectionStart();

        void requestFocus(boolean focus);

        void replaceContent(View view);

        void replaceEditInput(View view);

        void coverEditInput(View view);

        void showContent();

        void showSoftInput();

        boolean hideContentAndSoftInput();

        void showExtendPanel();

        void cleanSelect(View currentSelectedItemView);

        View getViewByPosition(IChatInputView.ChatInputPosition position);

        void setDispatchParent(IEventNode eventNode);
    }

    /**
     * bizType is the only prop. It stays 0 until setBizType is called.
     */
    public static class Props {
        private int bizType;

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }
    }
}
