/*
 * Takes over paste from the text context menu and sends clipboard text through
 * appendTextToInputText. That method first tells an optional listener, then refuses text that
 * would push the field past 500 characters. Otherwise it splices the text over the current
 * selection, re-renders it through the expression table and moves the cursor to the end of the
 * inserted text. Other menu actions still reach EditText unchanged.
 */
package com.taobao.message.chat.component.chatinput.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

@SuppressLint("AppCompatCustomView")
public class ClipboardEditText extends EditText {

    public interface OnClipboardEventLisenter {
        public void onClipboard(String content, EditText editText);
    }

    private OnClipboardEventLisenter clipboardEventLisenter;

    public ClipboardEditText(Context context) {
        super(context);
    }

    public ClipboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true marks the paste as handled, so EditText's own paste does not also insert
        // the text.
        if (id == android.R.id.paste) {
            handleClipboardEvent();
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Nullable
    private void handleClipboardEvent() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard, or one without text, ends the paste silently with nothing inserted.
        if (clipboardManager.hasText()) {
            String content = clipboardManager.getText().toString();
            if(TextUtils.isEmpty(content)) {
                return;
            }
            appendTextToInputText(content,this);
        } else {
            return;
        }
    }

    /**
     * 把指定文本内容插入消息输入框中
     */
    public void appendTextToInputText(String inputText,EditText inputtv) {
        // The listener is called before any check, so it also sees text that is later refused for
        // length or has no target field.
        if(clipboardEventLisenter != null){
            clipboardEventLisenter.onClipboard(inputText,inputtv);
        }
        if (inputtv == null || TextUtils.isEmpty(inputText)) {
            return;
        }
        String chatContent = inputtv.getText().toString();
        int strLen = chatContent.length() - Math.abs(inputtv.getSelectionEnd() - inputtv.getSelectionStart()) + inputText.length();
        // The limit counts the current text less any selection it would replace, plus the insert:
        // 480 + 30 = 510 is refused.
        if (strLen > 500) {
            TBToast.makeText(getContext(), Env.getApplication().getString(R.string.alimp_text_length_not_long)).show();
            return;
        }
        // the selection anchor may lie after its end when selected backwards
        int selStart = inputtv.getSelectionStart();
        int selEnd = inputtv.getSelectionEnd();
        int start = Math.min(selStart, selEnd);
        int end = Math.max(selStart, selEnd);
        int numberOfNewLetters = inputText.length();
        // The selection is replaced by the insert: for "abcdef" with selection 2 to 4 and input
        // "XY", the result is "abXYef".
        String newContent = chatContent.substring(0, start) + inputText + chatContent.substring(end);
        // When expression conversion yields null, the plain spliced string is set instead, so the
        // text still appears without styled expressions.
        SpannableString newSpannableString = ExpressionTable.getExpressionStringWithCache(getContext(),newContent);
        if (newSpannableString != null) {
            inputtv.setText(newSpannableString);
        } else {
            inputtv.setText(newContent);
        }
        // The cursor goes just after the insert, at 2 + 2 = 4 in the example. It is clamped to the
        // text length in case the text that was set is shorter than that position.
        if (start + numberOfNewLetters <= inputtv.getText().length()) {
            inputtv.setSelection(start + numberOfNewLetters);
        } else {
            inputtv.setSelection(inputtv.getText().length());
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops the
     * notifications.
     */
    public void setOnClipboardEventLisenter(OnClipboardEventLisenter clipboardEventLisenter) {
        this.clipboardEventLisenter = clipboardEventLisenter;
    }
}
