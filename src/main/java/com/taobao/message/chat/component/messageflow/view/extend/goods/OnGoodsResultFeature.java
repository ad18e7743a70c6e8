/*
 * Turns a goods picker's result into outgoing share-goods messages for the current conversation.
 * The message service is looked up once when the feature mounts, using the chat's identity and
 * data source, and is kept in a field. Each later notify event is checked for an activity result
 * with request code 2001. Its intent is parsed into GoodsCard objects, and each card is mapped
 * onto a ShareGoodsMsgBody whose origin data becomes one SendMessageModel. The whole batch goes
 * out in a single sendMessages call whose callback only logs.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the goods cards returned by the goods picker (request code 2001) as share-goods messages
 * (type 111). A shop chat (im_bc) takes goods as url text messages instead, which
 * OnUrlGoodsResultFeature sends, so this feature leaves that chat alone.
 */
@ExportExtension
public class OnGoodsResultFeature extends ChatBizFeature {
    private static final String TAG = "OnGoodsResultFeature";
    public static final String NAME = "extension.message.chat.onGoodsResult";

    private static final int MSG_TYPE_SHARE_GOODS = 111;

    /**
     * Null when no data SDK facade is registered for this identity and data source; onReceive then
     * logs an error and sends nothing.
     */
    public IMessageServiceFacade mMessageService;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // A missing facade leaves mMessageService null instead of throwing, so mounting never
        // fails on it.
        IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        mMessageService = facade == null ? null : facade.getMessageService();
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);

        // The data source test is the exact opposite of OnUrlGoodsResultFeature's, so for one
        // picker result in one chat just one of the two features sends.
        if (equalsActivityResult(notifyEvent, 2001) && !"im_bc".equals(mDataSource)) {
            // A null or empty list sends nothing and makes no service call.
            List<GoodsCard> goodsCards = GoodsCard.fromResult((Intent) notifyEvent.object);
            if (goodsCards == null || goodsCards.isEmpty()) {
                return;
            }
            // Checked after the card list, so an empty result is ignored quietly while a missing
            // service is logged as an error.
            if (mMessageService == null) {
                MessageLog.e(TAG, "messageService ins is null when send goodscard");
                return;
            }
            // Each card becomes one share-goods message, in list order, all in one sendMessages call.
            List<SendMessageModel> sendMessageModels = new ArrayList<>(goodsCards.size());
            for (GoodsCard goodsCard : goodsCards) {
                ShareGoodsMsgBody body = new ShareGoodsMsgBody();
                body.setItemId(goodsCard.getId());
                body.setTitle(goodsCard.getTitle());
                body.setPrice(goodsCard.getPrice());
                body.setPicUrl(goodsCard.getPicUrl());
                // getItemUrl rather than the raw actionUrl, so a card without actionUrl still
                // links to an item page built from its id.
                body.setActionUrl(goodsCard.getItemUrl());
                // The shop name fills the card footer; the card's sellCount is not carried in this
                // message form.
                body.setFooterText(goodsCard.getShopName());
                // Every card gets the same fixed summary text and null for the model's last three
                // arguments.
                sendMessageModels.add(new SendMessageModel(mConversationCode, MSG_TYPE_SHARE_GOODS, body.getOriginData(), "[商品]", null, null, null));
            }
            mMessageService.sendMessages(sendMessageModels, null, new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> messages) {
                    // The card list is serialized to JSON only when debug logging is on.
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "createShareGoodsMessage sending...\n" + JSON.toJSONString(goodsCards));
                    }
                }

                @Override
                public void onError(String errCode, String errMsg, Object errData) {
                    MessageLog.e(TAG, "createShareGoodsMessage send msg err \n" + errCode + errMsg);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
