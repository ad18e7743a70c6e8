/* Stand-in for the older IM kit's chat reply bar (outside SDK): the input bar of a chat page, which the group
 * plug-in is handed when it starts; it holds the page's input field, tells a listener what is sent from it, and
 * keeps the seller whose associating input it offers. The kit's chat page is not part of this app, so no bar is
 * ever made by the app itself. */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputRequestCallback;

public class ChattingReplayBar {

    /**
     * Told of each text sent from the bar, and of a send given up.
     */
    public interface OnMessageSendListener {
        void onMessageSend(String input);

        void onMessageSendingCancel();
    }

    private EditText inputEditText;
    private View barView;
    private OnMessageSendListener onMessageSendListener;
    private String associatingTargetId;
    private AssociatingInputRequestCallback associatingInputCallback;

    public ChattingReplayBar() {
    }

    public ChattingReplayBar(View barView, EditText inputEditText) {
        this.barView = barView;
        this.inputEditText = inputEditText;
    }

    public EditText getInputEditTextView() {
        return inputEditText;
    }

    public EditText getEditText() {
        return inputEditText;
    }

    public void setOnMessageSendListener(OnMessageSendListener listener) {
        this.onMessageSendListener = listener;
    }

    /**
     * Offers associating input for the seller targetId, whose answers go to the callback.
     */
    public void initAssociatingInput(String targetId, AssociatingInputRequestCallback callback) {
        this.associatingTargetId = targetId;
        this.associatingInputCallback = callback;
    }

    public String getAssociatingTargetId() {
        return associatingTargetId;
    }

    /**
     * Sends what the input field holds: the listener is told, and the field is emptied. An empty field sends
     * nothing and counts as a send given up.
     */
    public String send() {
        String input = inputEditText == null ? "" : inputEditText.getText().toString();
        if (input.trim().length() == 0) {
            if (onMessageSendListener != null) {
                onMessageSendListener.onMessageSendingCancel();
            }
            return null;
        }
        if (onMessageSendListener != null) {
            onMessageSendListener.onMessageSend(input);
        }
        inputEditText.setText("");
        return input;
    }

    public void hideReplyBar() {
        if (barView != null) {
            barView.setVisibility(View.GONE);
        }
    }

    public void hideKeyBoard() {
        if (inputEditText != null) {
            InputMethodManager imm = (InputMethodManager) inputEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * The plug-in grid's items changed (one shown or hidden): it is drawn again.
     */
    public void notifyGridViewDataSetChanged() {
        if (barView != null) {
            barView.invalidate();
        }
    }
}
