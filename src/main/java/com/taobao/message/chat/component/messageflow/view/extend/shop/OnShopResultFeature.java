/*
 * Turns a finished activity result carrying shop cards into share-shop messages and sends them to
 * the current conversation. componentWillMount must run first, because it injects mMessageService.
 * onReceive then parses the returned JSON string into ShopCard objects. It maps each card onto a
 * ShareShopParam and builds one send model per card. All models go out in a single batch whose
 * callback only logs.
 */
package com.taobao.message.chat.component.messageflow.view.extend.shop;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.Service;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.ShareShopParam;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the shop cards returned in an activity result as share-shop messages.
 */

@ExportExtension
public class OnShopResultFeature extends ChatBizFeature {
    private static final String TAG = "OnShopResultFeature";
    public static final String NAME = "extension.message.chat.onShopResult";

    /**
     * Stays null until componentWillMount injects services, and also stays null when no facade is
     * found. In that case onReceive logs an error and drops the cards.
     */
    @Service(dataSource = "im_cc")
    public IMessageServiceFacade mMessageService;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Runs after the base mount so that this component's identity is used for the lookup;
        // without it no card can ever be sent.
        InjectHelper.injectService(this,mIdentity);
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        // The base class sees every event first; the shop handling below adds to it and does not
        // replace it.
        super.onReceive(notifyEvent);

        // Only the activity result for request code 2002 is handled here; every other event stops
        // after the base handling.
        if (equalsActivityResult(notifyEvent, 2002)) {
            Intent data = (Intent) notifyEvent.object;
            if (data == null) {
                return;
            }

            // The extra has to be a String holding a JSON array. A missing extra or any other type
            // fails the instanceof check and is ignored without a log.
            Serializable serializable = data.getSerializableExtra("msg_return_share_shop_card");
            if (serializable instanceof String) {
                // A payload such as a two-element array yields two ShopCard objects and so two
                // messages; an array "[]" yields an empty list.
                List<ShopCard> shopCards = JSON.parseArray((String) serializable, ShopCard.class);

                // A null or empty list sends nothing and logs nothing.
                if (shopCards == null || shopCards.isEmpty()) {
                    return;
                }

                if (mMessageService == null) {
                    MessageLog.e(TAG, "messageService ins is null when send shopcard");
                    return;
                }
                List<SendMessageModel> sendMessageModels = new ArrayList<>(shopCards.size());
                for (ShopCard shopCard : shopCards) {
                    if (!TextUtils.isEmpty(shopCard.getAttr())) {
                        try {
                            // Malformed attr JSON is only logged, and the card is still converted
                            // and sent.
                            JSON.parseObject(shopCard.getAttr());
                        } catch (Exception e) {
                            MessageLog.e(TAG, e.toString());
                        }
                    }
                    // Each card is copied field by field: the card id becomes the share id and the
                    // rank URL goes into setRanckPicUrl.
                    ShareShopParam shareShopParam = new ShareShopParam();
                    shareShopParam.setTitle(shopCard.getTitle());
                    shareShopParam.setPicUrl(shopCard.getPicUrl());
                    shareShopParam.setRanckPicUrl(shopCard.getRankUrl());
                    shareShopParam.setActionUrl(shopCard.getActionUrl());
                    shareShopParam.setShareId(shopCard.getId());
                    // Every message targets the conversation code of the chat this feature is
                    // mounted in.
                    sendMessageModels.add(SendMessageBuilder.createShareShopMessage(shareShopParam, this.mConversation.getConversationCode()));
                }
                // The whole list is sent in one call. Failures are only logged, with no retry and
                // no feedback to the user.
                mMessageService.sendMessages(sendMessageModels, null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> messages) {
                        // The full message list is serialised to JSON only in debug builds, which
                        // avoids that cost otherwise.
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "createShareShopMessage sending...\n" + JSON.toJSONString(messages));
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Object errData) {
                        MessageLog.e(TAG, "createShareShopMessage send msg err \n" + errCode + errMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
