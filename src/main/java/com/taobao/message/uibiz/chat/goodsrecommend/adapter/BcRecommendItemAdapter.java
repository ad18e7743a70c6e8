/*
 * Implements MPRecommendItemService over three Mtop calls: load item details, add a collection
 * entry and delete one. Each method builds its request, binds it with CMMtopBusiness.build to the
 * "INNER" Mtop instance, the TTID and the user id of the account named by mIdentifier, then
 * registers a listener before startRequest. Results go back through the DataCallback and change
 * the GoodsItem passed in rather than a copy. The detail load fills prices, title, image and URL
 * through parseGoodsItemBean on a thread-pool task. The collection calls flip the item's collected
 * flag and report errors with the codes "-1" (unusable data), "-2" (request error) and "-3"
 * (system error). The item URL prefix is read from configuration once, in the constructor.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.MPRecommendItemService;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoDetailGetdetailRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryAddCollectRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryDelCollectsRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务实现类
 * loadGoodsItemDetail 加载商品详情，接口
 * addCollection，添加收藏接口
 * cancelCollection，取消收藏接口
 * ITEM_URL_BASE,点击商品详细地址格式前缀，如http://item.taobao.com/item.htm?id=123456789
 */
public class BcRecommendItemAdapter implements MPRecommendItemService {

    public static transient volatile IpChange $ipChange;

    /**
     * Log tag for every MessageLog call in this class.
     */
    private static final String TAG = "BcRecommendItemAdapter";
    /**
     * The prefix for item links; parseGoodsItemBean appends the item id to it. The constructor
     * replaces this initial value with the configured one.
     */
    private String ITEM_URL_BASE = "http://item.taobao.com/item.htm?id=";

    /**
     * The configuration key that the constructor looks up for the URL prefix.
     */
    private String URL_KEY = "bc_menu_goods_url";

    /**
     * Looked up in AccountContainer at each request, so the user id sent is that of the account
     * current at call time, not at construction.
     */
    private final String mIdentifier;

    public BcRecommendItemAdapter (String identifier) {
        this.mIdentifier = identifier;
        // The fallback literal passed here equals the field's initial value.
        ITEM_URL_BASE = ConfigCenterManager.getBusinessConfig(URL_KEY, "http://item.taobao.com/item.htm?id=");
    }

    @Override
    public void loadGoodsItemDetail(final GoodsItem goodsItem, final DataCallback<GoodsItem> callback) {
        // When a patch object is set in $ipChange, the whole call goes to it with a signature key
        // and arguments, and the body below does not run. Every method and listener callback here
        // starts with this same check.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadGoodsItemDetail.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;Lcom/taobao/message/uikit/callback/DataCallback;)V", new Object[]{this, goodsItem, callback});
            return;
        }
        MtopTaobaoDetailGetdetailRequest request = new MtopTaobaoDetailGetdetailRequest();
        // The same stringified item id is sent both as itemNumId and inside exParams.
        request.setItemNumId(String.valueOf(goodsItem.getGoodsItemId()));
        request.setDetail_v("2.0.2");
        // Builds a wrapper of the form {"exParams":{"id":"<item
        // id>","includeSku":false,"ttid":"<ttid>"}} and sends it as a string.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject exParams = new JSONObject();
            exParams.put("id", String.valueOf(goodsItem.getGoodsItemId()));
            exParams.put("includeSku", false);
            exParams.put("ttid", Env.getTTID());
            jsonObject.put("exParams", exParams);
            request.setExParams(jsonObject.toString());
        } catch (Exception e) {

        }
        // The listener has to be registered before startRequest below, so that no callback is
        // missed.
        MtopBusiness mtopBusiness = CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()), request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()));
        mtopBusiness.registerListener(new IRemoteBaseListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                if (callback != null) {
                    // The server's retCode and retMsg become the error code and message, and the
                    // raw response is passed as the third argument.
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                // Parsing and the callbacks run inside a BaseRunnable handed to
                // ThreadPoolManager's doAsyncRun, not directly in this listener method.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                            return;
                        }
                        // With no callback, nothing is parsed and the GoodsItem stays unchanged.
                        // Only this success path calls onComplete; the error paths call onError
                        // alone.
                        if (callback != null) {
                            JSONObject jsonObject = mtopResponse.getDataJsonObject();
                            // Fills the same GoodsItem instance that was passed in, and that
                            // instance is then returned through onData.
                            parseGoodsItemBean(goodsItem, jsonObject);
                            callback.onData(goodsItem);
                            callback.onComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                if (callback != null) {
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
                }
            }
        });
        mtopBusiness.startRequest();
    }

    @Override
    public void addCollection(final GoodsItem goodsItem, final DataCallback<GoodsItem> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addCollection.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;Lcom/taobao/message/uikit/callback/DataCallback;)V", new Object[]{this, goodsItem, callback});
            return;
        }
        MtopTaobaoMercuryAddCollectRequest request = new MtopTaobaoMercuryAddCollectRequest();
        request.setAppName("taobao_wx_android");
        // Unlike the detail request, the id is passed to the request as it is, without
        // String.valueOf.
        request.setItemId(goodsItem.getGoodsItemId());
        MtopBusiness mtopBusiness = CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()), request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()));
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                JSONObject dataObject = mtopResponse.getDataJsonObject();
                try {
                    // Success needs a "result" key whose value reads as the text "true"; getString
                    // also turns a boolean true into that text. If the key is missing, holds
                    // anything else, or throws JSONException, control falls through to the "-1"
                    // error. The return inside the branch keeps the success path from reaching it.
                    if (dataObject.has("result") && "true".equals(dataObject.getString("result"))) {
                        goodsItem.setCollected(true);
                        if (callback != null) {
                            callback.onData(goodsItem);
                        }
                        return;
                    }
                } catch(JSONException e) {
                    MessageLog.e(TAG,"addCollection error data error", e);
                }
                if (callback != null) {
                    callback.onError("-1", "addCollection error data error", mtopResponse);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                MessageLog.e(TAG,"addCollection error");
                // The retCode "ALREADY_COLLECT" counts as success: the item is marked collected
                // and onData is called, so adding the same item twice looks the same to the caller
                // as adding it once.
                if ("ALREADY_COLLECT".equals(mtopResponse.getRetCode())) {
                    goodsItem.setCollected(true);
                    if (callback != null) {
                        callback.onData(goodsItem);
                    }
                } else {
                    if (callback != null) {
                        // Every other request error reports "-2", while a system error reports
                        // "-3" below.
                        callback.onError("-2","addCollection error", mtopResponse);
                    }
                }

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                MessageLog.e(TAG,"addCollection onSystemError error");
                if (callback != null) {
                    callback.onError("-3", "addCollection onSystemError error", mtopResponse);
                }

            }
        });
        mtopBusiness.startRequest();
    }

    @Override
    public void cancelCollection(final GoodsItem goodsItem, final DataCallback<GoodsItem> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelCollection.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;Lcom/taobao/message/uikit/callback/DataCallback;)V", new Object[]{this, goodsItem, callback});
            return;
        }
        MtopTaobaoMercuryDelCollectsRequest request = new MtopTaobaoMercuryDelCollectsRequest();
        request.setAppName("taobao_wx_android");
        // Item ids are sent as a JSON array serialized to a string, holding just this one id.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(goodsItem.getGoodsItemId());
        request.setItemIds(jsonArray.toString());
        request.setFavType(1L);
        MtopBusiness mtopBusiness = CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()), request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()));
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                JSONObject dataObject = mtopResponse.getDataJsonObject();
                try {
                    // The same "result" check as in addCollection, but on success the item is
                    // marked not collected.
                    if (dataObject.has("result") && "true".equals(dataObject.getString("result"))) {
                        goodsItem.setCollected(false);
                        if (callback != null) {
                            callback.onData(goodsItem);
                        }
                        return;
                    }
                } catch(JSONException e) {
                    MessageLog.e(TAG,"cancelCollection error data error", e);
                }
                if (callback != null) {
                    callback.onError("-1", "cancelCollection error data error", mtopResponse);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                MessageLog.e(TAG,"cancelCollection error");
                // On the retCode "ALREADY_COLLECT" the item is marked collected before the same
                // "-2" error goes out as in the other branch, so only the item's flag differs
                // between the two cases.
                if ("ALREADY_COLLECT".equals(mtopResponse.getRetCode())) {
                    goodsItem.setCollected(true);
                    if (callback != null) {
                        callback.onError("-2","cancelCollection error", mtopResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("-2","cancelCollection error", mtopResponse);
                    }
                }

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                MessageLog.e(TAG,"cancelCollection onSystemError error");
                if (callback != null) {
                    callback.onError("-3", "cancelCollection onSystemError error", mtopResponse);
                }

            }
        });
        mtopBusiness.startRequest();
    }


    /**
     * Walks the detail response with has() checks. The first apiStack entry's "value" yields
     * price.price.priceText as nowPrice and price.extraPrices[0].priceText as originPrice, then
     * item.title and item.images[0] fill the title and main image, and last the item URL is set. A
     * missing key only skips its own field, but a JSONException from a value of the wrong type
     * stops the rest, the URL included.
     */
    public void parseGoodsItemBean(GoodsItem goodsItem,JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseGoodsItemBean.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;Lorg/json/JSONObject;)V", new Object[]{this, goodsItem, jsonObject});
            return;
        }
        try{
            if (jsonObject.has("apiStack")) {
                JSONArray jsonArray = jsonObject.getJSONArray("apiStack");
                if (jsonArray.length() > 0) {
                    JSONObject apiObject = jsonArray.getJSONObject(0);
                    if (apiObject.has("value")) {
                        // "value" holds JSON text rather than an object, so it is parsed a second
                        // time here.
                        JSONObject valueObject = new JSONObject(apiObject.getString("value"));
                        if (valueObject.has("price")) {
                            JSONObject priceObject = valueObject.getJSONObject("price");
                            if (priceObject.has("price")) {
                                JSONObject subPriceObject = priceObject.getJSONObject("price");
                                if (subPriceObject.has("priceText")) {
                                    String priceString = subPriceObject.getString("priceText");
                                    // A price range keeps only its lower bound: "12.50-30.00" has
                                    // its dash at index 5 and becomes "12.50". A string with no
                                    // dash, or with one only at index 0, is kept whole.
                                    int index = priceString.indexOf("-");
                                    if (index > 0) {
                                        priceString = priceString.substring(0, index);
                                    }
                                    goodsItem.setNowPrice(priceString);
                                }
                            }
                            if (priceObject.has("extraPrices")) {
                                JSONArray priceArray = priceObject.getJSONArray("extraPrices");
                                if (priceArray.length() > 0) {
                                    JSONObject subPriceObject = priceArray.getJSONObject(0);
                                    if (subPriceObject.has("priceText")) {
                                        String priceString = subPriceObject.getString("priceText");
                                        // The same range cut as for the current price, applied to
                                        // the first extra price.
                                        int index = priceString.indexOf("-");
                                        if (index > 0) {
                                            priceString = priceString.substring(0, index);
                                        }
                                        goodsItem.setOriginPrice(priceString);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (jsonObject.has("item")) {
                JSONObject taobaoItemJsonObject = jsonObject.getJSONObject("item");
                if (taobaoItemJsonObject.has("title")) {
                    goodsItem.setGoodsItemTitle(taobaoItemJsonObject.getString("title"));
                }
                if (taobaoItemJsonObject.has("images")) {
                    JSONArray imagesArray = taobaoItemJsonObject.getJSONArray("images");
                    if (imagesArray.length() > 0) {
                        goodsItem.setMainImageUrl(imagesArray.getString(0));
                    }
                }
            }
            // Set whenever no earlier JSONException occurred, even if the response had neither
            // apiStack nor item. For an id 123, the URL is the configured prefix followed by
            // "123".
            goodsItem.setGoodsItemUrl(ITEM_URL_BASE + goodsItem.getGoodsItemId());
        } catch (JSONException e) {
            MessageLog.e(TAG,"loadItemDetail error data error");
        }
    }
}
