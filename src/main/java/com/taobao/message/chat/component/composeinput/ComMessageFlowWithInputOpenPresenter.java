/*
 * Routes named bubble events from a chat screen's input bar and message list to the matching
 * actions: sending text or expressions, toggling the voice and extra-panel inputs, opening
 * expression screens and switching multi-select mode. setProps must run before any event is
 * handled, because it fills the activity, identifier, data source and the MessageSender that the
 * handlers use. The child components passed to the constructor are attached to the parent
 * ChatComponent lazily, on first use, whenever their getParent() is still null. The input bar's
 * "plus" and "send" items are swapped as the text changes, and each removed item is cached so it
 * can be put back. handleEvent returns true for events it fully handles, and false for touch,
 * focus, selection and multi-select events even after acting on them.
 */
package com.taobao.message.chat.component.composeinput;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsState;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.expression.ExpressionSpanBuilder;
import com.taobao.message.uikit.media.impl.SystemCamera;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the child components given by the parent and the per-conversation state set in setProps;
 * mOpenBtn and mSendBtn keep whichever toolbar item is currently removed so it can be re-added
 * unchanged.
 */
public class ComMessageFlowWithInputOpenPresenter extends AbMessageFlowWithInputOpenPresenter {

    /**
     * Keys into the runtime context's parameters, read in setProps.
     */
    public static final String KEY_CONVERSATION = "conversation";
    public static final String KEY_TARGET_NICK = "targetNick";
    private static final String TAG = "MessageFlowWithInputOpe";
    public static final int REQUEST_CODE_MAP = 100;
    public static final int REQUEST_CODE_ALBUM = 101;
    /**
     * Given to SystemCamera, so a photo result comes back under this request code.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    private ChatInputItemVO addChatInputItemVO;
    /**
     * send
     */
    private ChatInputItemVO mSendBtn;
    /**
     * open btn
     */
    private ChatInputItemVO mOpenBtn;
    /**
     * send text
     */
    private String senText = "send";
    /**
     * These defaults, like senText, are replaced by localized strings in setProps.
     */
    private String sendOpenTip = "open";
    private String sendCloseTip = "close";


    /**
     * Input bar whose right-side toolbar items showSendButton and showAddChatItem swap.
     */
    private InputContract.IInput chatInputOpenComponent;
    /**
     * message flow
     */
    public MessageFlowContract.IMessageFlow messageFlowOpenComponent;

    /**
     * parent
     */
    private ChatComponent parent;
    /**
     * The next four components are assembled into the parent only the first time their feature is
     * used.
     */
    private AudioRecordComponent audioRecordComponent;
    private AudioFloatOpenComponent audioFloatOpenComponent;
    private RecentImageComponent recentImageComponent;
    private MPMessageMoreOptionsComponent mpMessageMoreOptionsComponent;

    private SystemCamera mCamera;

    /**
     * Set in setProps; before that call they keep their defaults.
     */
    private String mTargetLongNick;
    private Conversation mConversation;
    private MessageSender messageSender;
    private String dataSource;
    private String identify;
    private Activity activity;
    private int bizType;

    /**
     * Only stores references; nothing is read from the runtime context until setProps.
     */
    public ComMessageFlowWithInputOpenPresenter(ChatComponent parent, InputContract.IInput iInput,
                                                MessageFlowContract.IMessageFlow iMessageFlow, AudioRecordComponent audioRecordComponent,
                                                AudioFloatOpenComponent audioFloatOpenComponent, RecentImageComponent recentImageComponent, MPMessageMoreOptionsComponent mpMessageMoreOptionsComponent) {
        this.parent = parent;
        this.chatInputOpenComponent = iInput;
        this.messageFlowOpenComponent = iMessageFlow;
        this.audioRecordComponent = audioRecordComponent;
        this.audioFloatOpenComponent = audioFloatOpenComponent;
        this.recentImageComponent = recentImageComponent;
        this.mpMessageMoreOptionsComponent = mpMessageMoreOptionsComponent;
    }

    @Override
    public void setProps() {
        RuntimeContext context = parent.getRuntimeContext();

        mTargetLongNick = context.getParam().getString(KEY_TARGET_NICK);

        Serializable conversationSerializable = context.getParam().getSerializable(KEY_CONVERSATION);
        // The instanceof check leaves mConversation untouched when the parameter is missing or has
        // another type.
        if (conversationSerializable instanceof Conversation) {
            mConversation = (Conversation) conversationSerializable;
        }

        activity = context.getContext();

        bizType = parent.getProps().getBizType();
        identify = context.getIdentifier();
        dataSource = ChatConstants.getDataSourceType(context.getParam());
        // The sender is built from bizType, the "conversation_code" parameter, the identifier and
        // the data source, and this presenter is set as its dispatch parent.
        messageSender = new MessageSender(bizType, context.getParam().getString("conversation_code"), identify, dataSource);
        messageSender.setDispatchParent(ComMessageFlowWithInputOpenPresenter.this);
        mCamera = new SystemCamera(activity, REQUEST_CODE_TAKE_PICTURE);

        // Uses the activity's resources, so the context must already hold an activity at this
        // point.
        senText = activity.getString(R.string.alimp_chat_input_item_send);
        sendOpenTip = activity.getString(R.string.alimp_chat_input_item_send_open_tip);
        sendCloseTip = activity.getString(R.string.alimp_chat_input_item_send_close_tip);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null) {
            return false;
        }
        if (TextUtils.equals(event.name, "voice")) {
            handleVoiceButton(event);
            return true;
        } else if (TextUtils.equals(event.name, "plus")) {
            handleOpenButton(event);
            return true;
        } else if (TextUtils.equals(event.name, "send") ||
                TextUtils.equals(event.name, "event.input.softkeyboard.click")) {
            // Blank text counts as empty: "   " trims to "", so a toast is shown (only if the
            // activity is not finishing), nothing is sent, and the event is still consumed.
            if (TextUtils.isEmpty(chatInputOpenComponent.getInputText().toString().trim())) {
                if (null != activity && !activity.isFinishing()) {
                    TBToast.makeText(activity, activity.getString(R.string.alimp_send_empty_msg_toast)).show();
                }
                return true;
            }
            recentImageComponent.hidePopupPhotoWindow();
            List atUserIds = null;
            Quote quoteUserIds = null;
            // Mentions and a quote are optional event data; a "MPMDataQuote" value that is not a
            // Quote is ignored.
            if (event.data != null && event.data.containsKey("atUserIds")) {
                atUserIds = (List) event.data.get("atUserIds");
            }
            if (event.data != null && event.data.containsKey("MPMDataQuote") && (event.data.get("MPMDataQuote") instanceof Quote)) {
                quoteUserIds = (Quote) event.data.get("MPMDataQuote");
            }
            // The untrimmed text is sent, so surrounding spaces are kept; it is read before
            // cleanInputText empties the field.
            String contentString = chatInputOpenComponent.getInputText().toString();
            chatInputOpenComponent.cleanInputText();
            TextParam textParam = new TextParam(contentString, null, atUserIds, quoteUserIds);
            messageSender.sendText(textParam);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.input.texChanged")) {
            handleInputTextChanged(event);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.input.deleteText")) {
            return false;
        } else if (TextUtils.equals(event.name, "event.message.msgflow.touch")) {
            // A tap on the message list drops any selection and collapses both the panel and the
            // keyboard.
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            return false;
        } else if (TextUtils.equals(event.name, "event.message.input.focus")) {
            if (event.boolArg0) {
                // After 200 ms the list scrolls to the bottom, unless smartReload returns true.
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageFlowOpenComponent != null && !messageFlowOpenComponent.smartReload()) {
                            messageFlowOpenComponent.scrollToBottom();
                        }
                    }
                }, 200);
            }
            return false;
        } else if (TextUtils.equals(event.name, "event.message.msgflow.selected")) {
            // A null selection counts as zero, so the more-options menu is disabled.
            int size = messageFlowOpenComponent.getSelectedMessages() == null ? 0 : messageFlowOpenComponent.getSelectedMessages().size();
            MPMessageMoreOptionsState newState = new MPMessageMoreOptionsState();
            newState.itemList = mpMessageMoreOptionsComponent.getMessageMoreOptionsItem();
            newState.optionsEnable = size != 0;
            mpMessageMoreOptionsComponent.getPresenterImpl().setState(newState);
            return false;
        } else if (TextUtils.equals(event.name, "click_expression")) {
            handleExpressionClick(event);
            return true;
        } else if (TextUtils.equals(event.name, "click_expression_package_add")) {
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            // The expression service is looked up by identifier and data source; store, manager
            // and custom manager screens use request codes 1, 2 and 3.
            IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class, identify, dataSource);
            Intent intent = expressionService.getStoreActivityIntent(activity);
            activity.startActivityForResult(intent, 1);
            return true;
        } else if (TextUtils.equals(event.name, "click_expression_package_manager")) {
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class, identify, dataSource);
            Intent intent = expressionService.getManagerActivityIntent(activity);
            activity.startActivityForResult(intent, 2);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.msgflow.enterMultiChoiceMode")) {
            if (event.boolArg0) {

                // The first time multi-select is entered, the options component is assembled and
                // its menu added; leaving only swaps visibility, so the component stays attached.
                if (mpMessageMoreOptionsComponent.getParent() == null) {
                    parent.assembleComponent(mpMessageMoreOptionsComponent);
                    parent.addMessageMoreOptionMenu();
                }

                chatInputOpenComponent.hideContentAndSoftInput();
                parent.setMessageMoreOptionMenuVisibility(true);
                parent.setChatInputVisibility(false);

            } else {
                parent.setChatInputVisibility(true);
                parent.setMessageMoreOptionMenuVisibility(false);
            }
            return false;
        }
        // Unknown event names are not consumed.
        return false;
    }

    private void handleExpressionClick(BubbleEvent<?> event) {
        // event.object must hold an ExpressionVO; any other type fails the cast.
        ExpressionVO expressionVO = (ExpressionVO) event.object;
        if (expressionVO == null) {
            return;
        }
        // 2: delete, 1: system emotion, 3: package manage, 0: online expression
        if (expressionVO.type == 2) {
            chatInputOpenComponent.deleteInputChar();
        } else if (expressionVO.type == 1) {
            int selectionStart = chatInputOpenComponent.getInputSelectionStart();
            // A start of -1 means no cursor, so nothing is inserted or recorded; with the cursor
            // at 5 the emotion span goes in at index 5.
            if (selectionStart != -1) {
                // Code, meaning and bizType are logged and sent with the click record.
                HashMap<String, String> expressionExt = new HashMap<>(3);
                String bizTypeStr = String.valueOf(bizType);
                expressionExt.put("code", expressionVO.value);
                expressionExt.put("meaning", expressionVO.description);
                expressionExt.put("bizType", bizTypeStr);
                MessageLog.e(TAG, "UT click system emotion, ext is" + expressionExt.toString());
                UTWrapper.recordClick(activity, CT.Button, "Expression_Click_V2", bizTypeStr, expressionExt);
                chatInputOpenComponent.getInputEditableText().insert(selectionStart,
                        ExpressionSpanBuilder.getSpanWithCache(Env.getApplication(),
                                expressionVO.iconRes,
                                expressionVO.value));
            }

        } else if (expressionVO.type == 3) {
            IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class, identify, dataSource);
            Intent intent = expressionService.getCustomExpressionManageActivityIntent(activity, expressionVO.pid);
            activity.startActivityForResult(intent, 3);

        } else if (expressionVO.type == 0) {
            String imageUrl;
            int width;
            int height;
            String mineType;
            if (expressionVO == null || TextUtils.isEmpty(expressionVO.iconUrl)) {
                MessageLog.e(TAG, "sendExpression 表情为空");
                return;
            }
            imageUrl = expressionVO.iconUrl;
            if(!URLUtil.isNetworkUrl(imageUrl)) {
                MessageLog.e(TAG, "sendExpression 表情url异常 iconUrl=" + expressionVO.iconUrl);
                return;
            }

            width = expressionVO.width;
            height = expressionVO.height;
            mineType = expressionVO.mineType;
            // iconUrl is passed both as the image URL and as the last argument.
            ImageParam imageParam = new ImageParam(imageUrl, width, height, mineType, expressionVO.iconUrl);
            messageSender.sendExpression(imageParam);
        }
    }

    private void handleInputTextChanged(BubbleEvent<?> event) {
        // Expects event data holding "charsequence"; null or empty text brings back "plus",
        // anything else shows "send".
        CharSequence text = (CharSequence) event.data.get("charsequence");
        if (TextUtils.isEmpty(text)) {
            showAddChatItem();
        } else {
            showSendButton();
        }
    }


    /**
     * show send btn
     */
    private void showSendButton() {
        // remove open btn
        if (chatInputOpenComponent.containsChatInputItem("plus")) {
            mOpenBtn = chatInputOpenComponent.removeChatInputTool("plus");
        }

        // add send btn
        if (!chatInputOpenComponent.containsChatInputItem("send")) {
            // Built once with localized title and description; later calls re-add the instance
            // that showAddChatItem removed.
            if (mSendBtn == null) {
                mSendBtn = new ChatInputItemVO(1, "send", IChatInputView.ChatInputPosition.RIGHT);
                mSendBtn.setTitle(senText, senText);
                mSendBtn.setIconUrl(SchemeInfo.wrapRes(R.drawable.l3), SchemeInfo.wrapRes(R.drawable.l3));
                mSendBtn.setSize(activity.getResources().getInteger(R.integer.z), activity.getResources().getInteger(R.integer.y));
                mSendBtn.setContentDescription(senText, senText);
            }
            chatInputOpenComponent.addChatInputTool(mSendBtn);
        }
    }

    /**
     * show open btn
     */
    private void showAddChatItem() {
        //remove send btn
        if (chatInputOpenComponent.containsChatInputItem("send")) {
            mSendBtn = chatInputOpenComponent.removeChatInputTool("send");
        }

        //recover open btn
        if (!chatInputOpenComponent.containsChatInputItem("plus") && mOpenBtn != null) {
            chatInputOpenComponent.addChatInputTool(mOpenBtn);
        }
    }

    /**
     * With boolArg0 set, this attaches the recent-image component on first use, checks recent
     * images, restores the edit field and opens the extra panel; otherwise it hides the photo
     * popup and shows the keyboard.
     */
    private void handleOpenButton(Event<?> event) {
        if (event.boolArg0) {

            if (recentImageComponent.getParent() == null) {
                parent.assembleComponent(recentImageComponent);
                parent.addRecentImage();
            }

            recentImageComponent.checkRecentImage();
            chatInputOpenComponent.replaceEditInput(null);
            chatInputOpenComponent.showExtendPanel();
        } else {
            recentImageComponent.hidePopupPhotoWindow();
            chatInputOpenComponent.showSoftInput();
        }

        // In both cases, after 50 ms the list scrolls to the bottom unless smartReload returns
        // true.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageFlowOpenComponent != null && !messageFlowOpenComponent.smartReload()) {
                    messageFlowOpenComponent.scrollToBottom();
                }
            }
        }, 50);
    }

    /**
     * With boolArg0 set, this swaps the edit field for the recording view, attaches the audio
     * float once, and shows "plus" even if text remains; otherwise it restores the edit field and
     * brings back "send" only when text is present.
     */
    private void handleVoiceButton(Event<?> event) {
        if (event.boolArg0) {

            if (audioRecordComponent.getParent() == null) {
                parent.assembleComponent(audioRecordComponent);
            }

            // The recording view is fetched after the component is assembled.
            chatInputOpenComponent.replaceEditInput(audioRecordComponent.getUIView());
            chatInputOpenComponent.hideContentAndSoftInput();

            if (audioFloatOpenComponent.getParent() == null) {
                parent.assembleComponent(audioFloatOpenComponent);
                parent.addAudioFloat();
            }
            showAddChatItem();
        } else {
            chatInputOpenComponent.replaceEditInput(null);
            if (!TextUtils.isEmpty(chatInputOpenComponent.getInputText())) {
                showSendButton();
            }
        }
    }

    /**
     * Does nothing; all setup happens in setProps.
     */
    @Override
    public void start() {
    }

}
