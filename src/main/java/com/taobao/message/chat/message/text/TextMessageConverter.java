/*
 * Turns a stored message of type 101 into the view object that the message flow renders. convert
 * builds a TextMsgBody from the message's original data and ext. It then sets a QuoteText when the
 * view config allows quoting and the body carries a valid quote of the same type, and a plain Text
 * otherwise; both get a canQuote flag from the same config service. On the quote path it may also
 * start a background profile lookup that stores the quoted sender's display name in the message's
 * localExt and persists it, so later conversions skip the lookup.
 */
package com.taobao.message.chat.message.text;

import android.util.Log;

import androidx.databinding.ObservableBoolean;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TextMessageConverter implements ITypeMessageConverter {

    private String TAG = "TextMessageConverter";

    @Override
    public boolean isSupport(int type) {
        // Only type 101 is routed here; convert also requires the quoted message to be type 101
        // before it picks the quote layout.
        return type == 101;
    }

    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO messageVO) {
        // With no original data there is nothing to parse, so the converter returns false and sets
        // no content on messageVO.
        if (message.getOriginalData() == null) {
            return false;
        }
        // Cleared when the quote layout is chosen, so the plain Text branch below does not
        // overwrite the QuoteText.
        boolean needConvertMvoContent = true;
        TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(), message.getExt());
        NewMessageExtUtil.parseTextMessageUrlContent(Arrays.asList(message));
        // All three checks must pass: the config allows quoting, the body has a quote that passes
        // its own validity check, and the quoted message is type 101. Any failure falls back to
        // plain Text.
        if (isEnableQuote(message, textMsgBody, context)
                && textMsgBody.getQt() != null && textMsgBody.getQt().checkIsValid()
                && textMsgBody.getQt().getT() == 101) {
            needConvertMvoContent = false;

            QuoteText content = new QuoteText(new Text(textMsgBody.getText()),textMsgBody.getQt());
            content.canQuote = isCanQuote(message,textMsgBody,context);
            messageVO.content = content;

            // Look up the quoted sender's display name once and cache it in the message's localExt
            if (TextUtils.isEmpty(messageVO.quoteMsgDisplayName) && message.getLocalExt().get("quoteSenderDisplayName") == null) {
                // Failures while building the request or subscribing are only logged; the content
                // is already set, so the message still renders without the name.
                try {
                    IAccount mainAccount = context.getAccount();
                    ProfileParam profileParam = new ProfileParam(Target.obtain(context.getConversationIdentifier().getTarget().getTargetType(), content.quote.getSender()));
                    // Biz type "0" is sent as "-1" and any other value is sent unchanged, so "0"
                    // becomes "-1" while "5" stays "5".
                    profileParam.setBizType(context.getConversationIdentifier().getBizType().equals("0") ? "-1" : context.getConversationIdentifier().getBizType() + "");
                    // Quoting the current user's own message uses biz type "-1", overriding the
                    // value set above.
                    if (content.quote.getSender().equals(String.valueOf(mainAccount.getUserId()))) {
                        profileParam.setBizType("-1");
                    }
                    // This runs on io threads and nothing waits for it. A failed fetch becomes an
                    // empty list, so the map step yields false instead of an error reaching
                    // subscribe.
                    RxService.get(RxProfileService.class, context.getIdentity(), context.getDataSource())
                            .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                            .onErrorReturn(throwable -> Collections.emptyList())
                            .map(profileList -> {
                                RxMessageService rxMessageService = RxService.get(RxMessageService.class,context.getIdentity(), context.getDataSource());
                                if(profileList!=null && profileList.size()>0) {
                                        // Only the first profile is used, which matches the single
                                        // param in the request.
                                        Profile profile = (Profile) ((List) profileList).get(0);

                                        MessageUpdateData messageUpdateData = new MessageUpdateData();
                                        messageUpdateData.setCode(message.getCode());
                                        messageUpdateData.setConversationCode(message.getConversationCode());
                                        // The name goes into the message's own localExt map, and
                                        // that whole map is then sent as the localExt update, so
                                        // its other keys are written back along with it.
                                        message.getLocalExt().put("quoteSenderDisplayName", profile.getDisplayName());

                                        messageUpdateData.setUpdateValue("localExt", message.getLocalExt());
                                        rxMessageService.updateMessage(Collections.singletonList(messageUpdateData), null);

                                    return new ObservableBoolean(true);
                                }
                                return new ObservableBoolean(false);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe();
                } catch (Throwable e) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }
            }


        }

        // Reached when quoting is off, the config check threw, or the quote is missing, invalid or
        // of another type.
        if(needConvertMvoContent) {
            Text content = new Text(textMsgBody.getText());
            content.canQuote = isCanQuote(message,textMsgBody,context);
            messageVO.content = content;
        }

        messageVO.needBubble = false;
        return true;
    }

    /**
     * Asks the view config service whether this message should render with its quote. A missing
     * service or any exception, including one from a null account, yields false.
     */
    private boolean isEnableQuote(Message message,TextMsgBody textMsgBody, ConvertContext context) {
        IMessageViewConfigService messageViewConfigService = context.getMessageViewConfigService();
        IAccount account = context.getAccount();
        ConversationIdentifier conversationIdentifier = context.getConversationIdentifier();
        boolean enableQuote = false;
        try {
            if (messageViewConfigService != null) {
                enableQuote = messageViewConfigService.isEnableQuote(account.getUserId(), message, textMsgBody, conversationIdentifier);
            }
        } catch (Throwable e) {
            MessageLog.e("quote", e.toString());
        }

        return enableQuote;
    }

    /**
     * Same pattern as isEnableQuote but calls isCanQuote, whose answer becomes the canQuote flag
     * on the content. It is false when the service is absent or throws.
     */
    private boolean isCanQuote(Message message,TextMsgBody textMsgBody, ConvertContext context) {
        IMessageViewConfigService messageViewConfigService = context.getMessageViewConfigService();
        IAccount account = context.getAccount();
        ConversationIdentifier conversationIdentifier = context.getConversationIdentifier();
        boolean enableQuote = false;
        try {
            if (messageViewConfigService != null) {
                enableQuote = messageViewConfigService.isCanQuote(account.getUserId(), message, textMsgBody, conversationIdentifier);
            }
        } catch (Throwable e) {
            MessageLog.e("quote", e.toString());
        }

        return enableQuote;
    }


}
