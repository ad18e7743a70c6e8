/*
 * Sends a goods picker's result as plain text messages that carry the goods data alongside. The
 * message service is fetched once at mount from the data SDK facade for this chat's identity and
 * data source. After that, each activity result with request code 2001 in an im_bc chat is parsed
 * into GoodsCard objects. Each card becomes a TextParam whose text is the item url and whose local
 * ext holds the goods fields. The batch is handed to one sendMessages call whose callback only
 * logs.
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
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Url的方式发送商品消息: in a shop chat (im_bc) the goods cards returned by the goods picker
 * (request code 2001) go out as text messages whose text is the item's url, with the goods in the
 * local ext (urlsInTextMsg and one goodsExt entry), the form UrlGoodsMessageConverter shows as a
 * goods card. Other chats send them as share-goods cards (OnGoodsResultFeature).
 */
@ExportExtension
public class OnUrlGoodsResultFeature extends ChatBizFeature {
    private static final String TAG = "OnUrlGoodsResultFeature";
    public static final String NAME = "extension.message.chat.onUrlGoodsResult";

    /**
     * Null when no facade is registered for this identity and data source; onReceive then logs and
     * drops the result.
     */
    public IMessageServiceFacade mMessageService;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        mMessageService = facade == null ? null : facade.getMessageService();
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);

        // The exact complement of OnGoodsResultFeature's condition: only im_bc chats send goods
        // this way.
        if (equalsActivityResult(notifyEvent, 2001) && "im_bc".equals(mDataSource)) {
            // A null or empty list sends nothing and makes no service call.
            List<GoodsCard> goodsCards = GoodsCard.fromResult((Intent) notifyEvent.object);
            if (goodsCards == null || goodsCards.isEmpty()) {
                return;
            }
            // Checked after the card list, so an empty pick is ignored quietly and only a missing
            // service is logged.
            if (mMessageService == null) {
                MessageLog.e(TAG, "messageService ins is null when send url goods");
                return;
            }
            // Each card becomes one text message, in list order, all in one sendMessages call.
            List<SendMessageModel> sendMessageModels = new ArrayList<>(goodsCards.size());
            for (GoodsCard goodsCard : goodsCards) {
                String url = goodsCard.getItemUrl();
                // A plain string map; a card field that is missing goes in as a null value, which
                // HashMap accepts.
                Map<String, String> goods = new HashMap<>();
                goods.put("goodsId", goodsCard.getId());
                goods.put("title", goodsCard.getTitle());
                goods.put("price", goodsCard.getPrice());
                goods.put("picUrl", goodsCard.getPicUrl());
                goods.put("sellCount", goodsCard.getSellCount());
                goods.put("shopName", goodsCard.getShopName());
                Map<String, Object> localExt = new HashMap<>();
                // urlsInTextMsg holds the single url string, while goodsExt is a list with just
                // this card's map.
                localExt.put("urlsInTextMsg", url);
                // Copied into an ArrayList so the stored value is a modifiable list rather than
                // the fixed-size singletonList.
                localExt.put("goodsExt", new ArrayList<>(Collections.singletonList(goods)));
                TextParam textParam = new TextParam(url);
                textParam.setLocalExt(localExt);
                // The builder makes the send model from the text param and the conversation code.
                // Unlike the share-goods path, no type code or summary is passed here.
                sendMessageModels.add(SendMessageBuilder.createSendTextMessage(textParam, mConversationCode));
            }
            mMessageService.sendMessages(sendMessageModels, null, new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> messages) {
                    // The card list is turned into JSON only when debug logging is on.
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "createUrlGoodsMessage sending...\n" + JSON.toJSONString(goodsCards));
                    }
                }

                @Override
                public void onError(String errCode, String errMsg, Object errData) {
                    MessageLog.e(TAG, "createUrlGoodsMessage send msg err \n" + errCode + errMsg);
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
