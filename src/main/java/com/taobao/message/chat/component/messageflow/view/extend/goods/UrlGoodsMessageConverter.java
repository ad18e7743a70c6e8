/*
 * Turns a chat message that carries goods fields in its extension into a share-goods card.
 * `convert` rejects messages without original data and accepts only those
 * `NewMessageExtUtil.isGoodsUrlMessage` flags. For those, `convertUrlGoodsMessage` reads the first
 * goods map from the local extension and overlays any non-empty fields found in the goods service
 * cache. It then writes the resulting `ShareGoodsMsgVO` into the `MessageVO`. `isSupport` limits
 * the converter to content type 101.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

/**
 * Url的方式发送商品消息
 *
 */
public class UrlGoodsMessageConverter implements ITypeMessageConverter {

    /**
     * When this is set, every method hands its signature and arguments to `ipc$dispatch` and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean convert(Message message, ConvertContext convertContext, MessageVO messageVO) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("convert.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/convert/ConvertContext;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, message, convertContext, messageVO})).booleanValue();
        }
        // A message with no original data is declined before the goods check, and `messageVO` is
        // left untouched.
        if (message.getOriginalData() == null) {
            return false;
        }
        // Returning true reports that `messageVO` now holds the goods card; other messages leave
        // it unchanged.
        if (NewMessageExtUtil.isGoodsUrlMessage(message)) {
            convertUrlGoodsMessage(message, messageVO);
            return true;
        }
        return false;
    }

    /**
     * 从消息扩展中取商品信息，缓存中有商品数据时优先使用，转换成分享商品卡片
     *
     * @param message
     * @param messageVO
     */
    private void convertUrlGoodsMessage(Message message, MessageVO messageVO) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("convertUrlGoodsMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, message, messageVO});
            return;
        }
        // Only the first entry of the goods extension list is used. A key missing from that map
        // leaves its field null until the cache fills it.
        Map<String, String> param = (Map) NewMessageExtUtil.getGoodsExt(message.getLocalExt()).get(0);
        String goodsId = param.get("goodsId");
        String title = param.get("title");
        String price = param.get("price");
        String pic_url = param.get("picUrl");
        String sellCount = param.get("sellCount");
        String shopName = param.get("shopName");
        // The service may be absent from the container. In that case there is no cache lookup, and
        // a fixed prefix is used for the action URL.
        IGoodService goodService = GlobalContainer.getInstance().get(IGoodService.class);
        Goods goods = null;
        if (goodService != null) {
            goods = goodService.listGoodsFromCache(goodsId);
        }
        // A cached field wins only when it is non-empty. For example, a cached title of "" keeps
        // the extension title, while a cached price "9.9" replaces the extension price. The goods
        // id is never taken from the cache.
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.title)) {
                title = goods.title;
            }
            if (!TextUtils.isEmpty(goods.price)) {
                price = goods.price;
            }
            if (!TextUtils.isEmpty(goods.pic_url)) {
                pic_url = goods.pic_url;
            }
            if (!TextUtils.isEmpty(goods.sellCount)) {
                sellCount = goods.sellCount;
            }
            if (!TextUtils.isEmpty(goods.shopName)) {
                shopName = goods.shopName;
            }
        }

        ShareGoodsMsgVO goodsMsgVO = new ShareGoodsMsgVO();
        goodsMsgVO.itemId = goodsId;
        goodsMsgVO.title = title;
        goodsMsgVO.price = price;
        goodsMsgVO.picUrl = pic_url;
        // The action URL is the base URL with the goods id appended: the service's base URL when a
        // service exists, otherwise the fixed prefix.
        goodsMsgVO.extActionUrl = (goodService == null ? "http://item.taobao.com/item.htm?id=" : goodService.getBaseUrl()) + goodsId;
        goodsMsgVO.footerIcon = "https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png";
        // A null or empty shop name falls back to a fixed label. A sell count of "120" becomes "月销
        // 120", and an empty count yields "".
        goodsMsgVO.footerText = TextUtils.isEmpty(shopName) ? "宝贝" : shopName;
        goodsMsgVO.footerRightText = TextUtils.isEmpty(sellCount) ? "" : "月销 " + sellCount;
        // The three fields set on `messageVO` are the method's only output; nothing is returned.
        messageVO.msgType = 111;
        messageVO.content = goodsMsgVO;
        messageVO.needBubble = false;
    }

    @Override
    public boolean isSupport(int contentType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSupport.(I)Z", new Object[]{this, new Integer(contentType)})).booleanValue();
        }
        // Only content type 101 is accepted; every other value gets false.
        return contentType == 101;
    }
}
