/*
 * Builds one group-buy item from a single JSON object by copying named keys into public string
 * fields, which the result parser then collects into a list. org.json's optString gives an empty
 * string for a missing key, so no field ends up null.
 */
package com.cyrarex.mobile.groupon.dao;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 定义团购商品项
 */
public class GrouponItem {

        /**
         * 商品id
         */
	public  String mId = "";
        /**
         * 商品标题
         */
	public String mTitle = "";
        /**
         * 商品短标题
         */
	public String mShortTitle = "";
        /**
         * 客户端专用标题，为空时使用商品标题
         */
	public String mAppTitle = "";
        /**
         * 商品描述
         */
	public String mSummary = "";
        /**
         * 商品图片
         */
	public String mImage = "";
        /**
         * 商品落地页
         */
	public String mUrl = "";
        /**
         * 推荐理由
         */
	public String mReason = "";
        /**
         * 团购当前价格
         */
	public String mCurPrice = "";
        /**
         * 团购原价
         */
	public String mOriPrice = "";
        /**
         * 折扣率
         */
	public String mDiscount = "";
        /**
         * 商家信息
         */
	public String mSeller = "";
        /**
         * 类目名
         */
	public String itemCatName = "";
        /**
         * 类目标识
         */
	public String itemCatFlag = "";
        /**
         * 商家logo
         */
	public String shopLogo = "";
        /**
         * 开始时间
         */
	public String beginTime = "";
        /**
         * 结束时间
         */
	public String expireTime = "";
	

        /**
         * 用要解析的json串生成对应商品项
         * @param obj
         */
	public GrouponItem(JSONObject obj){
		mId = obj.optString("id");
		mTitle = obj.optString("title");
		mShortTitle = obj.optString("short_title");
		// The app title falls back to the main title when "app_title" is missing or empty. This
		// relies on mTitle already being read on the line above.
		String tempAppTitle = obj.optString("app_title");
		if(TextUtils.isEmpty(tempAppTitle))
			tempAppTitle = mTitle;
		mAppTitle = tempAppTitle;
		// Prices and the discount stay as the server's raw strings and are never parsed as numbers
		// here.
		mCurPrice = obj.optString("team_price");
		mOriPrice = obj.optString("market_price");
		mSummary = obj.optString("summary");
		mImage = obj.optString("image");
		mUrl = obj.optString("url");
		mReason = obj.optString("reason");
		mDiscount = obj.optString("discount");
		// Both mSeller and itemCatName read the same "item_cat_name" key, so they always hold
		// equal values.
		mSeller = obj.optString("item_cat_name");
		itemCatName = obj.optString("item_cat_name");
		itemCatFlag = obj.optString("item_cat_flag");
		shopLogo = obj.optString("shop_logo");
		// The start and end dates are kept as raw strings, with no date parsing.
		beginTime = obj.optString("start_date");
		expireTime = obj.optString("end_date");
	}
}
