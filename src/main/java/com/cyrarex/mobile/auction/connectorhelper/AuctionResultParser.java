/*
 * Turns the JSON of an item-detail response into an AuctionResult, and returns null when the
 * "result" object or its "auction" object is absent. parseData fills the auction first, then the
 * optional favourite, shop, purchase-plan and quote sections. That order matters for two reasons:
 * fillPlans reads the AuctionDO, and its price, that fillAuction stored on the result; and
 * fillQuotes runs last, so its total replaces the one fillAuction set. Missing scalar fields fall
 * back to the org.json opt defaults: empty string, 0, false, or NaN for doubles. Numeric ids are
 * parsed only when their text is non-empty.
 */
package com.cyrarex.mobile.auction.connectorhelper;

import android.graphics.Paint;
import android.text.TextUtils;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.CollectDO;
import com.cyrarex.mobile.auction.data.PriceHistoryDO;
import com.cyrarex.mobile.auction.data.PricePointDO;
import com.cyrarex.mobile.auction.data.PurchasePlanDO;
import com.cyrarex.mobile.auction.data.QuanDO;
import com.cyrarex.mobile.auction.data.QuoteDO;
import com.cyrarex.mobile.auction.data.ShopDO;
import com.cyrarex.mobile.auction.result.AuctionResult;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuctionResultParser implements EtaoMtopDataParser {

    @Override
    public Object parseData(JSONObject jsonObject) {
        AuctionResult result = new AuctionResult();
        JSONObject resultObject = jsonObject.optJSONObject("result");
        if (resultObject != null) {
            JSONObject auctionObject = resultObject.optJSONObject("auction");
            // Without an auction object nothing else is parsed, even if shop or plan data are
            // present.
            if (auctionObject == null) {
                result = null;
            } else {
                fillAuction(result, auctionObject);
                JSONObject collectObject = resultObject
                        .optJSONObject("itemFavourite");
                if (collectObject != null) {
                    fillCollect(result, collectObject);
                }
                JSONObject shopObject = resultObject.optJSONObject("shop");
                if (shopObject != null) {
                    fillShop(result, shopObject);
                }
                JSONArray planArray = resultObject.optJSONArray("allPlans");
                // Empty plan arrays are skipped here, so fillPlans is only called with a non-empty
                // array.
                if (planArray != null && planArray.length() > 0) {
                    fillPlans(result, planArray);
                }
                JSONObject bjModuleObject = resultObject
                        .optJSONObject("bjModule");
                if (bjModuleObject != null) {
                    fillQuotes(result, bjModuleObject);
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    private void fillQuotes(AuctionResult result, JSONObject bjModuleObject) {
        // Defaults to 0 when absent, and overwrites the total that fillAuction already put on the
        // result.
        int total = bjModuleObject.optInt("total");
        JSONArray quoteArray = bjModuleObject.optJSONArray("b2cList");
        // Stays null when "b2cList" is missing, so the result then gets a null quote list rather
        // than an empty one.
        List<QuoteDO> quotes = null;
        if (quoteArray != null) {
            quotes = new ArrayList<QuoteDO>(quoteArray.length());
            for (int i = 0; i < quoteArray.length(); i++) {
                JSONObject quoteObject = quoteArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (quoteObject != null) {
                    QuoteDO quote = new QuoteDO();
                    quote.setSellerLogo(quoteObject.optString("siteLogo"));
                    String nidStr = quoteObject.optString("nid");
                    if (!TextUtils.isEmpty(nidStr)) {
                        // Ids arrive as strings; text that is not a valid long makes
                        // Long.parseLong throw NumberFormatException, which propagates out of
                        // parseData.
                        quote.setNid(Long.parseLong(nidStr));
                    }
                    String epidStr = quoteObject.optString("epid");
                    if (!TextUtils.isEmpty(epidStr)) {
                        quote.setEpid(Long.parseLong(epidStr));
                    }
                    // optDouble yields NaN for a missing price, not 0.
                    quote.setCurrentPrice(quoteObject.optDouble("currentPrice"));
                    quote.setFinalPrice(quoteObject.optDouble("finalPrice"));
                    quotes.add(quote);
                }
            }
        }
        result.setTotal(total);
        result.setQuotes(quotes);
    }

    private void fillShop(AuctionResult result, JSONObject shopObject) {
        ShopDO shop = new ShopDO();
        shop.setName(shopObject.optString("shopName"));
        shop.setLogo(shopObject.optString("shopLogo"));
        // A missing "rateSum" becomes 0.
        shop.setRate(shopObject.optInt("rateSum"));

        // A score whose text is missing or not numeric counts as 0.
        String descScoreStr = shopObject.optString("descScoreDesc");
        shop.setDescScore(NumberUtil.toFloat(descScoreStr, 0f));
        String serviceScoreStr = shopObject.optString("serviceScoreDesc");
        shop.setServiceScore(NumberUtil.toFloat(serviceScoreStr, 0f));
        String deliveryScoreStr = shopObject.optString("deliveryScoreDesc");
        shop.setDeliveryScore(NumberUtil.toFloat(deliveryScoreStr, 0f));

        result.setShop(shop);
    }

    private void fillCollect(AuctionResult result, JSONObject collectObject) {
        CollectDO collect = new CollectDO();
        // Both fields default to false and 0 when the favourite object lacks them.
        collect.setCollected(collectObject.optBoolean("wanted"));
        collect.setCount(collectObject.optInt("users"));
        result.setCollect(collect);
    }

    /**
     * Builds the AuctionDO, sets it on the result and writes the result's total, which fillPlans
     * and any later fillQuotes call rely on or overwrite.
     */
    public void fillAuction(AuctionResult result, JSONObject auctionObject) {
        AuctionDO auction = new AuctionDO();
        auction.setImage(auctionObject.optString("image"));
        JSONArray imageArray = auctionObject.optJSONArray("itemImages");
        List<String> images = null;
        // Blank or non-string entries in "itemImages" are dropped.
        if (imageArray != null) {
            images = new ArrayList<String>(imageArray.length());
            for (int i = 0; i < imageArray.length(); i++) {
                String url = imageArray.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    images.add(url);
                }
            }
        } else {
            // With no image array, the list holds just the main image, which may itself be an
            // empty string.
            images = new ArrayList<String>(1);
            images.add(auction.getImage());
        }
        auction.setImages(images);
        auction.setLink(auctionObject.optString("link"));
        auction.setMonthSales(auctionObject.optInt("monthSales"));
        String nidStr = auctionObject.optString("nid");
        if (!TextUtils.isEmpty(nidStr)) {
            auction.setNid(Long.parseLong(nidStr));
        }
        String epidStr = auctionObject.optString("epid");
        if (!TextUtils.isEmpty(epidStr)) {
            auction.setEpid(Long.parseLong(epidStr));
        }
        auction.setOriginalPrice(auctionObject.optDouble("originalPrice"));
        auction.setPrice(auctionObject.optDouble("currentPrice"));
        auction.setSiteId(auctionObject.optInt("siteId"));
        auction.setRebate(auctionObject.optInt("rebate"));
        auction.setRebateUrl(auctionObject.optString("rebateUrl"));
        String sellerIdStr = auctionObject.optString("sellerId");
        if (!TextUtils.isEmpty(sellerIdStr)) {
            auction.setSellerId(Long.parseLong(sellerIdStr));
        }
        auction.setSellerName(auctionObject.optString("sellerName"));
        auction.setSiteName(auctionObject.optString("siteName"));
        auction.setSoldout(auctionObject.optBoolean("soldout"));
        auction.setSpiderId(auctionObject.optString("spiderId"));
        auction.setZkType(auctionObject.optString("etaoMobileZkType"));
        auction.setWapUrl(auctionObject.optBoolean("wapLink"));
        auction.setOnline(auctionObject.optBoolean("online"));
        auction.setSupportFavorite(auctionObject.optBoolean("supportFavorite"));
        // getPostFee compares against the price set a few lines above, so setPrice must stay
        // before this call.
        auction.setPostFee(getPostFee(auction.getPrice(),
                auctionObject.optJSONObject("postFee")));
        auction.setPriceHistory(getPriceHistory(auctionObject
                .optJSONObject("priceHistory")));
        auction.setProductSize(auctionObject.optString("productSize"));
        String mTitle = auctionObject.optString("title");
        String featureTag = auctionObject.optString("featureTag");
        String recommend = auctionObject.optString("recommend");

        // "recommend" takes precedence over "featureTag" for the label; both raw values are still
        // stored separately below.
        String tag = "";
        if (!TextUtils.isEmpty(recommend)) {
            tag = recommend;
        } else {
            tag = featureTag;
        }
        // Example: if the tag measures 30px at 10dp text, and 12dp adds 18px, width is 48; with a
        // 5px space at 16dp, 48/5 gives 9 remainder 3, so 10 blanks are prepended.
        if (!TextUtils.isEmpty(tag)) {
            // Prefix the title with enough blanks to leave room for the tag label
            Paint paint = new Paint();
            paint.setTextSize(com.cyrarex.util.DensityUtil.dip2px(10));
            float width = paint.measureText(tag)
                    + com.cyrarex.util.DensityUtil.dip2px(12);

            paint.setTextSize(com.cyrarex.util.DensityUtil.dip2px(16));
            float tempWidth = paint.measureText(" ");
            // Integer division plus one when there is a remainder, so the blanks always cover at
            // least the full label width.
            int length = (int) (width / tempWidth)
                    + (width % tempWidth == 0 ? 0 : 1);
            mTitle = generateBlanks(length) + mTitle;
        }

        auction.setTitle(mTitle);

        auction.setFeatureTag(featureTag);
        auction.setRecommend(recommend);

        result.setTotal(auctionObject.optInt("total"));
        result.setAuction(auction);
    }

    /**
     * Returns an empty string for length 0 or below.
     */
    private String generateBlanks(int length) {
        StringBuffer tempBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            tempBuffer.append(" ");
        }
        return tempBuffer.toString();
    }

    public void fillPlans(AuctionResult result, JSONArray planArray) {
        // Plans hang off the AuctionDO, so without one the array is ignored.
        AuctionDO auction = result.getAuction();
        if (auction != null) {
            List<PurchasePlanDO> plans = new ArrayList<PurchasePlanDO>();
            for (int i = 0; i < planArray.length(); i++) {
                JSONObject planObject = planArray.optJSONObject(i);
                if (planObject != null) {
                    PurchasePlanDO plan = new PurchasePlanDO();
                    plan.setCpsLink(planObject.optString("cpsHref"));
                    plan.setFinalPrice(planObject.optDouble("finalPrice"));
                    plan.setRebateSaving(planObject.optInt("rebateSaving"));
                    plan.setTotalSaving(planObject.optDouble("totalSaving"));
                    plan.setNocps(planObject.optBoolean("nocpsRebate"));
                    // May also mark this plan as the auction's default plan, depending on its
                    // coupon.
                    fillQuan(auction, plan, planObject);
                    plans.add(plan);
                }
            }

            // The last plan in array order is taken as the no-coupon plan; this needs at least one
            // object entry in the array.
            auction.setNoQuanPlan(plans.get(plans.size() - 1));
            auction.setPlans(plans);
        }
    }

    /**
     * Attaches a coupon to the plan only when "quanId" parses to a positive number; a missing id
     * stays -1 and leaves the plan without one.
     */
    private void fillQuan(AuctionDO auction, PurchasePlanDO plan,
            JSONObject planObject) {
        long quanId = -1;
        String quanIdStr = planObject.optString("quanId");
        if (!TextUtils.isEmpty(quanIdStr)) {
            quanId = Long.parseLong(quanIdStr);
        }

        QuanDO quan = null;
        if (quanId > 0) {
            quan = new QuanDO();
            quan.setQuanId(quanId);
            quan.setQuanPercent(planObject.optDouble("quanPercent"));
            quan.setQuanPrice(planObject.optInt("quanPrice"));
            quan.setQuanPriceType(planObject.optInt("quanPriceType"));
            quan.setQuanSaving(planObject.optDouble("quanSaving"));
            quan.setQuanThreshold(planObject.optDouble("quanThreshold"));
            quan.setQuanTitle(planObject.optString("quanTitle"));
            quan.setQuanType(planObject.optInt("quanType"));
            quan.setQuanValue(planObject.optDouble("quanValue"));
            quan.setQuanSource(planObject.optInt("quanSource"));
            // Example: with an item price of 100 and a threshold of 150, the coupon needs more
            // spending; at a threshold of 100 it does not, because the test is strict.
            if (quan.getQuanThreshold() > auction.getPrice()) {
                quan.setNeedMore(true);
            }

            plan.setQuan(quan);
        }

        // The first plan in array order that passes wins; later plans are ignored because the
        // default is already set. A plan qualifies when it has no coupon, a zero quanPrice, or a
        // coupon reachable at the current price.
        if (auction.getDefaultPlan() == null
                && (quan == null || quan.getQuanPrice() == 0 || !quan
                        .isNeedMore())) {
            auction.setDefaultPlan(plan);
        }
    }

    /**
     * 获取邮费
     * 
     * @param price
     * @param postFeeObject
     * @return <p>
     *         = -1，邮费不明显 = 0，包邮 > 0，特定邮费
     */
    private double getPostFee(double price, JSONObject postFeeObject) {
        // Stays -1 when the response has no postFee object.
        double postFee = -1;
        if (postFeeObject != null) {
            int type = postFeeObject.optInt("type");
            // 基准的邮费
            postFee = postFeeObject.optDouble("fee");
            // Example: with a fee of 10, a threshold of 99 and a price of 120, the fee becomes 0;
            // at a price of exactly 99 it stays 10, since price must exceed the threshold.
            if (type == 1) {
                // 存在包邮门槛
                double threshold = postFeeObject.optDouble("threshold");
                if (price > threshold) {
                    postFee = 0;
                }
            }
        }
        return postFee;
    }

    /**
     * Returns null when the history object is absent, so callers must handle a null
     * PriceHistoryDO.
     */
    private PriceHistoryDO getPriceHistory(JSONObject priceHistoryObject) {
        PriceHistoryDO priceHistory = null;
        if (priceHistoryObject != null) {
            priceHistory = new PriceHistoryDO();
            // A missing trend reads as 0 and so gets the steady-price label.
            int priceTrend = priceHistoryObject.optInt("priceTrend");
            priceHistory.setPriceTrend(getPriceTrendInfo(priceTrend));
            priceHistory.setAveragePrice(priceHistoryObject
                    .optDouble("productAveragePrice"));
            JSONObject lowestPricePointObject = priceHistoryObject
                    .optJSONObject("lowestPricePoint");
            if (lowestPricePointObject != null) {
                PricePointDO lowestPricePoint = new PricePointDO();
                lowestPricePoint.setPrice(lowestPricePointObject
                        .optString("price"));
                lowestPricePoint.setDate(lowestPricePointObject
                        .optString("date"));
                priceHistory.setLowestPrice(lowestPricePoint);
            }
            JSONObject highestPricePointObject = priceHistoryObject
                    .optJSONObject("highestPricePoint");
            if (highestPricePointObject != null) {
                PricePointDO highestPricePoint = new PricePointDO();
                highestPricePoint.setPrice(highestPricePointObject
                        .optString("price"));
                highestPricePoint
                        .setDate(highestPricePointObject.optString("date"));
                priceHistory.setHighestPrice(highestPricePoint);
            }

            JSONArray historyPricesArray = priceHistoryObject
                    .optJSONArray("historyPrices");
            // Both the point list and the serialized string are left unset when the array is
            // missing or empty.
            if (historyPricesArray != null && historyPricesArray.length() > 0) {
                List<PricePointDO> historyPrices = new ArrayList<PricePointDO>(
                        historyPricesArray.length());
                for (int i = 0; i < historyPricesArray.length(); i++) {
                    JSONObject historyPriceObject = historyPricesArray
                            .optJSONObject(i);
                    if (historyPriceObject != null) {
                        PricePointDO pricePoint = new PricePointDO();
                        pricePoint.setPrice(historyPriceObject
                                .optString("price"));
                        pricePoint.setDate(historyPriceObject.optString("date"));
                        historyPrices.add(pricePoint);
                    }
                }
                priceHistory.setHistoryPrices(historyPrices);

                // Serialized as "date|price" pairs separated by commas
                StringBuilder historyBuilder = new StringBuilder();
                for (int i = 0; i < historyPrices.size(); i++) {
                    if (i > 0) {
                        historyBuilder.append(",");
                    }
                    PricePointDO historyPrice = historyPrices.get(i);
                    String dateStr = historyPrice.getDate();
                    // Only the text before the first space of each date is kept; a date with no
                    // space has no such text.
                    dateStr = dateStr.substring(0, dateStr.indexOf(" "));
                    historyBuilder.append(dateStr).append("|")
                            .append(historyPrice.getPrice());
                }
                // Produces entries like "D|P" joined by commas, in array order, from the points
                // collected above.
                priceHistory.setPriceHistoryStr(historyBuilder.toString());
            }

        }
        return priceHistory;
    }

    /**
     * Maps trend codes 0 to 4 to fixed display labels; any other code gets a generic price-history
     * label.
     */
    private String getPriceTrendInfo(int priceTrend) {
        String priceTrendInfo = "";
        switch (priceTrend) {
            case 1:
                priceTrendInfo = "史上最低价";
                break;
            case 2:
                priceTrendInfo = "价格下降";
                break;
            case 3:
                priceTrendInfo = "价格上升";
                break;
            case 4:
                priceTrendInfo = "价格波动";
                break;
            case 0:
                priceTrendInfo = "价格平稳";
                break;
            default:
                priceTrendInfo = "历史价格信息";
                break;
        }
        return priceTrendInfo;
    }
}
