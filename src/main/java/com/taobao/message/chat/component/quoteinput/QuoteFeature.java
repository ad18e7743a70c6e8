/*
 * Lets a user quote a chat message in the input area and attaches that quote to the next outgoing
 * message. On mount it waits for the chat component and creates and assembles a quote input
 * component. It then keeps references to that quote component and to the input component once each
 * can be observed by id. A quote event records the quoted message under the current conversation
 * code, shows the quote header above the input and opens the keyboard. A send event reads that
 * record and puts a Quote into the event data. Touching the message flow, sending, or a competing
 * priority-2 input header clears the record and hides the header.
 */
package com.taobao.message.chat.component.quoteinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;

@ExportExtension
public class QuoteFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.quote";
    private String TAG = "QuoteFeature";
    /**
     * Key in a message's local ext that caches the quoted text, so a later getMessageContent
     * returns exactly what was shown, including a caller-supplied strArg0, instead of re-parsing
     * the body.
     */
    private static final String KEY_QUOTE_CONTENT = "quote_content_ref";

    private ChatContract.IChat mMessageFlowWithInputOpenComponent;
    private InputContract.IInput mChatInputOpenComponent;
    private QuoteInputComponent mQuoteInputComponent;
    /**
     * Instance created and assembled by this feature; the rest of the code uses
     * mQuoteInputComponent, which is set only when a component with the matching id is observed.
     */
    private QuoteInputComponent mpQuoteInputComponent;
    /**
     * Pending quoted message per conversation code: at most one per conversation, and a new quote
     * replaces the previous one.
     */
    private HashMap<String,Message> mQuoteMsgs = new HashMap<>(4);

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // The quote component is created only after the chat component appears, and its id must
        // equal the id observed next or mQuoteInputComponent stays null.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(chat -> {
            if(MessageLog.isDebug()){
                MessageLog.d("quote","componentWillMount");
            }
            mMessageFlowWithInputOpenComponent = chat;
            mpQuoteInputComponent = new QuoteInputComponent();
            mpQuoteInputComponent.setId("id_quote_input_comp");
            mMessageFlowWithInputOpenComponent.assembleComponent(mpQuoteInputComponent);
        }));
        mDisposables.add(observeComponentById("id_quote_input_comp",QuoteInputComponent.class).subscribe(quoteInputComponent -> {
            if(MessageLog.isDebug()){
                MessageLog.d("quote","componentWillMount");
            }
            mQuoteInputComponent = quoteInputComponent;
        }));

        // Only this subscription has an error handler, which logs the failure.
        mDisposables.add(observeComponentById("DefaultChatInputComponent", InputContract.IInput.class).subscribe(input -> mChatInputOpenComponent = input, throwable -> {
            MessageLog.e(TAG, throwable.toString());
        }));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (MessageLog.isDebug()) {
            MessageLog.d("quote", "handleEvent" + event.name);
        }
        if (equalsEvent(event, "MPMEventQuote") && event.object != null && event.object instanceof MessageVO) {
            MessageVO messageVO = (MessageVO) event.object;
            String nickName = messageVO.senderName;
            // A group nickname in the message's view map overrides the sender name, but only for
            // the emptiness check below; the header still shows senderName.
            Object object = messageVO.originMessage != null
                    ? ((Message) messageVO.originMessage).getViewMap().get("group_nick") : null;
            if (object != null) {
                nickName = (String) object;
            }
            if(messageVO.originMessage != null){
                Message message = (Message) messageVO.originMessage;
                String userId = message.getSender().getTargetId();
                if(MessageLog.isDebug()){
                    MessageLog.d("quote","nickName = " + nickName + ", userId = " + userId);
                }
                // Once both nickname and sender id are non-empty, the event is consumed with false
                // and never reaches the parent handler, even if the conditions below stop it from
                // doing anything.
                if ((!TextUtils.isEmpty(nickName)) && (!TextUtils.isEmpty(userId))) {
                    if(mChatInputOpenComponent != null && mConversation != null && mConversation.getConversationCode() != null){
                        mChatInputOpenComponent.cleanInputText();
                        // The same MessageVO is forwarded as MPMEventQuoteAT before the quote is
                        // recorded.
                        BubbleEvent mpmEvent = new BubbleEvent("MPMEventQuoteAT");
                        mpmEvent.object = event.object;
                        mMessageFlowWithInputOpenComponent.dispatch(mpmEvent);
                        // Recorded before the content checks, so with empty content the send path
                        // still finds this message but attaches no Quote.
                        mQuoteMsgs.put(mConversation.getConversationCode(),message);
                        if(MessageLog.isDebug()){
                            MessageLog.d("quote","cleanInputText");
                        }
                        if(message != null){
                            String content = null;
                            // A non-empty strArg0 replaces the message's own text and is cached
                            // under KEY_QUOTE_CONTENT, so the send path builds its Quote from the
                            // same text.
                            if(TextUtils.isEmpty(event.strArg0)){
                                content = getMessageContent(message);
                            }else{
                                content = event.strArg0;
                            }
                            if(message.getSender() != null && !TextUtils.isEmpty(content)){
                                message.getLocalExt().put(KEY_QUOTE_CONTENT,content);
                                // Built with the same arguments as in handleActionSend, so the
                                // displayed quote and the sent quote match.
                                Quote quote = new Quote(101, message.getSender().getTargetId(), content);
                                if(mQuoteInputComponent != null){
                                    if(MessageLog.isDebug()){
                                        MessageLog.d("quote"," showQuoteInputComponent");
                                    }
                                    mQuoteInputComponent.showQuoteInputComponent(quote,messageVO.senderName);
                                    if(mMessageFlowWithInputOpenComponent != null){
                                        // The view is tagged with the component's name;
                                        // clearQuoteState later checks containInputHeader with
                                        // that name.
                                        mQuoteInputComponent.getUIView().setTag(R.string.zv,mQuoteInputComponent.getName());
                                        mMessageFlowWithInputOpenComponent.addInputHeader(mQuoteInputComponent.getUIView(), false, 0, 2);
                                    }
                                    mChatInputOpenComponent.showSoftInput();
                                }
                            }
                        }
                    }
                    return false;
                }
            }
        }else if(equalsEvent(event, "event.message.msgflow.touch")){
            //关闭回复窗口
            clearQuoteState();
        }else if(equalsEvent(event, "send")){
            // Consumes the send event after adding the quote data, skipping the parent handler.
            handleActionSend(event);
            return false;
        }else if(equalsEvent(event, "event.input.holder.add")){
            // Unchecked cast: an event object of another type would throw ClassCastException.
            FloatViewHolder floatViewHolder = (FloatViewHolder) event.object;
            if(floatViewHolder != null){
                if(floatViewHolder.priority == 2){
                    // Another priority-2 header replaces the quote, so the quote state is dropped;
                    // a header using this component's own view is ignored.
                    if(mQuoteInputComponent == null || floatViewHolder.view != mQuoteInputComponent.getUIView()){
                        clearQuoteState();
                    }
                }
            }
        }
        return super.handleEvent(event);
    }


    /**
     * Hides the header, removes the pending quote for the current conversation and clears the
     * input text only if a quote was actually pending, so repeated calls leave unrelated text
     * alone.
     */
    public void clearQuoteState(){
        if(mQuoteInputComponent != null){
            if(MessageLog.isDebug()){
                MessageLog.d("quote"," showQuoteInputComponent");
            }
            mQuoteInputComponent.hideQuoteInputComponent();
            if(mMessageFlowWithInputOpenComponent != null){
                // The config flag defaults to "1"; the renewAtMap event must be sent before
                // removeInputHeader because it depends on the header still being present.
                if(("1").equals(ConfigCenterManager.getBusinessConfig("fixQuoteFadeButAtRamain", "1"))) {
                    if(mMessageFlowWithInputOpenComponent.containInputHeader(mQuoteInputComponent.getName())) {
                        BubbleEvent event = new BubbleEvent("event.message.input.renewAtMap");
                        mMessageFlowWithInputOpenComponent.dispatch(event);
                    }
                }
                mMessageFlowWithInputOpenComponent.removeInputHeader(mQuoteInputComponent.getUIView(),false);
            }
        }
        MessageLog.e(TAG,"clearQuoteState");
        if(mConversation != null && mConversation.getConversationCode() != null){
            Message message = mQuoteMsgs.remove(mConversation.getConversationCode());
            if(message != null && mChatInputOpenComponent != null){
                mChatInputOpenComponent.cleanInputText();
            }
        }
    }

    /**
     * Copies the pending quote into event.data under "MPMDataQuote", creating the map if absent.
     * The record is not removed here; the posted clearQuoteState removes it.
     */
    private void handleActionSend(BubbleEvent<?> event) {
        if(mConversation != null && mConversation.getConversationCode() != null){
            Message message = mQuoteMsgs.get(mConversation.getConversationCode());
            if(message != null){
                if(event.data == null){
                    event.data = new HashMap();
                }
                // Reads the cached KEY_QUOTE_CONTENT when set, so an overriding strArg0 from the
                // quote step is what gets sent.
                String content = getMessageContent(message);

                if(message.getSender() != null && !TextUtils.isEmpty(content)){
                    Quote quote = new Quote(101, message.getSender().getTargetId(), content);
                    event.data.put("MPMDataQuote",quote);
                }
            }
        }
        //退出输入状态

        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                clearQuoteState();
            }
        });
    }

    /**
     * Returns "" for null, for msgType 108 or status 2, and when there is no original data.
     * Otherwise the cached quote text wins; failing that, only msgType 101 is parsed as a text
     * body. For example, a 101 message with no cache returns its body text.
     */
    public String getMessageContent(Message message) {
        if(message == null){
            return "";
        }
        if(message.getMsgType() == 108 || message.getStatus() == 2){
            return "";
        }
        if(message.getLocalExt().get(KEY_QUOTE_CONTENT) != null){
            return (String) message.getLocalExt().get(KEY_QUOTE_CONTENT);
        }
        if(message.getOriginalData() == null){
            return "";
        }
        if(message.getMsgType() == 101){
            // The body is rebuilt from the raw original data plus ext on every call without a
            // cache.
            TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(),message.getExt());
            return textMsgBody.getText();
        }else{
            return "";
        }

    }


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
