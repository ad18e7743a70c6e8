/*
 * Handles the reply-bar voice-to-text plugin. A tap goes either to the item's own click listener
 * or, once storage and recording permission is granted, to speech recognition. Recognized text is
 * written into the chat input box at the cursor. Results are moved onto the main thread through
 * mUIHandler before they touch the input field or show a toast.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.ASRManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

public class VoiceToTextPluginActionHandler implements YWReplyBarPluginItemHandler{

    public final ChattingFragment fragment;
    private final ReplyBarItem replyBarItem;
    public Handler mUIHandler;
    public VoiceToTextPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment) {
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        // Bound to the main looper so recognition callbacks can be replayed on the UI thread,
        // whichever thread delivers them.
        this.mUIHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute() {
        UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_VoiceToWord");
        // A listener set on the item takes over the whole tap, so no permission request or
        // recognition happens in that case; the click event above is still recorded.
        if(replyBarItem.getOnClicklistener() != null){
            replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
            return;
        }
        RequestPermissionUtil.requestSDCardAndRecordPermission(fragment.getContext(), new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                showAsrRecordView();
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    public void showAsrRecordView() {
        // A new ASRManager is built on each call; its listener sends successful text into the
        // input box and any other result to a toast.
        ASRManager asrManager = new ASRManager(fragment.getContext(), new ASRManager.IASRRecognizeListener() {
            @Override
            public void onRecognizingResult(final int errorCode, final String result) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Zero means success and result holds the recognized text; for any other
                        // code, result is shown as the toast message.
                        if (errorCode == 0) {
                            insertInputText(result, fragment.getInputEditTextView());
                        } else {
                            IMNotificationUtils.getInstance().showToast(fragment.getContext(), result);
                        }
                    }
                });
            }
        });
        asrManager.startRecording();
    }

    public void insertInputText(CharSequence editText, EditText inputEdit) {
        // Null or empty recognition text leaves the input untouched.
        if (TextUtils.isEmpty(editText)) {
            return;
        }
        int start = inputEdit.getSelectionStart();
        int end = inputEdit.getSelectionEnd();
        Editable edit = inputEdit.getText();
        // With a collapsed cursor the text goes in at that spot. With a range selected it replaces
        // the range, then the cursor is set to the selection end, or 0 if that end is -1. For
        // example, "hello" with 1..4 selected and "i" gives "hio".
        if (start == end) {
            edit.insert(start, editText);
        } else {
            edit.replace(start, end, editText);
            inputEdit.setSelection(inputEdit.getSelectionEnd() == -1 ? 0 : inputEdit.getSelectionEnd());
        }
    }
}
