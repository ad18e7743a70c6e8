/*
 * Builds a local-only trade-focus goods card and pushes it into a chat's message flow.
 * showTradeFocusGoodsMessage picks the sender Target from the account and the data source string,
 * and creates the message with NewMessageBuilder. It then replaces the message's original data
 * with a serialised GoodsWithBtn whose single button holds an action URL carrying the item URL and
 * the peer nick, both in Base64. The isShow flag limits each instance to one attempt, and any
 * failure ends as a log line rather than an exception.
 */
package com.taobao.message.uibiz.chat.goodsfocus;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Arrays;
import java.util.HashMap;

public class GoodsFocusManager {

    /**
     * Patch hook: when it is set, each guarded method passes its signature and arguments to it and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * %1$s takes the Base64 of the item page URL and %2$s takes the Base64 of the receiver nick.
     */
    private final static String ACTION_URL = "wangwang://p2pconversation/sendText?text=%1$s&toLongId=%2$s&asLocal=0";
    private boolean isShow = false;
    private String mIdentity;
    private String mBizType;

    private static final String TAG = "GoodsFocusManager";


    public GoodsFocusManager(String identity, String dataSource) {
        mBizType = dataSource;
        mIdentity = identity;
    }

    /**
     * 显示交易关注商品消息
     */
    public void showTradeFocusGoodsMessage(final Target target, String tradeId, MessageFlowContract.Interface messageFlowInterface, int bizType, String entityType, String code, String targetNick) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showTradeFocusGoodsMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/lang/String;Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, target, tradeId, messageFlowInterface, new Integer(bizType), entityType, code, targetNick});
            return;
        }
        try {
            // An empty tradeId leaves isShow false, so a later call with a real id can still show
            // the card. Once isShow is set, even a run that throws later blocks repeats.
            if (!TextUtils.isEmpty(tradeId) && !isShow) {
                isShow = true;
                MessageLog.e(TAG, "showTradeFocusGoodsMessage " + tradeId);
                Message message;
                ConversationIdentifier conversationIdentifier;

                Target sendId = null;
                IAccount account = AccountContainer.getInstance().getAccount(mIdentity);
                // "im_bc" sends as the account's long nick. "im_cc" sends as the numeric user id
                // and replaces the peer nick with the target id. Any other source leaves sendId
                // null for the builder.
                if (TextUtils.equals("im_bc", mBizType)) {
                    sendId = Target.obtain("3", account.getLongNick());
                } else if (TextUtils.equals("im_cc", mBizType)) {
                    sendId = Target.obtain("3", account.getUserId() + "");
                    targetNick = target.getTargetId();
                }

                conversationIdentifier = new ConversationIdentifier(target, String.valueOf(bizType), entityType);
                message = NewMessageBuilder.createTradeFocusMessage(tradeId, code, sendId);


                Goods goods = new Goods();
                goods.id = tradeId;
                GoodsWithBtn.ButtonInfo buttonInfo = new GoodsWithBtn.ButtonInfo();
                buttonInfo.text = Env.getApplication().getResources().getString(R.string.q1);
                IGoodService goodService = GlobalContainer.getInstance().get(IGoodService.class);
                // The URL is a fixed item page prefix plus the id, or the registered IGoodService
                // base URL plus the id when that service exists.
                String url = "http://item.taobao.com/item.htm?id=" + tradeId;
                if (goodService != null) {
                    url = goodService.getBaseUrl() + tradeId;
                }
                String targetBase64 = new String(Base64.encode(targetNick.getBytes("utf-8"), Base64.DEFAULT));
                buttonInfo.actionUrl = String.format(ACTION_URL, new String(Base64.encode(url.getBytes("utf-8"), Base64.DEFAULT)), targetBase64);
                GoodsWithBtn goodsWithBtn = new GoodsWithBtn(goods, Arrays.asList(buttonInfo));

                // The GoodsWithBtn JSON goes into an empty custom body, and that body's origin
                // data overwrites what the builder set on the message before it is sent to the
                // flow.
                CustomMsgBody customMsgBody = new CustomMsgBody(new HashMap<String, Object>());
                customMsgBody.setInternal(JSON.toJSONString(goodsWithBtn));
                message.setOriginalData(customMsgBody.getOriginData());
                messageFlowInterface.sendMemoryMessage(message);
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "showTradeFocusGoodsMessage", e);
        }
    }
}
