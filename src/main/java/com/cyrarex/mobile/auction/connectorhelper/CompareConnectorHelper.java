/*
 * Requests the same-product price comparison and parses its answer into a CompareResult holding
 * B2C and C2C listings. getParams builds the request from the nid, epid and productSize given to
 * the constructor. The response can come in two ways: as raw bytes through syncPaser, which checks
 * status via MTopUtil and reads "data.result"; or as an already-unwrapped object through
 * parseData, which reads "result". Both routes share the same two list fillers.
 */
package com.cyrarex.mobile.auction.connectorhelper;

import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.ShopDO;
import com.cyrarex.mobile.auction.result.CompareResult;
import com.cyrarex.mobile.common.util.MTopUtil;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareConnectorHelper implements EtaoMtopDataParser {

    /**
     * Sent as request parameters by getParams; they stay null when the no-argument constructor is
     * used.
     */
    private String nid;

    private String epid;

    private String productSize;

    private static final String API_KEY = "api";

    private static final String API_VALUE = "mtop.etaojcy.purdecision.bijia";

    private static final String VERSION_KEY = "v";

    private static final String VERSION_VALUE = "1.0";

    private static final String WAP_KEY = "wap";

    private static final String WAP_VALUE = "true";

    private static final String NEED_SHOP_INFO_KEY = "needShopInfo";

    private static final String NEED_SHOP_INFO_VALUE = "true";

    private static final String NEED_FINAL_PRICE_KEY = "needFinalPrice";

    private static final String NEED_FINAL_PRICE_VALUE = "true";

    private static final String SOURCE_KEY = "source";

    private static final String SOURCE_VALUE = "android";

    private static final String NID_KEY = "nid";

    private static final String EPID_KEY = "epid";

    private static final String PRODUCT_SIZE_KEY = "productSize";

    public CompareConnectorHelper(String nid, String epid, String productSize) {
        this.nid = nid;
        this.epid = epid;
        this.productSize = productSize;
    }

    public CompareConnectorHelper() {
    }

    /**
     * Incremental parsing is not supported; it always returns null.
     */
    public Object asyncPaser(byte[] part) {
        return null;
    }

    /**
     * The result is always returned. Parsing errors are logged and leave whatever was filled so
     * far, and data is read only when fillStatus marked the result successful.
     */
    public Object syncPaser(byte[] all) {
        CompareResult result = new CompareResult();
        try {
            JSONObject jsonObject = MTopUtil.fillStatus(result, all);
            if (result.isSuccess()) {
                fillData(result, jsonObject);
            }
        } catch (Exception e) {
            Log.e(CompareConnectorHelper.class.getName(), "解析同款比价商品异常", e);
        }

        return result;
    }

    /**
     * A fresh map is built on each call, with fixed API, version and flag values plus the item
     * identifiers from the constructor.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(API_KEY, API_VALUE);
        params.put(VERSION_KEY, VERSION_VALUE);
        params.put(WAP_KEY, WAP_VALUE);
        params.put(NEED_FINAL_PRICE_KEY, NEED_FINAL_PRICE_VALUE);
        params.put(NEED_SHOP_INFO_KEY, NEED_SHOP_INFO_VALUE);
        params.put(SOURCE_KEY, SOURCE_VALUE);
        params.put(NID_KEY, nid);
        params.put(EPID_KEY, epid);
        params.put(NID_KEY, nid);
        // productSize is sent only when non-empty; the ids are added even when null.
        if (!TextUtils.isEmpty(productSize)) {
            params.put(PRODUCT_SIZE_KEY, productSize);
        }
        return params;
    }

    @Override
    public Object parseData(JSONObject jsonObject) {
        CompareResult result = new CompareResult();
        JSONObject resultObject = jsonObject.optJSONObject("result");
        if (resultObject != null) {
            JSONArray b2cArray = resultObject.optJSONArray("b2cList");
            if (b2cArray != null && b2cArray.length() > 0) {
                fillB2cAuctions(result, b2cArray);
            }

            JSONArray c2cArray = resultObject.optJSONArray("c2cList");
            if (c2cArray != null && c2cArray.length() > 0) {
                fillC2cAuctions(result, c2cArray);
            }
        } else {
            // A missing "result" object gives null, while an empty one gives a CompareResult with
            // no lists set.
            result = null;
        }

        return result;
    }

    /**
     * Same list handling as parseData, but one level deeper, under "data".
     */
    private void fillData(CompareResult result, JSONObject jsonObject) {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            JSONObject resultObject = dataObject.optJSONObject("result");
            if (resultObject != null) {
                JSONArray b2cArray = resultObject.optJSONArray("b2cList");
                // A missing or empty list leaves the matching setter uncalled, so the result keeps
                // its own default for that list.
                if (b2cArray != null && b2cArray.length() > 0) {
                    fillB2cAuctions(result, b2cArray);
                }

                JSONArray c2cArray = resultObject.optJSONArray("c2cList");
                if (c2cArray != null && c2cArray.length() > 0) {
                    fillC2cAuctions(result, c2cArray);
                }
            }
        }
    }

    /**
     * B2C entries carry only the site logo as shop data, so every B2C auction gets a ShopDO with
     * just a logo.
     */
    private void fillB2cAuctions(CompareResult result, JSONArray b2cArray) {
        List<AuctionDO> b2cAuctions = new ArrayList<AuctionDO>(b2cArray
                .length());
        for (int i = 0; i < b2cArray.length(); i++) {
            JSONObject auctionObject = b2cArray.optJSONObject(i);
            if (auctionObject != null) {
                AuctionDO auction = new AuctionDO();
                String nidStr = auctionObject.optString("nid");
                if (!TextUtils.isEmpty(nidStr)) {
                    auction.setNid(Long.parseLong(nidStr));
                }
                // Missing prices become NaN, and missing sales become 0.
                auction.setPrice(auctionObject.optDouble("currentPrice"));
                auction.setFinalPrice(auctionObject.optDouble("finalPrice"));
                auction.setMonthSales(auctionObject.optInt("sales30Day"));
                auction.setSiteName(auctionObject.optString("siteName"));

                ShopDO shop = new ShopDO();
                shop.setLogo(auctionObject.optString("siteLogo"));
                auction.setShop(shop);

                b2cAuctions.add(auction);
            }
        }

        result.setB2cAuctions(b2cAuctions);
    }

    private void fillC2cAuctions(CompareResult result, JSONArray c2cArray) {
        List<AuctionDO> c2cAuctions = new ArrayList<AuctionDO>(c2cArray
                .length());
        for (int i = 0; i < c2cArray.length(); i++) {
            JSONObject auctionObject = c2cArray.optJSONObject(i);
            if (auctionObject != null) {
                AuctionDO auction = new AuctionDO();
                String nidStr = auctionObject.optString("nid");
                if (!TextUtils.isEmpty(nidStr)) {
                    auction.setNid(Long.parseLong(nidStr));
                }
                auction.setPrice(auctionObject.optDouble("currentPrice"));
                auction.setFinalPrice(auctionObject.optDouble("finalPrice"));
                auction.setMonthSales(auctionObject.optInt("sales30Day"));
                auction.setSiteName(auctionObject.optString("siteName"));

                // C2C entries get a ShopDO only when a "shop" object is present, so getShop can be
                // null for them.
                JSONObject shopObject = auctionObject.optJSONObject("shop");
                if (shopObject != null) {
                    ShopDO shop = new ShopDO();
                    shop.setName(shopObject.optString("shopName"));
                    shop.setRate(shopObject.optInt("rateSum"));
                    shop.setGoodRateDesc(shopObject.optString("goodRateDesc"));
                    String descScoreStr = shopObject
                            .optString("descScoreDesc");
                    // An empty score leaves the ShopDO default; non-numeric text throws
                    // NumberFormatException, which syncPaser logs.
                    if (!TextUtils.isEmpty(descScoreStr)) {
                        shop.setDescScore(Float.parseFloat(descScoreStr));
                    }
                    auction.setShop(shop);
                }

                c2cAuctions.add(auction);
            }
        }

        result.setC2cAuctions(c2cAuctions);
    }
}
