/*
 * Ties draft handling to the chat input. When the component with id DefaultChatInputComponent
 * appears, it builds a DraftHelper over it and restores the stored draft; on unmount that helper
 * saves the current input back as the draft.
 */
package com.taobao.message.chat.component.chatinput.feature.draft;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;

@ExportExtension
public class DraftFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.draft";

    private static final String TAG = "DraftFeature";

    private DraftHelper draftHelper;

    @Override
    public long delayInitTime() {
        return 300;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The subscription is kept in mDisposables; an error is only logged, so no helper is
        // created and nothing is saved on unmount.
        mDisposables.add(observeComponentById("DefaultChatInputComponent", InputContract.IInput.class)
                .subscribe(inputComponent -> {
                    draftHelper = new DraftHelper(inputComponent, mConversation, mIdentifier, mDataSource);
                    draftHelper.restoreDraft();
                }, error -> MessageLog.e(TAG, error.toString())));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Null when the input component never arrived, in which case no draft is written.
        if (draftHelper != null) {
            draftHelper.saveDraft();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
