/*
 * Moves a conversation's draft text between its stored record and an input component. restoreDraft
 * fills an empty input from the stored draft on the UI handler, and saveDraft writes the trimmed
 * input back through the conversation service only when it differs from the stored draft. The
 * identifier and data source type pick which expression and data services the containers return.
 */
package com.taobao.message.chat.component.chatinput.feature.draft;

import android.text.TextUtils;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;

public class DraftHelper {
    private static final String TAG = "DraftHelper";
    
    public InputContract.IInput mChatInputOpenComponent;
    public Conversation mConversation;

    public final String mIdentifier;
    public final String mDataSourceType;

    public DraftHelper(InputContract.IInput chatInputOpenComponent, Conversation conversation, String identifier, String dataSourceType) {
        mChatInputOpenComponent = chatInputOpenComponent;
        mIdentifier = identifier;
        mDataSourceType = dataSourceType;
        mConversation = conversation;
    }

    /**
     * Does nothing but log when the input or conversation is missing.
     */
    public void restoreDraft() {
        if (mChatInputOpenComponent == null || mConversation == null) {
            MessageLog.e(TAG, "chatInputOpenComponent is null?" + (mChatInputOpenComponent == null) + ", conversation is null?" + (mConversation == null));
            return;
        }
        // The emptiness check runs inside the posted task, so text typed before it runs is not
        // overwritten.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The draft is applied only to an empty input and only when the conversation has
                // content.
                if (TextUtils.isEmpty(mChatInputOpenComponent.getInputText())
                        && mConversation.getConversationContent() != null) {
                    String draft = mConversation.getConversationContent().getDraft();
                    if (!TextUtils.isEmpty(draft)) {
                        IExpressionService expressionService = DelayInitContainer.getInstance()
                                .get(IExpressionService.class, mIdentifier, mDataSourceType);
                        // Render expression codes when the expression service is available
                        if (expressionService != null) {
                            mChatInputOpenComponent.setInputText(ExpressionTable.getExpressionStringWithCache(Env.getApplication(), draft));
                        } else {
                            mChatInputOpenComponent.setInputText(draft);
                        }
                        // After filling, the input takes focus, opens the keyboard and puts the
                        // cursor at the draft's length.
                        mChatInputOpenComponent.requestFocus(true);
                        mChatInputOpenComponent.showSoftInput();
                        mChatInputOpenComponent.setSelection(draft.length());
                    }
                }
            }
        });
    }

    public void saveDraft() {
        // Surrounding whitespace is dropped, so an input of " hi " is compared and saved as "hi".
        String newDraft = mChatInputOpenComponent.getInputText().toString().trim();
        if (mConversation != null) {
            String oldDraft = mConversation.getConversationContent() != null
                    ? mConversation.getConversationContent().getDraft() : null;
            // An unchanged draft is not rewritten, e.g. stored "hi" and input " hi ". A null
            // stored draft and an empty input differ, so "" is saved.
            if (TextUtils.equals(newDraft, oldDraft)) {
                return;
            }
            IConversationServiceFacade iConversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                    mIdentifier, mDataSourceType)
                    .getConversationService();
            if (iConversationServiceFacade != null) {
                HashMap<String, Object> updateMap  = new HashMap<>();
                // Sends the conversation code with the new draft, an empty update map and no
                // callback, so the outcome is not observed here.
                iConversationServiceFacade.saveConversationDraft(mConversation.getConversationCode(), newDraft, updateMap, null);
            }
        }
    }
}
