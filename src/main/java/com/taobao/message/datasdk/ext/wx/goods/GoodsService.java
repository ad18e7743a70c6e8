/*
 * Fetches product details for a numeric item id through an mtop detail request and turns the
 * response into a Goods. Results go into a static LRU cache. Calls for the same id that overlap
 * are merged: under lock, the first caller marks the id in requestingIds and sends the request,
 * while later callers only add their callback to requestCallbackMap. The response listener parses
 * the result on a thread-pool thread and caches the Goods. It then takes the id's callbacks and
 * pending mark out of both collections under the same lock and notifies each callback. The error
 * paths clear the same state and report onError instead. listGoodsFromCache returns a cached
 * entry, or returns null and starts a fetch in the background.
 */
package com.taobao.message.datasdk.ext.wx.goods;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.remote.DetailProtectionItem;
import com.taobao.message.datasdk.ext.wx.goods.remote.DynamicDetailValue;
import com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailRequest;
import com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailResponse;
import com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailResponseData;
import com.taobao.message.datasdk.ext.wx.goods.remote.SimpleDetailObject;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GoodsService implements IGoodService {

    /**
     * Passed to setBizId on every detail request. It is public, static and not final, so it can be
     * changed at runtime for all instances.
     */
    public static int BIZ_ID = 72;
    /**
     * Static hook, checked first by every method here. When it is set, the call goes to
     * ipc$dispatch with the method signature and the arguments, with this first for instance
     * methods. The anonymous classes below each declare their own field of the same kind.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Static, so all instances share it. It holds at most 50 entries and is keyed by the itemId
     * string the caller passed in, not by the id in the response.
     */
    public static LruCache<String, Goods> goodsCache = new LruCache<>(50);

    /**
     * Ids with a detail request in flight. Read and changed only while holding lock, together with
     * requestCallbackMap.
     */
    public Set<String> requestingIds = new HashSet<>(8);

    /**
     * Callbacks waiting on each in-flight id. A HashSet means the same callback object registered
     * twice is notified only once.
     */
    public Map<String, Set<RequestCallback>> requestCallbackMap = new HashMap<>(8);
    /**
     * Request type passed to startRequest; the listener receives it back as requestType.
     */
    private final static int REQ_TYPE_DETAIL = 0;
    /**
     * Guards requestingIds and requestCallbackMap together, so checking and marking an id happen
     * as one step.
     */
    public final Object lock = new Object();

    @Override
    public void listGoods(final String itemId, final RequestCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("listGoods.(Ljava/lang/String;Lcom/taobao/message/kit/tools/callback/RequestCallback;)V", new Object[]{this, itemId, callback});
        } else {
            // Fails at once only when offline and nothing is cached for the id. Offline with a
            // cached entry falls through to the next branch and is served from the cache. An empty
            // id while offline gets the network error, not the bad-id error.
            if (!NetworkUtil.isNetworkAvailable() && (TextUtils.isEmpty(itemId) || goodsCache.get(itemId) == null)) {
                if (callback != null) {
                    callback.onError(-1, "Network is not available!");
                }

            } else if (!TextUtils.isEmpty(itemId) && TextUtils.isDigitsOnly(itemId)) {
                if (goodsCache.get(itemId) != null) {
                    if (callback != null) {
                        callback.onSuccess(goodsCache.get(itemId));
                    }

                } else {
                    // The check and the add happen under one lock, so for each id only the first
                    // caller sends a request, and everyone else waits on its result.
                    synchronized (this.lock) {
                        if (this.requestingIds.contains(itemId)) {
                            // A later caller only registers its callback and returns. It is
                            // notified when the request already in flight finishes.
                            this.cacheRequestCallback(itemId, callback);
                            return;
                        } else {
                            // The first caller's callback is registered before the request is
                            // built. A null callback still creates an empty set for the id.
                            this.cacheRequestCallback(itemId, callback);
                            this.requestingIds.add(itemId);
                        }
                    }

                    MtopTaobaoDetailGetdetailRequest request = new MtopTaobaoDetailGetdetailRequest();
                    request.setItemNumId(itemId);
                    // Fixed detail version, plus exParams sent as the JSON string
                    // {"footprint":"1"}.
                    request.setDetail_v("3.1.8");
                    JSONObject exParams = new JSONObject();
                    exParams.put("footprint", "1");
                    request.setExParams(exParams.toJSONString());

                    try {
                        // If reading the TTID fails, the error is only logged and the request is
                        // still sent without setTtid.
                        request.setTtid(Env.getTTID());
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageLog.e("GoodsService", "getTTID is null");
                    }

                    // All three callbacks capture itemId, and each finished path must remove the
                    // id from both requestingIds and requestCallbackMap. Otherwise later listGoods
                    // calls for that id would only queue callbacks and never send a request.
                    IRemoteBaseListener listener = new IRemoteBaseListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onSuccess(int requestType, final MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, requestType, response, baseOutDo, requestContext});
                            } else {
                                // Only a MtopTaobaoDetailGetdetailResponse is processed. A null or
                                // other result returns here without touching requestingIds or
                                // requestCallbackMap.
                                if (baseOutDo != null && baseOutDo instanceof MtopTaobaoDetailGetdetailResponse) {
                                    final MtopTaobaoDetailGetdetailResponse vo = (MtopTaobaoDetailGetdetailResponse)baseOutDo;
                                    // Parsing runs on a pool thread, so success and off-shelf
                                    // callbacks are invoked on that thread.
                                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override
                                        public void execute() {
                                            IpChange ipChange = $ipChange;
                                            if (ipChange != null && ipChange instanceof IpChange) {
                                                ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                                            } else {
                                                MtopTaobaoDetailGetdetailResponseData data = vo.getData();
                                                // With no item data, the raw response JSON is
                                                // checked for a trade object with a non-empty
                                                // redirectUrl before this is treated as a plain
                                                // error.
                                                if (data.getItem() == null) {
                                                    // a trade redirect without item data means the goods were taken off the shelf
                                                    if (response.getDataJsonObject() != null) {
                                                        org.json.JSONObject trade = response.getDataJsonObject().optJSONObject("trade");
                                                        if (trade != null && !TextUtils.isEmpty(trade.optString("redirectUrl"))) {
                                                            MessageLog.e("GoodsService", "response " + response + " error");
                                                            synchronized (GoodsService.this.lock) {
                                                                Set<RequestCallback> callbacks = GoodsService.this.requestCallbackMap.remove(itemId);
                                                                GoodsService.this.requestingIds.remove(itemId);
                                                                if (callbacks != null) {
                                                                    Iterator iterator = callbacks.iterator();

                                                                    while(iterator.hasNext()) {
                                                                        RequestCallback back = (RequestCallback)iterator.next();
                                                                        // Code 1001 is the same value as the EXPIRED
                                                                        // constant below; here it is written as a literal.
                                                                        back.onError(1001, "商品已下架");
                                                                    }

                                                                    callbacks.clear();
                                                                }
                                                                // Returns from execute, which skips the generic
                                                                // empty-data error below.
                                                                return;
                                                            }
                                                        }
                                                    }

                                                    // Appends "Data Empty" to the response message and
                                                    // hands off to the listener's own onError. That
                                                    // clears the id and reports (-1, "") to every
                                                    // waiting callback.
                                                    response.setRetMsg(response.getRetMsg() + "Data Empty");
                                                    onError(requestType, response, requestContext);
                                                } else {
                                                    SimpleDetailObject obj = new SimpleDetailObject();
                                                    obj.setTitle(data.getItem().title);
                                                    DynamicDetailValue dynamicDetailValue;
                                                    // Price and the other fields come from one of two
                                                    // sources. If the first apiStack entry has a
                                                    // non-empty value, it is parsed as
                                                    // DynamicDetailValue and supplies price, sell count
                                                    // and tags, and in that branch price stays unset
                                                    // when missing. Otherwise only data.getPrice() is
                                                    // used, with "" when its text is absent.
                                                    if (data.getApiStack() != null && data.getApiStack().length > 0 && !TextUtils.isEmpty(data.getApiStack()[0].getValue())) {
                                                        dynamicDetailValue = JSONObject.parseObject(data.getApiStack()[0].getValue(), DynamicDetailValue.class);
                                                        if (dynamicDetailValue != null && dynamicDetailValue.getPrice() != null && dynamicDetailValue.getPrice().price != null && !TextUtils.isEmpty(dynamicDetailValue.getPrice().price.priceText)) {
                                                            obj.setPrice(dynamicDetailValue.getPrice().price.priceText);
                                                        }

                                                        if (dynamicDetailValue != null && dynamicDetailValue.getItem() != null && !TextUtils.isEmpty(dynamicDetailValue.getItem().sellCount)) {
                                                            obj.setSellCount(dynamicDetailValue.getItem().sellCount);
                                                        }

                                                        if (dynamicDetailValue != null && dynamicDetailValue.getConsumerProtection() != null) {
                                                            try {
                                                                // params look like "key:id,id;key:id"; the service ids under key 175 select the tags
                                                                String params = dynamicDetailValue.getConsumerProtection().params;
                                                                String values = null;
                                                                // The check is a substring test, so for example
                                                                // "1175:" also passes it, but the loop below needs
                                                                // an exact key. Example: "175:11,22;180:33" splits
                                                                // on ';', and the key before the first ':' of
                                                                // "175:11,22" matches, so values becomes "11,22". An
                                                                // entry with no ':' makes indexOf return -1,
                                                                // substring throws, and the catch below drops the
                                                                // tags.
                                                                if (params != null && params.contains("175:")) {
                                                                    String[] param = params.split(";");
                                                                    int count = param.length;

                                                                    for(int index = 0; index < count; ++index) {
                                                                        String entry = param[index];
                                                                        if ("175".equalsIgnoreCase(entry.substring(0, entry.indexOf(":")))) {
                                                                            values = entry.substring(entry.indexOf(":") + 1);
                                                                            break;
                                                                        }
                                                                    }
                                                                }

                                                                if (values != null) {
                                                                    List<String> serviceList = new ArrayList();
                                                                    // Ids are compared as exact strings with no
                                                                    // trimming. For example, "11, 22" gives " 22", which
                                                                    // matches no serviceId.
                                                                    List<String> filterIds = Arrays.asList(values.split(","));
                                                                    Iterator itemIterator = dynamicDetailValue.getConsumerProtection().items.iterator();

                                                                    while(itemIterator.hasNext()) {
                                                                            DetailProtectionItem item = (DetailProtectionItem)itemIterator.next();
                                                                            // Titles are added in the order of the items list,
                                                                            // not the order of ids in params.
                                                                            if (filterIds.contains(item.serviceId)) {
                                                                                serviceList.add(item.title);
                                                                            }
                                                                    }

                                                                    obj.setNoWorryTags(serviceList);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } else {
                                                        if (data.getPrice() == null || TextUtils.isEmpty(data.getPrice().priceText)) {
                                                            obj.setPrice("");
                                                        } else {
                                                            obj.setPrice(data.getPrice().priceText);
                                                        }
                                                    }

                                                    if (data.getItem().images != null && data.getItem().images.length > 0) {
                                                        // Only the first image becomes the picture URL.
                                                        obj.setPic_url(data.getItem().images[0]);
                                                    }

                                                    // The Goods id comes from the response. The cache
                                                    // key below is still the itemId the caller
                                                    // requested.
                                                    obj.setId(data.getItem().itemId);
                                                    Goods goods = new Goods();
                                                    goods.id = obj.getId();
                                                    goods.noWorryTags = obj.getNoWorryTags();
                                                    goods.isRequested = true;
                                                    goods.title = obj.getTitle();
                                                    goods.pic_url = obj.getPic_url();
                                                    goods.sellCount = obj.getSellCount();
                                                    goods.price = obj.getPrice();
                                                    goods.shopName = data.getSeller().shopName;
                                                    // Caching before the id is released under lock means
                                                    // a listGoods call arriving after that release finds
                                                    // the entry instead of sending a new request.
                                                    GoodsService.goodsCache.put(itemId, goods);
                                                    // Callbacks run while the lock is held, so a slow
                                                    // callback holds up other listGoods calls that need
                                                    // the lock. A callback on this thread that calls
                                                    // listGoods again re-enters the lock, because
                                                    // synchronized is reentrant.
                                                    synchronized (GoodsService.this.lock) {
                                                        Set<RequestCallback> callbacks = GoodsService.this.requestCallbackMap.remove(itemId);
                                                        GoodsService.this.requestingIds.remove(itemId);
                                                        Iterator callbackIterator;
                                                        if (callbacks != null) {
                                                            callbackIterator = callbacks.iterator();

                                                            while(callbackIterator.hasNext()) {
                                                                RequestCallback back = (RequestCallback) callbackIterator.next();
                                                                back.onSuccess(goods);
                                                            }

                                                            // The set has already been removed from the map;
                                                            // clearing it drops its references to the callbacks.
                                                            callbacks.clear();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        }

                        // For request or business errors, every waiting callback gets (-1, "") and
                        // the id is released, so the next listGoods call sends a new request.
                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, i, mtopResponse, o});
                            } else {
                                MessageLog.e("GoodsService", "response " + mtopResponse + " error");
                                synchronized (GoodsService.this.lock) {
                                    Set<RequestCallback> callbacks = GoodsService.this.requestCallbackMap.remove(itemId);
                                    GoodsService.this.requestingIds.remove(itemId);
                                    if (callbacks != null) {
                                        Iterator iterator = callbacks.iterator();

                                        while (iterator.hasNext()) {
                                            RequestCallback back = (RequestCallback) iterator.next();
                                            back.onError(-1, "");
                                        }

                                        callbacks.clear();
                                    }
                                }
                            }
                        }

                        // System errors are handled exactly like onError, with the same code and
                        // the same cleanup.
                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, i, mtopResponse, o});
                            } else {
                                MessageLog.e("GoodsService", "response " + mtopResponse + " error");
                                synchronized (GoodsService.this.lock) {
                                    Set<RequestCallback> callbacks = GoodsService.this.requestCallbackMap.remove(itemId);
                                    GoodsService.this.requestingIds.remove(itemId);

                                    if (callbacks != null) {
                                        Iterator iterator = callbacks.iterator();

                                        while (iterator.hasNext()) {
                                            RequestCallback back = (RequestCallback) iterator.next();
                                            back.onError(-1, "");
                                        }

                                        callbacks.clear();
                                    }

                                }
                            }
                        }
                    };
                    // reqContext(null) means the requestContext handed to the listener methods is
                    // null. Env.getTTID() is called again here, outside the try above.
                    RemoteBusiness business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID())
                            .registeListener(listener).showLoginUI(true);
                    business.reqContext(null).setBizId(BIZ_ID);

                    // Results come back only through the listener above, parsed into
                    // MtopTaobaoDetailGetdetailResponse.
                    business.startRequest(REQ_TYPE_DETAIL, MtopTaobaoDetailGetdetailResponse.class);
                }
            } else {
                // A bad id only fails this caller. Nothing is cached or marked as in flight.
                if (callback != null) {
                    callback.onError(-1, "itemId(" + itemId + ")is null or wrong!");
                }

            }
        }
    }

    /**
     * Returns the cached Goods, or null. On a miss it starts a background listGoods with a null
     * callback, so a later call can find the entry. An empty id returns null and starts no fetch.
     * A non-digit id or an offline miss gives nothing and reports nothing.
     */
    @Nullable
    @Override
    public Goods listGoodsFromCache(String itemId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Goods)ipChange.ipc$dispatch("listGoodsFromCache.(Ljava/lang/String;)Lcom/taobao/message/datasdk/ext/model/Goods;", new Object[]{this, itemId});
        } else if (TextUtils.isEmpty(itemId)) {
            return null;
        } else if (goodsCache.get(itemId) != null) {
            return goodsCache.get(itemId);
        } else {

            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void execute() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    } else {
                        // With a null callback, the only effect beyond the request is an empty
                        // callback set for the id.
                        GoodsService.this.listGoods(itemId, null);
                    }
                }
            });
            return null;
        }
    }

    /**
     * Must be called while holding lock, as both call sites do. It creates the id's set on first
     * use, and a null callback is not added.
     */
    private void cacheRequestCallback(String itemId, RequestCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cacheRequestCallback.(Ljava/lang/String;Lcom/taobao/message/kit/tools/callback/RequestCallback;)V", new Object[]{this, itemId, callback});
        } else {
            Set<RequestCallback> callbacks = this.requestCallbackMap.get(itemId);
            if (callbacks == null) {
                callbacks = new HashSet<>(4);
                this.requestCallbackMap.put(itemId, callbacks);
            }

            if (callback != null) {
                callbacks.add(callback);
            }

        }
    }

    @Override
    public String getBaseUrl() {
        IpChange ipChange = $ipChange;
        // Fixed item page URL prefix ending in the id= query parameter.
        return ipChange != null && ipChange instanceof IpChange ? (String)ipChange.ipc$dispatch("getBaseUrl.()Ljava/lang/String;", new Object[]{this}) : "http://item.taobao.com/item.htm?id=";
    }

    /**
     * Same value as the off-shelf error code that listGoods passes to onError.
     */
    public static final int EXPIRED = 1001;
}
