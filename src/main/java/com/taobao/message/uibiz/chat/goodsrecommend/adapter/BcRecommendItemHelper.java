/*
 * Turns a recommendation payload into a list of GoodsItem objects, then fills in each item's
 * collected flag before returning it. parseGoodsItemList reads the "module" object. Each entry of
 * its "itemInfo" array becomes one item, carrying the module-wide icon URL, the item id and the
 * recommend text. For a non-empty list, getCollectedState makes one blocking MTOP request for all
 * ids and marks the items the response reports as "true". A parse error gives null, while a failed
 * collected lookup is only logged and leaves the items as parsed.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBusiness;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryCheckCollectRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class BcRecommendItemHelper {

    /**
     * When set, every method below forwards its call through ipc$dispatch with its descriptor and
     * arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Account identifier whose user id is attached to the collected-state request.
     */
    private String mIdentifier;

    private static final String TAG = "BcRecommendItemHelper";

    public BcRecommendItemHelper(String currentIdentifier) {
        this.mIdentifier = currentIdentifier;
    }

    /**
     * Must run off the main thread, because the collected-state lookup it triggers waits on a
     * synchronous network request.
     */
    @WorkerThread
    public List<GoodsItem> parseGoodsItemList(JSONObject dataJsonObject) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            try {
                JSONObject recommendBody = dataJsonObject.getJSONObject("module");
                // Defaults to an empty string when "icon" is absent, and the same URL is stamped
                // on every item.
                String iconUrl = "";
                if (recommendBody.containsKey("icon")) {
                    iconUrl = recommendBody.getString("icon");
                }
                // Stays null when "itemInfo" is missing or empty, so callers get null rather than
                // an empty list.
                List<GoodsItem> goodsItems = null;
                if (recommendBody.containsKey("itemInfo")) {
                    JSONArray itemInfoArray = recommendBody.getJSONArray("itemInfo");
                    if (itemInfoArray.size() > 0) {
                        goodsItems = new ArrayList<>(itemInfoArray.size());
                        for (int i = 0; i < itemInfoArray.size(); i++) {
                            GoodsItem goodsItem = new GoodsItem();
                            goodsItem.setIconImageUrl(iconUrl);
                            JSONObject infoItem = itemInfoArray.getJSONObject(i);
                            // Keys absent from an entry leave that field at GoodsItem's default.
                            if (infoItem.containsKey("itemId")) {
                                goodsItem.setGoodsItemId(infoItem.getLong("itemId"));
                            }
                            if (infoItem.containsKey("recommend")) {
                                goodsItem.setRecommendInfo(infoItem.getString("recommend"));
                            }
                            goodsItems.add(goodsItem);
                        }

                    }
                }
                // The lookup runs before returning, so the returned items already carry their
                // collected flags.
                if (null != goodsItems && goodsItems.size() > 0) {
                    getCollectedState(goodsItems);
                }
                return goodsItems;
            } catch (JSONException e) {
                MessageLog.e(TAG, "parseGoodsItemList:", e);
            }
            return null;
        } else {
            return (List<GoodsItem>)ipChange.ipc$dispatch("parseGoodsItemList.(Lcom/alibaba/fastjson/JSONObject;)Ljava/util/List;", new Object[]{this, dataJsonObject});
        }
    }

    private void getCollectedState(List<GoodsItem> items) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (null == items || items.size() == 0) return;
            try {
                // Ids go out as a JSON array string; for example, items 11 and 22 give "[11,22]".
                JSONArray jsonIds = new JSONArray();
                for (GoodsItem item : items) {
                    jsonIds.add(Long.valueOf(item.getGoodsItemId()));
                }
                MtopTaobaoMercuryCheckCollectRequest request = new MtopTaobaoMercuryCheckCollectRequest();
                request.setIds(jsonIds.toString());
                request.setType(1L);
                // The request is bound to the "INNER" Mtop instance, the app TTID and the user id
                // of the account resolved from mIdentifier.
                CMMtopBusiness business = CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()),
                        request,
                        Env.getTTID(),
                        Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()));
                MtopResponse mtopResp = business.syncRequest();
                if (null != mtopResp) {
                    JSONObject jsonObject = JSON.parseObject(mtopResp.getDataJsonObject().toString());
                    // "result" maps id strings to values. Only the exact string "true" marks an
                    // item collected. For example, {"11":"true","22":"false"} sets 11 to collected
                    // and 22 to not collected, and ids missing from the map keep their prior
                    // state.
                    if (jsonObject.containsKey("result")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        for (GoodsItem item : items) {
                            if (jsonObject1.containsKey(String.valueOf(item.getGoodsItemId()))) {
                                item.setCollected("true".equals(
                                        jsonObject1.getString(String.valueOf(item.getGoodsItemId()))));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MessageLog.e(TAG, "getCollectedState data error!", e);
            }
        } else {
            ipChange.ipc$dispatch("getCollectedState.(Ljava/util/List;)V", new Object[]{this, items});
        }
    }
}
