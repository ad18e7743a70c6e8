/*
 * Fills in goods details for freshly received messages by querying a goods service and writing the
 * results back through the message service. `saveMessageGoodsInfo` runs first, unless a remote
 * switch is set. It refreshes shared-goods messages (type 111) in one batch via
 * `updateShareGoodsMsgBody`. For each text message (type 101) that starts with a link, it extracts
 * the distinct item URLs and requests each item. When that message's requests have all answered,
 * `updateMessageGoodsInfo` stores the collected goods in the message's local ext. It also writes
 * search text in which each item URL is replaced by the goods title. `goodIdMap` is shared across
 * calls so an item is requested at most once per message.
 */
package com.taobao.message.launcher.goods;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

public class NewGoodsOpenProviderImpl implements NewMessageSaveGoodsOpenPoint {

    private static final String ORANGE_CONFIG_KEY_REQUEST_GOODS = "mpm_request_goods";  //开启后不再去服务端请求解析商品
    /**
     * Config group read together with `ORANGE_CONFIG_KEY_REQUEST_GOODS`. The switch is considered
     * on only when that key's value equals "1", and the default is "0".
     */
    private final String ORANGE_CONFIG_DATA = "mpm_data_switch";
    private static final String TAG = "GoodsOpenProviderImpl";
    private IGoodService mGoodsService;
    /**
     * Keys are the item id concatenated with the message id, for example "123" + "m9" gives
     * "123m9". The map lives as long as this provider and is concurrent, so callbacks and later
     * batches can read it safely from other threads.
     */
    private Map<String, Boolean> goodIdMap = new ConcurrentHashMap<>();
    private String mIdentity;
    private String mIdentityType;
    public IMessageServiceFacade mMessageService;

    public NewGoodsOpenProviderImpl(String identity, String identifier) {
        mGoodsService = GlobalContainer.getInstance().get(IGoodService.class);
        mIdentity = identity;
        mIdentityType = identifier;
        // The message service is resolved once, for this identity and type, and is used by both
        // update paths.
        mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identity,identifier).getMessageService();
    }


    @Override
    public void saveMessageGoodsInfo(List<Message> mReceivedMessages) {
        // With the switch set to "1", neither shared-goods messages nor text links are processed
        // in this batch.
        if(TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_DATA, ORANGE_CONFIG_KEY_REQUEST_GOODS, "0"),"1")){
            return;
        }
        // Shared-goods refreshing is started before the text loop. Its requests complete
        // independently of the per-message requests below.
        updateShareGoodsMsgBody(mReceivedMessages);
        for(Message message:mReceivedMessages) {
            // 101: text message
            if (message.getMsgType() == 101) {
                TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(),message.getExt());
                final String text = textMsgBody.getText();
                 // Only text that begins with "http" is examined. A link in the middle of a
                 // sentence does not trigger a lookup.
                 if (!TextUtils.isEmpty(text)&&text.startsWith("http")) {
                    // A message whose local ext already holds goods data is treated as done, so
                    // re-saved messages do not fetch again.
                    if (ValueUtil.getString(message.getLocalExt(),"goodsExt") != null) {
                        continue;
                    }
                    // The parse step stores the URLs found in the text into the message's ext, and
                    // `getUrlsInExt` then reads them back from there.
                    NewMessageExtUtil.parseTextMessageUrlContent(Arrays.asList(message));
                    List<String> urlsInText = NewMessageExtUtil.getUrlsInExt(message);
                    if (urlsInText == null) {
                        continue;
                    }
                    List<String> goodsUrlList = new ArrayList<>();
                    for (String url : urlsInText) {
                        // Duplicates are dropped here, so the same item link appearing twice
                        // counts once in `goodsUrls`.
                        if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(url, Env.getApplication()) && !goodsUrlList.contains(url)) {
                            goodsUrlList.add(url);
                        }
                    }
                    final int goodsUrls = goodsUrlList.size();
                    if (goodsUrls<=0) {
                        continue;
                    }
                    // Counter, result list and callback are created per message and captured by
                    // the callback. One callback instance therefore serves all item requests of
                    // that message, and answers from different items add to the same counter and
                    // list.
                    final AtomicInteger mAtomicInteger = new AtomicInteger(0);
                    final List<Goods> goodsList = new ArrayList<>();

                    RequestCallback listGoodRequestCallback = new RequestCallback() {
                        @Override
                        public void onSuccess(Object... data) {
                            mAtomicInteger.addAndGet(1);
                            // Each successful answer is expected to carry the `Goods` as its first
                            // argument. A null `data` still counts toward completion but adds
                            // nothing.
                            if (data != null) {
                                Goods goods = (Goods) data[0];
                                goodsList.add(goods);
                                Map<String, String> goodsMap = new HashMap<String, String>();
                                goodsMap.put("goodsId", goods.id);
                                goodsMap.put("title", goods.title);
                                goodsMap.put("picUrl", goods.pic_url);
                                goodsMap.put("price", goods.price);
                                goodsMap.put("sellCount", goods.sellCount);
                                goodsMap.put("shopName", goods.shopName);
                                List<Map<String, String>> listMap = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
                                if(listMap==null){
                                    listMap = new ArrayList<>();
                                }
                                // The goods entry is appended only if no existing entry has the
                                // same goodsId. This keeps the stored list free of duplicates when
                                // the same item is answered twice.
                                boolean isexist  = false;
                                if(listMap.size()>0){
                                    for(int i=0;i<listMap.size();i++){
                                        String goodId = listMap.get(i).get("goodsId");
                                        if(TextUtils.equals(goodId,goods.id)){
                                            isexist = true;
                                            break;
                                        }
                                    }
                                }
                                if(!isexist) {
                                    listMap.add(goodsMap);
                                    message.getLocalExt().put("goodsExt", listMap);
                                }
                            }
                            // The update fires once the number of answers reaches the number of
                            // distinct item URLs. For example, with 2 URLs it fires on the second
                            // answer, whether the first one succeeded or failed.
                            if (mAtomicInteger.get() >= goodsUrls) {
                                updateMessageGoodsInfo(message, goodsList, goodsUrlList);
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            MessageLog.e(TAG, "RequestCallback is error  code " + code + " info " + info);
                            mAtomicInteger.addAndGet(1);
                            // After a failure, the update runs only when every request has
                            // answered and more than one item URL was found. With a single URL, a
                            // failure writes nothing for that message.
                            if (mAtomicInteger.get() >= goodsUrls && goodsUrlList.size() > 1) {
                                updateMessageGoodsInfo(message, goodsList, goodsUrlList);
                            }
                        }

                        @Override
                        public void onProgress(int data) {
                        }
                    };

                    for (String url : goodsUrlList) {
                        String id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                        // An already requested item is skipped, which leaves the message's
                        // counter short of goodsUrls.
                        if (ValueUtil.getBoolean(goodIdMap, id + message.getCode().getMessageId())) {
                            continue;
                        }
                        // The marker is set before the request is sent, so a repeat of the same
                        // item and message in a later batch is skipped even while the first
                        // request is still pending.
                        goodIdMap.put(id + message.getCode().getMessageId(), true);
                        if (mGoodsService != null) {
                            mGoodsService.listGoods(id, listGoodRequestCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the links in `content` using the web-URL pattern, then removes links that are
     * really the tail of an e-mail address. It reads only its argument and this class's patterns.
     */
    private  List<String> syncGetUrlsInTextContent(String content) {
        Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(content);
        List<String> urls = new ArrayList<>();
        while (matcher.find()) {
            String srcUrl = matcher.group();
            String[] temUrls = srcUrl.split("http");
            if (temUrls.length > 1) {
                for (String url : temUrls) {
                    if (!TextUtils.isEmpty(url.trim())) {
                        url = "http" + url;
                        urls.add(url);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(srcUrl)) {
                    urls.add(srcUrl);
                }
            }
        }

        // drop the urls that are only the domain part of an e-mail address
        Matcher matcher2 = PatternsUtil.getEmailPattern().matcher(content);
        // For each e-mail address found, at most one link is removed: the first one the address
        // ends with. The loop breaks right after removing, so the list is not walked further after
        // it has been modified.
        while (matcher2.find()) {
            String email = matcher2.group();
            int count = 0;
            for (String url : urls) {
                if (email.endsWith(url)) {
                    urls.remove(count);
                    break;
                }
                count++;
            }
        }

        return urls;
    }

    /**
     * Receives, as `goodIds`, the item URL list built in `saveMessageGoodsInfo`. Each URL that
     * contains a goods id is replaced in the text by that goods' title. The message's current
     * local ext is saved along with the text.
     */
    @Override
    public void updateMessageGoodsInfo(Message message, final List<Goods> goodsList, final List<String> goodIds) {
        TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(),message.getExt());
        String text = textMsgBody.getText();
        if(!TextUtils.isEmpty(text)) {
            for(String goodsId:goodIds) {
                for (Goods goods : goodsList) {
                    if(goodsId!=null&&goods!=null)
                    if (goodsId.contains(goods.id)) {
                        text = text.replace(goodsId, goods.title);
                    }
                }
            }
        }
        // The rewritten text is stored as search text tagged "Goods", and the local ext carries
        // the `goodsExt` list filled by the callbacks.
        Map<String,Object> updateData = new HashMap<String,Object>();
        updateData.put("searchTag","Goods");
        updateData.put("searchText",text);
        updateData.put("localExt",message.getLocalExt());
        MessageUpdateData messageUpdateData = new MessageUpdateData();
        messageUpdateData.setUpdate(updateData);
        messageUpdateData.setCode(message.getCode());
        messageUpdateData.setConversationCode(message.getConversationCode());
        // The result is only logged; no caller is told whether the update succeeded.
        mMessageService.updateMessage(Arrays.asList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
            @Override
            public void onError(String code, String info, Object data) {
                MessageLog.e(TAG, " update message error " + code + " " + info + " " + data);
            }

            @Override
            public void onData(List<MessageUpdateData> data) {
                MessageLog.e(TAG, " update message  ondata " + data);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Gathers the item id of every shared-goods message in the batch and requests each one. A
     * shared countdown waits until every request has answered, then rewrites the message bodies
     * from the goods cache in a single update.
     */
    private void updateShareGoodsMsgBody(List<Message> mReceivedMessages) {
        List<String> goodsIds = new ArrayList<>();
        for (Message message : mReceivedMessages) {
            // 111: shared goods message
            if (message.getMsgType() == 111) {
                ShareGoodsMsgBody body = new ShareGoodsMsgBody(message.getOriginalData());
                goodsIds.add(body.getItemId());
            }
        }

        if (goodsIds.size() > 0) {
            // The countdown starts at the number of shared-goods messages, duplicates included.
            // Success and failure both decrement it, so for 3 messages the update runs on the
            // third answer of either kind.
            final AtomicInteger goodsCount = new AtomicInteger(goodsIds.size());
            RequestCallback goodsRequestCallback = new RequestCallback() {
                @Override
                public void onSuccess(Object... data) {
                    if (goodsCount.decrementAndGet() == 0) {
                        updateMessage();
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if (goodsCount.decrementAndGet() == 0) {
                        updateMessage();
                    }
                }

                @Override
                public void onProgress(int data) {

                }

                // Reads the goods cache rather than the callback data. Each message is rebuilt
                // from its original data, so messages whose request failed can still pick up
                // whatever is cached.
                private void updateMessage() {
                    final List<MessageUpdateData> messages = new ArrayList<>();
                    for (Message message : mReceivedMessages) {
                        if (message.getMsgType() == 111) {
                            ShareGoodsMsgBody body = new ShareGoodsMsgBody(message.getOriginalData());
                            IGoodService goodsService = GlobalContainer.getInstance().get(IGoodService.class);
                            Goods goods = null;
                            if (goodsService != null) {
                                goods = goodsService.listGoodsFromCache(body.getItemId());
                            }
                            String title = body.getTitle();
                            String price = body.getPrice();
                            String picUrl = body.getPicUrl();
                            boolean isReplace = false;
                            // A cached value replaces the body's value only when it is non-empty.
                            // An empty title, price or picture in the cache leaves the shared
                            // message's own value in place.
                            if (goods != null) {
                                if (!TextUtils.isEmpty(goods.title)) {
                                    title = goods.title;
                                }
                                if (!TextUtils.isEmpty(goods.price)) {
                                    price = goods.price;
                                }
                                if (!TextUtils.isEmpty(goods.pic_url)) {
                                    picUrl = goods.pic_url;
                                }
                                if (!TextUtils.isEmpty(goods.sellCount)) {
                                    body.setFooterRightText("月销 " + goods.sellCount);
                                }
                            }
                            // A message is rewritten only if title, price or picture changed. A
                            // changed sales count alone sets the footer on the local body but does
                            // not cause an update.
                            if (!TextUtils.equals(title, body.getTitle())
                                    || !TextUtils.equals(price, body.getPrice())
                                    || !TextUtils.equals(picUrl, body.getPicUrl())) {
                                isReplace = true;
                            }
                            if (isReplace) {
                                body.setTitle(title);
                                body.setPrice(price);
                                body.setPicUrl(picUrl);

                                MessageUpdateData messageUpdateData = new MessageUpdateData();
                                Map<String, Object> updateData = new HashMap<String, Object>();
                                // The whole body is serialized to JSON and replaces the stored
                                // message data, so the footer text set above is included when a
                                // rewrite happens.
                                updateData.put("msgData", JSON.toJSONString(body));
                                messageUpdateData.setUpdate(updateData);
                                messageUpdateData.setConversationCode(message.getConversationCode());
                                messageUpdateData.setCode(message.getCode());
                                messages.add(messageUpdateData);
                            }
                        }
                    }

                    if (messages.size() > 0) {
                        mMessageService.updateMessage(messages, null, new DataCallback<List<MessageUpdateData>>() {
                            @Override
                            public void onData(List<MessageUpdateData> data) {


                            }

                            @Override
                            public void onError(String code, String info, Object extra) {
                                MessageLog.e(TAG, "updateMessage error " + code + " " + info + " " + extra);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                }


            };


            // Requests are sent only when a goods service was found at construction. Each item id
            // gets its own request even if it repeats.
            for (String itemId : goodsIds) {
                if (mGoodsService != null) {
                    mGoodsService.listGoods(itemId, goodsRequestCallback);
                }
            }
        }
    }
}
