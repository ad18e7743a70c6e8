package com.taobao.message.chat.component.chatinput.view;

import android.text.Editable;
import android.view.View;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.List;

/**
 * The input bar's view: the edit box, the tool items on its sides and the content panel below it.
 */
public interface IChatInputView {

    /**
     * Where a tool item sits: outside or inside the edit box on either side, in the extra rows, or
     * in the extend panel.
     */
    enum ChatInputPosition {
        LEFT,
        RIGHTIN,
        RIGHT,
        PANEL,
        EXT_LEFT,
        EXT_RIGHT,
        LEFTIN;

        /**
         * The position a config gives as a number (its order above: the input configs put voice
         * at 0, emotion at 1, plus at 2, where the send button takes its place as RIGHT, and the
         * titled tools at 3, the extend panel that plus opens); an unknown number is LEFT.
         */
        public static ChatInputPosition valueOf(int position) {
            ChatInputPosition[] values = values();
            return position >= 0 && position < values.length ? values[position] : LEFT;
        }
    }

    void setData(List<ChatInputItemVO> leftRightItemArray, List<ChatInputItemVO> panelItemArray);

    void notifyDataSetChanged();

    void notifyDataSetAdd(ChatInputItemVO itemVO);

    void notifyDataSetRemove(String actionName);

    CharSequence getInputText();

    Editable getInputEditableText();

    void setInputText(CharSequence content);

    void setInputTextHint(CharSequence content);

    void cleanInputText();

    void deleteInputChar();

    int getInputSelectionStart();

    void replaceContent(View view);

    View getEditInput();

    void replaceEditInput(View view);

    void coverEditInput(View view);

    void showContent();

    void showSoftInput();

    boolean hideContentAndSoftInput();

    void showExtendPanel();

    void cleanSelect(View currentSelectedItemView);

    void hideInputPanel();

    boolean isExpanding();

    View getViewByPosition(ChatInputPosition position);

    void onStop();

    void updateConfig(ChatInputConfig config);
}
