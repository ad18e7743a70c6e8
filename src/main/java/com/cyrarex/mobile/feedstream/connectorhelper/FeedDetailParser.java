/*
 * Turns the JSON of a feed detail response into a FeedDetailData, and builds the request
 * parameters for it. parseData reads the result object: it keeps the raw feedItemDO string and
 * maps it to a FeedStreamDO. It then fills the product through fillAuction and the product's
 * purchase plans through fillPlans, which needs the AuctionDO that fillAuction stores first.
 * fillQuan, called once per plan, attaches a coupon and picks the auction's default plan, while
 * getPostFee and getPriceHistory derive the shipping and price-history fields. Any exception is
 * logged, and the partly filled result is still returned.
 */
package com.cyrarex.mobile.feedstream.connectorhelper;

import android.graphics.Paint;
import android.text.TextUtils;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.PriceHistoryDO;
import com.cyrarex.mobile.auction.data.PricePointDO;
import com.cyrarex.mobile.auction.data.PurchasePlanDO;
import com.cyrarex.mobile.auction.data.QuanDO;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.feedstream.data.FeedDetailData;
import com.cyrarex.mobile.feedstream.data.FeedStreamDO;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.JsonToBeanHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedDetailParser implements EtaoMtopDataParser {
	
	/**
	 * Parameters for the detail request: the feed's dataId plus a fixed wpartnerId.
	 */
	public static Map<String, String> getRequestParams(String dataId) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("dataId", dataId);
		data.put("wpartnerId", "54");
		return data;
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		final FeedDetailData result = new FeedDetailData();
		if (dataJsonObject != null) {
			try {
				// A missing result object leaves response null, so the next call throws and the
				// catch below returns the still-empty result.
				JSONObject response = dataJsonObject.optJSONObject("result");

				// Feed字段
				result.setFeedItemDOJsonStr(response.getString("feedItemDO"));
				FeedStreamDO feedItemDO = null;
				feedItemDO = JsonToBeanHelper.fromJson(response.optJSONObject("feedItemDO"),FeedStreamDO.class);
				result.setFeedStreamDO(feedItemDO);

				// Plans are filled only after the auction, because fillPlans returns early when no
				// AuctionDO has been set.
				JSONObject detail = response.optJSONObject("purchaseDetailDO");
				if (detail != null) {
					JSONObject auction = detail.optJSONObject("auction");
					fillAuction(result, auction);
					JSONArray plans = detail.optJSONArray("allPlans");
					fillPlans(result, plans);
				}

				// The feed's link fills the auction link only when the auction's own link is
				// empty. optString returns an empty string for a missing key, so an auction
				// without a link key also takes the feed link.
				if (feedItemDO != null) {
					String link = feedItemDO.getLink();
					if(!TextUtils.isEmpty(link)) {
						AuctionDO auctionDO = result.getAuction();
						if(auctionDO!=null && TextUtils.isEmpty(auctionDO.getLink())) {
							auctionDO.setLink(link);
						}
					}
				}
			} catch (Exception e) {
				EtaoLog.e("FeedDetailParser", e.toString());
			}
		}
		return result;
	}

	/**
	 * Copies the auction JSON into a new AuctionDO and stores it, with the total count, in result.
	 * Numeric ids arrive as strings and are parsed only when present. A non-numeric id throws
	 * NumberFormatException, which parseData catches; result is then left without an auction, and
	 * fillPlans returns early.
	 */
	public void fillAuction(FeedDetailData result, JSONObject auctionObject) {
		AuctionDO auction = new AuctionDO();

		auction.setImage(auctionObject.optString("image"));
		JSONArray images = auctionObject.optJSONArray("itemImages");
		List<String> itemImages = null;
		// Empty image entries are dropped. Without an itemImages array, the list holds just the
		// main image, which may itself be empty.
		if (images != null) {
			itemImages = new ArrayList<String>(images.length());
			for (int i = 0; i < images.length(); i++) {
				String image = images.optString(i);
				if (!TextUtils.isEmpty(image)) {
					itemImages.add(image);
				}
			}
		} else {
			itemImages = new ArrayList<String>(1);
			itemImages.add(auction.getImage());
		}
		auction.setImages(itemImages);
		auction.setLink(auctionObject.optString("link"));
		auction.setMonthSales(auctionObject.optInt("monthSales"));

		String nid = auctionObject.optString("nid");
		if (!TextUtils.isEmpty(nid)) {
			auction.setNid(Long.parseLong(nid));
		}
		String epid = auctionObject.optString("epid");
		if (!TextUtils.isEmpty(epid)) {
			auction.setEpid(Long.parseLong(epid));
		}

		auction.setOriginalPrice(auctionObject.optDouble("originalPrice"));
		auction.setPrice(auctionObject.optDouble("currentPrice"));
		auction.setSiteId(auctionObject.optInt("siteId"));
		auction.setRebate(auctionObject.optInt("rebate"));
		auction.setRebateUrl(auctionObject.optString("rebateUrl"));

		String sellerId = auctionObject.optString("sellerId");
		if (!TextUtils.isEmpty(sellerId)) {
			auction.setSellerId(Long.parseLong(sellerId));
		}

		auction.setSellerName(auctionObject.optString("sellerName"));
		auction.setSiteName(auctionObject.optString("siteName"));
		auction.setSoldout(auctionObject.optBoolean("soldout"));
		auction.setSpiderId(auctionObject.optString("spiderId"));
		auction.setZkType(auctionObject.optString("etaoMobileZkType"));
		auction.setWapUrl(auctionObject.optBoolean("wapLink"));

		auction.setOnline(auctionObject.optBoolean("online"));

		auction.setSupportFavorite(auctionObject.optBoolean("supportFavorite"));
		// The post fee depends on the price set above, so this call must come after setPrice.
		auction.setPostFee(getPostFee(auction.getPrice(), auctionObject.optJSONObject("postFee")));
		
		auction.setPriceHistory(getPriceHistory(auctionObject.optJSONObject("priceHistory")));
		
		auction.setProductSize(auctionObject.optString("productSize"));
		
		String title = auctionObject.optString("title");
		String featureTag = auctionObject.optString("featureTag");
		String recommend = auctionObject.optString("recommend");

		// The tag shown before the title is the recommend text, falling back to featureTag when
		// recommend is empty.
		String mTitle = title;
		String subTitle = recommend;
		if (TextUtils.isEmpty(recommend)) {
			subTitle = featureTag;
		}

		// 标题前补足空格，为标签留出位置
		if (!TextUtils.isEmpty(subTitle)) {
			// Pads the title with enough 16-dip spaces to cover a 10-dip tag plus 12 dip of
			// margin. Example: a tag text 40 px wide, with 12 dip at 18 px, gives a 58 px tag. If
			// a space measures 5 px, 58 / 5 is 11 with a remainder, so 12 spaces are prefixed.
			Paint mPaint = new Paint();
			mPaint.setTextSize(DensityUtil.dip2px(10));
			float tempLength = mPaint.measureText(subTitle);
			float mTagWidth = tempLength + DensityUtil.dip2px(12);
			mPaint.setTextSize(DensityUtil.dip2px(16));
			float blankLength = mPaint.measureText(" "); // 获取一个空格的长度
			// Ceiling division: the number of whole spaces that fit, plus one when any width is
			// left over, so the padding is never narrower than the tag.
			int blankNumber = (int) (mTagWidth / blankLength) + (mTagWidth % blankLength == 0 ? 0 : 1);
			String blanks = generateBlanks(blankNumber);
			mTitle = blanks + title;
		}

		auction.setTitle(mTitle);
		auction.setFeatureTag(featureTag);
		auction.setRecommend(recommend);
		
		result.setTotal(auctionObject.optInt("total"));
		result.setAuction(auction);
	}
	
    /**
     * Returns length spaces; a length of zero or less gives an empty string.
     */
    private String generateBlanks(final int length){
        final StringBuffer tempBuffer = new StringBuffer();
        for(int i = 0 ; i < length;i++){
            tempBuffer.append(" ");
        }
        return tempBuffer.toString();
    }

	/**
	 * Builds one PurchasePlanDO per object in plans, skipping entries that are not objects, and
	 * stores them in array order on the auction. The last plan built is also stored as the
	 * no-coupon plan. plans must be non-null; otherwise the exception ends parsing in parseData's
	 * catch.
	 */
	public void fillPlans(FeedDetailData result, JSONArray plans) {
		AuctionDO auction = result.getAuction();

		if (auction == null) {
			return;
		}

		List<PurchasePlanDO> auctions = new ArrayList<PurchasePlanDO>();
		JSONObject planObject;
		for (int i = 0; i < plans.length(); i++) {
			planObject = plans.optJSONObject(i);
			if (planObject == null) {
				continue;
			}
			PurchasePlanDO plan = new PurchasePlanDO();
			plan.setCpsLink(planObject.optString("cpsHref"));
			plan.setFinalPrice(planObject.optDouble("finalPrice"));
			plan.setRebateSaving(planObject.optInt("rebateSaving"));
			plan.setTotalSaving(planObject.optDouble("totalSaving"));
			plan.setNocps(planObject.optBoolean("nocpsRebate"));
			fillQuan(auction, plan, planObject);
			auctions.add(plan);
		}
		auction.setNoQuanPlan(auctions.get(auctions.size() - 1));
		auction.setPlans(auctions);
	}

	/**
	 * Adds a coupon to the plan only when quanId parses to a positive number, so a missing, empty
	 * or zero id means no coupon. The first plan seen becomes the auction's default plan, unless
	 * its coupon has a non-zero quanPrice and needs more spend. In that case the labelled break
	 * skips setDefaultPlan and leaves the choice to a later plan.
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
			// 有券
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
			// Example: a threshold of 200 with a price of 150 marks the coupon as needing more; a
			// threshold equal to the price does not.
			if (quan.getQuanThreshold() > auction.getPrice()) {
				// 此券下单后还差数额
				quan.setNeedMore(true);
			}
			plan.setQuan(quan);
		}

		In: // 判断是否为默认推荐方案
		if (auction.getDefaultPlan() == null) {
			if (quan != null && quan.getQuanPrice() != 0 && quan.isNeedMore()) {
				// 无需收入默认值
				break In;
			}
			auction.setDefaultPlan(plan);
		}
	}

	/**
	 * Returns -1 when there is no postFee object. For type 1, a price strictly above the threshold
	 * gives 0; otherwise, and for every other type, the fee is returned. Example: with a threshold
	 * of 99, a price of 120 gives 0, but a price of 99 gives the fee. A missing threshold reads as
	 * NaN, so the comparison fails and the fee is returned.
	 */
	private double getPostFee(double price, JSONObject postFeeObject) {
		if (postFeeObject == null) {
			return -1;
		} else {
			int postType = postFeeObject.optInt("type");
			double postFee = postFeeObject.optDouble("fee");
			if (postType == 1) {
				double postFeeThreShold = postFeeObject.optDouble("threshold");
				if (price > postFeeThreShold) {
					return 0;
				}

			}
			return postFee;

		}

	}
	
	/**
	 * Returns null when there is no priceHistory object. Otherwise fills the trend text, the
	 * average price, the lowest and highest points, and the history list together with its compact
	 * string form.
	 */
	private PriceHistoryDO getPriceHistory(JSONObject priceHistoryObject) {
		if (priceHistoryObject == null) {
			return null;
		}

		PriceHistoryDO priceHistory = new PriceHistoryDO();
		int priceTrend = priceHistoryObject.optInt("priceTrend");
		priceHistory.setPriceTrend(getPriceTrendInfo(priceTrend));
		priceHistory.setAveragePrice(priceHistoryObject.optDouble("productAveragePrice"));

		JSONObject lowestPricePointObject = priceHistoryObject.optJSONObject("lowestPricePoint");
		if (lowestPricePointObject != null) {
			PricePointDO lowestPricePoint = new PricePointDO();
			lowestPricePoint.setPrice(lowestPricePointObject.optString("price"));
			lowestPricePoint.setDate(lowestPricePointObject.optString("date"));
			priceHistory.setLowestPrice(lowestPricePoint);
		}
		
		JSONObject highestPricePointObject = priceHistoryObject.optJSONObject("highestPricePoint");
		if (highestPricePointObject != null) {
			PricePointDO highestPricePoint = new PricePointDO();
			highestPricePoint.setPrice(highestPricePointObject.optString("price"));
			highestPricePoint.setDate(highestPricePointObject.optString("date"));
			priceHistory.setHighestPrice(highestPricePoint);
		}

		JSONArray historyPricesArray = priceHistoryObject.optJSONArray("historyPrices");
		if (historyPricesArray != null && historyPricesArray.length() > 0) {
			List<PricePointDO> historyPrices = new ArrayList<PricePointDO>(historyPricesArray.length());
			for (int i = 0; i < historyPricesArray.length(); i++) {
				JSONObject historyPriceObject = historyPricesArray.optJSONObject(i);
				if (historyPriceObject != null) {
					PricePointDO pricePoint = new PricePointDO();
					pricePoint.setPrice(historyPriceObject.optString("price"));
					pricePoint.setDate(historyPriceObject.optString("date"));
					historyPrices.add(pricePoint);
				}
			}
			priceHistory.setHistoryPrices(historyPrices);
			// Joins day|price pairs with commas, keeping only the part of each date before its
			// first space. Example: dates with day parts A and B and prices 10 and 12 give
			// "A|10,B|12".
			StringBuilder historyBuilder = new StringBuilder();
			for(int i=0;i<historyPrices.size();i++) {
				if(i>0) {
					historyBuilder.append(",");
				}
				PricePointDO historyPrice = historyPrices.get(i);
				String dateStr = historyPrice.getDate();
				dateStr = dateStr.substring(0, dateStr.indexOf(" "));
				historyBuilder.append(dateStr).append("|").append(historyPrice.getPrice());
			}
			priceHistory.setPriceHistoryStr(historyBuilder.toString());
		}

		return priceHistory;
	}

	/**
	 * Maps the numeric trend code to display text. A missing priceTrend reads as 0 through optInt
	 * and so gets the code-0 text; codes outside 0 to 4 get the generic history text.
	 */
	private String getPriceTrendInfo(int priceTrend) {
		String priceTrendInfo = "";
		switch (priceTrend) {
		case 0:
			priceTrendInfo = "价格平稳";
			break;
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
		default:
			priceTrendInfo = "历史价格信息";
			break;
		}
		return priceTrendInfo;
	}
}
